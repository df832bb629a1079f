/*
 * Drives the schedule module end to end: each test loads a task list into StandInServer as JSON,
 * opens the module, and then reads the synced plan back in two ways. One is through the
 * ScheduleTaskService and ScheduleTaskRelationService found with ARouter, the other through the
 * texts of the window's view tree. The first test checks the node count and that the past-due node
 * appears only once the tab tagged "delay" is selected. The second checks how one predecessor
 * string is stored as relations, and find walks the view tree to reach the tab layout.
 */
package cn.nordalix.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTaskRelation;
import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.schedule.workbench.service.ScheduleTaskRelationService;
import cn.nordalix.schedule.workbench.service.ScheduleTaskService;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The workbench of plan nodes: opening the module syncs the project's plan from the server, and the workbench
 * counts its nodes per list and lists the delayed ones; the plan's predecessor links are kept for the adjustment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScheduleTestApplication.class)
public class WorkbenchTest extends ScheduleTestBase {

    @Test
    public void openingTheModuleSyncsThePlanAndListsTheDelayedNode() {
        // Dates are set relative to server time, so node 1 (ended two days ago) is past due and
        // node 2 (starting in two days) is not, whenever the test runs.
        long now = ServerTimeHelper.getServerTimeMillis();
        StandInServer.get().put(StandInServer.TASKS, "{\"task_list\":["
                + task(1, "Pour slab", 1, now - 5 * DAY, now - 2 * DAY, 1) + ","
                + task(2, "Lay bricks", 0, now + 2 * DAY, now + 5 * DAY, 1) + "]}");

        Activity main = openModule();

        // Both nodes from the JSON reach the local store under the project, so the sync keeps
        // future nodes as well as past-due ones.
        assertEquals(2, ARouter.getInstance().navigation(ScheduleTaskService.class)
                .getTasksByProjectId(StandInServer.PROJECT_ID).size());
        String shown = texts(main.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Tower A"));
        assertTrue(shown, shown.contains("Tab workbench delay: 1"));
        // Before a tab is chosen, the past-due node's name is not on screen, though the delay
        // count is.
        assertFalse(shown, shown.contains("Pour slab"));

        TabLayout tabs = find(main.getWindow().getDecorView(), TabLayout.class, "delay");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Tabs are matched by tag rather than by position, so the order of the tabs does not
            // matter here.
            if ("delay".equals(tabs.getTabAt(i).getTag())) {
                tabs.getTabAt(i).select();
            }
        }
        idle();

        shown = texts(main.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Pour slab"));
        assertFalse(shown, shown.contains("Lay bricks"));
    }

    @Test
    public void theSyncKeepsEachPredecessorOfANodeWithItsRelationAndOffset() {
        long now = ServerTimeHelper.getServerTimeMillis();
        // The predecessor string mixes forms: "1FS+2d" with relation and offset, "3SS" without an
        // offset, "4" with neither, and "5SF-3d" with a negative offset.
        StandInServer.get().put(StandInServer.TASKS, "{\"task_list\":["
                + task(2, "Lay bricks", 0, now + 2 * DAY, now + 5 * DAY, 1)
                .replace("\"predecessors\":\"\"", "\"predecessors\":\"1FS+2d,3SS,4,5SF-3d\"") + "]}");

        openModule();

        List<String> relations = new ArrayList<>();
        for (ScheduleTaskRelation relation : ARouter.getInstance().navigation(ScheduleTaskRelationService.class)
                .getPreRelations(StandInServer.PROJECT_ID, 2L)) {
            relations.add(relation.getPre_task_id() + relation.getRelation() + relation.getOffset());
        }
        Collections.sort(relations);
        // Sorted because the order the relations come back in is not asserted; the expected values
        // show the defaults, e.g. "4" becomes relation FS with offset 0, and "+2d" becomes offset
        // 2.
        assertEquals(Arrays.asList("1FS2", "3SS0", "4FS0", "5SF-3"), relations);
    }

    /** The first view of the type under the view whose tabs (for a tab layout) hold the tag. */
    static <T extends View> T find(View view, Class<T> type, Object tabTag) {
        // A view of the requested type is cast to a tab layout and returned only if one of its
        // tabs carries the tag; otherwise the search goes depth first through the children,
        // returning null when nothing matches.
        if (type.isInstance(view)) {
            TabLayout tabs = (TabLayout) view;
            for (int i = 0; i < tabs.getTabCount(); i++) {
                if (tabTag.equals(tabs.getTabAt(i).getTag())) {
                    return type.cast(view);
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, tabTag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
