package cn.nordalix.assessment;

import static org.junit.Assert.assertEquals;

import cn.nordalix.combineapp.AppStart;
import cn.nordalix.combineapp.Steps;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Assessment as a user works it from the workbench, on the server stand-in: the task's detail, its issues, a repair
 * audited as passed and synced, a head repairer chosen for an issue waiting for repair, a photo taken in the task's
 * classification and sent from its photo library, or deleted there.
 */
@RunWith(RobolectricTestRunner.class)
public class AssessmentStartTest {
    @Rule
    public final AppStart start = new AppStart();

    private Steps openTask() {
        start.login("wang", "wang123");
        start.openModule("Tower A", "Patrol 5.0");
        Steps steps = start.steps();
        steps.waitSeconds(2);
        // row 0 is the month's header
        steps.item("rv_task_list", 1).waitSeconds(2);
        return steps;
    }

    /** The task's photo classification, back on it from the camera with a photo taken. */
    private Steps takeAPhotoInTheClassification() throws Exception {
        Steps steps = openTask();
        // the photo library's card, by the count it shows
        steps.tap("Total photo count: 0").waitSeconds(2);
        steps.tap("btn_take_photo").waitSeconds(2);
        steps.photo(new File(AppStart.server().filesFolder(), "assessment-photo.png")).waitSeconds(3);
        steps.tap("tv_cancel").waitSeconds(2);
        return steps;
    }

    @Test
    public void aRepairPassedOnItsDetailIsSyncedToTheServer() {
        Steps steps = openTask();
        // the issue list's card, by the count it shows
        steps.tap("Need repair issue count: 1").waitSeconds(2);
        steps.tap("Exposed rebar at the slab edge").waitSeconds(2);
        // the detail's toolbar reads the app's name
        steps.find("Combine");
        steps.tap("tv_audit_issue").tap("radio_pass").tap("button1").waitSeconds(5);

        assertEquals("IssueListActivity", steps.screen().getClass().getSimpleName());
        steps.find("Pass audit");
        List<JsonObject> audits = AppStart.server().store().where("assessment_issue_logs",
                log -> log.get("issue_uuid").getAsString().equals("assessment-issue-8002") && log.get("typ").getAsInt() == 201);
        assertEquals(1, audits.size());
    }

    @Test
    public void aHeadRepairerChosenOnTheDetailOfAnIssueWaitingForRepairReachesTheServer() {
        Steps steps = openTask();
        steps.tap("Need repair issue count: 1").waitSeconds(2);
        steps.tap("Honeycombing on the column base").waitSeconds(3);
        // the user taps the row's name, which its row takes (the rows were empty, their names beside them)
        steps.tap("tv_leader_repairer").waitSeconds(3);
        steps.tap("Zhao Min").waitSeconds(1);
        steps.tap("action_submit").waitSeconds(5);

        assertEquals("IssueListActivity", steps.screen().getClass().getSimpleName());
        JsonObject issue = AppStart.server().store().one("assessment_issues", "uuid", "assessment-issue-8001");
        assertEquals(6, issue.get("head_repairer_id").getAsInt());
        assertEquals("Zhao Min", issue.get("head_repairer_name").getAsString());
    }

    @Test
    public void aPhotoTakenInTheClassificationIsSentFromThePhotoLibrary() throws Exception {
        Steps steps = takeAPhotoInTheClassification();
        steps.tap("tv_upload").waitSeconds(2);
        steps.tap("tv_start").waitSeconds(5);

        List<JsonObject> photos = AppStart.server().store().all("assessment_photos");
        assertEquals(1, photos.size());
        assertEquals("assessment-task-8001", photos.get(0).get("task_uuid").getAsString());
    }

    @Test
    public void aPhotoDeletedInThePhotoLibraryLeavesTheClassificationOnTheWayBack() throws Exception {
        Steps steps = takeAPhotoInTheClassification();
        assertEquals(1, photosShown(steps, 1));
        // the library's photos start selected
        steps.tap("tv_upload").waitSeconds(2);
        steps.tap("action_delete").tap("button1").waitSeconds(2);
        // the library takes the first back after its delete without closing, so the user presses back again
        for (int presses = 0; presses < 2 && steps.screen().getClass().getSimpleName().equals("PhotoLibraryActivity"); presses++) {
            steps.back();
        }

        assertEquals("PhotoClassifyActivity", steps.screen().getClass().getSimpleName());
        assertEquals(0, photosShown(steps, 0));
    }

    /** The photos the classification's shown tab lists, once they are as many as expected (or ten seconds on). */
    private static int photosShown(Steps steps, int expected) {
        for (int tries = 0; ; tries++) {
            int shown = ((BaseQuickAdapter<?, ?>) ((RecyclerView) steps.find("rv_photo")).getAdapter()).getData().size();
            if (shown == expected || tries == 100) {
                return shown;
            }
            steps.waitSeconds(0.1);
        }
    }
}
