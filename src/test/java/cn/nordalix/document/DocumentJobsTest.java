/*
 * Runs the document module against a StandInServer that is started once per JVM. Each test logs
 * user 5 in with that server's token, stores team 3 and project 7, opens MainActivity through its
 * route and syncs by calling the pull-to-refresh listener directly, then moves on to the search or
 * link-mark screen. Each screen is built from the intent the screen before it started and is kept
 * in opened, so that closeScreens can close every one of them. Waits are loops that sleep, then
 * advance the main looper, until a count is reached or the tries run out.
 */
package cn.nordalix.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizcore.BizcoreTestApplication;
import cn.nordalix.bizcore.db.dataobject.common.Project;
import cn.nordalix.bizcore.db.dataobject.common.Team;
import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.db.dataobject.document.DocumentFile;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.entity.biz.LoginSuccessfulBO;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.combineapp.FreshStart;
import cn.nordalix.document.biz.service.MarkService;
import cn.nordalix.document.ui.activity.LinkMarkActivity;
import cn.nordalix.document.ui.activity.MainActivity;
import cn.nordalix.document.ui.activity.SearchFileActivity;
import cn.nordalix.document.ui.activity.file.ViewDocumentActivity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import common.base.constant.BizConstant;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.StandInServer;

/**
 * Project 7's documents synced from the server stand-in (its seed: the drawing "Level 1" in the folder
 * "Structure", with marks, and the document "Site photo"): a search finds a drawing by its name, and a link mark
 * shows the file it links to, which it opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BizcoreTestApplication.class)
public class DocumentJobsTest {
    /**
     * Static, so that later test instances in the same JVM reuse the server and token that logIn
     * made on its first run.
     */
    private static StandInServer server;
    /**
     * The token from server.login(5), saved with every test's login so that requests carry it.
     */
    private static String token;
    /**
     * Every controller open() builds, in the order built; closeScreens walks this list to pause,
     * stop and destroy them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void logIn() throws Exception {
        // one login for the JVM: the module keeps the token it was first given
        if (server == null) {
            server = new StandInServer(0, null);
            token = server.login(5);
        }
        // Runs before the login is saved, so the module's requests go to this server.
        UserPreferences.setDefaultHost(server.host());
        User user = new User();
        user.setId(5L);
        user.setUser_name("wang");
        user.setReal_name("Wang Li");
        LoginSuccessfulBO login = new LoginSuccessfulBO();
        login.setUser(user);
        login.setToken(token);
        login.setUseServerId(false);
        UserPreferences.getInstance().saveLoginInfo(login);
        // Team 3 and project 7 must match the TEAM_ID and PROJECT_ID extras that openAndSync
        // passes on the route.
        DbManager.getInstance().getDaoSession().getTeamDao().insert(
                new Team(3L, "North Company", 1L, BizConstant.Permission.COMPLETE_TASK, Collections.<Long>emptyList(), "/1/3/", 0L));
        DbManager.getInstance().getDaoSession().getProjectDao().insert(
                new Project(7L, 3L, "Tower A", BizConstant.Permission.COMPLETE_TASK, Collections.<Long>emptyList(), 0L, 0L));
        // Makes Robolectric bind the real services the screens ask for, rather than its default
        // no-op binding.
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @After
    public void closeScreens() {
        // closing the screens stops their sync connections, so that the next test's sync may start
        for (ActivityController<?> controller : opened) {
            // Lifecycle steps in the order the system runs them, so that each screen's stop and
            // destroy code runs.
            controller.pause().stop().destroy();
        }
        // Runs what the destroy steps posted to the main looper before the bound services are torn
        // down.
        shadowOf(Looper.getMainLooper()).idle();
        FreshStart.destroyBoundServices();
        // Cleared so that later tests bind services the Robolectric default way.
        System.clearProperty("robolectric.bindRealServices");
    }

    @Test
    public void aSearchFindsTheDrawingByItsName() throws Exception {
        // Returns once file 10002 has 3 marks, or after 500 rounds.
        MainActivity main = openAndSync();

        // The click starts the search screen; Robolectric only records the intent, and open()
        // builds the activity from it.
        main.findViewById(R.id.tv_search).performClick();
        Activity search = open(shadowOf(main).getNextStartedActivity());
        assertEquals(SearchFileActivity.class, search.getClass());
        ((EditText) search.findViewById(R.id.et_search)).setText("Level");
        RecyclerView results = search.findViewById(R.id.rv_search_result_list);
        // Results arrive after the text is set, so the loop idles for at most 300 rounds, each a
        // 10 ms sleep plus 50 ms of looper time, until the adapter has a row.
        for (int i = 0; i < 300 && results.getAdapter().getItemCount() == 0; i++) {
            idle();
        }
        // Of the seeded names, only the drawing "Level 1" contains "Level", so exactly one row is
        // expected.
        assertEquals(1, results.getAdapter().getItemCount());
        // The rows are DocumentFile objects, read through BaseQuickAdapter.getData.
        assertEquals("Level 1", ((DocumentFile) ((BaseQuickAdapter<?, ?>) results.getAdapter()).getData().get(0)).getFile_name());
    }

    @Test
    public void aLinkMarkShowsTheLinkedFileAndOpensIt() throws Exception {
        MainActivity main = openAndSync();
        // Precondition for the link checks: the sync has stored all 3 marks of file 10002.
        assertEquals(3, ARouter.getInstance().navigation(MarkService.class).findMarksByFileUuid("10002").size());

        // Opens the screen of mark 10103, whose linked file the asserts below expect to be 10003,
        // named "Site photo.png".
        LinkMarkActivity.Companion.start(main, "10103");
        Activity link = open(shadowOf(main).getNextStartedActivity());
        assertEquals("Site photo.png", ((TextView) link.findViewById(R.id.tv_file_name)).getText().toString());
        link.findViewById(R.id.tv_see_link).performClick();
        // The viewer intent is only inspected, never built, so ViewDocumentActivity does not run.
        Intent viewer = shadowOf(link).getNextStartedActivity();
        assertEquals(ViewDocumentActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("10003", viewer.getStringExtra("DOC_FILE_UUID"));
    }

    /** Opens the module as the workbench does and pulls its list down, which syncs the project's documents. */
    private MainActivity openAndSync() throws Exception {
        // Navigating from the application context records the started intent on the application's
        // shadow, which the next line reads.
        ARouter.getInstance().build("/document/activity/main").withLong("TEAM_ID", 3L).withLong("PROJECT_ID", 7L)
                .navigation(RuntimeEnvironment.getApplication());
        MainActivity main = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        SwipeRefreshLayout refresh = main.findViewById(R.id.swipe_refresh_layout);
        // Reads SwipeRefreshLayout's private mListener by reflection and calls its onRefresh,
        // which starts the same sync a pull gesture would without simulating touches.
        // getDeclaredField throws NoSuchFieldException if the library renames that field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Stops early once file 10002 has 3 marks. If that never happens, the method still returns
        // after 500 rounds and the caller's asserts report it.
        for (int i = 0; i < 500 && ARouter.getInstance().navigation(MarkService.class).findMarksByFileUuid("10002").size() < 3; i++) {
            idle();
        }
        return main;
    }

    /**
     * The cast from Class.forName is unchecked. T is inferred at the call site, so a screen of
     * another type fails with ClassCastException where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Intent intent) throws Exception {
        // Takes the class from the intent's component, so callers need not name the screen they
        // expect.
        ActivityController<T> controller = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        // Added before setup, so closeScreens also reaches a screen whose setup failed part way.
        opened.add(controller);
        // setup runs create, start and resume; visible attaches the window so that clicks and
        // layout work.
        T activity = controller.setup().visible().get();
        idle();
        return activity;
    }

    private static void idle() throws InterruptedException {
        // Real time lets the sync's worker threads make progress; idleFor then advances the looper
        // clock 50 ms and runs the tasks that are due, delayed ones included.
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
