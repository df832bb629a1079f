/*
 * Checks that each policy route opens a page whose web view loads its document from the host given
 * to AppEnv.start. The route is followed through ARouter, the started intent is turned into a real
 * activity, and the web view's last loaded URL is read back.
 */
package cn.nordalix.publicui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The privacy policy and the terms of service, opened by their routes as the splash, register and settings
 * links open them: each page loads its document from the configured host.
 */
@RunWith(RobolectricTestRunner.class)
public class PolicyPagesTest {

    @Test
    public void privacyPolicyAndTermsLoadFromTheConfiguredHost() throws Exception {
        // No server runs at this host; only the URL the page loads is compared.
        Application app = AppEnv.start("http://127.0.0.1:8123");

        assertEquals("http://127.0.0.1:8123/zhyj/agree/privacy.htm", loadedUrl(app, "/publicui/activity/privacy_policy"));
        assertEquals("http://127.0.0.1:8123/zhyj/agree/service.htm", loadedUrl(app, "/publicui/activity/team_of_service"));
    }

    @SuppressWarnings("unchecked")
    private static String loadedUrl(Application app, String path) throws ClassNotFoundException {
        ARouter.getInstance().build(path).navigation(app);
        // ARouter starts the page from the application, so the shadow application holds the
        // intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        // The page class is resolved from the intent's component, so the route decides which
        // activity is built.
        Class<? extends Activity> page = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(page, started).setup().get();
        WebView webView = activity.findViewById(R.id.wv_content);
        // Robolectric records the URL passed to the web view without fetching it.
        return shadowOf(webView).getLastLoadedUrl();
    }
}
