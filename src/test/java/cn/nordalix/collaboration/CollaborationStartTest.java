package cn.nordalix.collaboration;

import static org.junit.Assert.assertEquals;

import cn.nordalix.combineapp.AppStart;
import cn.nordalix.combineapp.Steps;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Collaboration as a user works it from the workbench, on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CollaborationStartTest {
    @Rule
    public final AppStart start = new AppStart();

    private Steps open() {
        start.login("wang", "wang123");
        start.openModule("Tower A", "Collaboration");
        return start.steps().waitSeconds(2);
    }

    @Test
    public void aPileIssueOpensOnThePileIssueDetail() {
        Steps steps = open();
        steps.tap("Tower A piles").waitSeconds(3);
        steps.tap("P1").waitSeconds(3);
        steps.tap("Pile head concrete below grade").waitSeconds(3);

        assertEquals("PileColumnIssueDetailActivity", steps.screen().getClass().getSimpleName());
        steps.find("Casting");
    }

    @Test
    public void anIssueAddedFromTheGroupsListReachesTheServer() {
        Steps steps = open();
        steps.tap("Tower A quality").waitSeconds(2);
        steps.tap("btn_add_issue").waitSeconds(1);
        steps.tap("Issue type issue").waitSeconds(3);
        steps.tap("et_desc").type("et_field", "Loose handrail on stair 2").tap("btn_done").waitSeconds(1);
        steps.tap("Handler").waitSeconds(2);
        steps.tap("Zhao Min").waitSeconds(1);
        steps.tap("Submit").waitSeconds(4);

        JsonObject issue = AppStart.server().store().one("collaboration_issues", "desc", "Loose handrail on stair 2");
        assertEquals(9001, issue.get("issue_grp_id").getAsLong());
        assertEquals(20, issue.get("issue_type").getAsInt());
    }
}
