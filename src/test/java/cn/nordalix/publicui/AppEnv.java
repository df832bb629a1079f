package cn.nordalix.publicui;

import android.app.Application;

import cn.nordalix.bizbase.util.SharedPrefs;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.helper.preference.UserPreferences;

import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.RuntimeEnvironment;

/**
 * What the app's start (CombineAppDelegate) sets up before a screen opens: the settings store, the
 * database, the default host (here a stand-in server on this machine) and the router.
 */
final class AppEnv {
    private AppEnv() {
    }

    static Application start() {
        return start("http://127.0.0.1:9");
    }

    static Application start(String host) {
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefs.init(app);
        DbManager.init(app);
        UserPreferences.setDefaultHost(host);
        ARouter.init(app);
        return app;
    }
}
