package cn.nordalix.schedule;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.nordalix.combineapp.AppStart;
import cn.nordalix.combineapp.Steps;
import cn.nordalix.schedule.notice.ui.activity.NoticeListAct;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The plan calendar as a user opens it from the workbench, on the server stand-in: its first sync brings the project's
 * plan down, and the approval tab, first for a user who may approve, lists the finished node waiting for the audit;
 * the day's notice, opened from the home screen's notices, lists the nodes it names on the daily notice screen.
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

    @Test
    public void theDailyNoticeListsTheNodesItNames() {
        start.login("wang", "wang123");
        Steps steps = start.steps().tap("Notices").waitSeconds(2).tap("Three nodes of Tower A need you today").item("rv_notice_list", 0);
        steps.tap("View the nodes").waitSeconds(6);

        assertEquals(NoticeListAct.class, steps.screen().getClass());
        steps.find("Lay bricks");
        steps.find("Install windows");
        steps.find("Pour slab");
    }
}
