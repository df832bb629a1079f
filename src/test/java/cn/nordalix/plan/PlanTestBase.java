package cn.nordalix.plan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import cn.nordalix.bizcore.db.dataobject.common.Project;
import cn.nordalix.bizcore.db.dataobject.common.Team;
import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.entity.biz.LoginSuccessfulBO;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.util.common.ClickThrottle;

import com.sun.net.httpserver.HttpServer;

import common.base.constant.BizConstant;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.greendao.AbstractDao;
import org.junit.After;
import org.junit.Before;

/**
 * What the plan module finds when the workbench opens it: user 11 logged in, their team 7 with project 42 kept,
 * and a stand-in server on 127.0.0.1 that answers each path with what the test put for it (in the server's
 * envelope) and keeps each request as "path?query" or "path?body".
 */
public abstract class PlanTestBase {
    static final String PLANS = "/schedule_management/v1/papi/plan/app_list/";
    static final String NODES = "/schedule_management/v1/papi/node/app_list/";
    static final String COUNTS = "/schedule_management/v1/papi/node/app_level_cnt/";
    static final String DETAIL = "/schedule_management/v1/papi/node/app_detail/";
    static final String SETTING = "/schedule_management/v1/papi/project_setting/app_detail/";
    static final String ADD_RECORD = "/schedule_management/v1/papi/record/app_add/";
    static final String BOARD = "/schedule_management/v1/papi/node/app_index/";

    // one server for the process: screens of an earlier test may still call the host they were given
    private static HttpServer server;
    static final Map<String, String> answers = new ConcurrentHashMap<>();
    static final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void startServerAndLogIn() throws Exception {
        answers.clear();
        requests.clear();
        if (server == null) {
            startServer();
        }
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        UserPreferences.setDefaultHost(host);
        User user = new User();
        user.setId(11L);
        user.setUser_name("u11");
        user.setReal_name("Manager");
        LoginSuccessfulBO login = new LoginSuccessfulBO();
        login.setUser(user);
        login.setToken("token-11");
        login.setServerHost(host);
        login.setUseServerId(false);
        UserPreferences.getInstance().saveLoginInfo(login);
        DbManager.getInstance().getDaoSession().getTeamDao().insert(
                new Team(7L, "Team 7", 0L, BizConstant.Permission.COMPLETE_TASK, Collections.<Long>emptyList(), "/7/", 0L));
        DbManager.getInstance().getDaoSession().getProjectDao().insert(
                new Project(42L, 7L, "Tower A", BizConstant.Permission.COMPLETE_TASK, Collections.<Long>emptyList(), 0L, 0L));
    }

    private static void startServer() throws java.io.IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream sent = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    sent.write(buffer, 0, n);
                }
            }
            String query = exchange.getRequestURI().getRawQuery();
            requests.add(exchange.getRequestURI().getPath() + "?" + (query != null ? query : sent.toString("UTF-8")));
            String answer = answers.get(exchange.getRequestURI().getPath());
            byte[] body = (answer == null ? "{\"result\":1,\"message\":\"unknown\"}" : "{\"result\":0,\"data\":" + answer + "}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void emptyTheDatabase() throws ReflectiveOperationException {
        // the database outlives the test in this JVM: leave it empty for the tests that follow
        for (AbstractDao<?, ?> dao : DbManager.getInstance().getDaoSession().getAllDaos()) {
            dao.deleteAll();
        }
        DbManager.getInstance().getDaoSession().clear();
        // the tap throttle keeps the last tap's time of this test's clock, which the next test starts over
        resetTapThrottle();
    }

    /** Forgets the last tap, so that the next one counts. */
    static void resetTapThrottle() throws ReflectiveOperationException {
        Field lastClick = ClickThrottle.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
    }

    interface Condition {
        boolean met();
    }

    /** Lets the main thread run until the condition holds (the server's answers arrive on other threads). */
    static void waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.met(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("not reached in time", condition.met());
    }

    /** The last request kept for the path, or null. */
    String last(String path) {
        String found = null;
        synchronized (requests) {
            for (String request : requests) {
                if (request.startsWith(path + "?")) {
                    found = request;
                }
            }
        }
        return found;
    }

    /** The first view of the type on the screen laid out on a phone-sized window (so that lists make their rows), or null. */
    static <T extends View> T findOnScreen(android.app.Activity screen, Class<T> type) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return find(root, type);
    }

    /** The first view of the type under the root, or null. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A node of plan 5 of project 42 as the server sends it (times in seconds), managed by the given user. */
    static String node(long id, String name, int status, long managerId) {
        return "{\"id\":" + id + ",\"plan_id\":5,\"project_id\":42,\"name\":\"" + name + "\",\"level\":1,\"status\":" + status
                + ",\"plan_start_time\":1700000000,\"plan_end_time\":1700864000,\"manager_id\":" + managerId + "}";
    }
}
