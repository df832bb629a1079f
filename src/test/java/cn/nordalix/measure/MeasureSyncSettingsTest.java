/*
 * Checks the measure module's auto sync switch: reached through its ARouter route, it starts
 * checked, a fresh screen still shows it unchecked after one tap, and a trigger for a stored task
 * then starts no sync. The test stores task 11 first, opens the route from a plain activity,
 * builds the config screen twice from the same captured intent, and calls the trigger last.
 */
package cn.nordalix.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.widget.SwitchCompat;

import cn.nordalix.bizcore.db.dataobject.measure.MeasureTask;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.measure.autosync.AutoSyncTrigger;
import cn.nordalix.measure.autosync.MeasureSyncManager;
import cn.nordalix.measure.ui.activity.biz.MeasureSyncConfigActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The module's auto sync setting, opened by its route from the settings: on until the user turns it off,
 * kept for the user, and once off a task waiting for an update is not synced by itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeasureEnv.App.class)
public class MeasureSyncSettingsTest {
    /**
     * JUnit creates a new instance for each test method, so each test gets its own environment,
     * started in setUp and stopped in tearDown.
     */
    private final MeasureEnv env = new MeasureEnv();

    @Before
    public void setUp() throws Exception {
        // setUp passes on what start throws, so JUnit fails the test instead of running it without
        // a started environment.
        env.start();
    }

    @After
    public void tearDown() {
        // JUnit runs this even when an assertion fails, so the environment is stopped after every
        // test.
        env.stop();
    }

    @Test
    public void switchedOffTheSettingIsKeptAndNoTaskSyncsByItself() {
        MeasureTask task = new MeasureTask();
        task.setId(11L);
        task.setProject_id(7L);
        task.setName("Slab flatness");
        task.setDelete_at(0L);
        task.setHad_update(false);
        // Task 11 is stored before the screen opens, so it exists when the trigger is called with
        // its id at the end.
        DbManager.getInstance().getDaoSession().getMeasureTaskDao().insertOrReplace(task);

        // ARouter needs a context to navigate from, and a plain Activity lets the started intent
        // be read from its shadow.
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/measure/activity/auto_sync_config").navigation(settings);
        // Robolectric only records the started intent; the test builds the screen from it itself.
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(MeasureSyncConfigActivity.class.getName(), opened.getComponent().getClassName());

        MeasureSyncConfigActivity screen = Robolectric.buildActivity(MeasureSyncConfigActivity.class, opened).setup().get();
        SwitchCompat autoSync = screen.findViewById(R.id.switch_is_auto_sync);
        // No setting has been stored yet, so this is the switch's starting state.
        assertTrue(autoSync.isChecked());
        autoSync.performClick();

        // A second screen from the same intent reads the setting again, so unchecked here shows
        // the tap was stored, not only shown on the first screen.
        MeasureSyncConfigActivity reopened = Robolectric.buildActivity(MeasureSyncConfigActivity.class, opened).setup().get();
        assertFalse(((SwitchCompat) reopened.findViewById(R.id.switch_is_auto_sync)).isChecked());

        AutoSyncTrigger.INSTANCE.triggerAutoSync(11L);
        // With the switch off, the trigger for task 11 leaves the sync manager not syncing.
        assertFalse(MeasureSyncManager.getInstance().isSyncing());
    }
}
