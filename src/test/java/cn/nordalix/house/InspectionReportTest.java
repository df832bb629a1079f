/*
 * Drives the inspection report screen under Robolectric on a database that setUp fills: the task,
 * area and check item are kept and a project named Riverside is inserted. Each test launches the
 * report for task 11 and area 101 from a bare caller activity. The first test records an issue and
 * reads the page text handed to the preview screen. The second clicks the key row, submit and
 * cancel in that order, then checks the key flag both on the screen and in a fresh read of the
 * database.
 */
package cn.nordalix.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import cn.nordalix.bizcore.db.dataobject.common.Project;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.house.biz.service.HouseReportService;
import cn.nordalix.house.ui.activity.InspectionReportActivity;
import cn.nordalix.house.ui.activity.ReportPreviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The inspection report of an apartment: opening it keeps a report for the task and area, and its preview
 * is the bundled report template filled with the project, the apartment and the apartment's issues.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HouseEnv.App.class)
public class InspectionReportTest {

    @Before
    public void setUp() {
        HouseEnv.start(12L, "http://127.0.0.1:9");
        HouseEnv.keepTaskAreaAndCheckItem();
        Project project = new Project();
        project.setId(5L);
        project.setTeam_id(3L);
        // Riverside is the name the preview page is later checked to contain.
        project.setName("Riverside");
        DbManager.getInstance().getDaoSession().getProjectDao().insert(project);
    }

    @After
    public void tearDown() {
        HouseEnv.stop();
    }

    @Test
    public void thePreviewIsTheTemplateFilledWithTheApartmentsIssues() {
        HouseEnv.recordIssue("Crack above the window");

        // A bare activity that exists only to be the caller; the launch helper's started intent is
        // recorded on its shadow, and HouseEnv.open turns that intent into the running screen.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        InspectionReportActivity.launch(caller, 11L, 101L);
        InspectionReportActivity report = HouseEnv.open(shadowOf(caller).getNextStartedActivity());
        // Only opening the screen has happened so far, yet a report for task 11 and area 101 must
        // already be stored.
        assertTrue(HouseReportService.getInstance().loadReportByTaskAndArea(11L, 101L) != null);

        shadowOf(report).clickMenuItem(R.id.action_report);
        // The preview's intent is read back from the shadow rather than run, so its extras can be
        // inspected.
        Intent preview = shadowOf(report).getNextStartedActivity();
        assertEquals(ReportPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Each assertion below passes the whole page as its message, so a failure prints what the
        // page did hold.
        String page = preview.getStringExtra("KEY_PAGE_DATA");
        assertTrue(page, page.contains("Riverside"));
        assertTrue(page, page.contains("Room 101"));
        assertTrue(page, page.contains("Crack above the window"));
        assertTrue(page, page.contains("Wall crack-Plaster"));
    }

    @Test
    public void aSavedKeyStaysTakenOnTheScreenAfterCancel() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        InspectionReportActivity.launch(caller, 11L, 101L);
        InspectionReportActivity report = HouseEnv.open(shadowOf(caller).getNextStartedActivity());
        // Order matters: the key row is toggled, then saved with submit, then cancel is pressed.
        // After each click the main looper idles one second so that work posted by the click
        // finishes before the next one.
        for (int id : new int[]{R.id.ll_homeowner_had_receive_key, R.id.btn_submit, R.id.btn_cancel}) {
            report.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }

        // Cancel goes back to what was saved, which the database holds
        assertTrue(((CheckBox) report.findViewById(R.id.cb_homeowner_had_receive_key)).isChecked());
        // Clearing the DAO session drops its cached entities, so the next load reads the row from
        // the database instead of handing back the object the screen changed in memory.
        DbManager.getInstance().getDaoSession().clear();
        assertTrue(HouseReportService.getInstance().loadReportByTaskAndArea(11L, 101L).getHas_take_key());
    }
}
