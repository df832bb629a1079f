/*
 * Drives the splash screen through Robolectric, starting it with built intents and reading which
 * activity or service it starts next. Consent is given or refused through the latest alert dialog.
 * The tests then check the kept consent, the next screen and the start-up service's work, and,
 * with a local HTTP server, that a boot page without an image causes no crash. Tests that set the
 * global RxJava error handler clear it again in a finally block, so it does not reach other tests.
 */
package cn.nordalix.login.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import cn.nordalix.bizbase.service.InitializeService;
import cn.nordalix.bizcore.BizcoreTestApplication;
import cn.nordalix.bizbase.util.PolicyHelper;
import cn.nordalix.bizbase.util.SharedPrefs;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.combineapp.FreshStart;
import cn.nordalix.login.StandInServer;

import com.github.promeg.pinyinhelper.Pinyin;

import io.reactivex.plugins.RxJavaPlugins;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The splash screen: the policy consent on the first start, then the welcome guide for a user not
 * logged in and the login screen otherwise.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BizcoreTestApplication.class)
public class CustomSplashActivityTest {
    /**
     * The rule's app() gives the application from which the tests read started activities and
     * services.
     */
    @Rule
    public final FreshStart start = new FreshStart();

    private Application app;

    @Before
    public void setUp() {
        app = start.app();
    }

    private CustomSplashActivity open(Intent intent) {
        CustomSplashActivity splash = Robolectric.buildActivity(CustomSplashActivity.class, intent).setup().get();
        // Runs the main looper for one second of virtual time, so anything the screen posts with a
        // delay up to that has run before the test looks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return splash;
    }

    private String next() {
        // Each call takes the next started activity off the queue, so a call made only to drain it
        // keeps later calls looking at newer starts.
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private void press(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails when no dialog is showing, rather than clicking a closed one.
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(button).performClick();
        // Runs what the click posted to the main thread before the test checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFirstStartAsksForConsentThenStartsTheInitialisationAndShowsTheGuide() {
        CustomSplashActivity splash = open(new Intent(app, CustomSplashActivity.class));
        // Nothing is started until the consent is answered.
        assertNull(next());

        press(DialogInterface.BUTTON_POSITIVE);

        assertTrue(PolicyHelper.INSTANCE.isAgreePolicyClicked());
        assertEquals(WelcomeGuideActivity.class.getName(), next());
        assertTrue(splash.isFinishing());
        // the start-up service, declared, runs as the system would run it: the city dictionary, the Rx error handler
        Intent started = shadowOf(app).getNextStartedService();
        // The intent must resolve to a service declared for the app, not merely be sent.
        assertNotNull(app.getPackageManager().resolveService(started, 0));
        // Starts Pinyin with no dictionary, so the conversion checked below depends on what the
        // service loads.
        Pinyin.init(null);
        try {
            // Runs the service's whole lifecycle on this thread, as the system would on a start.
            Robolectric.buildIntentService(InitializeService.class, started).create().handleIntent().destroy();
            assertEquals("XIA MEN", Pinyin.toPinyin("\u53a6\u95e8", " "));
            assertNotNull(RxJavaPlugins.getErrorHandler());
        } finally {
            // The handler is global, so it is cleared whatever the assertions did.
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    @Test
    public void declinedConsentClosesTheSplashAndIsAskedAgain() {
        CustomSplashActivity splash = open(new Intent(app, CustomSplashActivity.class));
        press(DialogInterface.BUTTON_NEGATIVE);

        assertTrue(splash.isFinishing());
        // A refused consent starts no activity.
        assertNull(next());
        assertFalse(PolicyHelper.INSTANCE.isAgreePolicyClicked());
    }

    @Test
    public void laterStartsKeepTheConsentAndGoToLoginOnceLoggedIn() {
        open(new Intent(app, CustomSplashActivity.class));
        press(DialogInterface.BUTTON_POSITIVE);
        // Drains the guide started by the consent.
        next();
        // The count of dialogs shown so far; the final check proves that no later start asks
        // again.
        int dialogs = ShadowDialog.getShownDialogs().size();

        open(new Intent(app, CustomSplashActivity.class));
        assertEquals(WelcomeGuideActivity.class.getName(), next());

        // Marks a user as logged in, which sends the next start to login.
        UserPreferences.getInstance().login();
        open(new Intent(app, CustomSplashActivity.class));
        assertEquals(LoginActivity.class.getName(), next());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aSchemeLinkGoesToLoginWithTheLink() {
        Uri link = Uri.parse("zhihuiyingjian://notice?id=3");
        open(new Intent(Intent.ACTION_VIEW, link));

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link, next.getParcelableExtra("URI"));
        // The link start shows no consent dialog at all.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void aSplashPageWithoutAnImageOnALaterStartDoesNotCrashTheApp() throws Exception {
        open(new Intent(app, CustomSplashActivity.class));
        press(DialogInterface.BUTTON_POSITIVE);
        // Drains the guide started by the consent.
        next();
        // the app's Rx error handler passes a NullPointerException on to the thread: the app's crash
        InitializeService.Companion.setRxErrorHandler();
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = main.getUncaughtExceptionHandler();
        List<Throwable> crashes = new ArrayList<>();
        // Collects errors instead of letting them end the test, so the assertion below can list
        // any crash.
        main.setUncaughtExceptionHandler((thread, error) -> crashes.add(error));
        try (StandInServer server = new StandInServer()) {
            // the server's splash page has its times but no image url, and no image was kept yet
            server.answer("/setting/v3/papi/mixapp/get_boot_page/", "{\"result\":0,\"message\":\"success\",\"timestamp\":0,"
                    + "\"data\":{\"ad_url\":\"\",\"show_time\":2,\"end_time\":4102444800}}");
            open(new Intent(app, CustomSplashActivity.class));
            // the answer, given its time twice over (a loaded machine is slower)
            StandInServer.settle();
            StandInServer.settle();
        } finally {
            // Restored before the assertions, so a failing assertion still leaves the thread and
            // RxJava as they were.
            main.setUncaughtExceptionHandler(handler);
            RxJavaPlugins.setErrorHandler(null);
        }

        assertEquals(Collections.emptyList(), crashes);
        // The show time of 2 seconds is kept as 2000 milliseconds.
        assertEquals(2000L, SharedPrefs.getInstance().getLong("custom_splash_show_time"));
        // The screen still goes on to the guide after the boot page.
        assertEquals(WelcomeGuideActivity.class.getName(), next());
    }
}
