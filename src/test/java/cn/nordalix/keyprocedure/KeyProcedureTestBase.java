package cn.nordalix.keyprocedure;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.nordalix.keyprocedure.sync.auto.AutoUpdateManager;
import cn.nordalix.keyprocedure.sync.auto.ProcedureSyncTask;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * Opens the module as the workbench does (its route with TEAM_ID and PROJECT_ID) and lets the screens'
 * background work finish.
 */
public abstract class KeyProcedureTestBase {

    @Before
    public void resetServer() {
        StandInServer.get().reset();
        // the device has its shared storage, and the user has given the app access to all files (a sync asks for it)
        ShadowEnvironment.addExternalDir("storage");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    /** The module's timed auto sync ends with the test. */
    @After
    public void stopAutoSync() {
        AutoUpdateManager.getInstance().stop();
    }

    /** The main screen, opened through /key_procedure/activity/main for the project. */
    protected Activity openModule() {
        Bundle bundle = new Bundle();
        bundle.putLong("TEAM_ID", StandInServer.TEAM_ID);
        bundle.putLong("PROJECT_ID", StandInServer.PROJECT_ID);
        bundle.putString("MODULE_APP_NAME", "gxgl");
        ARouter.getInstance().build("/key_procedure/activity/main").with(bundle).navigation(RuntimeEnvironment.getApplication());
        return openStarted();
    }

    /** Opens the activity the app last started. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T openStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper and waits for the work the screens handed to other threads. */
    protected void idle() {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(Duration.ofSeconds(5).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Waits until the module's sync has ended. */
    protected void awaitSync() {
        long end = System.currentTimeMillis() + 60000;
        while (ProcedureSyncTask.getInstance().isSyncing() && System.currentTimeMillis() < end) {
            idle();
        }
        idle();
    }
}
