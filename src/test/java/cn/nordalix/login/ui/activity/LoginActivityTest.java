/*
 * Runs the password login screen against a local HTTP server created for each test, which also
 * points the app's host at itself. Tests fill the name and password, press login, and let the io
 * thread's request and its main-thread result settle. They then read the posted form, the kept
 * preferences and the started sync service. Further tests cover the prefilled name, going straight
 * on with a kept login, and the result codes that lead from the SMS login and registration screens
 * back to this one.
 */
package cn.nordalix.login.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.nordalix.bizcore.BizcoreTestApplication;
import cn.nordalix.bizcore.crash.ui.BizExceptionDialogFragment;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.combineapp.FreshStart;
import cn.nordalix.login.R;
import cn.nordalix.login.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The password login: the user's name and password go to the server, and what it answers is kept as
 * the login; a refusal is shown and keeps nobody logged in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BizcoreTestApplication.class)
public class LoginActivityTest {
    @Rule
    public final FreshStart start = new FreshStart();

    /**
     * The path the login form is posted to; each test sets its answer.
     */
    private static final String LOGIN = "/uc/app/verify_login/";

    private Application app;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        app = start.app();
        // A new server per test, so answers and received forms never carry over; tearDown stops
        // it.
        server = new StandInServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private LoginActivity logIn(String userName, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user_name)).setText(userName);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // The request runs on the io thread, so the helper waits for its answer before returning.
        StandInServer.settle();
        return login;
    }

    @Test
    public void theUsersInputIsPostedAndTheLoginKept() {
        server.answer(LOGIN, "{\"result\":0,\"data\":{\"token\":\"t-7\",\"user\":"
                + "{\"id\":7,\"user_name\":\"alice\",\"real_name\":\"Alice\",\"mobile\":\"13800000000\"}}}");

        logIn("alice", "pass1234");

        String form = server.received(LOGIN);
        // The form itself is the failure message if the check fails.
        assertTrue(form, form.contains("user_name=alice") && form.contains("password=pass1234"));
        UserPreferences preferences = UserPreferences.getInstance();
        assertTrue(preferences.isUserLogin());
        assertEquals(7L, preferences.getUserId());
        assertEquals("t-7", preferences.getToken());
        assertEquals("alice", preferences.getLoginUserName());
        assertEquals("pass1234", preferences.getLoginUserPwd());
        // A successful login starts the sync service, carrying the kept token.
        Intent sync = shadowOf(app).getNextStartedService();
        assertEquals("cn.nordalix.bizsync.base.SyncControlService", sync.getComponent().getClassName());
        assertEquals("t-7", sync.getStringExtra("TOKEN"));
    }

    @Test
    public void aRefusedLoginIsShownAndKeepsNobody() {
        // A result of 1 with a message is the refusal here.
        server.answer(LOGIN, "{\"result\":1,\"message\":\"wrong password\"}");

        LoginActivity login = logIn("alice", "nope");

        // The error is shown as a fragment, found by its tag.
        assertNotNull(login.getFragmentManager().findFragmentByTag(BizExceptionDialogFragment.TAG));
        assertFalse(UserPreferences.getInstance().isUserLogin());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void theLastUserNameIsOfferedAndAKeptLoginGoesStraightOn() {
        UserPreferences.getInstance().setLoginUserName("alice");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("alice", ((EditText) login.findViewById(R.id.et_user_name)).getText().toString());
        // With a name but no password, the login button cannot be pressed yet.
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());

        UserPreferences.getInstance().login();
        // With a login kept, merely opening the screen starts the sync service, with no press.
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertNotNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void smsLoginAndRegistrationAreReachedFromLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        login.findViewById(R.id.tv_login_by_verification).performClick();
        Intent sms = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(LoginByVerificationPhoneActivity.class.getName(), sms.getComponent().getClassName());
        // the SMS login's "register instead" answer opens the registration
        shadowOf(login).receiveResult(sms, 16, null);
        assertEquals(RegisterPhoneActivity.class.getName(),
                shadowOf(login).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // a registration that ends logged in goes on as a login
        login.findViewById(R.id.tv_register).performClick();
        Intent register = shadowOf(login).getNextStartedActivityForResult().intent;
        // Result code 14 from registration leaves the user logged in.
        shadowOf(login).receiveResult(register, 14, null);
        assertTrue(UserPreferences.getInstance().isUserLogin());
    }
}
