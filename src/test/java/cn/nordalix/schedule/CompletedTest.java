package cn.nordalix.schedule;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TabHost;

import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.schedule.workbench.ui.activity.NodeDetailAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Completed nodes: the completed tab lists the nodes finished on the picked day (today at first), and a tap
 * opens the node's detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScheduleTestApplication.class)
public class CompletedTest extends ScheduleTestBase {

    @Test
    public void theNodeFinishedTodayIsListedAndOpensItsDetail() {
        long now = ServerTimeHelper.getServerTimeMillis();
        // Only Pour slab gets now as its last time; Lay bricks ends three days back, and Plaster
        // walls is built without that value.
        StandInServer.get().put(StandInServer.TASKS, "{\"task_list\":["
                + task(1, "Pour slab", 3, now - 5 * DAY, now + DAY, now, 1) + ","
                + task(2, "Lay bricks", 3, now - 9 * DAY, now - 6 * DAY, now - 3 * DAY, 1) + ","
                + task(3, "Plaster walls", 1, now - DAY, now + DAY, 1) + "]}");
        Activity main = openModule();

        ((TabHost) main.findViewById(R.id.actMainTabHost)).setCurrentTab(2);
        // Gives the tab's loading the main looper and time to finish before the list is read.
        idle();

        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Without a measure and layout the list creates no rows, so texts would find nothing and
        // the holder lookup below would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        String shown = texts(list);
        assertTrue(shown, shown.contains("Pour slab"));
        assertFalse(shown, shown.contains("Lay bricks"));
        assertFalse(shown, shown.contains("Plaster walls"));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertTrue(detail.getComponent().getClassName(), detail.getComponent().getClassName().equals(NodeDetailAct.class.getName()));
        Activity node = open(detail);
        shown = texts(node.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Pour slab"));
    }
}
