package cn.nordalix.keyprocedure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import cn.nordalix.combineapp.AppStart;
import cn.nordalix.combineapp.Steps;
import cn.nordalix.keyprocedure.sync.auto.ProcedureSyncTask;
import cn.nordalix.keyprocedure.ui.activity.biz.CheckActivity;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Key procedures as a user works them from the workbench, on the server stand-in: the project's tasks synced and
 * listed by area, a task opened to its check screen; an inspection requested and passed from its check track, a
 * requested task checked and counted on the workbench's board, a check item finished for tasks chosen in batch, work started on all of a procedure's tasks in batch, a repaired issue audited and an issue added at a place of the plan for a chosen
 * repairer, each read back from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyProcedureStartTest {
    @Rule
    public final AppStart start = new AppStart();

    @Test
    public void theSyncedTasksListByAreaAndATaskOpensItsCheck() {
        Steps steps = openAndSync();
        steps.tap("Category task list").waitSeconds(1);
        steps.tap("Building 4").waitSeconds(1);

        // the building's floors, each with the tasks of its inspection lot (foundation and masonry)
        assertEquals("Self area task count: 2", ((TextView) ((View) steps.find("B4 Floor 1").getParent())
                .findViewById(R.id.tv_self_task_count)).getText().toString());
        steps.tap("B4 Floor 1").waitSeconds(1);
        steps.tap("Foundation").waitSeconds(2);
        assertEquals(CheckActivity.class, steps.screen().getClass());
    }

    @Test
    public void anInspectionRequestedForAFloorMovesItsTaskToWaitingForTheCheckWhichItsCheckTrackPasses() {
        Steps steps = openAndSync();
        steps.tap("cv_do_request_check").waitSeconds(2);
        steps.tap("Main structure").waitSeconds(1);
        steps.tap("Foundation").waitSeconds(2);
        steps.tap("Building 4").waitSeconds(2);
        steps.tap("B4 Floor 1");
        steps.tap("btn_do_request_check").waitSeconds(2);
        steps.tap("btn_do_request_check").waitSeconds(2);
        syncFromTheMainScreen(steps.back());

        assertEquals(3, task(4001).get("work_status").getAsInt());

        // the floor's check detail offers the checker pass and reject alone
        steps.tap("cv_request_check_follow_action").waitSeconds(2);
        steps.tap("Main structure").waitSeconds(1);
        steps.tap("Foundation").waitSeconds(2);
        steps.tap("Building 4").waitSeconds(2);
        // the track's batch check bar shows in batch mode alone
        steps.find("Select category");
        steps.tap("action_batch_check").tap("Cancel");
        assertFalse(steps.screen().findViewById(R.id.btn_do_batch_check).isShown());
        steps.tap("B4 Floor 1").waitSeconds(2);
        assertFalse(steps.screen().findViewById(R.id.tv_revoke_work).isShown());
        steps.tap("Batch check pass").waitSeconds(3);

        assertEquals(4, task(4001).get("work_status").getAsInt());
    }

    @Test
    public void theCheckerPassesARequestedTask() {
        Steps steps = openProcedure("Masonry");
        steps.item("rv_task", 0).waitSeconds(2);
        steps.tap("tv_task_action").waitSeconds(1);
        steps.tap("rb_pass").tap("button1").waitSeconds(1);
        syncFromTheMainScreen(steps.back());

        assertEquals(3, task(4003).get("check_status").getAsInt());
        assertEquals(4, task(4003).get("work_status").getAsInt());

        // the workbench's board counts the check in the accumulated span (sent as 0 to 0)
        steps.back().tap("rb_accumulate").waitSeconds(2);
        assertEquals("1", ((TextView) steps.find("tv_request_check_category_count")).getText().toString());
        assertEquals("1", ((TextView) steps.find("tv_check_pass_category_count")).getText().toString());
    }

    @Test
    public void aCheckItemFinishedInBatchIsRecordedForTheChosenTask() {
        Steps steps = openProcedure("Foundation");
        steps.tap("batch_entry_layout").waitSeconds(1);
        steps.tap("batch_check_item_layout").waitSeconds(1);
        steps.tap("Main structure").waitSeconds(1);
        steps.tap("Foundation").waitSeconds(1);
        steps.tap("cb_select");
        steps.tap("confirm_view").waitSeconds(2);
        steps.tap("cb_finish").waitSeconds(1);
        steps.type("et_desc", "Rebar spacing checked");
        steps.tap("button1").waitSeconds(1);
        syncFromTheMainScreen(steps.back());

        JsonObject record = AppStart.server().store().one("kp_complete_records", "task_id", 4001L);
        assertEquals("keyprocedure_found_rebar", record.get("check_item_code").getAsString());
    }

    @Test
    public void workStartedInBatchMovesEveryChosenTaskToWorking() {
        Steps steps = openProcedure("Foundation");
        steps.tap("batch_entry_layout").waitSeconds(1);
        steps.tap("action10_layout").waitSeconds(1);
        steps.tap("select_all_view");
        steps.tap("confirm_view").waitSeconds(1);
        steps.tap("button1").waitSeconds(2);
        syncFromTheMainScreen(steps);

        assertEquals(2, task(4001).get("work_status").getAsInt());
        assertEquals(2, task(4002).get("work_status").getAsInt());
    }

    @Test
    public void theCheckerPassesTheAuditOfARepairedIssue() {
        Steps steps = openProcedure("Masonry");
        // the issue is audited in the role the user has on its task, taken when the task is opened
        steps.item("rv_task", 0).waitSeconds(2);
        steps.back().waitSeconds(1);
        steps.tap("Issue list").waitSeconds(1);
        steps.tap("Issue dynamic").waitSeconds(1);
        steps.tap("Mortar joints not filled").waitSeconds(2);
        steps.tap("tv_audit_issue").waitSeconds(1);
        steps.tap("radio_pass").tap("button1").waitSeconds(1);
        syncFromTheMainScreen(steps);

        assertEquals(4, AppStart.server().store().one("kp_issues", "uuid", "keyprocedure-issue-1").get("status").getAsInt());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anIssueAddedAtAPlaceOfThePlanReachesTheServerWithItsRepairer() {
        Steps steps = openProcedure("Masonry");
        steps.item("rv_task", 0).waitSeconds(2);
        steps.tap("Issue list").waitSeconds(1);
        steps.tap("add_issue_button").waitSeconds(1);
        steps.tap("tv_issue_position").waitSeconds(3);
        steps.touch("pv_plan", 160, 200).waitSeconds(1);
        steps.tap("tv_repair_person_result").waitSeconds(1);
        steps.item("lv_corrective_list", 1).waitSeconds(1);
        steps.tap("tv_add_desc").waitSeconds(1);
        steps.type("et_desc", "Crack by the door");
        steps.tap("button1").waitSeconds(1);
        syncFromTheMainScreen(steps.back());

        JsonObject issue = AppStart.server().store().one("kp_issues", "desc", "Crack by the door");
        assertEquals(6, issue.get("repairer_id").getAsLong());
        assertTrue(issue.get("pos_x").getAsInt() > 0);
    }

    private Steps openAndSync() {
        Steps steps = start.steps();
        start.login("wang", "wang123");
        start.openModule("Tower A", "Key Procedures");
        steps.waitSeconds(5);
        sync(steps);
        return steps;
    }

    /** The category task list sorted by procedure, down to the procedure's tasks. */
    private Steps openProcedure(String procedure) {
        Steps steps = openAndSync();
        steps.tap("Category task list").waitSeconds(1);
        steps.tap("Sort by procedure").waitSeconds(1);
        steps.tap("Main structure").waitSeconds(1);
        steps.tap(procedure).waitSeconds(1);
        return steps;
    }

    private void syncFromTheMainScreen(Steps steps) {
        steps.waitSeconds(1);
        sync(steps);
    }

    /** Taps Sync once no sync runs (a tap on a running sync stops it), and waits until the sync has ended. */
    private static void sync(Steps steps) {
        awaitNoSync(steps);
        steps.tap("Sync").waitSeconds(8);
        awaitNoSync(steps);
    }

    /** Waits, up to a minute, while a sync runs (longer than usual on a loaded machine). */
    private static void awaitNoSync(Steps steps) {
        for (int i = 0; i < 60 && ProcedureSyncTask.getInstance().isSyncing(); i++) {
            steps.waitSeconds(1);
        }
    }

    private static JsonObject task(long id) {
        return AppStart.server().store().one("kp_tasks", "id", id);
    }
}
