package cn.nordalix.polling;

import static org.junit.Assert.assertNotEquals;

import cn.nordalix.combineapp.AppStart;
import cn.nordalix.combineapp.Steps;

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
}
