package cn.nordalix.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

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

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        InspectionReportActivity.launch(caller, 11L, 101L);
        InspectionReportActivity report = HouseEnv.open(shadowOf(caller).getNextStartedActivity());
        assertTrue(HouseReportService.getInstance().loadReportByTaskAndArea(11L, 101L) != null);

        shadowOf(report).clickMenuItem(R.id.action_report);
        Intent preview = shadowOf(report).getNextStartedActivity();
        assertEquals(ReportPreviewActivity.class.getName(), preview.getComponent().getClassName());
        String page = preview.getStringExtra("KEY_PAGE_DATA");
        assertTrue(page, page.contains("Riverside"));
        assertTrue(page, page.contains("Room 101"));
        assertTrue(page, page.contains("Crack above the window"));
        assertTrue(page, page.contains("Wall crack-Plaster"));
    }
}
