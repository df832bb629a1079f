package cn.nordalix.polling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import cn.nordalix.bizbase.util.SharedPrefs;
import cn.nordalix.polling.ui.activity.MainActivity;
import cn.nordalix.polling.ui.activity.TaskSelectActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = PollingTestApplication.class)
public class PollingModuleTest extends PollingTestBase {

    @Test
    public void choosingATaskShowsItsTopCategoriesFromTheServer() {
        Activity main = openModule();
        assertTrue(main instanceof MainActivity);

        // no task was chosen before: the task picker opens on the server's only group and lists its task
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        TaskSelectActivity picker = open(pick.intent);
        View decor = picker.getWindow().getDecorView();
        ((View) findText(decor, "Patrol March").getParent()).performClick();
        idle();

        // the task's roles, users and top categories are fetched, and the task goes back to the main screen
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        finishTo(picker, main, pick);

        assertEquals(StandInServer.TASK_ID, SharedPrefs.getInstance().getUserLong("polling_task_id", -1L));
        assertTrue(texts(main.getWindow().getDecorView()).contains("Patrol March"));
        assertEquals(Arrays.asList("Fire safety", "Site order"), topCategories(main));
    }
}
