/*
 * Drives the collaboration module end to end through the app's own screens, the way a user would,
 * and then checks what the server's store received. The AppStart rule logs in, opens modules,
 * hands out the Steps driver and exposes the server. Each test chains taps, typing and timed
 * waits, and finds views by their shown text or by id name. It then asserts either on the current
 * screen's class and text, or on records looked up by table, field and value in the server store.
 * Two private helpers reach views that have no text or id: one walks the view tree for the first
 * view of a type, and one turns a toolbar icon's position into a touch point.
 */
package cn.nordalix.collaboration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.nordalix.collaboration.ui.widget.SelectIssueModelSpinner;
import cn.nordalix.combineapp.AppStart;
import cn.nordalix.combineapp.Steps;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.inqbarna.tablefixheaders.TableFixHeaders;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Collaboration as a user works it from the workbench, on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CollaborationStartTest {
    /**
     * JUnit applies this rule around every test, and the helpers below go through it to log in,
     * open modules, get the step driver and reach the server.
     */
    @Rule
    public final AppStart start = new AppStart();

    /**
     * Login has to come before opening the module. The two-second wait gives the module's lists
     * time to load before the first tap.
     */
    private Steps open() {
        start.login("wang", "wang123");
        start.openModule("Tower A", "Collaboration");
        return start.steps().waitSeconds(2);
    }

    /** A new issue of the group "Tower A quality", of the type "Issue type issue", with its description and handler. */
    private Steps newIssue(String desc) {
        // Fills in the new-issue form up to its handler. Each text field is tapped open, typed
        // into through et_field and confirmed with btn_done. The due date, signature and submit
        // are left to the calling test.
        Steps steps = open();
        steps.tap("Tower A quality").waitSeconds(2);
        steps.tap("btn_add_issue").waitSeconds(1);
        steps.tap("Issue type issue").waitSeconds(3);
        steps.tap("et_desc").type("et_field", desc).tap("btn_done").waitSeconds(1);
        steps.tap("Handler").waitSeconds(2);
        return steps.tap("Zhao Min").waitSeconds(1);
    }

    @Test
    public void aPileIssueOpensOnThePileIssueDetailAndANewOneTakesItsArea() {
        Steps steps = open();
        steps.tap("Tower A piles").waitSeconds(3);
        steps.tap("P1").waitSeconds(3);
        steps.tap("Pile head concrete below grade").waitSeconds(3);

        // The detail screen's activity class shows which kind of issue the tap opened.
        assertEquals("PileColumnIssueDetailActivity", steps.screen().getClass().getSimpleName());
        steps.find("Casting");
        // the row's name is its field's (the job class's form)
        steps.find("Category");

        // the area picker of a new issue asks the detail of the process's category first
        steps.back().waitSeconds(2).tap("btn_add_issue").waitSeconds(1).tap("Casting").waitSeconds(3);
        // The area is picked level by level, building, then floor, then room. The row afterwards
        // shows the three names joined with hyphens.
        steps.tap("Area").waitSeconds(3).tap("Tower A").waitSeconds(2).tap("F1").waitSeconds(2).tap("101").waitSeconds(2);
        steps.find("Tower A-F1-101");
    }

    @Test
    public void anIssueAddedFromTheGroupsListReachesTheServer() {
        Steps steps = newIssue("Loose handrail on stair 2");
        steps.tap("Due").waitSeconds(1).tap("28").waitSeconds(1);
        steps.tap("Submit").waitSeconds(4);

        // Looks up the record whose "desc" equals the typed description, so the record found is
        // the one this test created.
        JsonObject issue = AppStart.server().store().one("collaboration_issues", "desc", "Loose handrail on stair 2");
        assertEquals(9001, issue.get("issue_grp_id").getAsLong());
        assertEquals(20, issue.get("issue_typ").getAsInt());
        // the due date, kept by the server in seconds, reads back on the issue's detail
        steps.find(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(issue.get("plan_end_time").getAsLong() * 1000)));
    }

    @Test
    public void anIssueSignedOnItsSignatureRowReachesTheServerWithTheSignature() {
        Steps steps = newIssue("Stair 3 handrail handed over");
        steps.tap("Signature").waitSeconds(2);
        // The eight numbers are read as x, y pairs, like the single pair touched on the drawing
        // below, so this draws one stroke through four points before saving.
        steps.touch("sv_sign", 40, 40, 120, 80, 200, 60, 260, 120).tap("btn_sign_save").waitSeconds(2);
        steps.tap("Submit").waitSeconds(4);

        JsonObject issue = AppStart.server().store().one("collaboration_issues", "desc", "Stair 3 handrail handed over");
        JsonObject field = issue.getAsJsonArray("custom_field_info").get(0).getAsJsonObject();
        assertEquals("signature_1", field.get("key").getAsString());
        // The field's value is itself a JSON string holding an array. The md5 of its first entry
        // names the uploaded signature file.
        String md5 = JsonParser.parseString(field.get("value").getAsString()).getAsJsonArray().get(0).getAsJsonObject().get("md5").getAsString();
        assertNotNull("the signature's file was uploaded", AppStart.server().store().one("files", "md5", md5));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anIssuePlacedOnTheAreasDrawingReachesTheServerWithItsPosition() {
        Steps steps = open();
        steps.tap("Tower A quality").waitSeconds(2);
        steps.tap("btn_add_issue").waitSeconds(1);
        steps.tap("Issue type issue").waitSeconds(3);
        steps.tap("et_desc").type("et_field", "Scratched glazing").tap("btn_done").waitSeconds(1);
        steps.tap("Area").waitSeconds(3);
        steps.tap("Select this level").waitSeconds(2);
        // the drawing is shown once drawn (native graphics); a touch at its middle places the issue there
        steps.tap("Position").waitSeconds(3);
        View plan = steps.find("pv_plan");
        // The touch point is given in the view's own coordinates, half its width and half its
        // height, so it lands in the middle of the drawing.
        steps.touch("pv_plan", plan.getWidth() / 2f, plan.getHeight() / 2f).waitSeconds(2);
        steps.tap("Handler").waitSeconds(2);
        steps.tap("Zhao Min").waitSeconds(1);
        steps.tap("Submit").waitSeconds(4);

        JsonObject issue = AppStart.server().store().one("collaboration_issues", "desc", "Scratched glazing");
        assertEquals("collaboration-drawing", issue.get("drawing_md5").getAsString());
        // Both axes are expected to read 500 for a touch at the middle of the drawing.
        assertEquals(500, issue.get("pos_x").getAsInt());
        assertEquals(500, issue.get("pos_y").getAsInt());
    }

    @Test
    public void aGroupCreatedFromTheMainScreenReachesTheServer() {
        Steps steps = open();
        steps.tap("Add group").waitSeconds(2);
        steps.tap("et_desc").type("et_field", "Tower A facade").tap("btn_done").waitSeconds(1);
        // A group needs a root category before it can be saved. This row opens the category
        // picker, and "Select" takes the entry offered.
        steps.tap("Add group select root category").waitSeconds(2);
        steps.tap("Select").waitSeconds(1);
        steps.tap("Save").waitSeconds(3);

        // Saving a group lands the user on its issue list rather than going back to the main
        // screen.
        assertEquals("IssueListActivity", steps.screen().getClass().getSimpleName());
        JsonObject group = AppStart.server().store().one("collaboration_issue_groups", "name", "Tower A facade");
        assertEquals(9001, group.get("root_category_id").getAsLong());
    }

    @Test
    public void aCheckItemMarkedPassOnAPileIssuesFinishReachesTheServer() {
        // the job class's finish form asks for the issue's check items (the pile issue has one, "Pile head level")
        Steps steps = open();
        steps.tap("Tower A piles").waitSeconds(3);
        steps.tap("P1").waitSeconds(3);
        steps.tap("Pile head concrete below grade").waitSeconds(3);
        steps.tap("Issue finish log").waitSeconds(3);
        // the item's name, with its detail icon (an image in place of the word "icon")
        steps.find("Pile head level icon");
        // the item's results are its words: the one chosen is selected, the others not
        steps.tap("Issue check item result not pass").waitSeconds(1);
        // The two result words act as one choice: selecting one clears the other. Both orders are
        // checked so that a choice can also be changed.
        assertTrue(steps.find("tv_no_pass").isSelected());
        assertFalse(steps.find("tv_pass").isSelected());
        steps.tap("Issue check item result pass").waitSeconds(1);
        assertTrue(steps.find("tv_pass").isSelected());
        assertFalse(steps.find("tv_no_pass").isSelected());
        steps.tap("et_desc").type("et_field", "Pile head cut back to level").tap("btn_done").waitSeconds(1);
        steps.tap("Submit").waitSeconds(4);

        JsonObject log = AppStart.server().store().one("collaboration_issue_logs", "desc", "Pile head cut back to level");
        JsonObject item = log.getAsJsonArray("check_item_info").get(0).getAsJsonObject();
        assertEquals("collaboration_pile_head_level", item.get("key").getAsString());
        // Only the last choice, "pass", is sent, even though "not pass" was picked first.
        assertEquals(1, item.get("result").getAsInt());
        // the finish log reads back on the issue's detail: its text and its check item
        steps.find("Pile head cut back to level");
        steps.find("Issue check item info combine: 1 0 0");
    }

    @Test
    public void anIssueFinishedAndPassedOnItsDetailIsDoneOnTheServer() {
        Steps steps = open();
        steps.tap("Tower A quality").waitSeconds(2);
        steps.tap("Cracked plaster in the lobby").waitSeconds(3);
        steps.tap("Issue finish log").waitSeconds(3);
        steps.tap("et_desc").type("et_field", "Plaster cut back and patched").tap("btn_done").waitSeconds(1);
        steps.tap("Submit").waitSeconds(4);
        // Finishing alone does not close the issue. The audit log that follows, with its result
        // set to pass, brings the issue to status 50.
        steps.tap("Issue audit log").waitSeconds(3);
        // The result row starts with nothing chosen. Tapping it opens the choices, and pass is
        // picked from them.
        steps.tap("No select").waitSeconds(1).tap("Issue audit result pass").waitSeconds(1);
        steps.tap("Submit").waitSeconds(4);

        steps.find("Done");
        assertEquals(50, AppStart.server().store().one("collaboration_issues", "uuid", "collaboration-issue-9001").get("status").getAsInt());
    }

    @Test
    public void aProcessLogAddedOnAnIssuesDetailLeavesTheIssueToHandle() {
        // Wang is the issue's handler, so the finish button is shown beside the process button
        Steps steps = open();
        steps.tap("Tower A quality").waitSeconds(2);
        steps.tap("Cracked plaster in the lobby").waitSeconds(3);
        steps.tap("Issue process log").waitSeconds(3);
        steps.tap("et_desc").type("et_field", "Half the lobby plaster cut back").tap("btn_done").waitSeconds(1);
        steps.tap("Submit").waitSeconds(4);

        JsonObject log = AppStart.server().store().one("collaboration_issue_logs", "desc", "Half the lobby plaster cut back");
        assertEquals(5001, log.get("typ").getAsInt());
        // The issue stays at status 10 after a process log, so it is still waiting for its
        // handler.
        assertEquals(10, AppStart.server().store().one("collaboration_issues", "uuid", "collaboration-issue-9001").get("status").getAsInt());
    }

    @Test
    public void aProcessLogAddedOnAPileIssuesDetailLeavesTheIssueToHandle() {
        Steps steps = open();
        steps.tap("Tower A piles").waitSeconds(3);
        steps.tap("P1").waitSeconds(3);
        steps.tap("Pile head concrete below grade").waitSeconds(3);
        steps.tap("Issue process log").waitSeconds(3);
        steps.tap("et_desc").type("et_field", "Pile head broken out to sound concrete").tap("btn_done").waitSeconds(1);
        steps.tap("Submit").waitSeconds(4);

        JsonObject log = AppStart.server().store().one("collaboration_issue_logs", "desc", "Pile head broken out to sound concrete");
        assertEquals(5001, log.get("typ").getAsInt());
        // The same check as above for the pile issue, so pile issues go through the same
        // process-log path.
        assertEquals(10, AppStart.server().store().one("collaboration_issues", "uuid", "collaboration-issue-9003").get("status").getAsInt());
    }

    @Test
    public void theGroupsIssuesFilteredByAHandlerAreThatHandlersOnly() {
        Steps steps = open();
        steps.tap("Tower A quality").waitSeconds(2);
        steps.tap("iv_filter_issue").waitSeconds(2);
        // the person picker lists the group's users
        steps.tap("Handler").waitSeconds(2);
        // The handler is picked from the person list, confirmed in the picker's action bar, and
        // then the filter is applied with btn_done.
        steps.tap("Zhao Min").waitSeconds(1).tap("action_confirm").waitSeconds(1);
        steps.tap("btn_done").waitSeconds(3);

        steps.find("Door frame out of plumb");
        steps.find("Handrail fixings loose on F1");
        // The find calls above only prove that the handler's issues are shown. This scan of the
        // whole screen's text proves the other issue is gone.
        assertFalse(steps.print().contains("Cracked plaster in the lobby"));
    }

    @Test
    public void theBuildingAndProgressViewsShowTheGroupsIssues() {
        Steps steps = open();
        steps.tap("Tower A quality").waitSeconds(2);
        // the view menu opens after an issue's detail, too
        steps.tap("Cracked plaster in the lobby").waitSeconds(3);
        steps.back().waitSeconds(2);
        // The menu icon has neither id nor text, so it is touched by position through the helper
        // below.
        touchViewMenu(steps).waitSeconds(1).tap("Building").waitSeconds(3);

        steps.find("Tower A");
        steps.find("101");
        // the progress view loads the warning levels and the issues on an io thread, bound to the screen's lifecycle
        touchViewMenu(steps).waitSeconds(1).tap("Progress").waitSeconds(3);

        steps.find("On time");
        steps.find("Door frame out of plumb");
    }

    @Test
    public void anElevationCellOpensItsIssuesFromTheStatistics() {
        Steps steps = open();
        steps.tap("Main tab statistics").waitSeconds(2);
        steps.tap("Elevation statistics").waitSeconds(3);
        // F1's cell under Quality, the first column of the body (the floors' names lie at the left, the header row along
        // the bottom, and each cell keeps its floor's name hidden)
        TableFixHeaders table = first(steps.window(), TableFixHeaders.class);
        View cell = null;
        for (int i = 0; i < table.getChildCount(); i++) {
            View child = table.getChildAt(i);
            TextView floor = child.findViewById(R.id.tv_area_name);
            // A child counts only if its hidden floor name is F1, it starts right of x 0 (so not
            // the fixed column of floor names) and its bottom is on screen. Of those, the leftmost
            // wins, which is the first body column.
            if (floor != null && "F1".contentEquals(floor.getText()) && child.getLeft() > 0 && child.getBottom() > 0
                    && (cell == null || child.getLeft() < cell.getLeft())) {
                cell = child;
            }
        }
        // The top may be negative when the row is partly scrolled off, so it is clamped to 0. One
        // pixel in keeps the touch inside the cell.
        steps.touch("table", cell.getLeft() + 1, Math.max(cell.getTop(), 0) + 1);
        steps.waitSeconds(3);

        assertEquals("StatisticsIssueListActivity", steps.screen().getClass().getSimpleName());
        steps.find("Cracked plaster in the lobby");
    }

    @Test
    public void aCategoryWithSubcategoriesPickedForTheElevationStatisticsClosesThePickerAndBecomesTheTab() {
        Steps steps = open();
        steps.tap("Main tab statistics").waitSeconds(2);
        steps.tap("Elevation statistics").waitSeconds(3);
        steps.tap("Elevation summary by area").waitSeconds(1);
        steps.tap("Elevation summary by category").waitSeconds(3);
        steps.tap("image_more_data").waitSeconds(2);
        // the picker lists the job class's root categories, "Quality" first; both have subcategories
        steps.tap("Select#1").waitSeconds(2);

        // Text containing " > " is taken as a sign that the picker is still on screen. The full
        // screen description goes into the failure message.
        assertFalse("the picker is still open: " + steps.describe(), steps.describe().contains(" > "));
        TabLayout tabs = (TabLayout) steps.find("tab_layout");
        assertEquals("Quality", String.valueOf(tabs.getTabAt(tabs.getSelectedTabPosition()).getText()));
    }

    @Test
    public void aSubtasksIssuesOpenFromTheIssueDetail() {
        Steps steps = open();
        steps.tap("Tower A quality").waitSeconds(2);
        steps.tap("Cracked plaster in the lobby").waitSeconds(3);
        steps.tap("Handrail checks").waitSeconds(3);

        assertEquals("SubtaskIssueListActivity", steps.screen().getClass().getSimpleName());
        steps.find("Handrail fixings loose on F1");
    }

    @Test
    public void theUsersToDoIssuesOpenFromTheHomeScreensFocus() {
        // Steps are taken before login here because this test starts from the home screen, not
        // through the module.
        Steps steps = start.steps();
        start.login("wang", "wang123");
        steps.tap("Focus").waitSeconds(3);
        // button2 is the id Android's AlertDialog gives its negative button. Tapping it answers
        // the dialog shown over the focus screen.
        steps.tap("button2").waitSeconds(2);
        steps.tap("Collaboration").waitSeconds(3);
        // The count in the label matches the two issues the test then finds in the list.
        steps.tap("All(2)").waitSeconds(3);

        assertEquals("RelatedIssueListActivity", steps.screen().getClass().getSimpleName());
        // in the list's order (a find scrolls the list down to the row)
        steps.find("Door frame out of plumb");
        steps.find("Cracked plaster in the lobby");
    }

    /** Touches the toolbar's view menu, an icon with neither id nor text, at its middle (the icon on top where it lies). */
    private static Steps touchViewMenu(Steps steps) {
        // The icon is taken as the spinner's last child. Later children draw over earlier ones, so
        // that child is the one on top.
        View toolbar = steps.find("toolbar");
        ViewGroup menu = first(toolbar, SelectIssueModelSpinner.class);
        View icon = menu.getChildAt(menu.getChildCount() - 1);
        int[] at = new int[2];
        int[] bar = new int[2];
        // Both positions are window coordinates. Subtracting the toolbar's origin gives a point
        // relative to the toolbar, which is the view the touch is sent to.
        icon.getLocationInWindow(at);
        toolbar.getLocationInWindow(bar);
        return steps.touch("toolbar", at[0] - bar[0] + icon.getWidth() / 2f, at[1] - bar[1] + icon.getHeight() / 2f);
    }

    /**
     * Searches depth first, checking a view before its children and the children in order, and
     * returns the first view of the type or null. Only ViewGroups are descended into.
     */
    private static <T> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
