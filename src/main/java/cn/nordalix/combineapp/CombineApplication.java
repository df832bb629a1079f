package cn.nordalix.combineapp;

import common.base.app.BaseApplication;

public class CombineApplication extends BaseApplication {

    @Override
    protected void registerComponents() {
        // CombineAppDelegate, registered here, holds all of the app-wide attach and detach startup
        // work.
        super.addComponent(new CombineAppDelegate());
    }
}
