package cn.nordalix.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask;
import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.schedule.query.ScheduleTaskQuery;
import cn.nordalix.schedule.workbench.ui.activity.NodeDetailAct;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Node feedback: the person in charge reports a node's progress from its detail; ticking "finished" reports it
 * full, and the server's acceptance is told to the user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScheduleTestApplication.class)
public class FeedbackTest extends ScheduleTestBase {
    private static final String REPORT = "/plan/v1/papi/task/report_task_progress/";

    @Test
    public void aFinishedNodeIsReportedFullToTheServer() {
        long now = ServerTimeHelper.getServerTimeMillis();
        StandInServer.get().put(StandInServer.TASKS, "{\"task_list\":["
                + task(1, "Pour slab", 1, now - 5 * DAY, now + 2 * DAY, 1) + "]}");
        Activity main = openModule();
        ScheduleTask task = ScheduleTaskQuery.INSTANCE.findTaskById(StandInServer.PROJECT_ID, 1L);
        NodeDetailAct.Companion.startWithType(main, task, 1, StandInServer.PROJECT_ID);
        Activity detail = openStarted(main);

        detail.findViewById(R.id.feedback_btn).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.et_desc)).setText(" slab poured ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        List<String> reports = StandInServer.get().requestsTo(REPORT);
        assertEquals(1, reports.size());
        assertTrue(reports.get(0), reports.get(0).contains("task_id=1&"));
        assertTrue(reports.get(0), reports.get(0).contains("progress_value=100"));
        assertTrue(reports.get(0), reports.get(0).contains("desc=slab poured&"));
        assertEquals(detail.getString(R.string.do_successfully), ShadowToast.getTextOfLatestToast());
    }
}
