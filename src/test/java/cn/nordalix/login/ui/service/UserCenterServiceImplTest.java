/*
 * Logs a user in through the preferences, opens a bare activity to stand for the settings screen,
 * and calls the user-center service on it. After settling, it checks that the logout path was
 * requested, the login state is off, the login screen was started and the bare activity is
 * finishing.
 */
package cn.nordalix.login.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import cn.nordalix.bizcore.BizcoreTestApplication;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.service.define.UserCenterService;
import cn.nordalix.combineapp.FreshStart;
import cn.nordalix.login.StandInServer;
import cn.nordalix.login.ui.activity.LoginActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Logging out, as the settings screens do it through the login module's user-center service: the
 * server is told, the login state is cleared and the login screen replaces the screen left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BizcoreTestApplication.class)
public class UserCenterServiceImplTest {
    @Rule
    public final FreshStart start = new FreshStart();

    @Test
    public void logoutClearsTheLoginAndReturnsToLogin() throws Exception {
        Application app = start.app();
        try (StandInServer server = new StandInServer()) {
            UserPreferences.getInstance().login();
            Activity settings = Robolectric.buildActivity(Activity.class).setup().get();

            // The service comes from ARouter by its interface, so the login module's
            // implementation must be registered with the router for this to return it.
            ARouter.getInstance().navigation(UserCenterService.class).openUserCenter(settings);
            StandInServer.settle();

            // The received form for the logout path is non-null only if that request was made.
            assertNotNull(server.received("/uc/app/logout/"));
            assertFalse(UserPreferences.getInstance().isUserLogin());
            assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertTrue(settings.isFinishing());
        }
    }
}
