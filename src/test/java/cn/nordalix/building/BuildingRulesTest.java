/*
 * Each test builds its input directly: view models from fresh states, presets inserted through the
 * DAO session, a description log parsed with Gson, adapters bound against the Robolectric
 * application, and a local HTTP server for the sync. The dialog tests share one check through
 * Steps.afterARotation. The offline and sync tests set up their own environment (no active
 * network, a server on a free local port), and the sync test stops its server in a finally block.
 */
package cn.nordalix.building;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.lifecycle.LifecycleOwner;
import cn.nordalix.bizbase.entity.PhotoInfo;
import cn.nordalix.bizcore.BizcoreTestApplication;
import cn.nordalix.bizcore.crash.exception.BizException;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.common.FixingPreset;
import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureRecord;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizsync.base.SyncCallback;
import cn.nordalix.bizsync.entity.BizSyncTask;
import cn.nordalix.bizsync.entity.SyncPlan;
import cn.nordalix.bizsync.entity.SyncProgress;
import cn.nordalix.bizsync.entity.SyncRow;
import cn.nordalix.building.R;
import cn.nordalix.building.biz.presenter.figureprogress.RecordListPresenterImpl;
import cn.nordalix.building.biz.presenter.figureprogress.RecordListView;
import cn.nordalix.building.biz.sync.service.building.SyncBuildingCommonService;
import cn.nordalix.building.data.area.FixingPresetManager;
import cn.nordalix.building.domain.biz.BaseTask;
import cn.nordalix.building.domain.statistics.StatisticsDescLog;
import cn.nordalix.building.ui.adapter.PersonAdapter;
import cn.nordalix.building.ui.fragment.AuditIssueDialogFragment;
import cn.nordalix.building.ui.fragment.IssueBottomSheetDialogFragment;
import cn.nordalix.building.ui.fragment.SelectTaskDialogFragment;
import cn.nordalix.building.ui.fragment.dialog.PlanLayerDialogFragment;
import cn.nordalix.building.ui.epoxy.vm.IssueDetailState;
import cn.nordalix.building.ui.epoxy.vm.IssueDetailViewModel;
import cn.nordalix.building.ui.epoxy.vm.NoticeIssueDetailState;
import cn.nordalix.building.ui.epoxy.vm.NoticeIssueDetailViewModel;
import cn.nordalix.combineapp.Steps;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Rules of the building module: an issue's status after a save, the preset repair days and
 * repairers of a check item, the photos of a notice issue's description log, the single-choice
 * person picker and its letters, the dialogs that close themselves when their screen is
 * recreated, the visual progress board of a device offline, and the end of a building sync
 * whose request failed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BizcoreTestApplication.class)
public class BuildingRulesTest {

    @Test
    public void anIssueWaitsForARepairerUntilOneIsSet() {
        // A view model built on an empty state is enough here, because computeIssueStatus is
        // called with the current status and repairer id as arguments.
        IssueDetailViewModel viewModel = new IssueDetailViewModel(new IssueDetailState());
        // no repairer (0 or null): waiting for one; a repairer: waiting for the repair
        assertEquals(20, viewModel.computeIssueStatus(null, 0L));
        // Status 20 with repairer 7 moves to 30; this is the only pair here where the status
        // changes.
        assertEquals(30, viewModel.computeIssueStatus(20, 7L));
        // A missing status and a missing repairer together still give 20.
        assertEquals(20, viewModel.computeIssueStatus(null, null));
        // recorded, repaired, passed, cancelled and withdrawn issues keep their status
        for (int kept : new int[]{10, 50, 60, 70, 80}) {
            // Each of these statuses comes back unchanged even though the repairer is 0, so the
            // rule for no repairer applies only to issues waiting for one.
            assertEquals(kept, viewModel.computeIssueStatus(kept, 0L));
        }
    }

    @Test
    public void aCheckItemsPresetGivesItsRepairDaysAndRepairers() {
        // The preset is stored through the DAO before the manager is asked. The manager finds it
        // by the pair 100L and "item-1", reads the repair days from the last argument (5), and
        // reads the repairer ids from "3,7".
        DbManager.getInstance().getDaoSession().getFixingPresetDao().insert(
                new FixingPreset("p1", 1L, 100L, "root", "cat", "item-1", "3,7", 5));

        FixingPresetManager presets = FixingPresetManager.getInstance();
        assertEquals(5, presets.getPresetDays(100L, "item-1"));
        // No preset for this item gives -1, not 0, so callers can tell no preset from a preset of
        // zero days.
        assertEquals(-1, presets.getPresetDays(100L, "item-2"));
        // The same item under 101L is not found either, so the lookup needs both values to match.
        assertEquals(-1, presets.getPresetDays(101L, "item-1"));
        assertTrue(presets.isUserInPreset(100L, "item-1", 7L));
        // 7 is one of the listed ids; 37 is not, even though both of its digits appear in "3,7".
        assertFalse(presets.isUserInPreset(100L, "item-1", 37L));
        // a preset stored without repairers names none
        DbManager.getInstance().getDaoSession().getFixingPresetDao().insert(
                new FixingPreset("p2", 1L, 100L, "root", "cat", "item-3", null, 5));
        assertFalse(presets.isUserInPreset(100L, "item-3", 7L));
    }

    @Test
    public void aNoticeLogsMediaBecomePhotosShownByUrl() {
        // Gson fills the log from snake_case keys such as media_url_list and md5_url, so the JSON
        // here must use the names the entity maps.
        StatisticsDescLog log = new Gson().fromJson("{\"uuid\":\"log-1\",\"sender_name\":\"Li\",\"desc\":\"crack\","
                + "\"media_url_list\":[{\"type\":1,\"md5_url\":\"http://files/a.jpg\",\"thumbnail_url\":\"http://files/a_t.jpg\"}]}",
                StatisticsDescLog.class);
        NoticeIssueDetailViewModel viewModel = new NoticeIssueDetailViewModel(new NoticeIssueDetailState());

        List<PhotoInfo> photos = viewModel.buildPhotoInfoList(log);

        assertEquals(1, photos.size());
        assertEquals("http://files/a.jpg", photos.get(0).getUrl());
        assertEquals("http://files/a_t.jpg", photos.get(0).getThumbnailUrl());
        // The medium's type 1 comes back as show type 2 on the PhotoInfo; the url and thumbnail
        // are copied across as they are.
        assertEquals(2, photos.get(0).getShowType());
        // A log with no media list gives null rather than an empty list, so callers must check for
        // null before iterating.
        assertNull(viewModel.buildPhotoInfoList(new Gson().fromJson("{\"uuid\":\"log-2\"}", StatisticsDescLog.class)));
    }

    @Test
    public void theSingleChoicePickerKeepsOnlyTheLastPick() {
        // Three users with ids 1 to 3, so the position picked maps to id position + 1.
        List<User> users = new ArrayList<>();
        for (long id = 1; id <= 3; id++) {
            User user = new User();
            user.setId(id);
            user.setReal_name("user" + id);
            users.add(user);
        }
        // The false argument builds the adapter that this test drives as a single-choice picker.
        PersonAdapter adapter = new PersonAdapter(RuntimeEnvironment.getApplication(), users, false);
        final List<Long> picked = new ArrayList<>();
        adapter.setListener(new PersonAdapter.PersonSelectListener() {
            @Override
            public void onSingleSelected(User user) {
                picked.add(user.getId());
            }

            @Override
            public void onItemChecked(boolean checked, User user) {
            }
        });

        adapter.select(0);
        // Picking position 2 after position 0 replaces the earlier pick, while the listener still
        // receives both picks in order: ids 1 and 3.
        adapter.select(2);

        assertEquals(Collections.singletonList(2), adapter.getSelectedPositions());
        assertEquals(Arrays.asList(1L, 3L), picked);
    }

    @Test
    public void aPersonWithoutSpellIsListedWithoutALetter() {
        List<User> users = new ArrayList<>();
        // The middle user has no spell; its real name becomes "user null" through string
        // concatenation, which the letter ignores.
        for (String spell : new String[]{"li", null, "wang"}) {
            User user = new User();
            user.setSpell(spell);
            user.setReal_name("user " + spell);
            users.add(user);
        }
        PersonAdapter adapter = new PersonAdapter(RuntimeEnvironment.getApplication(), users, false);
        List<String> letters = new ArrayList<>();
        for (int position = 0; position < users.size(); position++) {
            PersonAdapter.PersonViewHolder holder =
                    adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
            adapter.onBindViewHolder(holder, position);
            TextView letter = holder.itemView.findViewById(R.id.tv_letter);
            // A hidden letter is recorded as an empty string, so the expected list keeps one slot
            // for each user.
            letters.add(letter.getVisibility() == View.VISIBLE ? letter.getText().toString() : "");
        }
        // The letter is the spell's first character, kept lowercase ("li" gives "l"), and a null
        // spell hides it.
        assertEquals(Arrays.asList("l", "", "w"), letters);
    }

    @Test
    public void theIssueSheetClosesWhenItsScreenIsRecreated() {
        // A null result from Steps.afterARotation is what these dialog tests take as the dialog
        // having closed.
        assertNull(Steps.afterARotation(new IssueBottomSheetDialogFragment(new ArrayList<>())));
    }

    @Test
    public void theTaskPickerClosesWhenItsScreenIsRecreated() {
        BaseTask task = new BaseTask();
        task.setTaskId(1L);
        task.setTaskName("Tower A quality inspection");
        // The picker gets one task, that task's id as already selected, and a callback that does
        // nothing.
        assertNull(Steps.afterARotation(new SelectTaskDialogFragment(Collections.singletonList(task),
                Collections.singletonList(1L), selectedTaskIds -> {
                })));
    }

    @Test
    public void theAuditDialogClosesWhenItsScreenIsRecreated() {
        assertNull(Steps.afterARotation(new AuditIssueDialogFragment("building", 1L, 1L,
                new AuditIssueDialogFragment.AuditCallback() {
                    @Override
                    public void onAudit(boolean isPass, String description, List<PhotoInfo> photoInfoList) {
                    }

                    @Override
                    public void onResume() {
                    }
                })));
    }

    @Test
    public void theIssuesPlanClosesWhenItsScreenIsRecreated() {
        Area area = new Area();
        area.setId(1L);
        assertNull(Steps.afterARotation(PlanLayerDialogFragment.newInstance(area, 20, 0, 0)));
    }

    @Test
    public void anOfflineBoardWithNoRecordsKeptShowsAnEmptyList() {
        Application app = RuntimeEnvironment.getApplication();
        // With no active network the presenter takes its offline path and reads the cached list.
        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        final List<List<? extends FigureRecord>> shown = new ArrayList<>();
        RecordListView view = new RecordListView() {
            @Override
            public void showRecords(List<? extends FigureRecord> records) {
                shown.add(records);
            }

            @Override
            public void setStatTimestamp(long statTimestamp) {
            }
        };
        // An owner whose getLifecycle returns null.
        LifecycleOwner owner = () -> null;

        // no list was ever kept for this board: the cached list read back is empty
        new RecordListPresenterImpl(app, view).loadRecords(owner, 7L, 42L, "visual_progress");

        // Exactly one call to showRecords: the offline load hands the view a single list and no
        // second update.
        assertEquals(1, shown.size());
        assertNotNull("the board was handed no list", shown.get(0));
        assertTrue(shown.get(0).isEmpty());
    }

    @Test
    public void aFailedRequestEndsTheBuildingSyncWithItsError() throws Exception {
        // the server gives the task list and answers every other request of the sync with an error
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Port 0 lets the system pick a free port, which is read back when the service is
        // configured. Only paths ending in "my_task_list/" succeed, with an empty task list; every
        // other request gets 404 and a plain-text body.
        server.createContext("/", exchange -> {
            boolean tasks = exchange.getRequestURI().getPath().endsWith("my_task_list/");
            byte[] body = (tasks ? "{\"result\":0,\"message\":\"success\",\"timestamp\":1,\"data\":{\"task_list\":[]}}"
                    : "no such endpoint").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(tasks ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            SyncBuildingCommonService service = new SyncBuildingCommonService();
            service.init(RuntimeEnvironment.getApplication());
            service.configure("http://127.0.0.1:" + server.getAddress().getPort(), "token");
            // One row with project id 7, served by the same route as the BizSyncTask below, so the
            // plan has a single step to run.
            SyncRow row = new SyncRow("42");
            row.setServiceNames(Collections.singletonList("/building/sync/building/common"));
            row.setWeight(10);
            Bundle rowBundle = new Bundle();
            rowBundle.putLong("PROJECT_ID", 7L);
            row.setRowBundle(rowBundle);
            SyncPlan plan = new SyncPlan(1, 1L);
            plan.setSyncRows(Collections.singletonList(row));
            BizSyncTask config = new BizSyncTask("/building/sync/building/common", new cn.nordalix.bizsync.entity.SyncTask(plan, 0));
            // Four threads let the sync send several requests at once.
            config.setThreadPool(Executors.newFixedThreadPool(4));
            // A copy-on-write list, because callbacks may arrive on pool threads while the test
            // thread reads the list after join.
            final List<String> ends = new CopyOnWriteArrayList<>();
            config.setListener(new SyncCallback() {
                @Override
                public void onStepChanged(int planId, int position, String serviceName) {
                    ends.add("step " + serviceName);
                }

                @Override
                public void onSyncCompleted(int planId) {
                    ends.add("completed");
                }

                @Override
                public void onSyncFailed(int planId, BizException exception, Bundle msgBundle) {
                    ends.add("failed");
                }

                @Override
                public void onProgressUpdated(int planId, List<? extends SyncProgress> progressList) {
                }

                @Override
                public void onSyncMessage(int planId, Bundle msgBundle) {
                }
            });

            // The sync runs on its own thread, so a sync that waits forever makes join return
            // after 30 seconds instead of hanging the test.
            Thread sync = new Thread(() -> service.startSync(config));
            sync.start();
            sync.join(30000);

            assertFalse("the sync still waits for the failed requests", sync.isAlive());
            // The only event expected is the failure: no step change and no completion are
            // reported before it.
            assertEquals(Collections.singletonList("failed"), ends);
        } finally {
            // stop(0) closes the server at once, even when an assertion above has failed.
            server.stop(0);
        }
    }
}
