/*
 * Opens node 501 through /plan/activity/node/detail with project 42, plan 5 and node 501, using
 * canned replies for the node detail and the project setting. It waits until the bottom button
 * shows the add-record text, then checks that the node and its record were written to the
 * database. PlanTestBase supplies answers, waitFor, node() and the path constants.
 */
package cn.nordalix.plan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import cn.nordalix.bizcore.BizcoreTestApplication;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.plan.ui.activity.NodeDetailActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A node opened as a notice opens it (/plan/activity/node/detail with the project, plan and node): its detail and
 * records come from the server and are kept, and its manager is offered the button that adds a progress record.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BizcoreTestApplication.class)
public class NodeDetailTest extends PlanTestBase {

    @Test
    public void theNodeAndItsRecordsAreKeptAndItsManagerMayAddARecord() throws Exception {
        // The detail reply holds node 501 from node() and one record r1, whose node_id and
        // project_id match the ids put in the bundle.
        answers.put(DETAIL, "{\"node\":" + node(501, "Foundation", 20, 11) + ",\"records\":[{\"uuid\":\"r1\",\"node_id\":501,"
                + "\"project_id\":42,\"type\":10,\"desc\":\"Piles done\",\"recorder_id\":12,\"recorder_name\":\"Lee\","
                + "\"attachment_md5s\":[],\"record_time\":1700000000,\"update_at\":1700000000}]}");
        // Both replies are put in place before navigating, so they are ready for any request the
        // screen makes once it is set up.
        answers.put(SETTING, "{\"project_setting\":{\"id\":1,\"project_id\":42,\"config_info\":{\"manage_setting\":0}}}");
        Bundle bundle = new Bundle();
        bundle.putLong("PROJECT_ID", 42L);
        bundle.putLong("PLAN_ID", 5L);
        bundle.putLong("NODE_ID", 501L);
        ARouter.getInstance().build("/plan/activity/node/detail").with(bundle).navigation(RuntimeEnvironment.getApplication());
        // Navigating from the application leaves the started intent on the application's shadow;
        // Robolectric does not launch it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // visible() attaches the activity's window, so the later view lookups work on a shown
        // screen.
        NodeDetailActivity detail = Robolectric.buildActivity(NodeDetailActivity.class, intent).setup().visible().get();

        String addRecord = detail.getString(R.string.plan_node_detail_add_record);
        // The button is polled rather than read at once. Its text is compared with the string
        // resource, so the check holds whatever that resource says.
        waitFor(() -> {
            Button button = detail.findViewById(R.id.btn_bottom);
            return button != null && addRecord.equals(button.getText().toString());
        });
        // Both rows are loaded by id from their DAOs, showing the reply was stored and not only
        // displayed.
        assertEquals("Foundation", DbManager.getInstance().getDaoSession().getPlanNodeDao().load(501L).getName());
        assertEquals("Piles done", DbManager.getInstance().getDaoSession().getPlanNodeRecordDao().load("r1").getDesc());
    }
}
