package cn.nordalix.house;

import static org.junit.Assert.assertEquals;

import cn.nordalix.combineapp.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A notified house issue processed from the home screen's notices, on the server stand-in's seed: the Unit Acceptance
 * notice of Room 102 leads to its issue list, and the window seal waiting for audit is passed there.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseNoticeStartTest {
    @Rule
    public final AppStart start = new AppStart();

    @Test
    public void aNotifiedIssuePassedFromItsNoticeReachesTheServer() {
        start.login("wang", "wang123");
        start.steps().waitSeconds(3).tap("Notices").waitSeconds(3)
                .tap("Two issues of Room 102 wait for you").waitSeconds(3).item("rv_notice_list", 0).waitSeconds(3)
                .tap("View issues").waitSeconds(8).item("rv_issue_list", 1).waitSeconds(5)
                .tap("tv_oper").waitSeconds(3).tap("radio_pass").tap("button1").waitSeconds(8);

        assertEquals(60, AppStart.server().store().one("house_issues", "uuid", "house-issue-2002").get("status").getAsInt());
    }
}
