package cn.nordalix.house;

import static org.junit.Assert.assertEquals;

import cn.nordalix.combineapp.AppStart;
import cn.nordalix.combineapp.Steps;
import cn.nordalix.house.ui.activity.MainActivity;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;

/**
 * Unit Acceptance's issue jobs as a user does them from the workbench, on the server stand-in's seed (handover task
 * 2001 of Tower A): an issue recorded in Room 101, the crack of Room 102 repaired and its window seal audited, each
 * reaching the server with the sync its screen starts.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseIssueStartTest {
    @Rule
    public final AppStart start = new AppStart();

    @Test
    public void anIssueAddedRepairedAndAuditedReachesTheServer() {
        start.login("wang", "wang123");
        start.openModule("Tower A", "Unit Acceptance");
        Steps steps = start.steps().waitSeconds(3).tap("Download").waitSeconds(15)
                .item("rv_task", 0).waitSeconds(3).item("rv_list", 0).waitSeconds(3).tap("Room 101").waitSeconds(3)
                .tap("btn_add_issue").waitSeconds(2).type("et_issue_describe", "Paint peeling off the ceiling")
                .tap("tv_select_category").waitSeconds(2).tap("Walls").waitSeconds(2).tap("Plaster cracks").waitSeconds(2)
                .tap("action_submit").waitSeconds(10)
                // the room's must-check items, all selected and checked with no problem
                .tap("Tab must check").waitSeconds(2).tap("tv_select_more").tap("tv_select_all").tap("btn_check_no_problem")
                .tap("button1").waitSeconds(2);
        // back from the room, its floor and building to the module's main screen
        for (int i = 0; i < 5 && !(steps.screen() instanceof MainActivity); i++) {
            steps.back().waitSeconds(1);
        }
        steps.tap("Fragment issue record").waitSeconds(3)
                .tap("Crack beside the balcony door").waitSeconds(3).tap("tv_oper").waitSeconds(2)
                .type("et_desc", "Crack filled and painted").tap("button1").waitSeconds(10)
                .tap("Window seal loose").waitSeconds(3).tap("tv_oper").waitSeconds(2)
                .type("et_desc", "Seal checked").tap("button1").waitSeconds(10);

        Store store = AppStart.server().store();
        List<JsonObject> added = store.where("house_issues", r -> r.get("content").getAsString().equals("Paint peeling off the ceiling"));
        assertEquals(1, added.size());
        assertEquals(2003, added.get(0).get("area_id").getAsLong());
        assertEquals("house_wall_crack", added.get(0).get("check_item_key").getAsString());
        assertEquals(50, store.one("house_issues", "uuid", "house-issue-2001").get("status").getAsInt());
        assertEquals(60, store.one("house_issues", "uuid", "house-issue-2002").get("status").getAsInt());
        assertEquals(1, store.where("house_issue_logs", r -> r.has("desc") && "Seal checked".equals(r.get("desc").getAsString())).size());
        JsonObject checked = store.one("house_necessary_logs", "check_item_key", "house_wall_crack");
        assertEquals(2003, checked.get("area_id").getAsLong());
        assertEquals(1, checked.get("status").getAsInt());
    }
}
