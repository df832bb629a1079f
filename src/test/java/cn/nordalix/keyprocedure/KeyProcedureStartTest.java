package cn.nordalix.keyprocedure;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import cn.nordalix.combineapp.AppStart;
import cn.nordalix.combineapp.Steps;
import cn.nordalix.keyprocedure.ui.activity.biz.CheckActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Key procedures as a user works them from the workbench, on the server stand-in: the project's tasks synced and
 * listed by area, a task opened to its check screen.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyProcedureStartTest {
    @Rule
    public final AppStart start = new AppStart();

    @Test
    public void theSyncedTasksListByAreaAndATaskOpensItsCheck() {
        Steps steps = start.steps();
        start.login("wang", "wang123");
        start.openModule("Tower A", "Key Procedures");
        steps.waitSeconds(5);
        steps.tap("Sync").waitSeconds(8);
        steps.tap("Category task list").waitSeconds(1);
        steps.tap("Building 4").waitSeconds(1);

        // the building's floors, each with the tasks of its inspection lot (foundation and masonry)
        assertEquals("Self area task count: 2", ((TextView) ((View) steps.find("B4 Floor 1").getParent())
                .findViewById(R.id.tv_self_task_count)).getText().toString());
        steps.tap("B4 Floor 1").waitSeconds(1);
        steps.tap("Foundation").waitSeconds(2);
        assertEquals(CheckActivity.class, steps.screen().getClass());
    }
}
