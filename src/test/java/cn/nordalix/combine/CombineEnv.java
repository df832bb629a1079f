package cn.nordalix.combine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.nordalix.bizbase.util.SharedPrefs;
import cn.nordalix.bizcore.BizcoreTestApplication;
import cn.nordalix.bizcore.db.dataobject.DaoSession;
import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.entity.biz.LoginSuccessfulBO;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.sync.api.CommonBizHttpService;
import cn.nordalix.combine.biz.sync.api.CombineApiService;
import cn.nordalix.combineapp.FreshStart;

import com.sun.net.httpserver.HttpServer;

import common.base.app.BaseApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;

import org.robolectric.RuntimeEnvironment;

/**
 * What the app's start and a login leave before the home screen opens (the settings store, the database,
 * the router, the signed-in user), with the server a stand-in on this machine that answers each path with
 * the JSON given for it (an empty success for the others) and records the request bodies.
 */
final class CombineEnv {
    /** The home data (new_group_home) of a group with one team and its project; both modules for all. */
    static final String HOME_DATA = "{\"result\":0,\"data\":{"
            + "\"groups\":[{\"team_id\":1,\"team_name\":\"Group\",\"parent_team_id\":0,\"participate\":1,\"app_ids\":[21,22]}],"
            + "\"companies\":[{\"team_id\":3,\"team_name\":\"North\",\"parent_team_id\":1,\"participate\":1,\"app_ids\":[21,22]}],"
            + "\"projects\":[{\"id\":7,\"name\":\"Tower A\",\"team_id\":3,\"participate\":1,\"app_ids\":[21,22]}],"
            + "\"apps\":[{\"app_id\":21,\"app_name\":\"statistics\",\"name\":\"Statistics\",\"logo\":\"\",\"source\":1},"
            + "{\"app_id\":22,\"app_name\":\"contact\",\"name\":\"Contacts\",\"logo\":\"\",\"source\":1}]}}";

    private CombineEnv() {
    }

    /** The app's Application base, for the screens and helpers that read BaseApplication.getContext(). */
    public static class App extends BaseApplication {
        @Override
        protected void registerComponents() {
        }
    }

    static HttpServer serve(Map<String, String> answers, List<String> bodies) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            try (InputStream in = exchange.getRequestBody()) {
                bodies.add(path + " " + exchange.getRequestURI().getRawQuery() + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            byte[] body = answers.getOrDefault(path, "{\"result\":0,\"data\":{}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    static Application start(HttpServer server) {
        Application app = RuntimeEnvironment.getApplication();
        FreshStart.drop();
        SharedPrefs.init(app);
        DbManager.init(app);
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        UserPreferences.setDefaultHost(host);
        BizcoreTestApplication.startRouter(app);
        // the request services keep the host they were first made for (an earlier test's server)
        CommonBizHttpService.Companion.setHost(host);
        CombineApiService.Companion.register(host, app);
        User user = new User();
        user.setId(5L);
        user.setUser_name("u5");
        user.setReal_name("Wang");
        LoginSuccessfulBO login = new LoginSuccessfulBO();
        login.setUser(user);
        login.setToken("token-5");
        login.setUseServerId(false);
        UserPreferences.getInstance().saveLoginInfo(login);
        UserPreferences.getInstance().login();
        emptyTables();
        return app;
    }

    /** Leaves the database, the user's settings, the login and the taps as the next test expects them. */
    static void finish(HttpServer server) {
        server.stop(0);
        emptyTables();
        SharedPrefs.getInstance().clearUserData();
        UserPreferences.getInstance().clearLoginState();
        FreshStart.drop();
    }

    private static void emptyTables() {
        DaoSession session = DbManager.getInstance().getDaoSession();
        for (AbstractDao<?, ?> dao : session.getAllDaos()) {
            dao.deleteAll();
        }
        session.clear();
    }

    /** Lets the requests to the stand-in server come back and their results reach the main thread. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lays the screen out on a phone-sized window, so that lists make their rows. */
    static View layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    static TextView findText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
