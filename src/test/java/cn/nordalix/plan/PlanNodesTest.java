package cn.nordalix.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizcore.BizcoreTestApplication;
import cn.nordalix.bizcore.db.dataobject.common.Project;
import cn.nordalix.bizcore.db.dataobject.common.Team;
import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.db.dataobject.plan.PlanNode;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.entity.biz.LoginSuccessfulBO;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.plan.adapter.PlanNodeListAdapter;
import cn.nordalix.plan.ui.activity.MainActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sun.net.httpserver.HttpServer;

import common.base.constant.BizConstant;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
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
 * The schedule management module opened the way the workbench opens it (its route with TEAM_ID and PROJECT_ID):
 * the project's plans and the first plan's nodes come from the server on 127.0.0.1, are listed and kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BizcoreTestApplication.class)
public class PlanNodesTest {
    static final String PLANS = "/schedule_management/v1/papi/plan/app_list/";
    static final String NODES = "/schedule_management/v1/papi/node/app_list/";
    static final String COUNTS = "/schedule_management/v1/papi/node/app_level_cnt/";

    private HttpServer server;
    final Map<String, String> answers = new HashMap<>();
    final List<String> queries = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            queries.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getRawQuery());
            String answer = answers.get(exchange.getRequestURI().getPath());
            byte[] body = (answer == null ? "{\"result\":1,\"message\":\"unknown\"}" : answer).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        UserPreferences.setDefaultHost("http://127.0.0.1:" + server.getAddress().getPort());
        User user = new User();
        user.setId(11L);
        user.setUser_name("u11");
        user.setReal_name("Manager");
        LoginSuccessfulBO login = new LoginSuccessfulBO();
        login.setUser(user);
        login.setToken("token-11");
        login.setUseServerId(false);
        UserPreferences.getInstance().saveLoginInfo(login);
        // what the home keeps of the user's teams and projects: team 7 with its project 42
        DbManager.getInstance().getDaoSession().getTeamDao().insert(
                new Team(7L, "Team 7", 0L, BizConstant.Permission.COMPLETE_TASK, Collections.<Long>emptyList(), "/7/", 0L));
        DbManager.getInstance().getDaoSession().getProjectDao().insert(
                new Project(42L, 7L, "Tower A", BizConstant.Permission.COMPLETE_TASK, Collections.<Long>emptyList(), 0L, 0L));
    }

    @After
    public void tearDown() {
        server.stop(0);
        // the database outlives the test in this JVM: leave it empty for the tests that follow
        for (AbstractDao<?, ?> dao : DbManager.getInstance().getDaoSession().getAllDaos()) {
            dao.deleteAll();
        }
        DbManager.getInstance().getDaoSession().clear();
    }

    @Test
    public void theFirstPlansNodesFromTheServerAreListedCountedAndKept() throws Exception {
        answers.put(PLANS, "{\"result\":0,\"data\":{\"plans\":[{\"id\":5,\"project_id\":42,\"name\":\"Main works\"},"
                + "{\"id\":6,\"project_id\":42,\"name\":\"Fit-out\"}]}}");
        answers.put(COUNTS, "{\"result\":0,\"data\":{\"level_all_cnt\":2,\"level_one_warning_cnt\":1,\"level_two_warning_cnt\":0}}");
        answers.put(NODES, "{\"result\":0,\"data\":{\"nodes\":[" + node(501, "Foundation", 50) + "," + node(502, "Roof", 10) + "]}}");

        MainActivity activity = open(42L);
        PlanNodeListAdapter adapter = (PlanNodeListAdapter) ((RecyclerView) activity.findViewById(R.id.rv_node_list)).getAdapter();
        for (int i = 0; i < 500 && adapter.getData().size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(2, adapter.getData().size());
        assertEquals("Foundation", adapter.getData().get(0).getName());
        assertEquals("Roof", adapter.getData().get(1).getName());
        assertEquals("Main works", ((TextView) activity.findViewById(R.id.tv_plan_name)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_all_node)).getText().toString().endsWith("(2)"));
        String nodeQuery = last(NODES);
        assertTrue(nodeQuery, nodeQuery.contains("project_id=42") && nodeQuery.contains("plan_id=5") && nodeQuery.contains("page=1"));
        // kept for the screen's offline reads, with the server's seconds as milliseconds
        PlanNode kept = DbManager.getInstance().getDaoSession().getPlanNodeDao().load(501L);
        assertEquals(1700000000000L, kept.getPlan_start_time());
    }

    /** Opens the module by its route, as the workbench does, and lets its delayed project load run. */
    static MainActivity open(long projectId) {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/plan/activity/main").withLong("TEAM_ID", 7L).withLong("PROJECT_ID", projectId).navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return activity;
    }

    String last(String path) {
        String found = null;
        synchronized (queries) {
            for (String q : queries) {
                if (q.startsWith(path)) {
                    found = q;
                }
            }
        }
        return found;
    }

    static String node(long id, String name, int status) {
        return "{\"id\":" + id + ",\"plan_id\":5,\"project_id\":42,\"name\":\"" + name + "\",\"level\":1,\"status\":" + status
                + ",\"plan_start_time\":1700000000,\"plan_end_time\":1700864000,\"manager_id\":11}";
    }
}
