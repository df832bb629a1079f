package cn.nordalix.building;

import static org.junit.Assert.assertEquals;

import cn.nordalix.combineapp.AppStart;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Safety inspection as a user opens it from the workbench, on the server stand-in: today's daily checklist filled and saved. */
@RunWith(RobolectricTestRunner.class)
public class SafetyStartTest {
    @Rule
    public final AppStart start = new AppStart();

    @Test
    public void dailyChecklistFilledReachesTheServer() {
        start.login("wang", "wang123");
        start.openModule("Tower A", "Safety Inspection");
        start.steps().waitSeconds(5).tap("Inspection tasks").waitSeconds(2).tap("Sync all").waitSeconds(15);
        start.steps().tap("Daily checklist").waitSeconds(3).tap("tv_add").waitSeconds(3);
        // the task's check items, all chosen; the first marked safe
        start.steps().tap("Tower A daily safety checks").waitSeconds(3).tap("ll_select_all").tap("btn_confirm").waitSeconds(3);
        start.steps().tap("rl_top_title").waitSeconds(1).tap("ll_salety").waitSeconds(1).tap("btn_save").waitSeconds(5);

        JsonObject crane = AppStart.server().store().one("building_daily_checks", "check_item_key", "building_sk1");
        JsonObject ropes = AppStart.server().store().one("building_daily_checks", "check_item_key", "building_sk2");
        assertEquals(3002, crane.get("task_id").getAsLong());
        assertEquals(1, crane.get("status").getAsInt());
        assertEquals(0, ropes.get("status").getAsInt());
    }
}
