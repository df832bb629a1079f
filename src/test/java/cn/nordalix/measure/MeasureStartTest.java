package cn.nordalix.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import cn.nordalix.bizcore.db.dataobject.DaoSession;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.combineapp.AppStart;
import cn.nordalix.measure.autosync.MeasureSyncManager;
import cn.nordalix.measure.biz.manager.IssueManager;
import cn.nordalix.measure.domain.issue.SaveDescInfo;
import cn.nordalix.measure.domain.issue.SaveIssueInfo;
import cn.nordalix.measure.ui.activity.biz.MainTabActivity;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Measured quantities as a user opens it from the workbench, on the server stand-in: the main screen lists the
 * project's task, and the task's sync brings down what the common steps and the task's own steps download, and
 * sends up a repair with its photo; an issue repaired with re-measure from its screen, the area check's filters, the
 * board on the workbench.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasureStartTest {
    @Rule
    public final AppStart start = new AppStart();

    private Activity openAndSync() {
        start.login("wang", "wang123");
        Activity main = start.openModule("Tower A", "Measured Quantities");
        start.steps().waitSeconds(2);
        sync();
        return main;
    }

    /** Taps the task's sync and lets it run to its end. */
    private void sync() {
        start.steps().tap("tv_sync_msg");
        for (int i = 0; i < 60 && MeasureSyncManager.getInstance().isSyncing(); i++) {
            start.steps().waitSeconds(0.5);
        }
        start.steps().waitSeconds(1);
    }

    @Test
    public void theMainScreenListsTheTaskAndItsSyncBringsDownTheProjectAndTheTask() {
        Activity main = openAndSync();

        assertEquals(MainTabActivity.class, main.getClass());
        start.steps().find("Slab and wall check");
        DaoSession db = DbManager.getInstance().getDaoSession();
        // the common steps: projects and teams, the project's areas, the group's categories
        assertNotNull(db.getProjectDao().load(7L));
        assertNotNull(db.getTeamDao().load(3L));
        assertNotNull(db.getAreaDao().load(5002L));
        assertNotNull(db.getCategoryDao().load("measure_slab"));
        // the task's own: its regions, zones and issues
        assertEquals(3, db.getMeasureRegionDao().loadAll().size());
        assertNotNull(IssueManager.getInstance().loadIssue("measure-issue-2"));
    }

    @Test
    public void aRepairLoggedWithAPhotoIsSentWithThePhotoByTheNextSync() throws Exception {
        openAndSync();
        File photo = new File(start.app().getFilesDir(), "repair.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        cn.nordalix.bizbase.entity.PhotoInfo info = new cn.nordalix.bizbase.entity.PhotoInfo();
        info.setMd5("repair-photo");
        info.setPath(photo.getAbsolutePath());
        SaveIssueInfo issue = new SaveIssueInfo();
        issue.setUuid("measure-issue-2");
        SaveDescInfo desc = new SaveDescInfo();
        desc.setDesc("Ground again");
        desc.setPhotoInfoList(Collections.singletonList(info));
        IssueManager.getInstance().saveIssue(issue, desc);

        sync();

        JsonObject log = AppStart.server().store().one("measure_issue_logs", "desc", "Ground again");
        assertNotNull(log);
        assertEquals("repair-photo", log.get("attachment_md5_list").getAsString());
        // the photo the log names goes up in the sync's file step
        assertTrue(AppStart.server().store().where("files", file -> file.get("md5").getAsString().equals("repair-photo")).size() == 1);
    }

    @Test
    public void anIssueRepairedWithReMeasureOnItsScreenGoesUpWithTheNewValue() {
        openAndSync();
        start.steps().item("rv_task_list", 0).tap("Break point list").tap("I take part in").tap("Wall 7 mm out of plumb")
                .tap("Finish repair").type("et_value", "3").tap("et_value")
                // the back key closes the measure keyboard over the dialog
                .back().tap("OK").back();
        sync();

        JsonObject log = AppStart.server().store().one("measure_issue_logs", "issue_uuid", "measure-issue-3");
        assertEquals(3, log.get("status").getAsInt());
        assertTrue(log.get("desc").getAsString().endsWith("Plumbness\nRemeasure value : 3"));
        assertEquals(3, AppStart.server().store().one("measure_issues", "uuid", "measure-issue-3").get("status").getAsInt());
    }

    @Test
    public void theAreaCheckOfAFloorOpensItsMeasureAndBreakPointFilters() {
        openAndSync();
        start.steps().item("rv_task_list", 0).tap("All area").tap("Building 2").tap("B2 Floor 1").waitSeconds(2);
        start.steps().tap("action_filter").find("Squad B");
        start.steps().tap("btn_done").tap("Break issue").tap("action_filter").find("Issues to deal with");
    }

    @Test
    public void theBoardOnTheWorkbenchCountsTheProjectsIssuesAndResults() {
        start.login("wang", "wang123");
        start.openModule("Tower A", "Measured Quantities");
        start.steps().back().waitSeconds(2);
        // the seed's three break issues; 1 of the results' 5 points in range
        assertEquals("3", ((TextView) start.steps().find("tv_break_issue_count")).getText().toString());
        assertEquals("20.0%", ((TextView) start.steps().find("tv_measure_pass_rate")).getText().toString());
    }
}
