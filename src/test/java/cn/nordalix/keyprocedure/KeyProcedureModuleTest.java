package cn.nordalix.keyprocedure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.LongSparseArray;
import androidx.appcompat.widget.SwitchCompat;

import cn.nordalix.bizcore.db.dataobject.KeyProCompleteRecordDao;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;
import cn.nordalix.combineapp.Steps;
import cn.nordalix.keyprocedure.biz.manager.KeyProTaskService;
import cn.nordalix.keyprocedure.manager.CompleteRecordManager;
import cn.nordalix.keyprocedure.settings.SyncSettings;
import cn.nordalix.keyprocedure.ui.activity.biz.CheckManifestActivity;
import cn.nordalix.keyprocedure.ui.activity.biz.CheckTrackActivity;
import cn.nordalix.keyprocedure.ui.activity.biz.DoRequestCheckActivity;
import cn.nordalix.keyprocedure.ui.activity.biz.MainTabActivity;
import cn.nordalix.keyprocedure.ui.activity.biz.RequestCheckScopeActivity;
import cn.nordalix.keyprocedure.ui.fragement.RecordTypeDialogFragment;
import cn.nordalix.keyprocedure.ui.fragement.dialog.RequestCheckAreaPlanDialogFragment;
import cn.nordalix.keyprocedure.ui.fragement.StatisticsProcedureFragment;

import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = KeyProcedureTestApplication.class, shadows = {TabHostOnDevice.class, TabHostOnDevice.Spec.class})
public class KeyProcedureModuleTest extends KeyProcedureTestBase {

    @Test
    public void openingTheModuleSelectsTheProjectAndItsSyncBringsTheTasksOfItsAreas() {
        Activity main = openModule();
        assertTrue(main instanceof MainTabActivity);
        assertTrue(texts(main.getWindow().getDecorView()).contains("Tower A"));

        // with auto sync on (the default) the selected project syncs on its own; when that has ended, the
        // toolbar's sync text starts the module's sync, which pulls the project's tasks from the server
        awaitSync();
        findText(main.getWindow().getDecorView(), main.getString(R.string.sync)).performClick();
        awaitSync();

        // The task is read from the device's database, so a non-null result shows that the sync
        // stored what the server sent.
        KeyProTask task = KeyProTaskService.getInstance().loadTask(StandInServer.TASK_ID);
        assertNotNull(task);
        assertEquals("Lot 1", task.getInspectionLot().getName());

        // the task list (by area, the default sort) shows the area with its task; the area opens to the task
        View screen = main.getWindow().getDecorView();
        ((View) findText(screen, main.getString(R.string.keyprocedure_category_task_list)).getParent()).performClick();
        // Idling runs the work the click posted, so the list has been rebuilt before its texts are
        // read.
        idle();
        // `texts` gives each shown text followed by a newline in tree order, so an area row reads
        // as its name, self-area count and task count, each on its own line.
        assertTrue(texts(screen).contains("Building 1\nSelf area task count: 1\nTask count: 1\n"));
        ((View) findText(screen, "Building 1").getParent()).performClick();
        idle();
        assertTrue(texts(screen).contains("Lot 1 Building 1\nTask status work not start\nFoundation\n"));
    }

    @Test
    public void aSyncTheServerFailsIsToldAndItsRetryBringsTheTasks() {
        // The task list endpoint fails before the module opens, so both the automatic sync and the
        // tapped one fail.
        StandInServer.get().fail("/v3/api/key_procedure/data_my_task_list/");
        Activity main = openModule();
        awaitSync();
        View screen = main.getWindow().getDecorView();
        findText(screen, main.getString(R.string.sync)).performClick();
        awaitSync();

        // The failure dialog is the platform `AlertDialog`, unlike the appcompat dialogs the check
        // cases cast to.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Sync error default: "));
        // The toolbar still offers the Sync text after the failure, so it can start another sync.
        assertNotNull(findText(screen, main.getString(R.string.sync)));
        // A failed sync leaves no task behind on the device.
        assertNull(KeyProTaskService.getInstance().loadTask(StandInServer.TASK_ID));

        // the server answers again; the dialog's confirm syncs once more
        StandInServer.get().reset();
        // Confirming only after `reset` makes the retry reach a server that answers again.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitSync();
        assertNotNull(KeyProTaskService.getInstance().loadTask(StandInServer.TASK_ID));
    }

    @Test
    public void theOperationCardsShowOnceTheProjectHasTasksOfTheUserAndOpenTheirScreens() {
        // With the task list failing, the project has no tasks of the user, so the cards stay
        // hidden and the no-task hint shows.
        StandInServer.get().fail("/v3/api/key_procedure/data_my_task_list/");
        Activity main = openModule();
        awaitSync();
        View screen = main.getWindow().getDecorView();
        assertEquals(View.GONE, screen.findViewById(R.id.cv_check_manifest).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_no_task_hint).getVisibility());

        StandInServer.get().reset();
        findText(screen, main.getString(R.string.sync)).performClick();
        awaitSync();
        // One successful sync after `reset` is enough to show the cards and hide the hint.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cv_do_request_check).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cv_request_check_follow_action).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_no_task_hint).getVisibility());
        // Each card is tapped in turn, and the activity taken right after its tap must be that
        // card's screen.
        screen.findViewById(R.id.cv_check_manifest).performClick();
        assertTrue(openStarted() instanceof CheckManifestActivity);
        screen.findViewById(R.id.cv_do_request_check).performClick();
        assertTrue(openStarted() instanceof RequestCheckScopeActivity);
        screen.findViewById(R.id.cv_request_check_follow_action).performClick();
        assertTrue(openStarted() instanceof CheckTrackActivity);
    }

    @Test
    public void theStatisticsTabShowsOnlyWithThePermissionToViewTheStatisticsAndOpensTheirPage() throws Exception {
        // `findText` ignores visibility, so the hidden tab's text is still found; its parent is
        // the container whose visibility the permission sets.
        View statisticsTab = findText(openModule().getWindow().getDecorView(), "Statistics");
        assertEquals(View.GONE, ((View) statisticsTab.getParent()).getVisibility());

        // the permission as the module asks for it
        StandInServer.get().put("/uc/common/check_project_permissions/",
                "{\"items\":[\"\\u9879\\u76ee.\\u5de5\\u5e8f\\u7ba1\\u7406.\\u7edf\\u8ba1.\\u67e5\\u770b\"]}");
        // The module is opened a second time so that it asks again for the permissions, now with
        // the answer that grants the statistics view.
        Activity main = openModule();
        statisticsTab = findText(main.getWindow().getDecorView(), "Statistics");
        assertEquals(View.VISIBLE, ((View) statisticsTab.getParent()).getVisibility());
        // the tab opens the project's statistics page on the server, for the logged-in user
        ((View) statisticsTab.getParent()).performClick();
        idle();
        String url = loadedUrl(main.getWindow().getDecorView());
        // "token-1" is the token the test application saved at login, so the URL carries the
        // logged-in user's session.
        assertTrue(url, url.startsWith(StandInServer.get().host() + "/public/app3/key_procedure/proj/stat.html?token=token-1&"));
        assertTrue(url, url.contains("&project_id=100&"));

        // the page hides the tab bar through the bridge, as for its own pages: the page stays on the screen
        WebView page = (WebView) ((ViewGroup) main.findViewById(R.id.fl_webview_root)).getChildAt(0);
        // The bridge object is fetched by the name the page registered, and its `callHandler` is
        // looked up by reflection because only its runtime class is known here.
        Object bridge = shadowOf(page).getJavascriptInterface("NativeJsBridge");
        Method callHandler = bridge.getClass().getMethod("callHandler", String.class, String.class, String.class);
        // `getMethod` finds only public methods, but invoking one on a class that is not public
        // from this package is refused without `setAccessible`.
        callHandler.setAccessible(true);
        callHandler.invoke(bridge, "jsCallNative", "{\"action\":\"hideBottomTabBar\",\"data\":{}}", "");
        idle();
        // Hiding the tab bar must not hide or replace the web page itself.
        assertTrue(page.isShown());
    }

    @Test
    public void theSyncSettingTurnsOffTheSyncAfterATaskStatusChangeAndKeepsItOff() {
        // The settings screen is opened through its router path, the same way the module reaches
        // it.
        ARouter.getInstance().build("/key_procedure/activity/auto_sync_config").navigation(RuntimeEnvironment.getApplication());
        Activity settings = openStarted();
        SwitchCompat autoSync = settings.findViewById(R.id.switch_is_auto_sync);
        // Auto sync after a status change is on by default.
        assertTrue(autoSync.isChecked());
        autoSync.performClick();
        // A single tap writes the off value to the stored settings.
        assertFalse(SyncSettings.isAutoSyncAfterTaskStatusChanged());

        // Opening the screen a second time reads the stored value back, so an unchecked switch
        // proves the setting was kept.
        ARouter.getInstance().build("/key_procedure/activity/auto_sync_config").navigation(RuntimeEnvironment.getApplication());
        assertFalse(((SwitchCompat) openStarted().findViewById(R.id.switch_is_auto_sync)).isChecked());
    }

    @Test
    public void theWorkerStartsTheTaskAndTheStartIsSentToTheServer() {
        // The role answer must be in place before the task list syncs; it makes the user only a
        // worker of the task, so the task offers the worker's start.
        onlyTheWorker();
        TextView action = openTheTask().findViewById(R.id.tv_task_action);
        assertEquals("Task action worker start", action.getText().toString());

        action.performClick();
        assertEquals("Task action worker request check", action.getText().toString());
        // Field 1 of the row's shown texts, the second line, is the status line under the action.
        assertEquals("Task status working", texts((View) action.getParent()).split("\n")[1]);
        // a task status change syncs at once (the setting's default): the start goes up as a work record
        awaitSync();
        List<String> reports = StandInServer.get().requestsTo("/v3/api/key_procedure/report_worktask/");
        assertEquals(1, reports.size());
        // The match requires "status":2 to come right before "task_id":50, which closes the
        // record, so the report is the start of task 50.
        assertTrue(reports.get(0), reports.get(0).contains("\"status\":2,\"task_id\":50}"));
    }

    @Test
    public void withTheSyncAfterAStatusChangeOffTheStartStaysOnTheDevice() {
        // The setting is turned off before anything opens, so the start is made with no sync after
        // a status change.
        SyncSettings.setAutoSyncAfterTaskStatusChanged(false);
        onlyTheWorker();
        TextView action = openTheTask().findViewById(R.id.tv_task_action);

        action.performClick();
        // The wait gives any sync the click could have started time to run, so an empty request
        // list proves that nothing was sent.
        awaitSync();
        assertEquals("Task action worker request check", action.getText().toString());
        assertTrue(StandInServer.get().requestsTo("/v3/api/key_procedure/report_worktask/").isEmpty());
    }

    @Test
    public void theCheckerPassesTheTaskWaitingForTheCheckAndThePassIsSentToTheServer() {
        // Rewriting work_status 1 to 3 in the task list answer makes the synced task one waiting
        // for the check, so the checker's action shows.
        StandInServer.get().change("/v3/api/key_procedure/data_my_task_list/", "\"work_status\":1", "\"work_status\":3");
        Activity check = openTheTask();
        TextView action = check.findViewById(R.id.tv_task_action);
        assertEquals("Task action checker check", action.getText().toString());

        action.performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.rb_pass)).setChecked(true);
        // The pass radio is set before confirming, since a confirm without it rejects the task.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Task status check pass", texts((View) action.getParent()).split("\n")[1]);
        awaitSync();
        List<String> reports = StandInServer.get().requestsTo("/v3/api/key_procedure/report_check/");
        assertEquals(1, reports.size());
        // Only the task id is matched; the check's other fields are left to the rejection case.
        assertTrue(reports.get(0), reports.get(0).contains("\"task_id\":50"));
    }

    @Test
    public void aTaskTheCheckerRejectsGoesBackToTheWorkAndTheRejectionIsCounted() {
        StandInServer.get().change("/v3/api/key_procedure/data_my_task_list/", "\"work_status\":1", "\"work_status\":3");
        Activity check = openTheTask();
        TextView action = check.findViewById(R.id.tv_task_action);

        action.performClick();
        idle();
        // the check confirmed without "pass" chosen rejects the task
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Task status check not pass", texts((View) action.getParent()).split("\n")[1]);
        // the server gets the checker's rejection as the task's first
        awaitSync();
        List<String> reports = StandInServer.get().requestsTo("/v3/api/key_procedure/report_check/");
        assertEquals(1, reports.size());
        // "check_result":2 directly followed by "check_times":1 marks a rejection counted as the
        // task's first check.
        assertTrue(reports.get(0), reports.get(0).contains("\"check_result\":2,\"check_times\":1,"));
    }

    @Test
    public void inABatchActionAnAreaShowsUncheckedUntilCheckedAndCheckingItSelectsItsTask() {
        Activity main = openTheTaskList();
        View screen = main.getWindow().getDecorView();
        // The batch entry opens the batch actions, and `action10_layout` picks the action whose
        // task selection is checked here.
        screen.findViewById(R.id.batch_entry_layout).performClick();
        idle();
        screen.findViewById(R.id.action10_layout).performClick();
        idle();

        // The first `cb_select` found under the area list belongs to its only area, Building 1.
        CheckBox area = screen.findViewById(R.id.layout_area_task_list).findViewById(R.id.cb_select);
        assertFalse(area.isChecked());
        area.performClick();
        idle();
        // Checking the area selects its one task, so the selected-count text is formatted with
        // "1".
        assertTrue(texts(screen).contains(main.getString(R.string.keyprocedure_already_select_count, "1")));
    }

    @Test
    public void inABatchActionACategoryShowsUncheckedUntilCheckedAndCheckingItSelectsItsTask() {
        Activity main = openTheTaskList();
        View screen = main.getWindow().getDecorView();
        // Sorting by procedure swaps the area list for the category list, whose checkbox this case
        // checks.
        findText(screen, main.getString(R.string.keyprocedure_sort_by_procedure)).performClick();
        idle();
        screen.findViewById(R.id.batch_entry_layout).performClick();
        idle();
        screen.findViewById(R.id.action10_layout).performClick();
        idle();

        CheckBox category = screen.findViewById(R.id.layout_category_task_list).findViewById(R.id.cb_select);
        assertFalse(category.isChecked());
        category.performClick();
        idle();
        assertTrue(texts(screen).contains(main.getString(R.string.keyprocedure_already_select_count, "1")));
    }

    @Test
    public void theRecordTypeDialogClosesWhenItsScreenIsRecreated() {
        // A null from `afterARotation` is what these cases take as the dialog having closed with
        // its recreated screen.
        assertNull(Steps.afterARotation(new RecordTypeDialogFragment(Collections.singletonList("ISSUE"), 10, null, null)));
    }

    @Test
    public void theRequestCheckPlanClosesWhenItsScreenIsRecreated() {
        // Only the area's id is set; every count map, id set and list is empty and the listener is
        // null.
        Area area = new Area();
        area.setId(1L);
        assertNull(Steps.afterARotation(new RequestCheckAreaPlanDialogFragment(area, new LongSparseArray<Integer>(),
                new HashSet<Long>(), Collections.<Long>emptyList(), new LongSparseArray<Integer>(), null)));
    }

    /** The user is only the task's worker. */
    private static void onlyTheWorker() {
        // Group 20 of big task 7 holds a single member, user 9 with role type 10, and no other
        // group is sent.
        StandInServer.get().put("/v3/api/key_procedure/data_task_role_group_list/", "{\"task_role_group\":[{\"delete_at\":0,"
                + "\"id\":20,\"project_id\":100,\"big_task_id\":7,\"name\":\"Workers\"}],\"user_in_role_group\":[{\"delete_at\":0,"
                + "\"id\":1,\"project_id\":100,\"big_task_id\":7,\"group_id\":20,\"user_id\":9,\"role_type\":10}]}");
    }

    /** The synced task list (by area, the default sort). */
    private Activity openTheTaskList() {
        // The same path as the first case: open, wait out the automatic sync, sync again, then
        // open the task list by area.
        Activity main = openModule();
        awaitSync();
        View screen = main.getWindow().getDecorView();
        findText(screen, main.getString(R.string.sync)).performClick();
        awaitSync();
        ((View) findText(screen, main.getString(R.string.keyprocedure_category_task_list)).getParent()).performClick();
        idle();
        return main;
    }

    /** The task, opened from its area in the synced task list. */
    private Activity openTheTask() {
        // The area row is tapped first, because the task row is only shown once its area is open.
        View screen = openTheTaskList().getWindow().getDecorView();
        ((View) findText(screen, "Building 1").getParent()).performClick();
        idle();
        ((View) findText(screen, "Lot 1 Building 1").getParent()).performClick();
        idle();
        // The task row starts an activity, and that activity is what the callers act on.
        return openStarted();
    }

    /** The page the screen's web view loaded last. */
    static String loadedUrl(View view) {
        // A `WebView` is answered before its children are searched, and the first web view in
        // depth-first order wins.
        if (view instanceof WebView) {
            return shadowOf((WebView) view).getLastLoadedUrl();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String found = loadedUrl(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when the tree holds no web view or none of them has loaded a page.
        return null;
    }

    // Hidden `TextView`s are skipped because `isShown` also checks the parents, so only what the
    // user could see is joined.
    static String texts(View view) {
        StringBuilder builder = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            builder.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                builder.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return builder.toString();
    }

    // `contentEquals` compares with any `CharSequence`, styled text included, and visibility is
    // ignored, so hidden views are found too.
    static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theLowToHighTabOfTheProcedureStatisticsListsTheLowestPassRateFirst() {
        // The two categories have pass rates of 0.9 for Foundation and 0.3 for Plastering, so
        // listing low to high must put Plastering first.
        StandInServer.get().put("/gapi/v3/stat_key_procedure/stat/quality", "{\"item\":{\"taskOnePassRate\":0.5},"
                + "\"categoryStatList\":[{\"categoryKey\":\"c1\",\"categoryName\":\"Foundation\",\"categoryOrder\":\"1\",\"taskOnePassRate\":0.9},"
                + "{\"categoryKey\":\"c2\",\"categoryName\":\"Plastering\",\"categoryOrder\":\"2\",\"taskOnePassRate\":0.3}]}");
        MainTabActivity main = (MainTabActivity) openModule();
        awaitSync();
        StatisticsProcedureFragment statistics = new StatisticsProcedureFragment();
        // `commitNow` attaches the fragment at once, so its view exists before the tap below.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, statistics).commitNow();
        idle();

        statistics.getView().findViewById(R.id.tv1).performClick();
        idle();
        String rows = texts(statistics.getView().findViewById(R.id.rv_process));
        // Both indexes are checked because a missing row would give -1 and pass a bare comparison.
        assertTrue(rows, rows.indexOf("Plastering") >= 0 && rows.indexOf("Plastering") < rows.indexOf("Foundation"));
    }

    @Test
    public void aCheckItemWhoseCompletionRecordFailsToSaveIsUntickedAgain() {
        Activity main = openTheTaskList();
        DoRequestCheckActivity.start(main, "c1", new ArrayList<>(Collections.singletonList(1L)),
                new ArrayList<>(Collections.singletonList(StandInServer.TASK_ID)));
        Activity doCheck = openStarted();
        // the database can no longer store the completion record (until the case ends: the database outlives it)
        Database database = CompleteRecordManager.getInstance().getRecordDao().getDatabase();
        // Dropping the table makes any insert of a completion record fail while the screen is
        // open.
        KeyProCompleteRecordDao.dropTable(database, false);
        try {
            ((CheckBox) doCheck.findViewById(R.id.cb_finish)).performClick();
            idle();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // After the failed save, the finish box is shown unticked again.
            assertFalse(((CheckBox) doCheck.findViewById(R.id.cb_finish)).isChecked());
        } finally {
            // The table is recreated even when an assertion fails, so later cases sharing the
            // database still have it.
            KeyProCompleteRecordDao.createTable(database, false);
        }
    }
}
