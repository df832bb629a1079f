package cn.nordalix.publicui;

import android.app.Application;

import cn.nordalix.bizbase.util.SharedPrefs;
import cn.nordalix.bizcore.BizcoreTestApplication;
import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.entity.biz.LoginSuccessfulBO;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.combineapp.FreshStart;

import common.base.app.BaseApplication;

import org.robolectric.RuntimeEnvironment;

/**
 * What the app's start (CombineAppDelegate) sets up before a screen opens: the settings store, the
 * database, the default host (here a stand-in server on this machine) and the router.
 */
final class AppEnv {
    private AppEnv() {
    }

    /** The app's Application base, for screens and helpers that read BaseApplication.getContext(). */
    public static class App extends BaseApplication {
        @Override
        protected void registerComponents() {
        }
    }

    static Application start() {
        return start("http://127.0.0.1:9");
    }

    static Application start(String host) {
        Application app = RuntimeEnvironment.getApplication();
        FreshStart.drop();
        SharedPrefs.init(app);
        DbManager.init(app);
        UserPreferences.setDefaultHost(host);
        BizcoreTestApplication.startRouter(app);
        return app;
    }

    /** What a successful login keeps: the user and the token. */
    static void login(long userId, String realName) {
        User user = new User();
        user.setId(userId);
        user.setUser_name("u" + userId);
        user.setReal_name(realName);
        user.setMobile("13800000000");
        LoginSuccessfulBO login = new LoginSuccessfulBO();
        login.setUser(user);
        login.setToken("token-" + userId);
        login.setUseServerId(false);
        UserPreferences.getInstance().saveLoginInfo(login);
    }
}
