package cn.nordalix.collaboration;

import common.base.app.BaseApplication;

/** The app's Application base, for the screens and helpers that read BaseApplication.getContext(). */
public class TestApp extends BaseApplication {
    @Override
    protected void registerComponents() {
    }
}
