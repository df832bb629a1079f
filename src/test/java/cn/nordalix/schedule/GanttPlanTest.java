package cn.nordalix.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TabHost;

import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.schedule.workbench.ui.activity.NodeDetailAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The project materials tab's Gantt plan: it opens on the plan's top nodes, a tap on one unfolds its children, and
 * a tap on a leaf opens that node's detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScheduleTestApplication.class)
public class GanttPlanTest extends ScheduleTestBase {

    @Test
    public void theGanttPlanUnfoldsANodeAndOpensALeaf() {
        long now = ServerTimeHelper.getServerTimeMillis();
        StandInServer.get().put(StandInServer.TASKS, "{\"task_list\":["
                + task(1, "Main works", 1, now - 10 * DAY, now + 30 * DAY, 1) + ","
                + task(2, "Pour slab", 1, now - 5 * DAY, now - 2 * DAY, 1).replace("\"parent_task_id\":0", "\"parent_task_id\":1") + "]}");
        Activity main = openModule();

        ((TabHost) main.findViewById(R.id.actMainTabHost)).setCurrentTab(1);
        idle();
        String plan = shown(main);
        assertTrue(plan, plan.contains("Main works"));
        assertFalse(plan, plan.contains("Pour slab"));

        tap(WorkbenchTabsTest.withText(main.getWindow().getDecorView(), "Main works"));
        plan = shown(main);
        assertTrue(plan, plan.contains("Pour slab"));

        tap(WorkbenchTabsTest.withText(main.getWindow().getDecorView(), "Pour slab"));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(NodeDetailAct.class.getName(), detail.getComponent().getClassName());
        assertTrue(texts(open(detail).getWindow().getDecorView()).contains("Pour slab"));
    }

    @Test
    public void theGanttPlanShowsATaskWithoutAPlannedStart() {
        long now = ServerTimeHelper.getServerTimeMillis();
        StandInServer.get().put(StandInServer.TASKS, "{\"task_list\":[" + task(1, "Main works", 1, 0, now + 30 * DAY, 1) + "]}");
        Activity main = openModule();

        ((TabHost) main.findViewById(R.id.actMainTabHost)).setCurrentTab(1);
        idle();
        String plan = shown(main);
        main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        assertTrue(plan, plan.contains("Main works"));
    }

    private void tap(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private String shown(Activity main) {
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
        return texts(root);
    }
}
