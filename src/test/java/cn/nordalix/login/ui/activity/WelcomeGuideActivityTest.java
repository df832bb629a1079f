/*
 * Opens the welcome guide in Robolectric and clicks its two buttons in turn, checking after each
 * click that the next started activity is the login screen.
 */
package cn.nordalix.login.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import cn.nordalix.bizcore.BizcoreTestApplication;
import cn.nordalix.combineapp.FreshStart;
import cn.nordalix.login.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The welcome guide leads on to the login screen, by either of its buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BizcoreTestApplication.class)
public class WelcomeGuideActivityTest {
    @Rule
    public final FreshStart start = new FreshStart();

    @Test
    public void bothButtonsLeadToLogin() throws Exception {
        // The Application's shadow records the activities the guide starts.
        Application app = start.app();
        WelcomeGuideActivity guide = Robolectric.buildActivity(WelcomeGuideActivity.class).setup().get();

        guide.findViewById(R.id.btn_go_to_login).performClick();
        // getNextStartedActivity takes the intent off the recorded queue, so the next assertion
        // sees only what the register click started.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        guide.findViewById(R.id.btn_register).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
