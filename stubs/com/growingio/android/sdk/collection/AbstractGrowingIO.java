// Stand-in for GrowingIO's AbstractGrowingIO (GrowingIO SDK, not served; tracking is not rebuilt): the tracker
// the app calls; it records nothing.
package com.growingio.android.sdk.collection;

import org.json.JSONObject;

/**
 * Unlike the GrowingIO SDK, every call here records and sends nothing; setters just return this
 * instance.
 */
public class AbstractGrowingIO {
    private static final AbstractGrowingIO INSTANCE = new GrowingIO();

    AbstractGrowingIO() {
    }

    public static AbstractGrowingIO getInstance() {
        return INSTANCE;
    }

    public AbstractGrowingIO enableDataCollect() {
        return this;
    }

    public AbstractGrowingIO setUserId(String userId) {
        return this;
    }

    public AbstractGrowingIO clearUserId() {
        return this;
    }

    public AbstractGrowingIO setPeopleVariable(String key, String value) {
        return this;
    }

    public AbstractGrowingIO setPeopleVariable(String key, Number value) {
        return this;
    }

    public AbstractGrowingIO setPeopleVariable(String key, Boolean value) {
        return this;
    }

    public void track(String eventName) {
    }

    public void track(String eventName, JSONObject properties) {
    }
}
