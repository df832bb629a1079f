package cn.nordalix.building;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import cn.nordalix.combineapp.AppStart;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The building modules as a user opens them from the workbench, on the server stand-in: engineering quality's task
 * shows its synced issue (and the task's and the project's issue lists their status drop-down on the to-do tab alone),
 * an issue added on a check item reaches the server, an issue is assigned to a repairer of the task, the project's
 * repair statistics show the building picked from its drop-down and a row opens as many issues as it counts, a visual
 * progress record added on the project reaches the server and is read back.
 */
@RunWith(RobolectricTestRunner.class)
public class BuildingStartTest {
    @Rule
    public final AppStart start = new AppStart();

    private Activity open(String module) {
        start.login("wang", "wang123");
        Activity screen = start.openModule("Tower A", module);
        start.steps().waitSeconds(3);
        return screen;
    }

    @Test
    public void qualityTaskShowsItsIssueAfterTheSync() {
        open("Engineering Quality");
        start.steps().tap("Sync all").waitSeconds(10).tap("Tower A quality inspection").waitSeconds(3);

        assertEquals(cn.nordalix.building.ui.CheckActivity.class, start.steps().screen().getClass());
        start.steps().find("Honeycombing at column C3");
        start.steps().find("Wait appoint(1)");
        // the task's status drop-down and its my to-do or all choice filter the to-do tab alone
        assertFalse(start.steps().screen().findViewById(R.id.tv_status_name).isShown());
        start.steps().tap("Wait deal matter").waitSeconds(2).find("tv_status_name");
        start.steps().find("My todo");

        // the project's issues: the status drop-down, which filters the to-do issues, shows on the to-do tab alone
        start.steps().back().waitSeconds(1).tap("Fragment issue record").waitSeconds(3);
        assertFalse(start.steps().screen().findViewById(R.id.tv_status_name).isShown());
        start.steps().tap("Wait deal matter").waitSeconds(2).find("tv_status_name");
        start.steps().find("My todo");
        start.steps().find("All issue");
    }

    @Test
    public void qualityIssueAddedOnACheckItemReachesTheServer() {
        open("Engineering Quality");
        // an automatic sync may be running when the screen opens: "Sync all" shows again once it ends
        start.steps().waitSeconds(20).tap("Sync all").waitSeconds(10).tap("Tower A quality inspection").waitSeconds(3);
        start.steps().tap("All area2").waitSeconds(2).tap("Building 1").waitSeconds(2).tap("Floor 1").waitSeconds(3);
        start.steps().tap("Check item model").waitSeconds(1).item("lv_category", 0).waitSeconds(1).item("lv_check_item", 0).waitSeconds(1);
        start.steps().tap("tv_add_issue_by_check_item").waitSeconds(2);
        // the description is picked from the check item's common issues
        start.steps().tap("et_desc").waitSeconds(2).find("Common description");
        start.steps().tap("Crack wider than 0.3 mm").tap("Done").waitSeconds(2);
        start.steps().tap("Issue area").waitSeconds(2).item("select_dialog_listview", 0).waitSeconds(1);
        start.steps().tap("Corrective time").waitSeconds(2).tap("28").waitSeconds(1);
        start.steps().tap("Submit").waitSeconds(2).back();
        // the issue is kept on the device until a sync sends it: the one the task list starts, or the user's
        List<JsonObject> issues = AppStart.server().store().where("building_issues",
                i -> i.get("content").getAsString().equals("Crack wider than 0.3 mm"));
        for (int i = 0; i < 20 && issues.isEmpty(); i++) {
            if (i == 10 && shows("Sync all")) {
                start.steps().tap("Sync all");
            }
            start.steps().waitSeconds(2);
            issues = AppStart.server().store().where("building_issues",
                    issue -> issue.get("content").getAsString().equals("Crack wider than 0.3 mm"));
        }
        assertEquals(1, issues.size());
        assertEquals("building_k1", issues.get(0).get("check_item_key").getAsString());
        assertEquals(3102, issues.get(0).get("area_id").getAsLong());
    }

    private boolean shows(String text) {
        try {
            start.steps().find(text);
            return true;
        } catch (AssertionError absent) {
            return false;
        }
    }

    @Test
    public void qualityIssueIsAssignedToARepairerOfTheTask() throws ReflectiveOperationException {
        open("Engineering Quality");
        start.steps().waitSeconds(20).tap("Sync all").waitSeconds(10).tap("Tower A quality inspection").waitSeconds(3);
        // the detail's app bar reports itself collapsed, as a scroll does: the expanded status goes with ll_expand
        Activity detail = start.steps().tap("Honeycombing at column C3").waitSeconds(3).screen();
        Method onOffsetChanged = AppBarLayout.class.getDeclaredMethod("onOffsetChanged", int.class);
        onOffsetChanged.setAccessible(true);
        onOffsetChanged.invoke(detail.findViewById(R.id.app_bar_layout), -1);
        assertFalse(detail.findViewById(R.id.issueDetailTopView_expand).isShown());
        // and its bottom bar is on screen under the detail's body (the body took the screen and pushed it off)
        assertTrue(((ViewGroup) detail.findViewById(R.id.ll_bottom)).getChildAt(0).getGlobalVisibleRect(new Rect()));
        // the picker lists the task's repairers
        start.steps().tap("Leader repairer").waitSeconds(2).tap("Zhao Min").waitSeconds(2);
        start.steps().tap("Corrective time").waitSeconds(2).tap("28").waitSeconds(1).tap("action_save").waitSeconds(2);
        JsonObject issue = AppStart.server().store().one("building_issues", "id", 3501);
        for (int i = 0; i < 20 && issue.get("repairer_id").getAsLong() != 6; i++) {
            if (i == 10) {
                start.steps().back().waitSeconds(2).tap("tv_sync_all");
            }
            start.steps().waitSeconds(2);
        }
        assertEquals(6, issue.get("repairer_id").getAsLong());
        assertEquals(30, issue.get("status").getAsInt());
    }

    @Test
    public void projectRepairStatisticsNameTheBuildingChosen() {
        open("Engineering Quality");
        start.steps().tap("Statistics").tap("Project statistics").waitSeconds(3).tap("Repair statistics").waitSeconds(3);

        assertEquals("All", ((TextView) ((Spinner) start.steps().find("spinner_select_building")).getSelectedView()).getText().toString());
        // the drop-down, opened by a tap on the building it shows, lists the project's buildings: a tap on a building's name picks it
        start.steps().tap("All").waitSeconds(1).tap("Building 1").waitSeconds(3);
        assertEquals("Building 1", ((TextView) ((Spinner) start.steps().find("spinner_select_building")).getSelectedView()).getText().toString());
        // each row shows its word and count, and a tap on its word opens its issues
        for (String row : new String[] {"No plan end on", "Intime unfinish", "Overtime unfinish", "Overtime finish"}) {
            start.steps().find(row);
        }
        // a row's issues are as many as it counts ("Statis issue repair: <count> <share>")
        String count = ((TextView) ((ViewGroup) start.steps().find("linl_no_plan_end_on")).getChildAt(1)).getText().toString().split(" ")[3];
        ViewGroup list = (ViewGroup) start.steps().tap("No plan end on").waitSeconds(3).find("rv_issue_list");
        int shown = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            shown += list.getChildAt(i).findViewById(R.id.tv_issue_content) != null ? 1 : 0;
        }
        assertEquals(count, String.valueOf(shown));
    }

    @Test
    public void visualProgressRecordIsSavedAndReadBack() throws ReflectiveOperationException {
        Activity main = open("Visual Progress");

        assertEquals(cn.nordalix.building.ui.activity.figureprogress.MainActivity.class, main.getClass());
        start.steps().find("Tower A");
        start.steps().waitSeconds(5).tap("btn_add_record").waitSeconds(3);
        start.steps().tap("Figure filter status").waitSeconds(1).item("select_dialog_listview", 0).waitSeconds(1);
        start.steps().tap("Figure stage").waitSeconds(3).tap("Main structure").waitSeconds(1).tap("Floor slab poured").waitSeconds(2);
        start.steps().tap("Figure area").waitSeconds(3).tap("Building 1").waitSeconds(2);
        start.steps().type("edit_desc", "Slab of floor 3 poured").tap("btn_save").waitSeconds(10);

        List<JsonObject> records = AppStart.server().store().where("figure_records",
                r -> r.get("desc").getAsString().equals("Slab of floor 3 poured"));
        assertEquals(1, records.size());
        assertEquals("building_fk1", records.get(0).get("check_item_key").getAsString());
        start.steps().pull("rv_record_list").waitSeconds(8).find("Slab of floor 3 poured");
    }
}
