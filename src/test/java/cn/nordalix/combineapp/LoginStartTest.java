package cn.nordalix.combineapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.combine.ui.activity.MainActivity;
import cn.nordalix.combine.ui.activity.StatisticsCombineActivity;
import cn.nordalix.login.ui.activity.LoginActivity;
import cn.nordalix.login.ui.activity.LoginByVerificationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app as a user starts it, on the server stand-in: the launcher, the policy consent, the welcome guide and the
 * password login lead to the home screen with the group's modules, whose workbench opens a project's module; a
 * wrong password is refused with the server's message and keeps the user on the login screen. The login by SMS code
 * takes the code the server sent; a wrong code is refused, a number no account has is offered registration. A login
 * the server no longer knows (its token refused) sends the user back to the login screen.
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

    private Activity sendCode(String mobile) {
        start.toLoginScreen();
        start.steps().tap("tv_login_by_verification").type("et_phone", mobile).tap("btn_next");
        // the captcha check before the SMS is sent
        start.steps().tap("Verify").waitSeconds(1);
        return start.steps().screen();
    }

    private String codeSentTo(String mobile) {
        return AppStart.server().store().one("sms_codes", "mobile", mobile).get("code").getAsString();
    }

    @Test
    public void anSmsCodeSentToTheUsersMobileLogsIn() {
        assertEquals(LoginByVerificationActivity.class, sendCode("13800000006").getClass());

        start.steps().type("et_verification", codeSentTo("13800000006")).tap("btn_register");

        assertEquals(MainActivity.class, start.waitPast("LoginByVerificationActivity").getClass());
        assertEquals(6L, UserPreferences.getInstance().getUserId());
    }

    @Test
    public void aWrongSmsCodeIsRefusedAndANumberWithoutAccountIsOfferedRegistration() {
        sendCode("13800000006");
        String wrong = codeSentTo("13800000006").equals("000000") ? "000001" : "000000";
        start.steps().type("et_verification", wrong).tap("btn_register");
        start.steps().find("Wrong verification code");
        assertEquals(LoginByVerificationActivity.class, start.steps().screen().getClass());
        assertFalse(UserPreferences.getInstance().isUserLogin());

        start.steps().back().back().back();
        start.steps().tap("tv_login_by_verification").type("et_phone", "13900000000").tap("btn_next").tap("Verify");
        start.steps().type("et_verification", codeSentTo("13900000000")).tap("btn_register");
        // the offer to register instead (its positive button)
        start.steps().find("By verification go to register");
        assertFalse(UserPreferences.getInstance().isUserLogin());
    }

    @Test
    public void aLoginTheServerNoLongerKnowsIsSentBackToTheLoginScreen() throws Exception {
        start.login("wang", "wang123");
        // the server forgets the token it gave (as after a restart); the user starts the app again
        AppStart.server().reset();
        start.steps().launch();
        start.steps().waitSeconds(3);

        start.steps().tap("button1");
        assertEquals(LoginActivity.class, start.waitPast("MainActivity").getClass());
        assertFalse(UserPreferences.getInstance().isUserLogin());
    }
}
