package cn.nordalix.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import cn.nordalix.bizcore.BizcoreTestApplication;
import cn.nordalix.bizcore.db.dataobject.plan.PlanNodeRecord;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.plan.ui.activity.AddNodeRecordActivity;
import cn.nordalix.plan.ui.activity.NodeDetailActivity;
import cn.nordalix.publicui.ui.epoxy.view.BasicEditTextRow;
import cn.nordalix.publicui.ui.epoxy.view.BasicSelectItemRow;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A node opened as a notice opens it (/plan/activity/node/detail with the project, plan and node): its detail and
 * records come from the server and are kept; its manager adds a progress record, which is kept and sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BizcoreTestApplication.class)
public class NodeRecordTest extends PlanTestBase {

    @Test
    public void theManagerAddsAProgressRecordThatIsKeptAndSent() throws Exception {
        serveNode(0);
        NodeDetailActivity detail = openNode();
        // the server's record of the node is kept
        assertEquals("Piles done", DbManager.getInstance().getDaoSession().getPlanNodeRecordDao().load("r1").getDesc());

        AddNodeRecordActivity add = openRecordForm(detail);
        BasicSelectItemRow status = findOnScreen(add, BasicSelectItemRow.class);
        status.onSelectListener.onIdSelected(20);
        ((EditText) findOnScreen(add, BasicEditTextRow.class).findViewById(R.id.et_desc)).setText("Roof slab poured");
        // the form's state takes the choice and the text on its own thread
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        add.findViewById(R.id.btn_bottom).performClick();

        assertTrue(add.isFinishing());
        Intent result = shadowOf(add).getResultIntent();
        String uuid = result.getStringExtra("RECORD_UUID");
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, 10, result);
        waitFor(() -> DbManager.getInstance().getDaoSession().getPlanNodeRecordDao().load(uuid).getUpload_flag() == 0);

        String sent = last(ADD_RECORD);
        assertTrue(sent, sent.contains("node_id=501") && sent.contains("typ=20") && sent.contains("uuid=" + uuid)
                && sent.contains("desc=Roof%20slab%20poured") && sent.contains("recorder_id=11"));
    }

    @Test
    public void aRecordWithoutStatusOrWithoutTheDescriptionTheProjectAsksForIsNotSaved() throws Exception {
        // the project's setting 4: a progress record needs a description
        serveNode(4);
        AddNodeRecordActivity add = openRecordForm(openNode());
        Button submit = add.findViewById(R.id.btn_bottom);

        submit.performClick();
        assertEquals(add.getString(R.string.plan_node_detail_record_status_empty_tip), ShadowToast.getTextOfLatestToast());

        findOnScreen(add, BasicSelectItemRow.class).onSelectListener.onIdSelected(10);
        // the form's state takes the choice on its own thread
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        resetTapThrottle();
        submit.performClick();
        assertEquals(add.getString(R.string.plan_node_detail_desc_empty_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(!add.isFinishing());
        assertEquals(1, DbManager.getInstance().getDaoSession().getPlanNodeRecordDao().count());
        assertNull(last(ADD_RECORD));
    }

    /** Node 501 of plan 5, in progress and managed by the logged-in user, with one record; the project's setting. */
    private void serveNode(int manageSetting) {
        answers.put(DETAIL, "{\"node\":" + node(501, "Foundation", 20, 11) + ",\"records\":[{\"uuid\":\"r1\",\"node_id\":501,"
                + "\"project_id\":42,\"type\":10,\"desc\":\"Piles done\",\"recorder_id\":12,\"recorder_name\":\"Lee\","
                + "\"attachment_md5s\":[],\"record_time\":1700000000,\"update_at\":1700000000}]}");
        answers.put(SETTING, "{\"project_setting\":{\"id\":1,\"project_id\":42,\"config_info\":{\"manage_setting\":" + manageSetting
                + ",\"audit_setting\":0}}}");
        answers.put(ADD_RECORD, "{\"record\":{\"uuid\":\"sent\"}}");
    }

    /** Opens the node as a notice does and waits for its detail to offer the record button. */
    private NodeDetailActivity openNode() throws InterruptedException {
        Bundle bundle = new Bundle();
        bundle.putLong("PROJECT_ID", 42L);
        bundle.putLong("PLAN_ID", 5L);
        bundle.putLong("NODE_ID", 501L);
        ARouter.getInstance().build("/plan/activity/node/detail").with(bundle).navigation(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NodeDetailActivity detail = Robolectric.buildActivity(NodeDetailActivity.class, intent).setup().visible().get();
        String addRecord = detail.getString(R.string.plan_node_detail_add_record);
        waitFor(() -> {
            Button button = detail.findViewById(R.id.btn_bottom);
            return button != null && addRecord.equals(button.getText().toString());
        });
        return detail;
    }

    /** Taps the detail's record button and opens the form it starts, once the project's setting is loaded. */
    private AddNodeRecordActivity openRecordForm(NodeDetailActivity detail) throws InterruptedException {
        // the form fetches the project's setting again and keeps it
        DbManager.getInstance().getDaoSession().getPlanProjectSettingDao().deleteAll();
        detail.findViewById(R.id.btn_bottom).performClick();
        Intent intent = shadowOf(detail).peekNextStartedActivityForResult().intent;
        AddNodeRecordActivity add = Robolectric.buildActivity(AddNodeRecordActivity.class, intent).setup().visible().get();
        waitFor(() -> findOnScreen(add, BasicSelectItemRow.class) != null
                && DbManager.getInstance().getDaoSession().getPlanProjectSettingDao().count() == 1);
        Thread.sleep(100);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return add;
    }
}
