/*
 * Drives the home MainActivity against CombineEnv's local server, which answers new_group_home
 * with CombineEnv.HOME_DATA and records every request. setUp fills the answers, starts the server
 * and resets the app with a signed-in user; tearDown undoes that. openHomeWorkbench routes to the
 * home screen, lets the requests settle, switches to the tab at index 1 and settles again; each
 * test then works on the module list that data produced.
 */
package cn.nordalix.combine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentTabHost;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizcore.db.dataobject.combine.CombineModuleJump;
import cn.nordalix.bizcore.preference.SyncPreferences;
import cn.nordalix.combine.biz.service.ModuleJumpService;
import cn.nordalix.combine.ui.activity.MainActivity;
import cn.nordalix.combine.ui.activity.SearchModuleActivity;
import cn.nordalix.combine.ui.activity.StatisticsCombineActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The home screen after login (the path login opens): the workbench lists the modules the server gave the
 * user's group, and a tapped module opens its screen with the organization it was opened for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CombineEnv.App.class, shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class HomeTest {
    // New for each test and stopped by CombineEnv.finish.
    private HttpServer server;
    // Read by the server thread at request time, so it is filled before the server starts.
    private final Map<String, String> answers = new HashMap<>();
    // The server thread appends request lines while the test thread reads them, hence a
    // copy-on-write list.
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        answers.put("/uc/app_api/new_group_home/", CombineEnv.HOME_DATA);
        server = CombineEnv.serve(answers, requests);
        // Must follow serve, since the default host is built from the running server's port.
        CombineEnv.start(server);
    }

    @After
    public void tearDown() throws Exception {
        // Stops the server, empties the tables and clears the settings and login, so jumps and
        // modules do not leak into the next test.
        CombineEnv.finish(server);
    }

    private MainActivity openHomeWorkbench() throws Exception {
        // A plain activity gives the route a context whose started intents can be read back.
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/combine/activity/main").navigation(login);
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        MainActivity home = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        // Lets the home data request finish and its results reach the main thread before the tab
        // switch.
        CombineEnv.settle();
        ((FragmentTabHost) home.findViewById(R.id.tabhost)).setCurrentTab(1);
        CombineEnv.settle();
        return home;
    }

    @Test
    public void aModuleTappedOnTheWorkbenchOpensWithItsOrganizationAndTheJumpIsRecorded() throws Exception {
        MainActivity home = openHomeWorkbench();
        // Measuring and laying out makes the RecyclerView create rows; findText only matches shown
        // views.
        View screen = CombineEnv.layout(home.getWindow().getDecorView());
        assertNotNull(CombineEnv.findText(screen, "Contacts"));
        View row = CombineEnv.findText(screen, "Statistics");
        // Climbs from the label to the RecyclerView's direct child, the row view that takes the
        // click.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        CombineEnv.settle();

        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(StatisticsCombineActivity.class.getName(), opened.getComponent().getClassName());
        // Team 1 is the group's team in HOME_DATA; the test expects PROJECT_ID -1.
        assertEquals(1L, opened.getLongExtra("TEAM_ID", 0L));
        assertEquals(-1L, opened.getLongExtra("PROJECT_ID", 0L));
        assertEquals("statistics", SyncPreferences.getInstance().getUserCurrModuleAppName());
        // From 0 to now covers every jump recorded; exactly one, since the tables were emptied at
        // start.
        List<CombineModuleJump> jumps = ARouter.getInstance().navigation(ModuleJumpService.class)
                .queryJumpsBetween(0L, System.currentTimeMillis());
        assertEquals(1, jumps.size());
        assertEquals("statistics", jumps.get(0).getTo_app_name());
    }

    @Test
    public void searchingTheWorkbenchModulesListsOnlyTheMatches() throws Exception {
        openHomeWorkbench();
        SearchModuleActivity search = Robolectric.buildActivity(SearchModuleActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("Stat");
        // Advances the main looper's clock by 700 ms so callbacks posted with a delay up to that
        // run, then settles the requests they start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        CombineEnv.settle();
        View screen = CombineEnv.layout(search.getWindow().getDecorView());
        assertNotNull(CombineEnv.findText(screen, "Statistics"));
        // "Contacts" does not contain "Stat", so it must be filtered out.
        assertNull(CombineEnv.findText(screen, "Contacts"));
    }
}
