package cn.nordalix.login.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.nordalix.bizcore.BizcoreTestApplication;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.combine.ui.activity.register.SelectOrCreateGroupActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The registration's last step: the account the user fills in is created on the server and logged
 * in, and the new user goes on to join or create a group; a password of digits only is refused before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BizcoreTestApplication.class)
public class RegisterAccountActivityTest {
    @Rule
    public final FreshStart start = new FreshStart();

    /**
     * Both the primed answer and the received-form lookup key on this path, so it must match the
     * screen's request path exactly.
     */
    private static final String CREATE = "/uc/register/create_account/";

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // A new server per test keeps one test's primed answers and received forms out of the
        // next.
        server = new StandInServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private RegisterAccountActivity register(String password) {
        // These extras are what the screen sends as mobile= and captcha= in the form checked
        // below.
        Intent intent = new Intent().putExtra("MOBILE", "13800000000").putExtra("VERIFICATION", "123456");
        RegisterAccountActivity screen = Robolectric.buildActivity(RegisterAccountActivity.class, intent).setup().get();
        ((TextView) screen.findViewById(R.id.et_real_name)).setText("Carol");
        ((TextView) screen.findViewById(R.id.et_user_name)).setText("carol");
        ((TextView) screen.findViewById(R.id.et_password)).setText(password);
        ((TextView) screen.findViewById(R.id.et_password_confirm)).setText(password);
        // The tests assert on the server and the preferences as soon as register returns, so
        // settle comes before the return.
        screen.findViewById(R.id.btn_register).performClick();
        StandInServer.settle();
        return screen;
    }

    @Test
    public void theFilledInAccountIsCreatedAndLoggedIn() {
        // Result 0 with a token and user_info is the answer that counts as success; the token t-5
        // is what must end up saved.
        server.answer(CREATE, "{\"result\":0,\"data\":{\"token\":\"t-5\",\"user_info\":{\"id\":5,\"user_name\":\"carol\"}}}");

        RegisterAccountActivity screen = register("abc12345");

        String form = server.received(CREATE);
        // The form is the assertion message, so a failure shows what was actually sent.
        assertTrue(form, form.contains("real_name=Carol") && form.contains("user_name=carol")
                && form.contains("password=abc12345") && form.contains("mobile=13800000000") && form.contains("captcha=123456"));
        assertEquals("t-5", UserPreferences.getInstance().getToken());
        assertEquals("abc12345", UserPreferences.getInstance().getLoginUserPwd());
        // the new user goes on to join or create a group, whose result closes the registration
        Intent next = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(SelectOrCreateGroupActivity.class.getName(), next.getComponent().getClassName());
        // Answering the group screen with result code 14 must leave 14 as this screen's own result
        // code, so the registration passes that result on.
        shadowOf(screen).receiveResult(next, 14, null);
        assertEquals(14, shadowOf(screen).getResultCode());
    }

    @Test
    public void aPasswordOfDigitsOnlyIsRefused() {
        register("12345678");

        // Null means the create path was never called: the eight-digit password is refused before
        // any request.
        assertNull(server.received(CREATE));
        // The refusal shows the password-length-illegal string as a toast.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_register_password_length_illegal), ShadowToast.getTextOfLatestToast());
    }
}
