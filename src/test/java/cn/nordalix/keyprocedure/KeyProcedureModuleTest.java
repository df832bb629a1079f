package cn.nordalix.keyprocedure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;
import cn.nordalix.keyprocedure.biz.manager.TaskService2;
import cn.nordalix.keyprocedure.settings.SyncSettings;
import cn.nordalix.keyprocedure.ui.activity.biz.MainTabActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = KeyProcedureTestApplication.class, shadows = {TabHostOnDevice.class, TabHostOnDevice.Spec.class})
public class KeyProcedureModuleTest extends KeyProcedureTestBase {

    @Test
    public void openingTheModuleSelectsTheProjectAndItsSyncBringsTheTasksOfItsAreas() {
        Activity main = openModule();
        assertTrue(main instanceof MainTabActivity);
        assertTrue(texts(main.getWindow().getDecorView()).contains("Tower A"));

        // with auto sync on (the default) the selected project syncs on its own; when that has ended, the
        // toolbar's sync text starts the module's sync, which pulls the project's tasks from the server
        awaitSync();
        findText(main.getWindow().getDecorView(), main.getString(R.string.sync)).performClick();
        awaitSync();

        KeyProTask task = TaskService2.getInstance().loadTask(StandInServer.TASK_ID);
        assertNotNull(task);
        assertEquals("Lot 1", task.getInspectionLot().getName());

        // the task list (by area, the default sort) shows the area with its task; the area opens to the task
        View screen = main.getWindow().getDecorView();
        ((View) findText(screen, main.getString(R.string.keyprocedure_category_task_list)).getParent()).performClick();
        idle();
        assertTrue(texts(screen).contains("Building 1\nSelf area task count: 1\nTask count: 1\n"));
        ((View) findText(screen, "Building 1").getParent()).performClick();
        idle();
        assertTrue(texts(screen).contains("Lot 1 Building 1\nTask status work not start\nFoundation\n"));
    }

    @Test
    public void theSyncSettingTurnsOffTheSyncAfterATaskStatusChangeAndKeepsItOff() {
        ARouter.getInstance().build("/key_procedure/activity/auto_sync_config").navigation(RuntimeEnvironment.getApplication());
        Activity settings = openStarted();
        SwitchCompat autoSync = settings.findViewById(R.id.switch_is_auto_sync);
        assertTrue(autoSync.isChecked());
        autoSync.performClick();
        assertFalse(SyncSettings.isAutoSyncAfterTaskStatusChanged());

        ARouter.getInstance().build("/key_procedure/activity/auto_sync_config").navigation(RuntimeEnvironment.getApplication());
        assertFalse(((SwitchCompat) openStarted().findViewById(R.id.switch_is_auto_sync)).isChecked());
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
