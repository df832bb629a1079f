package cn.nordalix.schedule;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.combineapp.AppStart;
import cn.nordalix.combineapp.Steps;
import cn.nordalix.schedule.entity.Node;
import cn.nordalix.schedule.notice.ui.activity.NoticeListAct;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The plan calendar as a user opens it from the workbench, on the server stand-in: its first sync brings the project's
 * plan down, and the approval tab, first for a user who may approve, lists the finished node waiting for the audit;
 * the monthly tab's counts read the number of nodes their lists show;
 * the day's notice, opened from the home screen's notices, lists the nodes it names on the daily notice screen, where
 * the feedback on a node in progress opens the feedback dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleStartTest {
    @Rule
    public final AppStart start = new AppStart();

    @Test
    public void theFirstSyncListsTheNodeWaitingForTheUsersApproval() {
        start.login("wang", "wang123");
        Activity main = start.openModule("Tower A", "Plan Calendar");
        start.steps().waitSeconds(6);

        assertEquals(MainActivity.class, main.getClass());
        start.steps().find("Tab workbench approval: 1");
        start.steps().find("Plaster walls");

        // the monthly tab (its title counts this month's nodes, a number the day sets)
        start.steps().tap(((TabLayout) start.steps().find("frgWorkBenchTabLayout")).getTabAt(2).getText().toString()).waitSeconds(2);
        assertEquals(nodesListed(), countOf("Tab plan to finish"));
        start.steps().tap("Tab plan to start").waitSeconds(2);
        assertEquals(nodesListed(), countOf("Tab plan to start"));
    }

    /** The count shown under the monthly tab's sub-tab. */
    private String countOf(String tab) {
        return ((TextView) ((ViewGroup) start.steps().find(tab).getParent()).getChildAt(1)).getText().toString();
    }

    /** The nodes (not the day headers) that the shown node list holds. */
    private String nodesListed() {
        int nodes = 0;
        for (Object row : ((BaseQuickAdapter<?, ?>) ((RecyclerView) start.steps().find("crumbRecyclerView")).getAdapter()).getData()) {
            nodes += ((Node<?>) row).getEntity() != null ? 1 : 0;
        }
        return String.valueOf(nodes);
    }

    @Test
    public void theDailyNoticeListsTheNodesItNames() {
        start.login("wang", "wang123");
        Steps steps = start.steps().tap("Notices").waitSeconds(2).tap("Three nodes of Tower A need you today").item("rv_notice_list", 0);
        steps.tap("View the nodes").waitSeconds(6);

        assertEquals(NoticeListAct.class, steps.screen().getClass());
        steps.find("Lay bricks");
        steps.find("Install windows");
        steps.find("Pour slab");
    }

    @Test
    public void aNodeToStartOpensTheFeedbackDialogForItsPersonInCharge() {
        start.login("wang", "wang123");
        Steps steps = start.steps().tap("Notices").waitSeconds(2).tap("Three nodes of Tower A need you today").item("rv_notice_list", 0);
        steps.tap("View the nodes").waitSeconds(6);

        // the feedback of Install windows (in progress), whose person in charge wang may also approve
        View row = steps.find("Install windows");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.tv_feedback).performClick();
        steps.waitSeconds(1).find("checkbox");
    }
}
