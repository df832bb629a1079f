/*
 * Runs the routine inspection module end to end under Robolectric against a local HttpServer.
 * setUp starts the server and logs a user in. Each test first puts the JSON answers for the paths
 * it expects into answers, because opening the module starts a sync at once. The test then opens
 * the module through ARouter, waits with waitFor, which alternates sleeps and main-looper drains,
 * and checks screens, stored data and the requests and uploads the server threads recorded.
 * tearDown unbinds the real services, stops the server and switches the database back.
 */
package cn.nordalix.routing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.nordalix.bizbase.entity.TakePhotoConfig;
import cn.nordalix.bizbase.entity.TakePhotoResult;
import cn.nordalix.bizbase.util.SharedPrefs;
import cn.nordalix.bizcore.BizcoreTestApplication;
import cn.nordalix.bizcore.adapter.CommonViewPagerAdapter;
import cn.nordalix.bizcore.crash.ui.BizExceptionDialogFragment;
import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.db.dataobject.routing.RoutingIssue;
import cn.nordalix.bizcore.db.dataobject.routing.RoutingIssueLog;
import cn.nordalix.bizcore.db.dataobject.routing.RoutingTask;
import cn.nordalix.bizcore.db.dataobject.routing.RoutingTaskGroup;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.entity.biz.LoginSuccessfulBO;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.service.define.TakePhotoService;
import cn.nordalix.combineapp.FreshStart;
import cn.nordalix.routing.adapter.IssueListAdapter;
import cn.nordalix.routing.adapter.PhotoSelectAdapter;
import cn.nordalix.routing.adapter.TaskSectionAdapter;
import cn.nordalix.routing.biz.service.issue.RoutingIssueService;
import cn.nordalix.routing.biz.service.photo.PhotoLibraryService;
import cn.nordalix.routing.biz.service.task.RoutingTaskService;
import cn.nordalix.routing.biz.vm.TaskPhotoViewModel;
import cn.nordalix.routing.entity.condition.IssueFilterCondition;
import cn.nordalix.routing.ui.activity.IssueDetailActivity;
import cn.nordalix.routing.ui.activity.IssueListActivity;
import cn.nordalix.routing.ui.activity.MainActivity;
import cn.nordalix.routing.ui.activity.PhotoLibraryActivity;
import cn.nordalix.routing.ui.activity.TaskSelectActivity;
import cn.nordalix.widget.fragment.AddDescAndPhotoDialogFragment2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sun.net.httpserver.HttpServer;

import common.base.app.BaseApplication;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The routine inspection module opened the way the workbench opens it ("/routing/activity/main" with TEAM_ID
 * and PROJECT_ID) by a logged-in user, against a stand-in server on 127.0.0.1: choosing a task, the task's sync
 * through "/routing/sync", its issue list and detail with a repair reported back, and the repeat photos.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RoutingTest.App.class)
public class RoutingTest {

    /** The app's Application base, for the screens and helpers that read BaseApplication.getContext(). */
    public static class App extends BaseApplication {
        /**
         * Registers no components, so the base application starts with none of its own.
         */
        @Override
        protected void registerComponents() {
        }
    }

    /**
     * The logged-in user's id. The roles answers grant role_type 1 to user_id 11, issue() makes
     * user 11 the responsible one, and the sent repair must carry sender_id 11.
     */
    private static final long USER = 11L;
    /**
     * answers, requests and find all key on the path after this prefix, for example "list_tasks/".
     */
    private static final String API = "/oapi/v1/inspection/app/";

    private HttpServer server;
    /**
     * Written by each test before the module opens and read on server threads. Paths without an
     * entry get the refusal built in setUp.
     */
    private final Map<String, String> answers = new HashMap<>();
    /** path, then "?" and the query or the form sent */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /**
     * Raw bodies posted to the file upload path, in the order they arrived.
     */
    private final List<String> uploads = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port. It is read back when the host is set below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(API, exchange -> {
            String path = exchange.getRequestURI().getPath();
            String sent;
            try (InputStream in = exchange.getRequestBody()) {
                // The query and the body are joined with "&", so a GET's parameters and a POST's
                // form are searched the same way. A request without a query starts with "null".
                sent = exchange.getRequestURI().getRawQuery() + "&" + new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // Decoding makes form values readable; for example "file_md5s=" plus the md5 can then
            // be matched as plain text.
            requests.add(path.substring(API.length()) + "?" + URLDecoder.decode(sent, "UTF-8"));
            String answer = answers.get(path.substring(API.length()));
            // An unanswered path gets result 1. This is how the second test refuses "list_tasks/"
            // by not putting an answer for it.
            byte[] body = (answer == null ? "{\"result\":1,\"message\":\"unknown\"}" : answer).getBytes(StandardCharsets.UTF_8);
            // The exact length is sent ahead, so the client reads the whole body without chunking.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/platform/v1/papi/app_file/upload/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                // ISO_8859_1 maps every byte to one char, so a binary multipart body survives and
                // its md5 text can still be searched.
                uploads.add(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1));
            }
            byte[] body = "{\"result\":0,\"data\":{}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();

        Application app = RuntimeEnvironment.getApplication();
        // Points external storage into the app's files folder, so paths the app builds on external
        // storage are writable in the test.
        ShadowEnvironment.setExternalStorageDirectory(app.getFilesDir().toPath());
        ShadowEnvironment.addExternalDir(app.getFilesDir().getPath());
        // Maps the process uid to the app's package, so package manager lookups by uid find the
        // app.
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
        FreshStart.drop();
        SharedPrefs.init(app);
        DbManager.init(app);
        // Every request the app makes then goes to the handlers above on the port the server was
        // given.
        UserPreferences.setDefaultHost("http://127.0.0.1:" + server.getAddress().getPort());
        BizcoreTestApplication.startRouter(app);
        // The user and token are saved as a completed login. The first test checks that the first
        // request carries "token=token-11".
        User user = new User();
        user.setId(USER);
        user.setUser_name("u11");
        user.setReal_name("Inspector");
        LoginSuccessfulBO login = new LoginSuccessfulBO();
        login.setUser(user);
        login.setToken("token-11");
        login.setUseServerId(false);
        UserPreferences.getInstance().saveLoginInfo(login);
        // Switches the database to user 11's project data, so the tasks, issues and photos written
        // below are kept there.
        DbManager.getInstance().switchProject(USER);
        // the module's sync runs in the sync control service the manifest declares
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @After
    public void tearDown() {
        // Unbinds the services started with real binding before the property that allowed it is
        // cleared.
        FreshStart.destroyBoundServices();
        System.clearProperty("robolectric.bindRealServices");
        // Switches the database away from user 11's data before the server stops.
        DbManager.getInstance().switchProject(1L);
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
        FreshStart.drop();
    }

    @Test
    public void aTaskChosenFromTheServersListBecomesTheCurrentOne() throws Exception {
        // One group and two tasks give three rows: position 0 the group, 1 "Weekly round" and 2
        // "Monthly round", id 22.
        answers.put("list_groups/", ok("\"task_groups\":[{\"id\":3,\"name\":\"East block\"}]"));
        answers.put("list_tasks/", ok("\"tasks\":[" + task(21, "Weekly round", 1) + "," + task(22, "Monthly round", 1) + "]"));

        MainActivity main = openModule();
        // no task chosen yet: the task choice opens at once, and the server's tasks of the one group are listed
        Intent choice = shadowOf(main).getNextStartedActivity();
        assertEquals(TaskSelectActivity.class.getName(), choice.getComponent().getClassName());
        TaskSelectActivity select = Robolectric.buildActivity(TaskSelectActivity.class, choice).setup().get();
        RecyclerView list = select.findViewById(R.id.rv_task_list);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        TaskSectionAdapter adapter = (TaskSectionAdapter) list.getAdapter();
        assertEquals("Weekly round", adapter.getTaskAt(1).getName());

        click(list, 2);
        assertTrue(select.isFinishing());
        // Robolectric does not deliver results between activities it built separately, so the
        // picker's result is handed to the main screen by hand.
        shadowOf(main).receiveResult(choice, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        idle();

        assertEquals("Monthly round", ((TextView) main.findViewById(R.id.tv_select_task)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_task_content_root).getVisibility());
        // Position 2 held task 22, which must now be the stored current task.
        assertEquals(22L, SharedPrefs.getInstance().getUserLong("routing_task_id", 0L));
        // The first request recorded is also expected to carry the saved login token.
        assertTrue(requests.get(0), requests.get(0).contains("token=token-11"));
    }

    @Test
    public void aRefusedTaskListKeepsTheStoredGroupsAndTasksAndTellsTheUser() throws Exception {
        // Task 21 and group 3 are stored first, so the refused sync has lists it could wrongly
        // replace.
        keepTask(21, 1);
        ARouter.getInstance().navigation(RoutingTaskService.class)
                .replaceRoutingTaskGroups(new ArrayList<>(Collections.singletonList(new RoutingTaskGroup(3L, "East block"))));
        // "list_tasks/" has no answer and gets result 1. The new group 4 must then not take the
        // place of group 3.
        answers.put("list_groups/", ok("\"task_groups\":[{\"id\":4,\"name\":\"West block\"}]"));
        // the task list is refused: neither list is replaced

        MainActivity main = openModule();
        main.findViewById(R.id.tv_select_task).performClick();
        TaskSelectActivity select = open(shadowOf(main).getNextStartedActivity());
        // The refusal is shown as the exception dialog. Its appearing marks that the failed sync
        // has run its course.
        waitFor(() -> select.getFragmentManager().findFragmentByTag(BizExceptionDialogFragment.TAG) != null);

        RoutingTaskService tasks = ARouter.getInstance().navigation(RoutingTaskService.class);
        assertEquals("East block", tasks.listRoutingTaskGroups().get(0).getName());
        assertEquals(1, tasks.listRoutingTaskGroups().size());
        // Group 3 still holds its one task, so the refused sync removed nothing.
        assertEquals(1, tasks.listRoutingTasksByGroup(3L).size());
    }

    @Test
    public void theTasksSyncKeepsItsIssuesAndTheUsersRoleWhichLetsThemTakePhotos() throws Exception {
        // Task 21 with status 1 is kept as the current task before the module opens.
        keepTask(21, 1);
        RoutingIssue earlier = new RoutingIssue();
        earlier.setUuid("i3");
        earlier.setTask_id(21L);
        earlier.setStatus(30);
        earlier.setAttribute(1);
        // i3 is handed to deleteIssues before the sync runs. The server answer below still lists
        // i3, with a non-zero delete_at.
        ARouter.getInstance().navigation(RoutingIssueService.class).deleteIssues(Collections.singletonList(earlier));
        // i3 was deleted on the server since the last sync
        answers.put("list_issues/", ok("\"issues\":[" + issue("i1", 30, 0) + "," + issue("i2", 50, 0) + "," + issue("i3", 30, 1700000050) + "]"));
        // Role type 1 of user 11 on task 21 is what makes the photo library card appear.
        answers.put("get_user_roles/", ok("\"roles\":[{\"id\":1,\"task_id\":21,\"user_id\":11,\"role_type\":1}]"));

        MainActivity main = openModule();
        // on connecting, the main screen syncs its task: issues and roles come from the server
        waitFor(() -> main.findViewById(R.id.cv_see_photo_library).getVisibility() == View.VISIBLE);

        // i1 has status 30 and i2 status 50, so each count is "1". The deleted i3, also status 30,
        // does not add to the first.
        assertEquals(main.getString(R.string.routing_need_repair_issue_count, "1"),
                ((TextView) main.findViewById(R.id.tv_need_repair_issue_count)).getText().toString());
        assertEquals(main.getString(R.string.routing_already_repair_issue_count, "1"),
                ((TextView) main.findViewById(R.id.tv_already_repair_issue_count)).getText().toString());
        // the counts' card is on the screen, below the toolbar
        assertTrue(main.findViewById(R.id.cv_see_issue_list).getGlobalVisibleRect(new Rect()));
        IssueFilterCondition ofTask = new IssueFilterCondition();
        ofTask.setTaskId(21L);
        List<String> kept = new ArrayList<>();
        for (RoutingIssue issue : ARouter.getInstance().navigation(RoutingIssueService.class).getIssues(ofTask)) {
            kept.add(issue.getUuid());
        }
        // Sorted because the order the service returns them in is not what the test checks.
        Collections.sort(kept);
        assertEquals(Arrays.asList("i1", "i2"), kept);
        String issues = find("list_issues/");
        // timestamp=0 is the first sync of this task, which asks for everything since the start.
        assertTrue(issues, issues.contains("task_id=21") && issues.contains("timestamp=0"));
        // a closed task's photos can no longer be taken, whatever the role
        keepTask(21, 2);
        TaskPhotoViewModel closed = new TaskPhotoViewModel();
        closed.loadCurrentTask();
        assertFalse(closed.canTakePhoto());
    }

    @Test
    public void anIssueOpenedFromTheListIsRepairedAndTheRepairIsSentToTheServer() throws Exception {
        keepTask(21, 1);
        answers.put("list_issues/", ok("\"issues\":[" + issue("i1", 30, 0) + "]"));
        answers.put("get_user_roles/", ok("\"roles\":[]"));
        answers.put("issue_detail/", ok("\"detail\":" + issue("i1", 30, 0)));
        // One log entry, from user 12, with client_create_at in milliseconds.
        answers.put("list_issue_logs/", ok("\"log_list\":[{\"uuid\":\"l1\",\"issue_uuid\":\"i1\",\"status\":30,\"desc\":\"Crack in wall\","
                + "\"sender_id\":12,\"attachment_md5_list\":\"\",\"client_create_at\":1700000000000}]"));
        // ok("") answers with result 0 and an empty data object.
        answers.put("issue_check/", ok(""));

        MainActivity main = openModule();
        // the main screen syncs the task first; the list's sync of the same plan starts only once that one has ended
        waitFor(() -> new ArrayList<>(requests).stream().anyMatch(r -> r.startsWith("get_user_roles/"))
                && new ArrayList<>(requests).stream().anyMatch(r -> r.startsWith("list_issues/")));
        // The pause and drain let the main screen's sync finish, so the list's own sync can start.
        Thread.sleep(300);
        idle();
        main.findViewById(R.id.cv_see_issue_list).performClick();
        IssueListActivity issueList = open(shadowOf(main).getNextStartedActivity());
        RecyclerView rows = issueList.findViewById(R.id.rv_issue_list);
        IssueListAdapter adapter = (IssueListAdapter) rows.getAdapter();
        // Two entries, with the issue at position 1 and another entry at position 0.
        waitFor(() -> adapter.getData().size() == 2);
        assertEquals("i1", adapter.getIssueByPosition(adapter, 1).getUuid());

        click(rows, 1);
        IssueDetailActivity detail = open(shadowOf(issueList).getNextStartedActivity());
        // the issue and its log come from the server; the user is the one to repair it, so the repair can be reported
        TextView checkItem = detail.findViewById(R.id.tv_select_category);
        waitFor(() -> checkItem.getText().length() > 0);
        // The detail shows check_item_name from the server's issue_detail answer.
        assertEquals("Wall crack", checkItem.getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_more_issue_operation).getVisibility());
        // The server's one log entry is stored locally.
        assertEquals(1, ARouter.getInstance().navigation(RoutingIssueService.class).getIssueLogs("i1").size());

        // a moment later (a second tap right after the first is swallowed) the user reports the repair
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        detail.findViewById(R.id.tv_finish_repair).performClick();
        idle();
        DialogFragment form = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag(AddDescAndPhotoDialogFragment2.Companion.getTAG());
        AlertDialog dialog = (AlertDialog) form.getDialog();
        ((TextView) dialog.findViewById(R.id.et_desc)).setText("Wall plastered");
        // The positive button stores the repair with the description typed above and starts the
        // task's sync.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the repair is kept and the task synced: the repair goes to the server, then the screen closes
        waitFor(detail::isFinishing);

        String sent = find("issue_check/");
        assertTrue(sent, sent.contains("\"issue_uuid\":\"i1\"") && sent.contains("\"desc\":\"Wall plastered\"")
                && sent.contains("\"status\":50") && sent.contains("\"sender_id\":11"));
        for (RoutingIssueLog log : ARouter.getInstance().navigation(RoutingIssueService.class).getIssueLogs("i1")) {
            // Every stored log of i1 must have its upload flag cleared once the repair was sent.
            assertFalse(log.getDesc(), log.getUpload_flag());
        }
    }

    @Test
    public void aPhotoTakenForTheTaskGoesIntoItsLibraryAndIsSentFromThere() throws Exception {
        keepTask(21, 1);
        answers.put("list_issues/", ok("\"issues\":[]"));
        // The server accepts the report of the task's photos with result 0.
        answers.put("save_pictures/", ok(""));
        answers.put("get_user_roles/", ok("\"roles\":[{\"id\":1,\"task_id\":21,\"user_id\":11,\"role_type\":1}]"));

        MainActivity main = openModule();
        waitFor(() -> main.findViewById(R.id.cv_see_photo_library).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.btn_take_photo).performClick();
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals("cn.nordalix.photo.ui.activity.CameraActivity2", camera.getComponent().getClassName());
        TakePhotoConfig config = camera.getParcelableExtra("TAKE_PHOTO_CONFIG");
        // what the camera does with its photo: it leaves it at the config's path and hands it to the config's service
        try (FileOutputStream out = new FileOutputStream(config.getPhotoPath())) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The flag goes into the config's bundle before the service sees the result.
        config.getBundle().putBoolean("is_skip_diy_picture", true);
        Activity cameraScreen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The service is looked up from the path in the config, with a bare FragmentActivity as
        // the context in place of the camera screen.
        TakePhotoService service = (TakePhotoService) ARouter.getInstance().build(config.getServicePath()).navigation(cameraScreen);
        TakePhotoResult result = new TakePhotoResult(config);
        result.setActivity(cameraScreen);
        service.onPhotoRemoved(result);
        assertNotNull(service.getPhotoPath(result));
        // RESULT_OK with an empty intent is what the main screen gets back from the camera.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent());
        idle();

        assertEquals(main.getString(R.string.routing_total_photo_count, "1"),
                ((TextView) main.findViewById(R.id.tv_total_photo_count)).getText().toString());
        // The photo belongs to task 21, so task 22 has no unsynced photo.
        assertNull(ARouter.getInstance().navigation(PhotoLibraryService.class).getLatestUnsyncedPhoto(22L));

        // the library lists it as not synced; sending it uploads the file and reports it for the task
        main.findViewById(R.id.cv_see_photo_library).performClick();
        PhotoLibraryActivity library = open(shadowOf(main).getNextStartedActivity());
        ViewPager pages = library.findViewById(R.id.vp_list);
        // Page 0 of the library's pager holds the photos not yet synced.
        View notSynced = ((CommonViewPagerAdapter) pages.getAdapter()).getItem(0).getView();
        RecyclerView photos = notSynced.findViewById(R.id.rv_photo);
        waitFor(() -> ((PhotoSelectAdapter) photos.getAdapter()).getData().size() == 1);
        String md5 = ((PhotoSelectAdapter) photos.getAdapter()).getData().get(0).getPhotoItem().getMd5();
        notSynced.findViewById(R.id.tv_start).performClick();
        // Waits until the library counts the photo of task 21 as synced, which ends the sending.
        waitFor(() -> ARouter.getInstance().navigation(PhotoLibraryService.class).countSyncedPhotos(21L) == 1L);

        assertTrue(uploads.get(0).contains(md5));
        String reported = find("save_pictures/");
        // The report names the task and the uploaded file's md5, the same md5 found in the upload
        // body.
        assertTrue(reported, reported.contains("task_id=21") && reported.contains("file_md5s=" + md5));
    }

    private static MainActivity openModule() {
        Application app = RuntimeEnvironment.getApplication();
        // Navigation with the application as context records the started screen on the
        // application's shadow, which is read back below.
        ARouter.getInstance().build("/routing/activity/main").withLong("TEAM_ID", 7L).withLong("PROJECT_ID", 5L).navigation(app);
        return open(shadowOf(app).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) {
        try {
            // The class is taken from the intent's component. setup() creates, starts and resumes
            // the screen, and the drain after it runs the work it posted.
            T activity = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A task of project 5 in group 3 kept by an earlier choice, chosen as the current one. */
    private static void keepTask(long id, int status) {
        // Replaces the stored tasks with this one task, so earlier test data does not remain.
        ARouter.getInstance().navigation(RoutingTaskService.class)
                .replaceRoutingTasks(new ArrayList<>(Collections.singletonList(new RoutingTask(id, 5L, 3L, "Weekly round", 1700000000000L, status))));
        // The stored id makes this task the current one when the module opens.
        SharedPrefs.getInstance().putUserLong("routing_task_id", id);
    }

    /** A tap on a row of the list, as the adapter hands it on. */
    private static void click(RecyclerView list, int position) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Calls the adapter's item listener directly, so the row needs no layout or bound view.
        // The drain then runs what the tap posted.
        adapter.getOnItemClickListener().onItemClick(adapter, list, position);
        idle();
    }

    private String find(String path) {
        // A synchronizedList must be locked by hand while iterated, because server threads may add
        // requests meanwhile.
        synchronized (requests) {
            for (String request : requests) {
                if (request.startsWith(path)) {
                    return request;
                }
            }
        }
        // The message lists every request seen, so a missed path can be told from a wrongly named
        // one.
        throw new AssertionError(path + " not asked: " + requests);
    }

    private static String ok(String data) {
        // Wraps the fields in a result 0 envelope. For example, ok("\"roles\":[]") gives
        // {"result":0,"timestamp":1700000100,"data":{"roles":[]}}.
        return "{\"result\":0,\"timestamp\":1700000100,\"data\":{" + data + "}}";
    }

    private static String task(long id, String name, int status) {
        // Times here are in seconds, and project 5 and group 3 match the ids used by keepTask and
        // openModule.
        return "{\"id\":" + id + ",\"project_id\":5,\"task_group_id\":3,\"name\":\"" + name + "\",\"start_time\":1700000000,\"status\":" + status + "}";
    }

    /** An issue of task 21 that the user is to repair (attribute 1), in the given status. */
    private static String issue(String uuid, int status, long deleteAt) {
        // A deleteAt of 0 keeps the issue; any other value marks it as deleted on the server.
        return "{\"uuid\":\"" + uuid + "\",\"id\":1,\"task_id\":21,\"task_name\":\"Weekly round\",\"check_item_key\":\"k1\","
                + "\"check_item_name\":\"Wall crack\",\"desc\":\"Crack\",\"attachment_md5_list\":\"\",\"responsible_id\":11,"
                + "\"responsible_name\":\"Inspector\",\"plan_end_on\":1700086400,\"status\":" + status + ",\"attribute\":1,"
                + "\"check_status\":0,\"create_at\":1700000000,\"update_at\":1700000000,\"delete_at\":" + deleteAt + "}";
    }

    private interface Condition {
        boolean met();
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds, each followed by a drain so main-thread
        // work can move the state on.
        for (int i = 0; i < 500 && !condition.met(); i++) {
            Thread.sleep(10);
            idle();
        }
        // The condition is checked once more, so a timeout fails with this message instead of
        // passing silently.
        assertTrue("not reached in time", condition.met());
    }

    private static void idle() {
        // Runs the tasks on the main looper that are due now, without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
