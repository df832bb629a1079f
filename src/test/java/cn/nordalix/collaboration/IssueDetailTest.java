/*
 * Tests the issue detail view model directly against the local database, with no screen driving
 * it. Before each test the store is cleared and re-initialised, the router is started and user 7
 * is logged in. The issue service reached through the router stores issues and reads them back.
 * Save tests store an issue, call the view model's save while offline, and read the stored copy
 * back to check the description, custom values and upload flag. The permission test saves a group
 * whose settings list the allowed users, then asks the view model about one issue while changing
 * its manager, recipients and status between questions.
 */
package cn.nordalix.collaboration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;

import androidx.fragment.app.FragmentActivity;

import cn.nordalix.bizbase.util.SharedPrefs;
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssue;
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueGroup;
import cn.nordalix.bizcore.db.dataobject.collaboration.GroupConfigInfo;
import cn.nordalix.bizcore.db.dataobject.common.MapInfo;
import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.BizcoreTestApplication;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.entity.biz.LoginSuccessfulBO;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.combineapp.FreshStart;
import cn.nordalix.collaboration.biz.service.IssueGroupService;
import cn.nordalix.collaboration.biz.service.IssueService;
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState;
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailViewModel;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Processing an issue on its detail screen: what the user changes is kept in the stored issue (offline, for the
 * next upload), and who may finish, close, reopen or delete it follows the group's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class IssueDetailTest {
    /**
     * The logged-in user's id, used both for the login and in the group's permission lists.
     */
    private static final long ME = 7L;
    private static final long GROUP = 30L;

    private IssueService issues;
    private IssueDetailViewModel viewModel;

    /**
     * Runs before every test, so each starts from a freshly set up store and a fresh view model.
     * The init calls must stay in this order, because later ones use what earlier ones set up.
     */
    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        FreshStart.drop();
        SharedPrefs.init(app);
        DbManager.init(app);
        UserPreferences.setDefaultHost("http://127.0.0.1:9");
        BizcoreTestApplication.startRouter(app);
        User user = new User();
        user.setId(ME);
        user.setUser_name("u7");
        user.setReal_name("Lin");
        LoginSuccessfulBO login = new LoginSuccessfulBO();
        login.setUser(user);
        login.setToken("token-7");
        login.setUseServerId(false);
        UserPreferences.getInstance().saveLoginInfo(login);
        issues = ARouter.getInstance().navigation(IssueService.class);
        viewModel = new IssueDetailViewModel(new IssueDetailState());
    }

    /**
     * Saves an issue of GROUP with status 10 and the given upload flag and custom values. The
     * issue is returned so tests can change it and ask about it again.
     */
    private CollaborationIssue storeIssue(String uuid, int uploadFlag, List<MapInfo> custom) {
        CollaborationIssue issue = new CollaborationIssue();
        issue.setUuid(uuid);
        issue.setIssue_grp_id(GROUP);
        issue.setDesc("crack in the wall");
        issue.setStatus(10);
        issue.setUpload_flag(uploadFlag);
        issue.setCustom_field_info(custom);
        issues.saveIssue(issue);
        return issue;
    }

    /**
     * Runs the view model's save offline, then idles the main looper so any work it posts has run
     * before the test reads the store. The activity is passed twice, and the custom values go in
     * the second-to-last argument.
     */
    private void save(String uuid, String desc, List<MapInfo> custom) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        viewModel.saveIssue(activity, activity, uuid, GROUP, 1L, 2L, desc,
                null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, custom, null);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void anOfflineEditIsKeptInTheStoredIssueForTheNextUpload() {
        storeIssue("synced", 0, Arrays.asList(new MapInfo("text_a", "1"), new MapInfo("text_b", "2")));

        // Only "text_b" is sent, with a new value, so the stored list shows whether unsent keys
        // are kept.
        save("synced", "crack fixed", Collections.singletonList(new MapInfo("text_b", "3")));

        CollaborationIssue stored = issues.getIssueByUuid("synced");
        assertEquals("crack fixed", stored.getDesc());
        // a synced issue is marked as changed; the other custom values stay beside the changed one
        assertEquals(2, stored.getUpload_flag());
        assertEquals(2, stored.getCustom_field_info().size());
        for (MapInfo info : stored.getCustom_field_info()) {
            // Each stored pair is checked by its key: "text_a" must keep 1 and "text_b" must now
            // hold 3.
            assertEquals("text_a".equals(info.getKey()) ? "1" : "3", info.getValue());
        }
    }

    @Test
    public void anIssueNotYetUploadedKeepsItsOwnUploadMark() {
        storeIssue("new", 1, null);

        save("new", "crack fixed", null);

        // Unlike the synced issue above, whose flag went from 0 to 2, an issue stored with flag 1
        // keeps 1 after the same offline save.
        assertEquals(1, issues.getIssueByUuid("new").getUpload_flag());
    }

    @Test
    public void theGroupsSettingsDecideWhoMayCloseReopenDeleteAndLog() {
        // The user is listed only as allowed to close, the reopen and log lists are empty, and
        // delete belongs to user 99 alone.
        GroupConfigInfo config = new GroupConfigInfo();
        config.setClose_issue_users(Collections.singletonList(ME));
        config.setReopen_issue_users(Collections.<Long>emptyList());
        config.setDelete_issue_users(Collections.singletonList(99L));
        config.setCreate_done_log_users(Collections.<Long>emptyList());
        config.setCreate_doing_log_users(Collections.<Long>emptyList());
        CollaborationIssueGroup group = new CollaborationIssueGroup();
        group.setId(GROUP);
        group.setConfig_info(config);
        ARouter.getInstance().navigation(IssueGroupService.class).saveIssueGroup(group);
        CollaborationIssue issue = storeIssue("i1", 0, null);

        assertTrue(viewModel.canCloseIssue(GROUP, issue));
        assertFalse(viewModel.canReopenIssue(GROUP, issue));
        assertFalse(viewModel.canDeleteIssue(GROUP));
        // the manager finishes the issue; a recipient may only add progress
        assertFalse(viewModel.canCreateDoneLog(GROUP, issue));
        issue.setManager_id(ME);
        // Being the issue's manager allows the done log even though the done-log list in the
        // settings is empty.
        assertTrue(viewModel.canCreateDoneLog(GROUP, issue));
        issue.setManager_id(0L);
        // Recipients are kept as a comma-bounded id string, here ",5,7,", and the user's id inside
        // it allows the doing log.
        issue.setRecipient_ids(",5," + ME + ",");
        assertTrue(viewModel.canCreateDoingLog(GROUP, issue));
        // a closed issue is not closed again
        issue.setStatus(-1);
        // Status -1 takes away the close permission that the same user had above.
        assertFalse(viewModel.canCloseIssue(GROUP, issue));
    }
}
