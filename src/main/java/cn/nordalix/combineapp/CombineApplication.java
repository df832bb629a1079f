package cn.nordalix.combineapp;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import common.base.app.BaseApplication;

public class CombineApplication extends BaseApplication implements Configuration.Provider {

    @Override
    protected void registerComponents() {
        // CombineAppDelegate, registered here, holds all of the app-wide attach and detach startup
        // work.
        super.addComponent(new CombineAppDelegate());
    }

    /** WorkManager starts on its first use (the survey SDK's request queue) with this configuration. */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
