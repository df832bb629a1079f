package cn.nordalix.polling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizcore.db.dataobject.polling.PollingTaskTopCategory;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.combineapp.FreshStart;
import cn.nordalix.polling.adapter.TaskTopCategoryAdapter;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Opens the module as the workbench does (its route with TEAM_ID and PROJECT_ID), with the sync service bound
 * for real, and lets the screens' background work finish.
 */
public abstract class PollingTestBase {
    private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    @Before
    public void resetServer() {
        StandInServer.get().reset();
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @After
    public void unbindServices() {
        FreshStart.destroyBoundServices();
        System.clearProperty("robolectric.bindRealServices");
        // the database of no user open again, as the other tests expect
        DbManager.getInstance().switchProject(1L);
    }

    /** The main screen, opened through /polling/activity/main for the project. */
    protected Activity openModule() {
        Bundle bundle = new Bundle();
        bundle.putLong("TEAM_ID", StandInServer.TEAM_ID);
        bundle.putLong("PROJECT_ID", StandInServer.PROJECT_ID);
        bundle.putString("MODULE_APP_NAME", "xunjian");
        ARouter.getInstance().build("/polling/activity/main").with(bundle).navigation(RuntimeEnvironment.getApplication());
        return openStarted(null);
    }

    /** What the system does when the user leaves a screen with back: the screen under it, stopped while covered, comes back. */
    protected void back(Activity screen, Activity under) {
        controllers.get(under).pause().stop();
        controllers.get(screen).pause().stop().destroy();
        controllers.get(under).restart().resume();
        idle();
    }

    /** Picks the task of the given name in the task picker the main screen opened, and returns to the main screen. */
    protected void chooseTask(Activity main, String name) {
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).getNextStartedActivity(); // the same start, kept in the list of all starts
        Activity picker = open(pick.intent);
        ((View) findText(picker.getWindow().getDecorView(), name).getParent()).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        finishTo(picker, main, pick);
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
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup().visible();
            controllers.put(controller.get(), controller);
            T activity = controller.get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * What the system does when a screen opened for a result finishes: the screen under it is stopped while
     * it is covered, gets the result, and comes back to the front.
     */
    protected void finishTo(Activity screen, Activity under, ShadowActivity.IntentForResult started) {
        ActivityController<?> controller = controllers.get(under);
        controller.pause().stop();
        shadowOf(under).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        controller.restart().resume();
        idle();
    }

    interface Condition {
        boolean met();
    }

    /** Lets the main thread run until the condition holds (the sync and the server's answers run on other threads). */
    protected void waitFor(Condition condition) {
        for (int i = 0; i < 100 && !condition.met(); i++) {
            idle();
        }
        assertTrue("not reached in time", condition.met());
    }

    /** Runs the main looper and waits for the work the screens handed to other threads. */
    protected void idle() {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(Duration.ofSeconds(5).toMillis(), TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** The names in the main screen's list of top categories (each row fills the list, so only the first is laid out). */
    static List<String> topCategories(Activity main) {
        List<String> names = new ArrayList<>();
        RecyclerView list = main.findViewById(R.id.rv_list);
        for (PollingTaskTopCategory category : ((TaskTopCategoryAdapter) list.getAdapter()).getData()) {
            names.add(category.getName());
        }
        return names;
    }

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

    static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
