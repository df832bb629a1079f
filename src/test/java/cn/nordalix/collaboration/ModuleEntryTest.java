/*
 * Runs the collaboration module's main screen against a local HTTP server that answers the project
 * setting and job class detail paths with fixed JSON and every other path with an empty success.
 * setUp starts the server first, because the default host is built from the port it was given,
 * then resets the app's stores, saves a login for user 7 and one module with app id 100 and makes
 * that module the current one. The test routes to the screen with the ids the fixed JSON names,
 * builds the started activity and polls the main looper until the tabs come back from the server.
 */
package cn.nordalix.collaboration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import cn.nordalix.bizbase.util.SharedPrefs;
import cn.nordalix.bizcore.db.dataobject.combine.CombineModule;
import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.BizcoreTestApplication;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.entity.biz.LoginSuccessfulBO;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.preference.SyncPreferences;
import cn.nordalix.bizcore.service.common.ModuleService;
import cn.nordalix.combineapp.FreshStart;
import cn.nordalix.collaboration.ui.activity.MainActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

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
 * Opening the module from the workbench (route + TEAM_ID/PROJECT_ID, as CombineModuleUtil opens a source-2
 * module): the project's setting and the job class come from the server, and the module shows its groups, logs
 * and statistics under the job class's name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ModuleEntryTest {
    /**
     * Created anew in each setUp and stopped in tearDown, so no test sees another's server.
     */
    private HttpServer server;

    /**
     * Each request to this path prefix gets the same bytes; passing their length to
     * sendResponseHeaders sets a fixed Content-Length, and closing the stream ends the exchange.
     */
    private void serve(String path, String json) {
        server.createContext(path, exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, read back below; backlog 0 takes the system
        // default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // User 7 appears in every permission list, matching the id of the login saved below;
        // project_id 42 and job_cls_id 5 match the ids the test passes and the module's source id.
        serve("/zj_collaboration/v1/papi/project_job_cls_setting/detail/",
                "{\"result\":0,\"data\":{\"setting\":{\"id\":1,\"project_id\":42,\"job_cls_id\":5,"
                        + "\"config_info\":{\"create_issue_grp_users\":[7],\"view_issue_log_users\":[7],\"view_statistics_users\":[7],"
                        + "\"view_job_cls_users\":[7]}}}}");
        // Id 5 matches the module's source id; group_id 3 matches the TEAM_ID the test passes. The
        // name is what the action bar title must show.
        serve("/zj_collaboration/v1/papi/job_cls/detail/",
                "{\"result\":0,\"data\":{\"job_cls\":{\"id\":5,\"name\":\"Quality issues\",\"group_id\":3}}}");
        // HttpServer picks the context with the longest matching prefix, so the two paths above
        // keep their answers and every other request falls through to this empty success.
        serve("/", "{\"result\":0,\"data\":{}}");
        server.start();

        Application app = RuntimeEnvironment.getApplication();
        FreshStart.drop();
        SharedPrefs.init(app);
        DbManager.init(app);
        // Every request the app makes goes to this server's port.
        UserPreferences.setDefaultHost("http://127.0.0.1:" + server.getAddress().getPort());
        BizcoreTestApplication.startRouter(app);
        User user = new User();
        // Must equal the 7 in the setting's user lists for the screen to grant those rights.
        user.setId(7L);
        user.setUser_name("u7");
        user.setReal_name("Lin");
        LoginSuccessfulBO login = new LoginSuccessfulBO();
        login.setUser(user);
        login.setToken("token-7");
        login.setUseServerId(false);
        UserPreferences.getInstance().saveLoginInfo(login);
        CombineModule module = new CombineModule();
        module.setApp_id(100L);
        module.setApp_name("quality");
        // Source 2 with source id 5 ties this module to the job class served above.
        module.setSource(2);
        module.setSource_id(5L);
        ARouter.getInstance().navigation(ModuleService.class).saveModules(Collections.singletonList(module));
        // Same id as the module saved above and the MODULE_APP_ID the test passes.
        SyncPreferences.getInstance().setUserCurrModuleAppId(100L);
    }

    @After
    public void tearDown() {
        // Delay 0 closes the server at once rather than waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void theModuleOpensWithItsGroupsLogsAndStatistics() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        bundle.putLong("TEAM_ID", 3L);
        bundle.putLong("PROJECT_ID", 42L);
        bundle.putString("MODULE_APP_NAME", "quality");
        bundle.putLong("MODULE_APP_ID", 100L);
        // Under Robolectric the route only records the started intent on the application's shadow,
        // so the activity is built from it below.
        ARouter.getInstance().build("/collaboration/activity/main").with(bundle).navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        // setup() drives create, start and resume; the server's answers arrive later on other
        // threads.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout_main);
        // Up to 100 rounds of 50 ms, about 5 seconds: the sleep gives the server time to answer
        // and idling the main looper runs the callbacks posted with the results; the loop ends as
        // soon as a tab exists.
        for (int i = 0; i < 100 && tabs.getTabCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        // One tab each for groups, logs and statistics.
        assertEquals(3, tabs.getTabCount());
        // The title comes from the job class name served above, not from the module's app name
        // "quality".
        assertEquals("Quality issues", activity.getSupportActionBar().getTitle().toString());
    }
}
