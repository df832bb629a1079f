package cn.nordalix.building;

import static org.junit.Assert.assertEquals;

import cn.nordalix.building.ui.activity.safety.CheckRecordDetailActivity;
import cn.nordalix.combineapp.AppStart;
import cn.nordalix.combineapp.Steps;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Safety inspection as a user opens it from the workbench, on the server stand-in: today's daily checklist filled and
 * saved, one item safe and another not safe (its issue recorded); a check record of an inspection object saved, and
 * opened on the user's other device after its sync.
 */
@RunWith(RobolectricTestRunner.class)
public class SafetyStartTest {
    @Rule
    public final AppStart start = new AppStart();

    @Test
    public void dailyChecklistFilledReachesTheServer() {
        start.login("wang", "wang123");
        start.openModule("Tower A", "Safety Inspection");
        Steps steps = start.steps();
        steps.waitSeconds(5).tap("Inspection tasks").waitSeconds(2).tap("Sync all").waitSeconds(15);
        steps.tap("Daily checklist").waitSeconds(3).tap("Add").waitSeconds(3);
        // the task's check items, all chosen
        steps.tap("Tower A daily safety checks").waitSeconds(3).tap("Select all").tap("Confirm").waitSeconds(3);
        // the task's heading opens its items: the first (crane limit switches) marked safe
        steps.tap("Tower A daily safety checks").waitSeconds(1).tap("Safety status normal").waitSeconds(1);
        // the second (hoist ropes) not safe: an issue recorded on it today, from the task's check items on its building
        steps.tap("Inspection tasks").waitSeconds(2).tap("Tower A daily safety checks").waitSeconds(3);
        steps.tap("All area2").waitSeconds(2).tap("Building 1").waitSeconds(2).tap("Floor 1").waitSeconds(3);
        steps.tap("Check item model").waitSeconds(1).tap("Lifting equipment").waitSeconds(1).tap("Hoist ropes").waitSeconds(1).tap("tv_add_issue_by_check_item").waitSeconds(2);
        steps.tap("et_desc").waitSeconds(2).tap("Hoist rope strands broken").tap("Done").waitSeconds(2);
        steps.tap("Issue area").waitSeconds(2).item("select_dialog_listview", 0).waitSeconds(1);
        steps.tap("Corrective time").waitSeconds(2).tap("28").waitSeconds(1);
        steps.tap("Submit").waitSeconds(3).back().waitSeconds(2);
        steps.tap("Daily checklist").waitSeconds(3).tap("Tower A daily safety checks").waitSeconds(1);
        steps.tap("Save").waitSeconds(5);

        JsonObject crane = AppStart.server().store().one("building_daily_checks", "check_item_key", "building_sk1");
        JsonObject ropes = AppStart.server().store().one("building_daily_checks", "check_item_key", "building_sk2");
        assertEquals(3002, crane.get("task_id").getAsLong());
        assertEquals(1, crane.get("status").getAsInt());
        assertEquals(3002, ropes.get("task_id").getAsLong());
        assertEquals(2, ropes.get("status").getAsInt());
    }

    @Test
    public void aCheckRecordIsOpenedOnAnotherDeviceAfterItsSync() throws Exception {
        // the crane's limit switches pass, its hoist ropes do not: the record is abnormal
        towerCraneRecords().tap("tv_add_check_record").waitSeconds(2).tap("image_pass").tap("image_no_pass#2");
        start.steps().type("edit_record_desc", "Slewing brake worn").tap("Check abnormal").waitSeconds(10);

        start.anotherDevice();
        Steps steps = towerCraneRecords().tap("Safety status abnormal").waitSeconds(3);
        assertEquals(CheckRecordDetailActivity.class, steps.screen().getClass());
        steps.find("Slewing brake worn");
    }

    /** The site safety task's records of its tower crane, synced from the server. */
    private Steps towerCraneRecords() {
        start.login("wang", "wang123");
        start.openModule("Tower A", "Safety Inspection");
        Steps steps = start.steps().waitSeconds(3).tap("Inspection tasks").waitSeconds(2).tap("Safety tasks").waitSeconds(2);
        return steps.tap("Tower A site safety").waitSeconds(3).tap("Tower crane 1").waitSeconds(3);
    }
}
