package cn.nordalix.schedule;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.nordalix.combineapp.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The plan calendar as a user opens it from the workbench, on the server stand-in: its first sync brings the project's
 * plan down, and the approval tab, first for a user who may approve, lists the finished node waiting for the audit.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleStartTest {
    @Rule
    public final AppStart start = new AppStart();

    @Test
    public void theFirstSyncListsTheNodeWaitingForTheUsersApproval() {
        start.login("wang", "wang123");
        Activity main = start.openModule("Tower A", "Plan Calendar");
        start.steps().waitSeconds(6);

        assertEquals(MainActivity.class, main.getClass());
        start.steps().find("Tab workbench approval: 1");
        start.steps().find("Plaster walls");
    }
}
