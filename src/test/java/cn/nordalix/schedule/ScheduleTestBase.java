package cn.nordalix.schedule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.nordalix.combineapp.FreshStart;
import cn.nordalix.util.common.ClickThrottle;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

/**
 * Opens the module as the workbench does (its route with TEAM_ID and PROJECT_ID), with the sync service bound
 * for real, and lets the screens' background work finish.
 */
public abstract class ScheduleTestBase {
    static final long DAY = 24L * 60 * 60 * 1000;

    @Before
    public void resetServer() {
        StandInServer.get().reset();
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @After
    public void unbindServices() throws ReflectiveOperationException {
        FreshStart.destroyBoundServices();
        System.clearProperty("robolectric.bindRealServices");
        // The tap throttle keeps the last tap's time of this test's clock, which the next test starts over.
        Field lastClick = ClickThrottle.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
    }

    /** The main screen, opened through /schedule/activity/main for the project; its first sync has run. */
    protected Activity openModule() {
        Bundle bundle = new Bundle();
        bundle.putLong("TEAM_ID", StandInServer.TEAM_ID);
        bundle.putLong("PROJECT_ID", StandInServer.PROJECT_ID);
        bundle.putString("MODULE_APP_NAME", "plan");
        ARouter.getInstance().build("/schedule/activity/main").with(bundle).navigation(RuntimeEnvironment.getApplication());
        StandInServer.get().holdProjects();
        Activity main = openStarted(null);
        StandInServer.get().releaseProjects();
        idle();
        return main;
    }

    /** Opens the activity the app (or the given activity, when not null) last started. */
    protected <T extends Activity> T openStarted(Activity from) {
        return open(from == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                : shadowOf(from).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Intent intent) {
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
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(Duration.ofSeconds(5).toMillis(), TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** The texts shown under the view, one a line. */
    static String texts(View view) {
        StringBuilder builder = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            builder.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                builder.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return builder.toString();
    }

    /** One task of the project in the server's form (times in seconds). */
    static String task(long id, String name, int status, long planStartMillis, long planEndMillis, int privileges) {
        return task(id, name, status, planStartMillis, planEndMillis, 0L, privileges);
    }

    /** One task of the project in the server's form, finished at the given time when that is not 0. */
    static String task(long id, String name, int status, long planStartMillis, long planEndMillis, long realEndMillis,
                       int privileges) {
        return "{\"task_id\":" + id + ",\"task_name\":\"" + name + "\",\"parent_task_id\":0,\"task_type\":1,"
                + "\"project_id\":" + StandInServer.PROJECT_ID + ",\"plan_start_time\":" + planStartMillis / 1000
                + ",\"plan_end_time\":" + planEndMillis / 1000 + ",\"duration\":1,\"real_start_time\":" + (realEndMillis == 0 ? 0 : planStartMillis / 1000) + ",\"real_end_time\":" + realEndMillis / 1000 + ","
                + "\"base_time\":0,\"progress_value\":0,\"status\":" + status + ",\"responsible_id\":9,"
                + "\"responsible_name\":\"Lee\",\"predecessors\":\"\",\"user_privileges\":" + privileges
                + ",\"update_at\":0,\"delete_at\":0,\"plan_type\":1}";
    }
}
