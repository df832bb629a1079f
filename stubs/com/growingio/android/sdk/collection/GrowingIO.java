// Stand-in for GrowingIO's GrowingIO entry point (GrowingIO SDK, not served; tracking is not rebuilt): starting
// it does nothing.
package com.growingio.android.sdk.collection;

import android.app.Application;

public class GrowingIO extends AbstractGrowingIO {
    GrowingIO() {
    }

    public static AbstractGrowingIO startWithConfiguration(Application application, Configuration configuration) {
        return getInstance();
    }
}
