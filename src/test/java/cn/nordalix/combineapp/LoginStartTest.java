package cn.nordalix.combineapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.combine.ui.activity.MainActivity;
import cn.nordalix.combine.ui.activity.StatisticsCombineActivity;
import cn.nordalix.login.ui.activity.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app as a user starts it, on the server stand-in: the launcher, the policy consent, the welcome guide and the
 * password login lead to the home screen with the group's modules, whose workbench opens a project's module; a
 * wrong password is refused with the server's message and keeps the user on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginStartTest {
    @Rule
    public final AppStart start = new AppStart();

    @Test
    public void loginReachesTheHomeScreenWhoseWorkbenchOpensAProjectsModule() {
        Activity home = start.login("wang", "wang123");

        assertEquals(MainActivity.class, home.getClass());
        assertEquals(5L, UserPreferences.getInstance().getUserId());
        start.steps().find("Nordalix Group");
        start.steps().find("Key Procedures");

        Activity module = start.openModule("Tower A", "Statistics");
        assertEquals(StatisticsCombineActivity.class, module.getClass());
        assertEquals(7L, module.getIntent().getLongExtra("PROJECT_ID", 0));
        assertEquals(3L, module.getIntent().getLongExtra("TEAM_ID", 0));
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() {
        Activity screen = start.login("wang", "wang124");

        assertEquals(LoginActivity.class, screen.getClass());
        start.steps().find("Wrong user name or password");
        assertFalse(UserPreferences.getInstance().isUserLogin());
    }
}
