/*
 * Opens the issue add screen for task 11 and area 101 from a bare caller, answers its category
 * picker with fixed keys, types a description and submits from the menu. The saved issue is then
 * looked up through HouseIssueService by the same task and area. The pending logs from
 * IssueSyncService, reached through its ARouter route, must hold exactly one log, and that log
 * must point at the new issue's uuid.
 */
package cn.nordalix.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.nordalix.bizcore.db.dataobject.house.HouseIssue;
import cn.nordalix.bizcore.db.dataobject.house.HouseIssueLog;
import cn.nordalix.house.biz.service.HouseIssueService;
import cn.nordalix.house.biz.service.issue.IssueSyncService;
import cn.nordalix.house.domain.condition.IssueFilterCondition;
import cn.nordalix.house.ui.activity.issue.IssueAddActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Recording an issue in an apartment: the check item picked on the picker and the description typed are saved
 * as a new issue of the task and area, waiting for a repairer, with the log the next upload sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HouseEnv.App.class)
public class IssueAddTest {

    /**
     * The caller the add screen is launched from; its shadow records the intent the launcher
     * starts.
     */
    private Activity caller;

    @Before
    public void setUp() {
        // The user id 8 given here is the sender id the saved issue is expected to carry.
        HouseEnv.start(8L, "http://127.0.0.1:9");
        HouseEnv.keepTaskAreaAndCheckItem();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        HouseEnv.stop();
    }

    @Test
    public void theIssueEnteredIsSavedForTheTaskAndAreaWithItsLog() {
        IssueAddActivity.Launcher.start(caller, 11L, 101L, 106);
        IssueAddActivity screen = HouseEnv.open(shadowOf(caller).getNextStartedActivity());
        ShadowActivity shadow = shadowOf(screen);

        screen.findViewById(R.id.tv_select_category).performClick();
        // The category row starts the picker for a result. The test answers that request itself,
        // with RESULT_OK and the keys c1 and k1, so the picker screen never runs.
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("CATEGORY_KEY", "c1").putExtra("CHECK_ITEM_KEY", "k1"));
        ((EditText) screen.findViewById(R.id.et_issue_describe)).setText("Crack above the window");
        shadow.clickMenuItem(R.id.action_submit);

        assertTrue(screen.isFinishing());
        // Submitting both finishes the screen and sets result code 11 for the caller.
        assertEquals(11, shadow.getResultCode());
        IssueFilterCondition condition = new IssueFilterCondition();
        condition.setTaskId(11L);
        // The query uses the same task and area the screen was launched with, so only the issue
        // this test entered can match.
        condition.setAreaIdInPath(101L);
        List<HouseIssue> issues = HouseIssueService.getInstance().queryIssues(condition);
        assertEquals(1, issues.size());
        HouseIssue issue = issues.get(0);
        assertEquals("Crack above the window", issue.getContent());
        assertEquals("c1", issue.getCategory_key());
        assertEquals("k1", issue.getCheck_item_key());
        assertEquals(Integer.valueOf(20), issue.getStatus());
        assertEquals(Long.valueOf(8L), issue.getSender_id());
        List<HouseIssueLog> pending = ARouter.getInstance().navigation(IssueSyncService.class).getPendingIssueLogs();
        assertEquals(1, pending.size());
        // The log is tied to its issue by uuid rather than by id.
        assertEquals(issue.getUuid(), pending.get(0).getIssue_uuid());
    }
}
