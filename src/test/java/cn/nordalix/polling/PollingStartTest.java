package cn.nordalix.polling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.TextView;

import cn.nordalix.combineapp.AppStart;
import cn.nordalix.combineapp.Steps;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The standard patrol as a user works it from the workbench, on the server stand-in: the task chosen sends its
 * supervisor to assign the top category that has no checker, and the assignment reaches the server; leaves scored,
 * issues added, photos dispatched into issues, and a measure zone's values and its issue's place on the drawing.
 */
@RunWith(RobolectricTestRunner.class)
public class PollingStartTest {
    @Rule
    public final AppStart start = new AppStart();

    /** Chooses the task and assigns its top category without a checker (Site order) to the picker's second person. */
    private Steps chooseTheTaskAndAssign() {
        Steps steps = start.steps();
        start.login("wang", "wang123");
        start.openModule("Tower A", "Standard Patrol");
        steps.tap("Patrol March").waitSeconds(3);
        steps.tap("Please select").waitSeconds(1);
        steps.item("rv_person_list", 1);
        steps.tap("action_confirm");
        steps.tap("btn_save").waitSeconds(2);
        return steps;
    }

    @Test
    public void theTopCategoryWithoutACheckerIsAssignedOnTheServer() {
        chooseTheTaskAndAssign();

        assertNotEquals("", AppStart.server().store().one("polling_top_categories", "key", "polling_order").get("checker").getAsString());
    }

    @Test
    public void aLeafGivenFullMarkIsScoredOnTheServer() {
        Steps steps = openLeaf("Exit signs");
        steps.tap("Get full mark").waitSeconds(1);
        syncAll(steps);

        assertEquals(1, AppStart.server().store().one("polling_check_results", "category_key", "polling_fire_signs").get("status").getAsInt());
    }

    @Test
    public void anIssueAddedToALeafReachesTheServer() {
        Steps steps = openLeaf("Exit doors");
        steps.tap("Reduce").waitSeconds(2);
        steps.type("et_add_desc", "Exit door propped open");
        steps.item("rv_condition", 1);
        steps.tap("action_done").waitSeconds(2);
        // the seed's serious issue and this one: two serious issues take off 10 of the rule's score
        assertEquals("Hit reduce score: 10.00", ((TextView) steps.find("tv_hit")).getText().toString());
        syncAll(steps);

        JsonObject issue = AppStart.server().store().one("polling_issues", "desc", "Exit door propped open");
        assertEquals("polling_fire_doors", issue.get("category_key").getAsString());
        assertEquals(2, AppStart.server().store().one("polling_check_results", "category_key", "polling_fire_doors").get("status").getAsInt());
        // a later sync keeps the leaf's result: Fire safety scores its base 100 less the 10
        steps.tap("Sync all").waitSeconds(10);
        View fireSafety = (View) steps.find("Fire safety").getParent();
        assertEquals("Get score: 90.00 Score percentage: 90% Weight: 50%",
                ((TextView) fireSafety.findViewById(R.id.tv_msg)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoTakenOnThePatrolIsDispatchedIntoAnIssue() throws Exception {
        Steps steps = chooseTheTaskAndAssign();
        // the photo button shows once the module is opened again on the chosen task
        steps.back().waitSeconds(1);
        steps.tap("Standard Patrol").waitSeconds(4);
        steps.tap("Sync all").waitSeconds(15);
        steps.tap("btn_take_photo").waitSeconds(2);
        steps.photo(new File("../stubs/server/files/polling-floor-plan.png")).waitSeconds(2);
        // the camera's classify button opens the dispatch of the task's photos
        steps.tap("iv_thumbnail").waitSeconds(2);
        steps.tap("cb_select").tap("tv_start").waitSeconds(2);
        steps.tap("Exit doors").waitSeconds(1);
        steps.item("rv_list", 0);
        steps.type("et_desc", "Fire door blocked by boxes").tap("btn_save").waitSeconds(3);
        steps.tap("Photo dispatched2: 1").waitSeconds(2);
        steps.back().waitSeconds(1);
        steps.back().waitSeconds(1);
        steps.tap("Sync all").waitSeconds(10);

        JsonObject issue = AppStart.server().store().one("polling_issues", "desc", "Fire door blocked by boxes");
        assertEquals("polling_fire_doors", issue.get("category_key").getAsString());
        assertNotEquals("", issue.get("attachment_md5_list").getAsString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMeasureZonesValuesAndItsIssuesPlaceOnTheDrawingReachTheServer() {
        Steps steps = chooseTheTaskAndAssign();
        steps.tap("Sync all").waitSeconds(15);
        steps.tap("Wall plumbness").waitSeconds(2);
        steps.tap("btn_add_area").waitSeconds(2);
        steps.tap("Building 3").waitSeconds(1);
        steps.tap("B3 Floor 1").waitSeconds(2);
        steps.tap("Building 3-B3 Floor 1").waitSeconds(2);
        steps.item("select_dialog_listview", 0).tap("button1").waitSeconds(2);
        // a value is kept when its field loses the focus; the first beyond the rule's 8 mm gives the zone an issue
        steps.type("et_value#1", "12").type("et_value#2", "3").type("et_value#1", "12").waitSeconds(2);
        steps.tap("Mark issue").waitSeconds(3);
        View plan = steps.find("plan_view");
        steps.touch("plan_view", plan.getWidth() / 2f, plan.getHeight() / 2f).waitSeconds(1);
        steps.tap("action_confirm").waitSeconds(2);
        steps.back().waitSeconds(1);
        steps.back().waitSeconds(1);
        steps.tap("Sync all").waitSeconds(15);

        JsonObject result = AppStart.server().store().one("polling_zone_results", "category_key", "polling_plumb_wall");
        assertEquals("12,3", result.getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonArray("measure_point_data")
                .get(0).getAsJsonObject().get("data").getAsString());
        JsonObject issue = AppStart.server().store().one("polling_issues", "category_key", "polling_plumb_wall");
        assertEquals(500, issue.get("pos_x").getAsInt());
        assertEquals(500, issue.get("pos_y").getAsInt());
    }

    /** After the assignment, syncs all top categories and opens the Fire safety leaf's result. */
    private Steps openLeaf(String leaf) {
        Steps steps = chooseTheTaskAndAssign();
        steps.tap("Sync all").waitSeconds(15);
        steps.tap("Fire safety").waitSeconds(2);
        steps.tap(leaf).waitSeconds(2);
        return steps;
    }

    /** Back from the leaf's result to the top categories, and syncs them all. */
    private static void syncAll(Steps steps) {
        steps.back().waitSeconds(1);
        steps.back().waitSeconds(1);
        steps.tap("Sync all").waitSeconds(10);
    }
}
