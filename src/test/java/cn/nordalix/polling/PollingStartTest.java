package cn.nordalix.polling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import cn.nordalix.combineapp.AppStart;
import cn.nordalix.combineapp.Steps;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The standard patrol as a user works it from the workbench, on the server stand-in: the task chosen sends its
 * supervisor to assign the top category that has no checker, and the assignment reaches the server.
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
        syncAll(steps);

        JsonObject issue = AppStart.server().store().one("polling_issues", "desc", "Exit door propped open");
        assertEquals("polling_fire_doors", issue.get("category_key").getAsString());
        assertEquals(2, AppStart.server().store().one("polling_check_results", "category_key", "polling_fire_doors").get("status").getAsInt());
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
