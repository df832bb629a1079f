/*
 * Prepares a test environment. start binds an HTTP server on a free local port that records each
 * request's query and replies with the JSON primed for its path. It then resets the preferences
 * and the database, points the host settings and the router at the server, and saves a logged-in
 * user. Tests fill answers before the code under test calls the server, read queries afterwards,
 * and call stop when done.
 */
package cn.nordalix.measure;

import android.app.Application;

import cn.nordalix.bizbase.util.SharedPrefs;
import cn.nordalix.bizcore.BizcoreTestApplication;
import cn.nordalix.bizcore.db.dataobject.DaoSession;
import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.entity.biz.LoginSuccessfulBO;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.combineapp.FreshStart;
import cn.nordalix.measure.biz.sync.api.MeasureHttpService;

import com.sun.net.httpserver.HttpServer;

import common.base.app.BaseApplication;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.greendao.AbstractDao;
import org.robolectric.RuntimeEnvironment;

/**
 * What the app's start sets up before the module opens (settings, database, router, a logged-in user),
 * with the server a stand-in on this machine that answers each path with the JSON the test gives it.
 */
final class MeasureEnv {
    /** The app's Application base, for screens and helpers that read BaseApplication.getContext(). */
    public static class App extends BaseApplication {
        @Override
        protected void registerComponents() {
        }
    }

    /**
     * Keyed by URI path and filled by tests; a concurrent map because the server's handler thread
     * reads it while the test thread writes.
     */
    final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * Last query per path; a request with no query is stored as the text "null" by String.valueOf.
     */
    final Map<String, String> queries = new ConcurrentHashMap<>();
    private HttpServer server;

    Application start() throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back below to build the
        // host.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            queries.put(path, String.valueOf(exchange.getRequestURI().getQuery()));
            String answer = answers.get(path);
            // An unprimed path still gets status 200, with result 1 and a message, so callers see
            // a failed result rather than a transport error.
            byte[] body = (answer == null ? "{\"result\":1,\"message\":\"no answer\"}" : answer).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String host = "http://127.0.0.1:" + server.getAddress().getPort();

        Application app = RuntimeEnvironment.getApplication();
        FreshStart.drop();
        SharedPrefs.init(app);
        DbManager.init(app);
        DaoSession session = DbManager.getInstance().getDaoSession();
        // Deleting every DAO's rows and then clearing the session's cached entities empties
        // whatever an earlier test stored.
        for (AbstractDao<?, ?> dao : session.getAllDaos()) {
            dao.deleteAll();
        }
        session.clear();
        UserPreferences.setDefaultHost(host);
        BizcoreTestApplication.startRouter(app);
        MeasureHttpService.init(host);

        User user = new User();
        user.setId(21L);
        user.setUser_name("u21");
        user.setReal_name("Lin");
        user.setMobile("13800000000");
        LoginSuccessfulBO login = new LoginSuccessfulBO();
        login.setUser(user);
        login.setToken("token-21");
        login.setUseServerId(false);
        // The user with id 21 and token token-21 becomes the logged-in user that the module sees.
        UserPreferences.getInstance().saveLoginInfo(login);
        return app;
    }

    void stop() {
        // Delay 0 stops the server without waiting for open exchanges to finish.
        server.stop(0);
    }
}
