package cn.nordalix.combine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import cn.nordalix.combine.ui.activity.MainActivity;
import cn.nordalix.combine.ui.activity.register.GroupInfoActivity;
import cn.nordalix.combine.ui.activity.register.RequestWaitingActivity;
import cn.nordalix.combineapp.AppStart;
import cn.nordalix.combineapp.Steps;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;

/**
 * A new user as the welcome guide leads them: registers with the code the server sends to the mobile, then creates a
 * group (region, the survey, the demo project) and reaches the home screen on it; or, logged in without a group,
 * joins one by the invitation's code and waits for the request to be passed.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterStartTest {
    /**
     * Typed into the registration form and used again to filter sms_codes, so the code typed back
     * is one the server recorded for this number.
     */
    private static final String MOBILE = "13900001111";

    /**
     * Resets the server to its seed and starts the app afresh before each test.
     */
    @Rule
    public final AppStart start = new AppStart();

    private Store store() {
        return AppStart.server().store();
    }

    @Test
    public void aRegisteredUserCreatesAGroupAndItsFirstProject() {
        Steps steps = start.steps();
        steps.launch();
        steps.waitSeconds(1.5).tap("button1").tap("btn_go_to_login").tap("tv_register");
        // After the register tap, two positive-button taps ("button1", an AlertDialog's standard
        // id) dismiss the dialogs that follow.
        steps.type("et_phone", MOBILE).tap("cb_select").tap("btn_register").tap("button1").tap("button1");
        // Several codes may exist for the number, so the last one in the list is taken; an empty
        // list would make get throw.
        List<JsonObject> codes = store().where("sms_codes", code -> code.get("mobile").getAsString().equals(MOBILE));
        steps.type("et_verification", codes.get(codes.size() - 1).get("code").getAsString()).tap("btn_register");
        steps.type("et_real_name", "Qian Yu").type("et_user_name", "qian").type("et_password", "qian12345")
                .type("et_password_confirm", "qian12345").tap("btn_register");

        steps.tap("card_create_group").type("et_group_name", "Qian Builders").tap("tv_region");
        // The two choices each act on the latest dialog shown; the province asserted below follows
        // from these first rows.
        OrganizationStartTest.choose(steps, 0);
        OrganizationStartTest.choose(steps, 0);
        steps.tap("btn_next").tap("Developer").tap("Housing").tap("btn_next");
        steps.tap("card_create_by_demo").waitSeconds(1);

        assertEquals(MainActivity.class, steps.screen().getClass());
        JsonObject user = store().one("users", "user_name", "qian");
        assertEquals(MOBILE, user.get("mobile").getAsString());
        JsonObject group = store().one("teams", "team_name", "Qian Builders");
        assertEquals("North Province", group.get("province").getAsString());
        assertNotNull(store().one("projects", "team_id", group.get("id")));
        // the new group's owner is offered the trial center first
        steps.tap("tv_wait").find("Qian Builders");
    }

    @Test
    public void aUserWithoutGroupAsksToJoinOneByItsInvitation() {
        start.login("li", "li123");
        Steps steps = start.steps();
        // Opened from the current screen with a request code, so that screen receives the result
        // the chosen screen returns.
        ARouter.getInstance().build("/combine/activity/select_or_create_group").navigation(steps.screen(), 118);
        steps.waitSeconds(0.5).tap("card_select_group").tap("Scan group");
        // the scanner reads the invitation's QR code
        Activity scanner = steps.screen();
        scanner.setResult(Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", AppStart.server().host() + "/uc/org_join/invite/?invitation_id=1001"));
        scanner.finish();
        steps.waitSeconds(1);
        assertEquals(GroupInfoActivity.class, steps.screen().getClass());
        steps.find("Nordalix Group");
        steps.tap("btn_request");

        assertEquals(RequestWaitingActivity.class, steps.screen().getClass());
        // The first join request whose invitee is 1002; the asserted state and org_id are what the
        // request tap stored.
        JsonObject request = store().where("combine_join_requests", r -> r.get("invitee_id").getAsLong() == 1002).get(0);
        assertEquals(1, request.get("state").getAsInt());
        assertEquals(3L, request.get("org_id").getAsLong());
    }
}
