/*
 * Opens the plan module's MainActivity through its route with team 7 and project 42, serving
 * canned replies for plans, counts and nodes. The first test checks the listed nodes, the plan
 * name, the counts, the node query and a stored node. The second serves no plans and checks that
 * no node request is made. Both tests use open(), which advances the main looper by 600 ms after
 * setup.
 */
package cn.nordalix.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizcore.BizcoreTestApplication;
import cn.nordalix.bizcore.db.dataobject.plan.PlanNode;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.plan.adapter.PlanNodeListAdapter;
import cn.nordalix.plan.ui.activity.MainActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The schedule management module opened the way the workbench opens it (its route with TEAM_ID and PROJECT_ID):
 * the project's plans and the first plan's nodes come from the server on 127.0.0.1, are listed and kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BizcoreTestApplication.class)
public class PlanNodesTest extends PlanTestBase {

    @Test
    public void theFirstPlansNodesFromTheServerAreListedCountedAndKept() throws Exception {
        // Two plans are served. The node query's plan_id=5 shows the first one is used.
        answers.put(PLANS, "{\"plans\":[{\"id\":5,\"project_id\":42,\"name\":\"Main works\"},"
                + "{\"id\":6,\"project_id\":42,\"name\":\"Fit-out\"}]}");
        // level_all_cnt 2 and level_one_warning_cnt 1 are expected as the "(2)" and "(1)" endings
        // of the two labels.
        answers.put(COUNTS, "{\"level_all_cnt\":2,\"level_one_warning_cnt\":1,\"level_two_warning_cnt\":0}");
        // Node 501 comes before 502 in the reply, and the index checks below expect the adapter to
        // keep that order.
        answers.put(NODES, "{\"nodes\":[" + node(501, "Foundation", 50, 11) + "," + node(502, "Roof", 10, 11) + "]}");

        MainActivity activity = open();
        PlanNodeListAdapter adapter = (PlanNodeListAdapter) ((RecyclerView) activity.findViewById(R.id.rv_node_list)).getAdapter();
        // The rest is checked only once both nodes are in the adapter.
        waitFor(() -> adapter.getData().size() == 2);

        assertEquals("Foundation", adapter.getData().get(0).getName());
        assertEquals("Roof", adapter.getData().get(1).getName());
        assertEquals("Main works", ((TextView) activity.findViewById(R.id.tv_plan_name)).getText().toString());
        // The count label is polled on its own, apart from the node list.
        waitFor(() -> ((TextView) activity.findViewById(R.id.tv_all_node)).getText().toString().endsWith("(2)"));
        assertTrue(((TextView) activity.findViewById(R.id.tv_node_first)).getText().toString().endsWith("(1)"));
        String nodeQuery = last(NODES);
        // page=1 shows that the first page was asked for.
        assertTrue(nodeQuery, nodeQuery.contains("project_id=42") && nodeQuery.contains("plan_id=5") && nodeQuery.contains("page=1"));
        // kept for the screen's offline reads, with the server's seconds as milliseconds
        PlanNode kept = DbManager.getInstance().getDaoSession().getPlanNodeDao().load(501L);
        // 1700000000 × 1000 = 1700000000000.
        assertEquals(1700000000000L, kept.getPlan_start_time());
    }

    @Test
    public void aProjectWithoutPlansSaysSoAndAsksForNoNodes() throws Exception {
        // An empty plan list.
        answers.put(PLANS, "{\"plans\":[]}");

        MainActivity activity = open();
        TextView planName = activity.findViewById(R.id.tv_plan_name);
        // Waiting for both the plans request and the empty tip means the missing node request
        // below is checked only after the plans reply was handled.
        waitFor(() -> last(PLANS) != null && activity.getString(R.string.plan_plan_list_empty_tip).equals(planName.getText().toString()));

        // A null last(NODES) means no request to the nodes path was recorded.
        assertEquals(null, last(NODES));
    }

    /** Opens the module by its route, as the workbench does, and lets its delayed project load run. */
    static MainActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/plan/activity/main").withLong("TEAM_ID", 7L).withLong("PROJECT_ID", 42L).navigation(app);
        // Robolectric records the started intent on the application's shadow without launching it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // idleFor moves the main looper's clock on by 600 ms and runs the tasks posted for that
        // span, which setup alone would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return activity;
    }
}
