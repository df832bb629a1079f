/*
 * Tests the issue list against a local HTTP server and the local store. Before each test, a server
 * on a free port answers the list request with a fixed page of two issues, one of them carrying a
 * delete time. The app's host is then pointed at that port, a user is logged in and collaboration
 * sync is started. The first test runs the list view model and polls until a result arrives, then
 * checks both the shown list and the store. The second test skips the network and filters stored
 * issues through the issue service alone.
 */
package cn.nordalix.collaboration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import cn.nordalix.bizbase.util.SharedPrefs;
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssue;
import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.BizcoreTestApplication;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.entity.biz.LoginSuccessfulBO;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.combineapp.FreshStart;
import cn.nordalix.collaboration.biz.service.IssueService;
import cn.nordalix.collaboration.biz.vm.IssueListViewModel;
import cn.nordalix.collaboration.building.cache.CollaborationSyncInitializer;
import cn.nordalix.collaboration.entity.condition.IssueFilterCondition;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Browsing a group's issues: the page the server sends is stored, and the list shows the issues that are not
 * deleted; the issues the server marks deleted leave the store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class IssueListTest {
    /**
     * Started in setUp and stopped in tearDown, so each test gets its own server on its own port.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port. The chosen port is read back below when the
        // app's host is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/zj_collaboration/v1/papi/issue/list/", exchange -> {
            byte[] body = ("{\"result\":0,\"data\":{\"page\":1,\"total_page\":1,\"count\":2,\"issue_list\":["
                    + "{\"uuid\":\"live\",\"desc\":\"crack\",\"issue_grp_id\":30,\"status\":10},"
                    + "{\"uuid\":\"gone\",\"desc\":\"old\",\"issue_grp_id\":30,\"status\":10,\"delete_at\":1700000000}]}}")
                    .getBytes(StandardCharsets.UTF_8);
            // The length sent is the byte count of the UTF-8 body, which the server needs to frame
            // the response.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        FreshStart.drop();
        SharedPrefs.init(app);
        DbManager.init(app);
        // The host has to be set before the router and the login, so that requests made later go
        // to this test's server.
        UserPreferences.setDefaultHost("http://127.0.0.1:" + server.getAddress().getPort());
        BizcoreTestApplication.startRouter(app);
        User user = new User();
        user.setId(7L);
        user.setUser_name("u7");
        LoginSuccessfulBO login = new LoginSuccessfulBO();
        login.setUser(user);
        login.setToken("token-7");
        login.setUseServerId(false);
        UserPreferences.getInstance().saveLoginInfo(login);
        CollaborationSyncInitializer.INSTANCE.initCollaborationSync(app);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void theListShowsTheLiveIssuesOfThePageAndTheStoreDropsTheDeletedOnes() throws Exception {
        IssueService issues = ARouter.getInstance().navigation(IssueService.class);
        CollaborationIssue old = new CollaborationIssue();
        old.setUuid("gone");
        old.setIssue_grp_id(30L);
        // "gone" is stored before the load, so the assertions can show that the server's delete
        // mark removes a record that already existed.
        issues.saveIssue(old);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IssueListViewModel viewModel = new IssueListViewModel();
        IssueFilterCondition condition = new IssueFilterCondition();
        condition.setJob_cls_id(5L);
        condition.setProject_id(42L);
        condition.setIssue_grp_id(30L);

        viewModel.loadIssueList(activity, activity, condition, () -> kotlin.Unit.INSTANCE);
        // The response comes over a real socket, so the loop sleeps in real time between main
        // looper runs. It stops once the list fills, or after 100 rounds of 50 ms, about five
        // seconds.
        for (int i = 0; i < 100 && viewModel.getIssueList().getValue().isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        List<CollaborationIssue> shown = viewModel.getIssueList().getValue();
        // Of the two issues on the page, only the one without a delete time is shown.
        assertEquals(1, shown.size());
        assertEquals("live", shown.get(0).getUuid());
        assertNotNull(issues.getIssueByUuid("live"));
        assertNull(issues.getIssueByUuid("gone"));
    }

    @Test
    public void theDoneOnTimeFilterListsOnlyTheIssuesDoneByTheirPlannedEnd() {
        IssueService issues = ARouter.getInstance().navigation(IssueService.class);
        // All three share a planned end. "open" has no actual end, "on-time" ends before the
        // planned end and "late" ends after it. All times are in milliseconds.
        issues.saveIssue(issue("open", 10, 1700000000000L, 0L));
        issues.saveIssue(issue("on-time", 50, 1700000000000L, 1690000000000L));
        issues.saveIssue(issue("late", 50, 1700000000000L, 1710000000000L));
        IssueFilterCondition condition = new IssueFilterCondition();
        condition.setStatus(6);

        // The job class, project and group passed here, 5, 42 and 30, are the ones the issue
        // helper sets, so all three issues are candidates before the status filter applies.
        List<CollaborationIssue> shown = issues.listIssues(5L, 42L, 30L, null, condition, 0);

        assertEquals(1, shown.size());
        assertEquals("on-time", shown.get(0).getUuid());
    }

    /**
     * Builds a stored issue in job class 5, project 42 and group 30 with issue type 30. Only the
     * status and the two end times vary.
     */
    private static CollaborationIssue issue(String uuid, int status, long planEnd, long actualEnd) {
        CollaborationIssue issue = new CollaborationIssue();
        issue.setUuid(uuid);
        issue.setJob_cls_id(5L);
        issue.setProject_id(42L);
        issue.setIssue_grp_id(30L);
        issue.setIssue_type(30);
        issue.setStatus(status);
        issue.setPlan_end_time(planEnd);
        issue.setActual_end_time(actualEnd);
        return issue;
    }
}
