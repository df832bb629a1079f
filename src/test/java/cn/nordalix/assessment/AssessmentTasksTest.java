/*
 * setUp starts a local HttpServer that answers /assessment/ paths from the answers map and logs
 * each path and query, points the app's default host at it, saves a login and inserts one team.
 * The test opens MainActivity from the intent ARouter starts, pumps the main looper until two task
 * rows show, then checks their order, the month headers and the parameters of the task list
 * request. tearDown stops the server and empties every table.
 */
package cn.nordalix.assessment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.assessment.adapter.TaskSectionAdapter;
import cn.nordalix.assessment.entity.vo.TaskSectionVO;
import cn.nordalix.assessment.ui.activity.MainActivity;
import cn.nordalix.bizcore.BizcoreTestApplication;
import cn.nordalix.bizcore.db.dataobject.common.Team;
import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.entity.biz.LoginSuccessfulBO;
import cn.nordalix.bizcore.helper.preference.UserPreferences;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sun.net.httpserver.HttpServer;

import common.base.constant.BizConstant;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The assessment module opened the way the workbench opens it (its route with TEAM_ID and PROJECT_ID):
 * the task classes and the tasks of the first class come from the server on 127.0.0.1, are kept, and
 * are listed latest plan first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BizcoreTestApplication.class)
public class AssessmentTasksTest {

    private HttpServer server;
    /**
     * Filled by each test before the activity starts; a path missing from it gets the fallback
     * answer below.
     */
    private final Map<String, String> answers = new HashMap<>();
    /**
     * Synchronized because the server's handler thread adds to it while the test thread reads it.
     */
    private final List<String> queries = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, read back when the host is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/assessment/", exchange -> {
            // Path and query joined by "?"; a request with no query is logged ending in "?null".
            queries.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery());
            String answer = answers.get(exchange.getRequestURI().getPath());
            // An unknown path gets result 1 in the JSON, still with HTTP 200.
            byte[] body = (answer == null ? "{\"result\":1,\"message\":\"unknown\"}" : answer).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Every request the app makes to its default host now reaches this server.
        UserPreferences.setDefaultHost("http://127.0.0.1:" + server.getAddress().getPort());

        User user = new User();
        user.setId(11L);
        user.setUser_name("u11");
        user.setReal_name("Checker");
        LoginSuccessfulBO login = new LoginSuccessfulBO();
        login.setUser(user);
        login.setToken("token-11");
        login.setUseServerId(false);
        UserPreferences.getInstance().saveLoginInfo(login);
        // Team 3, the same id as the task class's group_id and as the group_id the task query is
        // checked for.
        DbManager.getInstance().getDaoSession().getTeamDao().insert(
                new Team(3L, "Group 3", 0L, BizConstant.Permission.COMPLETE_TASK, Collections.<Long>emptyList(), "/3/", 0L));
    }

    @After
    public void tearDown() {
        // Stops at once, without waiting for open exchanges.
        server.stop(0);
        // the database outlives the test in this JVM: leave it empty for the tests that follow
        for (AbstractDao<?, ?> dao : DbManager.getInstance().getDaoSession().getAllDaos()) {
            dao.deleteAll();
        }
        // Clears the session's cache, so entities loaded during the test do not outlive their
        // deleted rows.
        DbManager.getInstance().getDaoSession().clear();
    }

    @Test
    public void theFirstClassTasksFromTheServerAreListedLatestPlanFirst() throws Exception {
        // One class with id 5, the task_cls_id the task list request must carry.
        answers.put("/assessment/v1/papi/task_cls/list/",
                "{\"result\":0,\"data\":{\"task_cls_list\":[{\"task_cls_id\":5,\"group_id\":3,\"name\":\"Quarterly\"}]}}");
        // Task 102's plan begins later than task 101's, so it is expected first.
        answers.put("/assessment/v1/papi/task/list/", "{\"result\":0,\"data\":{\"task_list\":["
                + task(101, "Tower A, round 1", 1700000000L) + "," + task(102, "Tower A, round 2", 1710000000L) + "]}}");

        Application app = RuntimeEnvironment.getApplication();
        // TEAM_ID 7 and PROJECT_ID 42 are expected back as team_id and project_id in the task
        // query.
        ARouter.getInstance().build("/assessment/activity/main")
                .withLong("TEAM_ID", 7L).withLong("PROJECT_ID", 42L).navigation(app);
        // Under Robolectric, navigation only records the intent; it is taken back here and used to
        // build and set up the activity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_task_list);
        TaskSectionAdapter adapter = (TaskSectionAdapter) list.getAdapter();

        List<String> names = new ArrayList<>();
        List<String> months = new ArrayList<>();
        // Up to 500 passes of 10 ms (about five seconds), each idling the main looper so posted
        // results reach the adapter; the lists are rebuilt each pass so they show the adapter's
        // latest rows.
        for (int i = 0; i < 500 && names.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            names.clear();
            months.clear();
            for (TaskSectionVO row : adapter.getData()) {
                if (!row.isHeader()) {
                    names.add(row.getTask().getName());
                } else {
                    months.add(row.getHeader());
                }
            }
        }

        // Plan starts at 1710000000 and 1700000000 seconds fall in March 2024 and November 2023,
        // so task 102 comes first.
        assertEquals(2, names.size());
        assertEquals("Tower A, round 2", names.get(0));
        assertEquals("Tower A, round 1", names.get(1));
        // each under the month of its plan (both were created in the same month)
        assertEquals(Arrays.asList("2024-03", "2023-11"), months);
        String taskQuery = null;
        // Keeps the last matching request, so a repeated list request is judged by its latest
        // query.
        for (String q : queries) {
            if (q.startsWith("/assessment/v1/papi/task/list/")) {
                taskQuery = q;
            }
        }
        // With no task list request, taskQuery stays null and this check ends in a
        // NullPointerException, failing the test.
        assertTrue(taskQuery, taskQuery.contains("task_cls_id=5") && taskQuery.contains("project_id=42")
                && taskQuery.contains("team_id=7") && taskQuery.contains("group_id=3"));
    }

    /**
     * Plan times are in seconds and the plan ends 86400 s (one day) after it begins; create_at is
     * in milliseconds.
     */
    private static String task(long id, String name, long planBeginSeconds) {
        return "{\"id\":" + id + ",\"task_uuid\":\"t" + id + "\",\"round\":1,\"project_id\":42,\"task_cls_id\":5,"
                + "\"status\":1,\"name\":\"" + name + "\",\"plan_begin_on\":" + planBeginSeconds + ","
                + "\"plan_end_on\":" + (planBeginSeconds + 86400) + ",\"create_at\":1700000000000}";
    }
}
