/*
 * Tests the document module against a com.sun HttpServer on 127.0.0.1. The server's handler
 * answers each request path from the answers map. setUp logs in user 11 and stores team 71 and
 * project 421. The first test fills answers for every sync endpoint, calls the refresh listener
 * and waits for the row, the downloaded file and the sync-finished view. The second test needs no
 * server replies: it stores the sheet and a local PDF itself, opens SheetActivity, taps with the
 * text tool and hands EditTextMarkActivity's result back, then reads the saved mark. tearDown
 * closes the screens, stops the server and empties every DAO, because the database outlives the
 * test.
 */
package cn.nordalix.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.nordalix.bizcore.BizcoreTestApplication;
import cn.nordalix.bizcore.db.dataobject.common.Project;
import cn.nordalix.bizcore.db.dataobject.common.Team;
import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.db.dataobject.document.DocumentFile;
import cn.nordalix.bizcore.db.dataobject.document.DocumentMark;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.entity.biz.LoginSuccessfulBO;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.combineapp.FreshStart;
import cn.nordalix.document.biz.helper.DocumentOpenHelper;
import cn.nordalix.document.biz.service.DocumentFileService;
import cn.nordalix.document.biz.service.DocumentResourceLogService;
import cn.nordalix.document.biz.service.MarkService;
import cn.nordalix.document.biz.vm.SheetToolViewModel;
import cn.nordalix.document.entity.enumeration.SheetToolMenu;
import cn.nordalix.document.ui.activity.MainActivity;
import cn.nordalix.document.ui.activity.edit.EditTextMarkActivity;
import cn.nordalix.document.ui.activity.file.SheetActivity;
import cn.nordalix.document.ui.widget.MarkView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sun.net.httpserver.HttpServer;

import common.base.constant.BizConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The document module opened the way the workbench opens it (its route with TEAM_ID and PROJECT_ID):
 * a pull to refresh syncs the project's documents from the server on 127.0.0.1 and downloads the
 * drawings; on a drawing, a text mark is placed with the text tool and kept for upload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BizcoreTestApplication.class)
public class DocumentTest {

    /**
     * One file in the server's JSON form. It is served as a sync row and also parsed into a
     * DocumentFile. Its file_uuid f-1 is what the asserts look up, its team_id 71 and project_id
     * 421 match the rows setUp stores, and its file_size 9 equals the length of "%PDF-1.4\n".
     */
    private static final String SHEET = "{\"file_uuid\":\"f-1\",\"parent_file_uuid\":\"\",\"space_id\":421,\"is_dir\":false,"
            + "\"path\":\"Level 1.pdf\",\"file_name\":\"Level 1\",\"file_hash\":\"h1\",\"file_suffix\":\"pdf\",\"file_size\":9,"
            + "\"is_del\":false,\"create_at\":1700000000,\"update_at\":1700000000,\"file_classify\":10,\"external_type\":15,"
            + "\"external_id\":421,\"project_id\":421,\"team_id\":71,\"group_id\":3,\"is_share\":false}";

    private Application app;
    /**
     * Bound to port 0, so the system picks a free port, which setUp reads back for the default
     * host.
     */
    private HttpServer server;
    /**
     * Reply body by request path, filled by each test. Paths with no entry get the result-1
     * "unknown" body.
     */
    private final Map<String, String> answers = new HashMap<>();
    private final List<ActivityController<?>> opened = new java.util.ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A single context at "/" receives every path, and the map decides the reply.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // String.valueOf turns a missing query into "null", so the contains check below never
            // sees null.
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            String answer = answers.get(path);
            // Only the first updates call, made with fetch_time=0, gets SHEET. A later call, for
            // example with fetch_time=1700000001, gets count 1 and an empty list, so the sheet is
            // listed only once.
            if (path.equals("/op_docs/v1/papi/file/updates_v2/") && !query.contains("fetch_time=0")) {
                answer = "{\"result\":0,\"data\":{\"fetch_time\":1700000001,\"count\":1,\"file_detail_list\":[]}}";
            }
            // Every reply has HTTP status 200; a failure is carried only as result 1 in the body.
            // The fixed length is sent so the body is not chunked.
            byte[] body = (answer == null ? "{\"result\":1,\"message\":\"unknown\"}" : answer).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            // Closing the response body ends the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The port is known only after binding, so the host is built here, after start.
        UserPreferences.setDefaultHost("http://127.0.0.1:" + server.getAddress().getPort());

        User user = new User();
        user.setId(11L);
        user.setUser_name("u11");
        user.setReal_name("Checker");
        LoginSuccessfulBO login = new LoginSuccessfulBO();
        login.setUser(user);
        // The handler never reads request headers, so any token works.
        login.setToken("token-11");
        login.setUseServerId(false);
        UserPreferences.getInstance().saveLoginInfo(login);
        // Team 71 and project 421 must match the route extras in open() and the ids in SHEET.
        DbManager.getInstance().getDaoSession().getTeamDao().insert(
                new Team(71L, "North", 0L, BizConstant.Permission.COMPLETE_TASK, Collections.<Long>emptyList(), "/71/", 0L));
        DbManager.getInstance().getDaoSession().getProjectDao().insert(
                new Project(421L, 71L, "Tower A", BizConstant.Permission.COMPLETE_TASK, Collections.<Long>emptyList(), 0L, 0L));
        // Lets the screens bind the real sync service instead of Robolectric's no-op binding.
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @After
    public void tearDown() {
        // closing the screens stops their sync connections and the scheduled update check
        for (ActivityController<?> controller : opened) {
            // Closes the screens in lifecycle order, which ends their sync connections before the
            // server stops.
            controller.pause().stop().destroy();
        }
        // Runs the tasks that destroy posted while the services are still bound.
        shadowOf(Looper.getMainLooper()).idle();
        FreshStart.destroyBoundServices();
        System.clearProperty("robolectric.bindRealServices");
        // A delay of 0 closes the server at once, without waiting for open exchanges.
        server.stop(0);
        // the database outlives the test in this JVM: leave it empty for the tests that follow
        for (AbstractDao<?, ?> dao : DbManager.getInstance().getDaoSession().getAllDaos()) {
            dao.deleteAll();
        }
        // Clears the session's cached entities, so rows deleted above cannot come back from the
        // cache in the next test.
        DbManager.getInstance().getDaoSession().clear();
    }

    @Test
    public void aPullToRefreshSyncsTheProjectsDrawingsListsThemAndDownloadsThem() throws Exception {
        answers.put("/op_docs/v1/papi/setting/list/", "{\"result\":0,\"data\":{\"share_doc\":false}}");
        answers.put("/op_docs/v1/papi/file/parent_share_root/", "{\"result\":0,\"data\":{\"share_files\":[]}}");
        answers.put("/uc/app_api/user_in_project/", "{\"result\":0,\"data\":{\"items\":[]}}");
        answers.put("/op_docs/v1/papi/file/updates_v2/",
                "{\"result\":0,\"data\":{\"fetch_time\":1700000001,\"count\":1,\"file_detail_list\":[" + SHEET + "]}}");
        answers.put("/op_docs/v1/papi/file/extend_resource_updates/",
                "{\"result\":0,\"data\":{\"fetch_time\":1700000001,\"count\":0,\"extend_resource_list\":[]}}");
        answers.put("/op_docs/v1/papi/mark/updates/", "{\"result\":0,\"data\":{\"fetch_time\":1700000001,\"count\":0,\"mark_list\":[]}}");
        // Returns a path on this same server, so the download of the drawing is answered by the
        // entry on the next line.
        answers.put("/op_docs/v1/papi/file/download/", "{\"result\":0,\"data\":{\"url_list\":[\"/files/level1.pdf\"]}}");
        // 9 bytes, the same as SHEET's file_size.
        answers.put("/files/level1.pdf", "%PDF-1.4\n");

        MainActivity activity = open();
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipe_refresh_layout);
        // Calls the private refresh listener directly, starting the same sync a pull gesture
        // would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();

        // The sheet list lives in the fragment tagged "SHEET", not in the activity's own layout.
        Fragment sheets = activity.getSupportFragmentManager().findFragmentByTag("SHEET");
        RecyclerView list = sheets.getView().findViewById(R.id.rv_document_file_list);
        List<?> rows = null;
        // At most 1000 rounds of a 10 ms sleep plus a looper idle, about 10 seconds of real time.
        for (int i = 0; i < 1000; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            // Read again every round, because the adapter's data can change while the sync runs.
            rows = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
            // and the sync has ended (its marks come after the drawings), so that nothing writes while the test ends
            if (!rows.isEmpty() && DocumentOpenHelper.INSTANCE.isLocalFileExists("f-1")
                    && activity.findViewById(R.id.tv_sync_finished).getVisibility() == View.VISIBLE) {
                break;
            }
        }

        // If the loop ran out of rounds, rows may still be empty and this assert reports the
        // count.
        assertEquals(1, rows.size());
        assertEquals("Level 1", ((DocumentFile) rows.get(0)).getFile_name());
        // Checked again because the loop can also end by running out of rounds.
        assertTrue(DocumentOpenHelper.INSTANCE.isLocalFileExists("f-1"));
    }

    @Test
    public void aTextMarkPlacedOnADrawingIsKeptForUpload() throws Exception {
        // Gson maps SHEET's snake_case keys onto DocumentFile's fields of the same names.
        DocumentFile sheet = new com.google.gson.Gson().fromJson(SHEET, DocumentFile.class);
        // Stores the sheet directly, so this test needs no server answers.
        ARouter.getInstance().navigation(DocumentFileService.class).saveFiles(Collections.singletonList(sheet));
        File local = new File(app.getFilesDir(), "level1.pdf");
        try (FileOutputStream out = new FileOutputStream(local)) {
            out.write("%PDF-1.4\n".getBytes(StandardCharsets.UTF_8));
        }
        // Records the local path so the module treats f-1 as downloaded and openDocument can open
        // it.
        ARouter.getInstance().navigation(DocumentResourceLogService.class).recordLocalPath(sheet, local.getPath());

        MainActivity main = open();
        DocumentOpenHelper.INSTANCE.openDocument(main, sheet);
        // The intent openDocument started is built as SheetActivity.
        Intent sheetIntent = shadowOf(main).getNextStartedActivity();
        ActivityController<SheetActivity> sheetController = Robolectric.buildActivity(SheetActivity.class, sheetIntent).setup();
        opened.add(sheetController);
        SheetActivity activity = sheetController.get();

        // the text tool (what the sheet toolbar's text entry sets), then a tap on the drawing
        new ViewModelProvider(activity).get(SheetToolViewModel.class).setToolMenu(SheetToolMenu.TEXT);
        MarkView markView = activity.findViewById(R.id.view_mark);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap at (100, 100) in MarkView
        // coordinates. With the text tool chosen, the tap starts EditTextMarkActivity for a
        // result.
        markView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100f, 100f, 0));
        markView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100f, 100f, 0));
        // getNextStartedActivityForResult keeps the intent together with its request code, which
        // receiveResult matches later.
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(EditTextMarkActivity.class.getName(), edit.getComponent().getClassName());

        // The extras as the edit screen hands them back; the size 30 is checked as font_size
        // below.
        Intent text = new Intent().putExtra("TEXT_CONTENT", "Crack at axis B").putExtra("TEXT_SIZE", 30);
        // Delivers result code 1 with these extras to the onActivityResult of the request that
        // used this intent.
        shadowOf(activity).receiveResult(edit, 1, text);

        List<DocumentMark> marks = ARouter.getInstance().navigation(MarkService.class).findMarksByFileUuid("f-1");
        assertEquals(1, marks.size());
        assertEquals("text", marks.get(0).getType());
        assertEquals("Crack at axis B", marks.get(0).getText());
        assertEquals(Integer.valueOf(30), marks.get(0).getFont_size());
        // findMarksByTimestamp is called with 421, the project id, and must find exactly the one
        // new mark.
        assertEquals(1, ARouter.getInstance().navigation(MarkService.class).findMarksByTimestamp(421L).size());
    }

    private MainActivity open() {
        // The same route and extras the workbench uses; TEAM_ID 71 and PROJECT_ID 421 match the
        // stored rows.
        ARouter.getInstance().build("/document/activity/main")
                .withLong("TEAM_ID", 71L).withLong("PROJECT_ID", 421L).navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup runs create, start and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        opened.add(controller);
        // Runs what the screen posted while it started, before the test uses it.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }
}
