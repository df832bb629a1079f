package cn.nordalix.combine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.nordalix.building.ui.activity.NoticeIssueListActivity;
import cn.nordalix.combine.ui.activity.EditBoardFeatureActivity;
import cn.nordalix.combine.ui.activity.NoticeDetailActivity;
import cn.nordalix.combine.ui.activity.setting.AppPermissionSettingActivity;
import cn.nordalix.combine.ui.activity.setting.ModuleSelect4FileSettingActivity;
import cn.nordalix.combine.ui.activity.setting.ModuleSelect4SyncRuleActivity;
import cn.nordalix.combineapp.AppStart;
import cn.nordalix.combineapp.Steps;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.login.ui.activity.LoginActivity;

import com.google.gson.JsonObject;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The home screen's jobs as a logged-in user does them, on the server stand-in: the to-do and related-issue columns
 * counted from the modules' records, switching the organisation by search, the workbench boards set up, the house
 * inspection card, a notice read and a building notice's issues opened, the password changed, the settings pages and
 * logging out, a trial entered and left.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {
    @Rule
    public final AppStart start = new AppStart();

    private Store store() {
        return AppStart.server().store();
    }

    private Steps home() {
        start.login("wang", "wang123");
        return start.steps();
    }

    @Test
    public void theToDoColumnsCountTheUsersFlowsAndRelatedIssues() {
        Steps steps = home().tap("Focus").tap("button2");
        steps.find("Material approval");
        steps.find("Collaboration");

        steps.tap("Focus tab start with me");
        steps.find("Collaboration");

        // the house to-do: the module opens on its issue list, its tab bar hidden
        steps.tap("Focus tab my to do").tap("Unit Acceptance").waitSeconds(1).find("rv_issue_list");

        // the safety inspection to-do: the checker's tasks with objects not yet recorded in the current round
        steps.back().tap("Safety Inspection").find("Tower A site safety");
    }

    @Test
    public void anOrganisationFoundBySearchBecomesTheCurrentOne() {
        Steps steps = home().tap("Nordalix Group").tap("et_search").type("et_search", "Tower B").waitSeconds(1);
        steps.tap("tv_organization_name");

        steps.find("Tower B");
        assertEquals(8L, (long) cn.nordalix.combine.biz.util.OrganizationHelper.INSTANCE.getSelectedOrganization().getProjectId());
    }

    @Test
    public void aBoardsFeatureIsSwitchedOffAndKept() {
        // the group's cards show the panels their features name, counted by the team endpoints
        Steps steps = home().waitSeconds(1);
        steps.find("Board category list title: Site open day");
        assertEquals("1", ((TextView) steps.find("tv_find_issue")).getText().toString());
        // the building card sets its update time in its more detail view
        String updateAt = ((TextView) steps.find("layout_more_detail").findViewById(R.id.tv_data_update_at)).getText().toString();
        assertTrue(updateAt, updateAt.matches(".*\\d\\d:\\d\\d"));

        steps.tap("iv_edit_module_board").tap("House inspection");
        assertEquals(EditBoardFeatureActivity.class, steps.screen().getClass());
        steps.tap("switch_feature").back();

        JsonObject config = store().one("combine_board_configs", "user_id", 5);
        assertEquals("group", config.get("level").getAsString());
        assertTrue(config.get("config").toString(), config.get("config").toString().contains("gdkf"));
        // the building card's overview switched off too: both cards' overview figures go with their panels
        String board = steps.tap("Building quality").tap("switch_feature").back().back().waitSeconds(1).print();
        assertFalse(board, board.contains("id=tv_find_issue") || board.contains("id=tv_left"));

        // a project's board switched on is what its workbench reads back (the set names no project)
        steps.tap("Nordalix Group").tap("tv_expand").tap("Tower A").waitSeconds(1);
        steps.tap("iv_edit_module_board").tap("Visual progress").tap("switch_feature").back().back().waitSeconds(2);
        steps.find("Visual progress");

        // a board's tab scrolls the board list to its card, as wide as the list (the cards lay in one row beside the
        // scroll view, the later ones 0 wide)
        ArrayList<View> titles = new ArrayList<>();
        steps.tap("Measured quantities").find("ll_module_container").findViewsWithText(titles, "Measured quantities", View.FIND_VIEWS_WITH_TEXT);
        View card = (View) titles.get(0).getParent().getParent().getParent();
        View boards = steps.find("scrollView");
        // (or as far as the list goes, where the cards below it are shorter than the list)
        int end = ((android.view.ViewGroup) boards).getChildAt(0).getHeight() - boards.getHeight();
        assertEquals(Math.min(card.getTop(), end), boards.getScrollY());
        assertEquals(boards.getWidth(), card.getWidth());
        // and the card is on screen under the app bar, which the tab collapsed (the app bar lay above the boards in a
        // plain column, took the screen's height and never collapsed: the boards were 0 high)
        assertTrue("boards " + boards.getHeight() + " high", card.getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void theProjectBoardsShowTheHousesCheckedShareAndTheirUpdateTime() {
        // Tower A's handover task taken as a house inspection task: the card shows its houses, 1 of 2 checked
        store().one("house_tasks", "task_id", 2001).addProperty("category_cls", 31);
        start.login("zhao", "zhao123");
        Steps steps = start.steps();
        steps.find("50.0%");
        // counted now (the server's seconds), not in January 1970
        long counted = store().now() * 1000;
        String updateAt = ((TextView) steps.find("tv_data_update_at")).getText().toString();
        assertTrue(updateAt, updateAt.endsWith(new SimpleDateFormat("HH:mm").format(new Date(counted)))
                || updateAt.endsWith(new SimpleDateFormat("HH:mm").format(new Date(counted - 60000))));

        // Tower B has no house inspection task: the card shows no task's checked share
        steps.tap("Tower A").tap("et_search").type("et_search", "Tower B").waitSeconds(1).tap("tv_organization_name");
        steps.find("tv_data_update_at");
        assertFalse("the card shows null%", steps.print().contains("null%"));
    }

    @Test
    public void anEntryTakenOutOfTheModulesOrderStaysOut() {
        // the order is adjusted with the modules shown tiled
        Steps steps = home().tap("Me").tap("tv_home_page_setting").tap("tv_value").item("lv_module", 1);
        steps.tap("iv_delete").back().item("lv_module", 1);

        assertEquals(2, ((RecyclerView) steps.find("rv_list")).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) steps.find("rv_list_reverse")).getAdapter().getItemCount());
        // the workbench's more projects list the entry taken out, under its letter
        steps.back().back().tap("Modules").waitSeconds(3).tap("btn_more_project").waitSeconds(2).find("tv_letter");
    }

    @Test
    public void aNoticeIsReadAndMarkedSo() {
        Steps steps = home().tap("Notices").tap("Home Inspection").item("rv_notice_list", 0);
        assertEquals(NoticeDetailActivity.class, steps.screen().getClass());
        steps.find("Zhao Min repaired the crack in unit 101; please audit it.");

        assertEquals(2, store().one("combine_notices", "message_id", 1001).get("read_status").getAsInt());

        // a building notice's action opens the issues it names
        steps.back().back().tap("Honeycombing at column C3 waits to be assigned").item("rv_notice_list", 0);
        steps.tap("View issues").waitSeconds(5);
        assertEquals(NoticeIssueListActivity.class, steps.screen().getClass());
        steps.find("Building quality-Concrete works-Honeycombing-Honeycombing at column C3");
        // the issue waits to be assigned: no overdue days in its detail's header (its creation time showed as such)
        steps.tap("Building quality-Concrete works-Honeycombing-Honeycombing at column C3").waitSeconds(5);
        assertFalse(steps.screen().findViewById(cn.nordalix.building.R.id.issueDetailTopView_expand)
                .findViewById(cn.nordalix.building.R.id.tv_time).isShown());
        // another description of it is saved and reaches the server
        steps.tap("Other describe").waitSeconds(1).type("et_desc", "Formwork joint leaked").tap("OK").waitSeconds(5);
        assertEquals("building-issue-3501", store().one("building_issue_logs", "desc", "Formwork joint leaked").get("issue_uuid").getAsString());
    }

    @Test
    public void thePasswordIsChanged() {
        Steps steps = home().tap("Me").tap("tv_account_setting").tap("Change password");
        steps.type("et_old_password", "wang123").type("et_new_password", "wang456789").type("et_new_password_again", "wang456789");
        steps.tap("button1");

        assertEquals("wang456789", store().one("users", "id", 5).get("password").getAsString());
    }

    @Test
    public void theSettingsPagesOpenAndLogoutLeadsToTheLogin() {
        Steps steps = home().tap("Me");
        steps.item("lv_data_manager", 6);
        assertEquals(AppPermissionSettingActivity.class, steps.screen().getClass());
        steps.back().item("lv_data_manager", 5);
        assertEquals(ModuleSelect4FileSettingActivity.class, steps.screen().getClass());
        steps.back().item("lv_data_manager", 4);
        assertEquals(ModuleSelect4SyncRuleActivity.class, steps.screen().getClass());
        // a module's auto sync interval chosen is what its page shows when opened again
        steps.tap("Safety Inspection").waitSeconds(2).tap("tv_selected_interval_minute").tap("15 Minute");
        steps.back().tap("Safety Inspection").waitSeconds(2).find("15 Minute");

        steps.back().back().tap("tv_logout").tap("button1");
        assertEquals(LoginActivity.class, steps.screen().getClass());
    }

    @Test
    public void aLedgerTasksProgressIsReportedAndASiteTaskBoundToIt() {
        Steps steps = home().tap("Nordalix Group").tap("et_search").type("et_search", "Tower A").waitSeconds(1).tap("tv_organization_name");
        steps.tap("Focus").tap("button2").tap("AI eyes").item("rv_ai_eyes_list", 0);
        steps.tap("tvUpdate").type("editView", "Slab poured").tap("ivPlus").tap("btnCommit");
        assertEquals(1, store().one("combine_ai_eyes_tasks", "id", 1001).get("progress").getAsInt());

        steps.tap("tvCreateSub").item("rvCategory", 0).item("rvCategoryItem", 0).tap("tvConfirm");
        assertEquals(1001L, store().one("combine_zjy_bindings", "hy_task_id", 1001).get("zjy_task_id").getAsLong());
    }

    @Test
    public void theTrialCenterLogsIntoTheDemoAccountAndBackOfficeBringsTheUserBack() {
        start.login("wang", "wang123");
        start.openModule("Tower A", "Trial Center");
        start.steps().item("rv_project_list", 0).waitSeconds(1);

        assertEquals(1001L, (long) UserPreferences.getInstance().getUserId());
        start.steps().tap("More").tap("Back Office").waitSeconds(3);
        assertEquals(5L, (long) UserPreferences.getInstance().getUserId());
        start.steps().find("Tower A");
    }
}
