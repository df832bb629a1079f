package cn.nordalix.house;

import static org.junit.Assert.assertNotNull;

import cn.nordalix.combineapp.AppStart;
import cn.nordalix.combineapp.Steps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What waits for the user in Unit Acceptance, as a user sees it from the workbench on the server stand-in's seed: the
 * issue record's "waiting for me" tab counts the crack wang is to repair, and the task's batch screen counts the
 * issues wang may appoint, repair and audit (the whole task: the building list gives it no area).
 */
@RunWith(RobolectricTestRunner.class)
public class HouseToDoStartTest {
    @Rule
    public final AppStart start = new AppStart();

    @Test
    public void theToDoTabAndTheBatchScreenCountTheIssuesWaitingForTheUser() {
        start.login("wang", "wang123");
        start.openModule("Tower A", "Unit Acceptance");
        Steps steps = start.steps().waitSeconds(3).tap("Download").waitSeconds(15)
                .tap("Fragment issue record").waitSeconds(3);
        assertNotNull(steps.find("Mine todo(1)"));

        steps.tap("Task").waitSeconds(2).item("rv_task", 0).waitSeconds(3).tap("action_batch").waitSeconds(5);
        assertNotNull(steps.find("Able to appoint1"));
        assertNotNull(steps.find("Able to repair1"));
        assertNotNull(steps.find("Able to audit2"));
    }
}
