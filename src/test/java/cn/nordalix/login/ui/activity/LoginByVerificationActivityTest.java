/*
 * Checks the SMS login screen, opened with a phone number extra, against a local HTTP server
 * created for each test. Tests type a code, press the button, let the request settle, and read the
 * posted form, the kept token and the result code the screen finishes with. A reply reporting no
 * account leads through a dialog to the registration result instead.
 */
package cn.nordalix.login.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.nordalix.bizcore.BizcoreTestApplication;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * The SMS login: the code the user types is sent with the phone number; the answer is kept as the
 * login, and a number with no account is offered the registration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BizcoreTestApplication.class)
public class LoginByVerificationActivityTest {
    @Rule
    public final FreshStart start = new FreshStart();

    /**
     * The path the phone number and the code are posted to.
     */
    private static final String SMS_LOGIN = "/uc/app/sms_login/";

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private LoginByVerificationActivity enterCode(String code) {
        // The screen takes the phone number from the MOBILE extra.
        Intent intent = new Intent().putExtra("MOBILE", "13800000000");
        LoginByVerificationActivity screen = Robolectric.buildActivity(LoginByVerificationActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_verification)).setText(code);
        return screen;
    }

    @Test
    public void theTypedCodeLogsIn() {
        server.answer(SMS_LOGIN, "{\"result\":0,\"data\":{\"token\":\"t-9\",\"user\":{\"id\":9,\"user_name\":\"bob\"}}}");
        LoginByVerificationActivity screen = enterCode("12345");
        // Five digits keep the button disabled; the sixth, appended next, lets it be pressed.
        assertFalse(screen.findViewById(R.id.btn_register).isEnabled());
        ((EditText) screen.findViewById(R.id.et_verification)).append("6");

        screen.findViewById(R.id.btn_register).performClick();
        StandInServer.settle();

        String form = server.received(SMS_LOGIN);
        // The typed code is sent as captcha, together with the number from the extra.
        assertTrue(form, form.contains("mobile=13800000000") && form.contains("captcha=123456"));
        assertEquals("t-9", UserPreferences.getInstance().getToken());
        // Code 14 here follows a kept token; code 16 in the next test follows no login.
        assertEquals(14, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aNumberWithoutAccountIsOfferedTheRegistration() {
        // Result 202120 is the answer this screen turns into the offer to register.
        server.answer(SMS_LOGIN, "{\"result\":202120,\"message\":\"no account\"}");
        LoginByVerificationActivity screen = enterCode("123456");

        screen.findViewById(R.id.btn_register).performClick();
        StandInServer.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted before the result code is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(16, shadowOf(screen).getResultCode());
        assertFalse(UserPreferences.getInstance().isUserLogin());
    }
}
