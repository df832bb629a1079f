package cn.nordalix.combineapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import cn.nordalix.login.ui.activity.LoginActivity;

import com.alibaba.android.arouter.facade.service.AutowiredService;
import com.alibaba.android.arouter.facade.service.InterceptorService;
import cn.nordalix.bizcore.BizcoreTestApplication;

import com.alibaba.android.arouter.launcher.ARouter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * ARouter finds its route tables on the JVM, where it has no dex files to scan: the build registers every
 * compiled table in LogisticsCenter (build/ArouterRegister.java), so a provider is served by class and a
 * route by path: a provider's path serves the provider, an activity's path opens the activity.
 */
@RunWith(RobolectricTestRunner.class)
public class ARouterRoutesTest {
    @Test
    public void providersAreServedByClassAndByPath() {
        BizcoreTestApplication.startRouter(RuntimeEnvironment.getApplication());
        assertNotNull(ARouter.getInstance().navigation(AutowiredService.class));
        assertTrue(ARouter.getInstance().build("/arouter/service/interceptor").navigation() instanceof InterceptorService);
    }

    @Test
    public void anActivitysPathOpensIt() {
        Application app = RuntimeEnvironment.getApplication();
        BizcoreTestApplication.startRouter(app);
        ARouter.getInstance().build("/login/activity/login").navigation(app);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
