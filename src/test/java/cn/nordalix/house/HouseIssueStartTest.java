package cn.nordalix.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.combineapp.AppStart;
import cn.nordalix.combineapp.Steps;
import cn.nordalix.house.ui.activity.MainActivity;
import cn.nordalix.photo.ui.activity.MediaGalleryActivity;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;

/**
 * Unit Acceptance's issue jobs as a user does them from the workbench, on the server stand-in's seed (handover task
 * 2001 of Tower A): an issue recorded with its photo in Room 101 (which, with no issue yet, offered the mark checked
 * with no problem), the must-check item of the final handover task's (2003) Room 101 checked with no problem, the crack
 * of Room 102 repaired and its window seal audited, each reaching the server with the sync its screen starts; the
 * recorded issue's photo seen full screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseIssueStartTest {
    @Rule
    public final AppStart start = new AppStart();

    @Test
    public void anIssueAddedRepairedAndAuditedReachesTheServer() throws Exception {
        start.login("wang", "wang123");
        start.openModule("Tower A", "Unit Acceptance");
        Steps steps = start.steps().waitSeconds(3).tap("Download").waitSeconds(15)
                .item("rv_task", 0).waitSeconds(3).item("rv_list", 0).waitSeconds(3).tap("Room 101").waitSeconds(3);
        // the room has no issue yet: it may be marked checked with no problem
        steps.find("Check with no problem");
        steps.tap("btn_add_issue").waitSeconds(2).type("et_issue_describe", "Paint peeling off the ceiling")
                .tap("iv_photo_item").photo(new File(AppStart.server().filesFolder(), "routing-crack.png")).waitSeconds(3)
                .tap("btn_done").waitSeconds(2)
                .tap("tv_select_category").waitSeconds(2).tap("Walls").waitSeconds(2).tap("Plaster cracks").waitSeconds(2)
                .tap("action_submit").waitSeconds(10);
        // with its issue, the room is no longer offered the mark
        assertFalse(steps.screen().findViewById(R.id.tv_check_with_no_problem).isShown());
        backToMain(steps);
        // the final handover task's Room 101: its must-check items, all selected and checked with no problem
        steps.item("rv_task", 1).waitSeconds(3).item("rv_list", 0).waitSeconds(3).tap("Room 101").waitSeconds(3)
                .tap("Tab must check").waitSeconds(2).find("Check with no problem");
        steps.tap("Select more").tap("Select all").tap("btn_check_no_problem").tap("button1").waitSeconds(2);
        // checked, the item is no longer offered the checks
        assertFalse(steps.find("rv_list").findViewById(R.id.tv_check_with_no_problem).isShown());
        backToMain(steps);
        steps.tap("Fragment issue record").waitSeconds(3).tap("Crack beside the balcony door").waitSeconds(3);
        // wang may not modify the issue: its audio description row (ll_audio) hides with the views in it
        assertFalse(steps.screen().findViewById(R.id.tv_desc_add_audio).isShown());
        steps.tap("tv_oper").waitSeconds(2)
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
        JsonObject checked = store.one("house_necessary_logs", "check_item_key", "house_final_crack");
        assertEquals(2003, checked.get("area_id").getAsLong());
        assertEquals(1, checked.get("status").getAsInt());

        // the added issue's photo, below its description (after the list's add tile), opens full screen
        RecyclerView photos = (RecyclerView) steps.tap("Paint peeling off the ceiling").waitSeconds(3).find("rv_issue_photo");
        photos.getChildAt(1).findViewById(R.id.iv_photo_item).performClick();
        assertEquals(MediaGalleryActivity.class, steps.waitSeconds(2).screen().getClass());
    }

    /** Back from a room, its floor and building to the module's main screen. */
    private static void backToMain(Steps steps) {
        for (int i = 0; i < 5 && !(steps.screen() instanceof MainActivity); i++) {
            steps.back().waitSeconds(1);
        }
    }
}
