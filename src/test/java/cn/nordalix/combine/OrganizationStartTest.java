package cn.nordalix.combine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.nordalix.combine.ui.activity.MemberInfoActivity;
import cn.nordalix.combine.ui.activity.PhoneContactActivity;
import cn.nordalix.combine.ui.fragment.PassRequestRoleDialogFragment;
import cn.nordalix.combineapp.AppStart;
import cn.nordalix.combineapp.Steps;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

/**
 * The organisation as the group owner manages it from the home screen, on the server stand-in: teams and projects
 * added, an invitation made, a join request passed with a role (when the screen is re-created, the restored role
 * dialog closes and the screen shows it afresh), a member's roles changed, the contacts of the group and of a project.
 */
@RunWith(RobolectricTestRunner.class)
public class OrganizationStartTest {
    @Rule
    public final AppStart start = new AppStart();

    private Store store() {
        return AppStart.server().store();
    }

    /** Ticks row n of the dialog's list of choices (its rows are no views of their own to tap). */
    static Steps choose(Steps steps, int n) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(n, null, list), n, n);
        return steps.waitSeconds(0.2);
    }

    private Steps manage() {
        start.login("wang", "wang123");
        return start.steps().tap("Manage organization");
    }

    @Test
    public void aTeamAndAProjectUnderItAreAdded() {
        Steps steps = manage();
        steps.tap("tv_add_team").type("et_name", "East Company").tap("btn_submit");
        steps.tap("East Company");
        steps.tap("tv_add_project").type("et_name", "Tower E").tap("btn_submit");

        steps.find("Tower E");
        JsonObject team = store().one("teams", "team_name", "East Company");
        assertEquals(1L, team.get("parent_team_id").getAsLong());
        assertEquals(team.get("id"), store().one("projects", "name", "Tower E").get("team_id"));
    }

    @Test
    public void anInvitationToTheGroupIsMade() {
        manage().tap("tv_invite_member");

        List<JsonObject> invitations = store().where("combine_invitations", invitation -> invitation.get("org_id").getAsLong() == 1
                && invitation.get("type").getAsInt() == 1);
        assertEquals(1, invitations.size());
        assertEquals(1, invitations.get(0).get("state").getAsInt());
        start.steps().find("Nordalix Group");
    }

    @Test
    public void aJoinRequestIsPassedWithTheRoleChosen() {
        Steps steps = manage();
        steps.tap("Join request").item("rv_request_list", 0).tap("btn_pass_request");
        choose(steps, 0).tap("button1");

        JsonObject request = store().one("combine_join_requests", "id", 1001);
        assertEquals(0, request.get("state").getAsInt());
        assertEquals(1, request.get("check_result").getAsInt());
        JsonObject member = store().where("members", m -> m.get("user_id").getAsLong() == 1002).get(0);
        assertEquals(3L, member.get("team_id").getAsLong());
        assertEquals(1002L, member.getAsJsonArray("roles").get(0).getAsJsonObject().get("role_id").getAsLong());
    }

    @Test
    public void theRoleDialogClosesWhenItsScreenIsRecreated() {
        Steps steps = manage();
        steps.tap("Join request").item("rv_request_list", 0).tap("btn_pass_request");
        steps.screen().recreate();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager fragments = ((FragmentActivity) steps.screen()).getSupportFragmentManager();
        fragments.executePendingTransactions();
        // the restored dialog, without roles, has closed; the screen shows its dialog afresh with the roles loaded
        List<Fragment> dialogs = new ArrayList<>();
        for (Fragment fragment : fragments.getFragments()) {
            if (fragment instanceof PassRequestRoleDialogFragment) {
                dialogs.add(fragment);
            }
        }
        assertEquals(1, dialogs.size());
        assertTrue(((AlertDialog) ((DialogFragment) dialogs.get(0)).getDialog()).getListView().getCount() > 0);
    }

    @Test
    public void aProjectMembersRolesAreChanged() {
        Steps steps = manage();
        steps.tap("North Company").tap("Tower A").tap("Zhao Min");
        assertEquals(MemberInfoActivity.class, steps.screen().getClass());
        choose(steps.tap("tv_role_name"), 2).tap("button1");

        JsonObject member = store().where("members", m -> m.get("user_id").getAsLong() == 6 && m.has("project_id")
                && m.get("project_id").getAsLong() == 7).get(0);
        assertEquals(2, member.getAsJsonArray("roles").size());
    }

    @Test
    public void theContactsOfTheGroupAndOfAProjectListTheirMembers() {
        start.login("wang", "wang123");
        // with the group chosen, as after login (the app sends org_id 0): the group's teams and members; a search in them
        Steps steps = start.steps().tap("More").tap("Contacts").waitSeconds(2);
        steps.find("North Company");
        steps.type("et_search", "Wang").waitSeconds(2);
        assertFalse(steps.print().contains("North Company"));
        steps.find("Wang Li");
        steps.back().back();
        start.openModule("Tower A", "Contacts");
        assertEquals(PhoneContactActivity.class, steps.screen().getClass());

        steps.tap("Sun Wei");
        assertEquals(MemberInfoActivity.class, steps.screen().getClass());
        assertNotNull(steps.find("13800000007"));
    }
}
