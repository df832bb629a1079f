// Stand-in for GrowingIO's Configuration (GrowingIO SDK, not served; tracking is not rebuilt): the settings
// the app hands to GrowingIO.startWithConfiguration; nothing reads them.
package com.growingio.android.sdk.collection;

public class Configuration {
    public Configuration trackAllFragments() {
        return this;
    }

    public Configuration setUploadExceptionEnable(boolean enable) {
        return this;
    }

    public Configuration setDebugMode(boolean debug) {
        return this;
    }

    public Configuration setTestMode(boolean test) {
        return this;
    }

    public Configuration disableDataCollect() {
        return this;
    }
}
