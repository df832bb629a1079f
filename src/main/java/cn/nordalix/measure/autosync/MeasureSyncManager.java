/*
 * Drives a two-way sync of measurement data for one project and a list of its tasks, through the
 * single shared instance from getInstance. startSync records the project, tasks and flag, builds
 * one SyncProgress per task id and starts doSync2 on a new thread. doSync2 first fetches server
 * totals for regions, zones and zone results and may drop table indexes. It then runs a fixed
 * sequence of stages for each task in turn. Each stage is a request or Observable whose callbacks
 * count down the shared latch field, which doSync2 reassigns to the stage's count and awaits
 * before moving on, so currentTask and that latch must stay in step with the stage order. Upload
 * stages post locally pending rows as JSON and clear the pending state of those the server did not
 * drop, and per-task progress is published as Bundles.
 */
package cn.nordalix.measure.autosync;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;

import cn.nordalix.bizcore.crash.exception.BizException;
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper;
import cn.nordalix.bizcore.db.dataobject.common.FileDownloadLog;
import cn.nordalix.bizcore.db.dataobject.common.FileResource;
import cn.nordalix.bizcore.db.dataobject.common.FileUploadLog;
import cn.nordalix.bizcore.db.dataobject.common.Project;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureIssue;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureRegion;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureRule;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureTask;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureZone;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureZoneResult;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.entity.response.ReportDroppedResponse;
import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.bizcore.sync.BaseSyncTask;
import cn.nordalix.bizcore.sync.SyncErrorConsumer;
import cn.nordalix.bizcore.sync.SyncProgress;
import cn.nordalix.bizcore.util.DroppedInfoUtils;
import cn.nordalix.bizsync.util.SyncEventReporter;
import cn.nordalix.bizsync.util.SyncNetworkTipHelper;
import cn.nordalix.measure.MeasureDefaults;
import cn.nordalix.measure.biz.manager.CategoryManager;
import cn.nordalix.measure.biz.manager.MeasureIssueRepository;
import cn.nordalix.measure.biz.manager.MeasureRegionManager;
import cn.nordalix.measure.biz.manager.MeasureRepairerManager;
import cn.nordalix.measure.biz.manager.MeasureRuleManager;
import cn.nordalix.measure.biz.manager.MeasureSquadManager;
import cn.nordalix.measure.biz.manager.MeasureTaskManager;
import cn.nordalix.measure.biz.manager.MeasureZoneManager;
import cn.nordalix.measure.biz.manager.MeasureZoneResultManager;
import cn.nordalix.measure.biz.sync.api.MeasureHttpService;
import cn.nordalix.measure.domain.db.DbIndexBO;
import cn.nordalix.measure.domain.dto.SquadAndRepairerDTO;
import cn.nordalix.measure.domain.upload.UploadIssueLog;
import cn.nordalix.measure.domain.upload.UploadRegion;
import cn.nordalix.measure.domain.upload.UploadZone;
import cn.nordalix.measure.domain.upload.result.UploadZoneResult;
import cn.nordalix.measure.helper2.IndexHelper;
import cn.nordalix.measure.navigation.SyncPlanFactory;
import cn.nordalix.measure.sync.options.RegionLoadResult;
import cn.nordalix.measure.sync.options.SyncFlag;
import cn.nordalix.measure.sync.remote.IssueSyncer;
import cn.nordalix.measure.sync.remote.IssueLogSyncer;
import cn.nordalix.measure.sync.remote.RegionRelationSyncer;
import cn.nordalix.measure.sync.remote.RegionSyncer;
import cn.nordalix.measure.sync.remote.ZoneResultSyncTask;
import cn.nordalix.measure.sync.remote.ZoneSyncTask;
import cn.nordalix.network.entity.FileDownloadInfo;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.StringUtil;

import com.google.gson.Gson;

import common.base.app.BaseApplication;
import common.base.util.keyboard.KeyboardUtils;
import common.base.util.log.Logger;
import lib.core.net.transfer.download.DownloadFailure;
import lib.core.net.transfer.download.DownloadSuccess;
import lib.core.net.transfer.download.FileDownloadCallback;
import lib.core.net.transfer.upload.PhotoUploadCallback;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import org.greenrobot.greendao.async.AsyncSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CountDownLatch;

/**
 * Extends BaseSyncTask, whose latch, executor, subject and syncing state are shared by every stage
 * below. Most stage work is subscribed on Schedulers.from(executor) while doSync2 blocks on its
 * own thread.
 */
public class MeasureSyncManager extends BaseSyncTask {

    /**
     * Region totals keyed by the project id carried in each RegionLoadResult. fetchRegionCounts
     * fills it, and syncRegionData and handleLargeData read it. The concurrent map lets the
     * network callbacks write it while other threads read it.
     */
    private ConcurrentMap<Long, Integer> regionCounts = new ConcurrentHashMap<>();
    /**
     * Zone totals filled by fetchZoneCounts, keyed by the id that each RegionLoadResult reports.
     * Both syncTaskRecords and syncTaskResults read this map when they scale their progress steps.
     */
    private ConcurrentMap<Long, Integer> zoneCounts = new ConcurrentHashMap<>();
    /**
     * Zone-result totals filled by fetchIssueCounts. In this class only handleLargeData reads
     * them, where they are summed into the total that decides on the hint and on dropping indexes.
     */
    private ConcurrentMap<Long, Integer> issueCounts = new ConcurrentHashMap<>();

    /**
     * Created on the first getInstance call. doSync2 reports the missing-project error through it.
     */
    private static MeasureSyncManager instance = null;

    private Long projectId;
    private Long teamId;
    /**
     * Starts empty, so syncRules skips the rule fetch until the completion of
     * syncCategoryAndCheckItems sets it to CategoryManager's joined keys. It is never reset, so a
     * later run keeps the last value until that completion runs again.
     */
    private String categoryId = "";
    /**
     * Read once per task in startSync to seed each SyncProgress flag, and returned by
     * isUploadOnly.
     */
    private SyncFlag listener;
    /**
     * Set at the top of each loop pass in doSync2. updateProgress and the task-scoped stages read
     * it from their callbacks, so it must be assigned before any of them start.
     */
    private MeasureTask currentTask;
    private List<MeasureTask> taskList;
    private AsyncSession dbSession;
    /**
     * One SyncProgress per task id, rebuilt by every startSync. The map object itself is published
     * under BEGIN and MULTI_PROGRESS, so listeners see later changes to its entries.
     */
    private HashMap<Long, SyncProgress> progressMap;

    /**
     * Returns the shared instance and creates it on the first call.
     */
    public static MeasureSyncManager getInstance() {
        if (instance == null) {
            instance = new MeasureSyncManager();
        }
        return instance;
    }

    @Override
    protected void onSyncError(final BizException error) {
        SyncEventReporter.INSTANCE.reportSyncFailure(BaseApplication.getContext(),
                SyncPlanFactory.INSTANCE.createSyncPlan(), error);
        uploadCustomLogs("shice");
    }

    @Override
    protected void doSync() {
        SyncEventReporter.INSTANCE.reportSyncSuccess(BaseApplication.getContext(),
                SyncPlanFactory.INSTANCE.createSyncPlan());
        uploadCustomLogs("shice");
    }

    /**
     * Sets the task to the full scale of 10000000. updateProgress caps at 9999999, so only this
     * call marks a task complete. The task's single entry is published first, then the whole map.
     * taskId must already be a key in progressMap.
     */
    private void finishProgress(Long taskId) {
        SyncProgress progress = progressMap.get(taskId);
        progress.setProgress(10000000);
        Bundle bundle = new Bundle();
        bundle.putSerializable("SINGLE_PROGRESS", progress);
        publish(bundle);
        notifyMultiProgress();
    }

    /**
     * Adds a fraction of one task to currentTask's progress on a scale where 1.0 is 10000000. The
     * float argument widens to double before scaling: 0.05f becomes 500000.0074…, which truncates
     * to 500000, while 0.01f becomes 99999.997…, which truncates to 99999. The sum is capped at
     * 9999999 so that the task stays below finishProgress's value.
     */
    public void updateProgress(double progress) {
        SyncProgress singleProgress = progressMap.get(currentTask.getId());
        progress = progress * 1E07;
        int newProgress = singleProgress.getProgress() + (int) progress;
        if (newProgress >= 10000000) {
            newProgress = 9999999;
        }
        singleProgress.setProgress(newProgress);
        Bundle bundle = new Bundle();
        bundle.putSerializable("SINGLE_PROGRESS", singleProgress);
        publish(bundle);
        notifyMultiProgress();
    }

    /**
     * Publishes the whole progressMap under MULTI_PROGRESS after every single-task change, so a
     * listener can redraw every task at once.
     */
    public void notifyMultiProgress() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("MULTI_PROGRESS", progressMap);
        publish(bundle);
    }

    /**
     * Returns null without side effects when a sync is already running. Otherwise it calls
     * beginSync, stores the inputs and seeds every task at progress 0 with the listener flag. It
     * starts the worker thread and returns the inherited subject at once, while the work
     * continues. Tasks with the same id share one progress entry.
     */
    public PublishSubject<Bundle> startSync(Long projectId, List<MeasureTask> taskList, SyncFlag listener) {
        if (isSyncing()) {
            Logger.log("已经在同步中");
            return null;
        }

        beginSync();
        this.projectId = projectId;
        this.listener = listener;
        this.taskList = taskList;
        // The map is rebuilt before the thread starts, so the BEGIN publish in doSync2 sees every
        // entry.
        progressMap = new HashMap<>();
        dbSession = DbManager.getInstance().getAsyncSession();
        for (MeasureTask task : taskList) {
            boolean flag = listener.getFlag();
            SyncProgress progress = new SyncProgress(String.valueOf(task.getId()), flag, 0);
            progressMap.put(task.getId(), progress);
        }

        // doSync2 blocks on latches for the whole run, so it runs on its own thread instead of the
        // caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                doSync2();
            }
        }).start();
        SyncNetworkTipHelper.INSTANCE.showMobileNetworkTip(BaseApplication.getContext());

        SyncEventReporter.INSTANCE.reportSyncStart(BaseApplication.getContext(), SyncPlanFactory.INSTANCE.createSyncPlan());

        return subject;
    }

    /**
     * Returns false before any startSync call, and afterwards returns the flag of the last
     * listener passed in.
     */
    public boolean isUploadOnly() {
        if (listener == null) {
            return false;
        }
        return listener.getFlag();
    }

    /**
     * Publishes BEGIN, gathers totals, then loops over the tasks. For each task, stages run in
     * dependency order: users, then project settings and region upload, then zones, zone results
     * and issues. Next come teams, areas, categories, regions and relations, then rules and tasks,
     * then records, results, squads, attachments, logs and the timestamp sync. Conflicts are
     * handled after that, followed by file transfer and bookkeeping. Returning early ends the
     * whole run without finishSuccessfully.
     */
    private void doSync2() {
        Bundle beginBundle = new Bundle();
        beginBundle.putSerializable("BEGIN", progressMap);
        publish(beginBundle);

        // Three counts, one from each fetch method below. fetchZoneCounts and fetchIssueCounts
        // each wait on their own inner latch before counting this one down, so they run one after
        // the other on this thread.
        latch = new CountDownLatch(3);

        fetchRegionCounts();
        fetchZoneCounts();
        fetchIssueCounts();

        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // If syncing stopped while totals were fetched, leave quietly without touching indexes or
        // tasks.
        if (!isSyncing()) return;

        handleLargeData();

        // One count per task, counted down at the end of each pass. getCount() <= 1 therefore
        // marks the last pass: with three tasks the count reads 3, 2 and then 1, so only the third
        // pass rebuilds indexes. For an empty list it starts at 0 and the final await returns at
        // once.
        final CountDownLatch taskCountDownLatch = new CountDownLatch(taskList.size());
        for (MeasureTask task : taskList) {
            currentTask = task;

            // Every task starts with a 0.01 step before any stage runs.
            updateProgress(0.01f);

            Logger.log("开始step1.0");
            // One count, released by the syncUsers completion before that completion adds its own
            // progress step.
            latch = new CountDownLatch(1);
            syncUsers(projectId, new Action() {
                @Override
                public void run() throws Exception {
                    latch.countDown();
                    updateProgress(0.01f);
                }
            });

            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Logger.log("开始step1.1");
            // Two counts: one from the syncProjectSettings completion and one from syncRegions,
            // which counts down even when nothing needs uploading.
            latch = new CountDownLatch(2);

            // region_category(依赖于team_id)/ category key(依赖于team_id)
            Project project = projectService.getProjectById(projectId);
            // A missing project reports E203 and returns from doSync2. This ends the whole run,
            // not only this task, and skips finishSuccessfully.
            if (project == null) {
                BizException exception = BizExceptionHelper.createException("E203", new Exception("not in project"));
                instance.reportError(exception);
                return;
            }
            // teamId is read by the category and attachment syncs in the next step, so it must be
            // set before they start.
            teamId = project.getTeam_id();

            // project setting (依赖于project_id)
            syncProjectSettings(String.valueOf(projectId), teamService.getTeams(), new Action() {
                @Override
                public void run() throws Exception {
                    latch.countDown();
                    updateProgress(0.01f);
                }
            });

            // regions
            syncRegions();

            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // The previous latch covered both the settings sync and the upload of locally created
            // regions.
            Logger.log("开始step1.2, 需要本地创建的region上传完毕");
            // One count from uploadZones, whether it posts zones or finds none pending for this
            // task.
            latch = new CountDownLatch(1);
            // zones
            uploadZones();

            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Logger.log("开始step1.3, 需要本地创建的zone上传完毕");
            // One count from uploadZoneResults for the current task.
            latch = new CountDownLatch(1);
            //zone_results
            uploadZoneResults();

            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Logger.log("开始step1.4, 需要本地创建的ZoneResult上传完毕");

            // One count from syncIssues, which uploads the issue logs of the current task.
            latch = new CountDownLatch(1);
            // issues
            syncIssues();

            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Logger.log("开始step2，需要project或team");

            // Six counts, one each from syncProjectsAndTeams, syncAreas,
            // syncCategoryAndCheckItems, syncCategoryAttachments, syncRegionData and
            // syncMeasureRules.
            latch = new CountDownLatch(6);

            // The same app id list is passed to both category syncs below.
            List<Integer> appIds = new ArrayList<>();
            appIds.add(102);

            /*
             * team
             * */
            syncProjectsAndTeams(new Action() {
                @Override
                public void run() throws Exception {
                    latch.countDown();
                    updateProgress(0.01f);
                }
            });

            /*
             * project
             * */
            syncAreas(projectId, new Action() {
                @Override
                public void run() throws Exception {
                    latch.countDown();
                    updateProgress(0.05f);
                }
            });

            /*
             * category
             * */
            syncCategoryAndCheckItems(teamId, appIds, new Action() {
                @Override
                public void run() throws Exception {
                    // categoryId is assigned before the countdown, so syncRules in the next step
                    // reads the new keys after doSync2's await returns.
                    categoryId = CategoryManager.getInstance().joinAllKeys();
                    latch.countDown();
                    updateProgress(0.05f);
                }
            });

            /*
             * category_key
             * */
            syncCategoryAttachments(teamId, appIds, new Action() {
                @Override
                public void run() throws Exception {
                    latch.countDown();
                    updateProgress(0.01f);
                }
            });

            // Counts down on Observable completion, after saving the region update time for this
            // project.
            syncRegionData();

            syncMeasureRules();

            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Logger.log("开始step3，需要category");
            // Two counts: syncRules, which counts down at once when categoryId is empty, and
            // syncTasks.
            latch = new CountDownLatch(2);

            /*
             * rule
             * */
            syncRules();

            /*
             * task
             * */
            syncTasks();

            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Logger.log("开始step5，需要task");
            // Six counts, one each from syncTaskRecords, syncTaskResults, syncSquads,
            // uploadTaskAttachments, uploadTaskLogs and the syncFromTimestamp completion.
            latch = new CountDownLatch(6);

            /*
             * measure_zone
             * */
            syncTaskRecords();

            /*
             * measure_zone_result
             * */
            syncTaskResults();

            syncSquads();

            uploadTaskAttachments();

            uploadTaskLogs();

            // The boxed projectId is unboxed here, so it must not be null.
            syncFromTimestamp(projectId.longValue(), new Action() {
                @Override
                public void run() throws Exception {
                    updateProgress(0.02f);
                    latch.countDown();

                }
            });
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // When zone results are in conflict, local results and issues are uploaded again.
            // Results, attachments and logs are then fetched again, each round awaited before the
            // next.
            if (MeasureZoneResultManager.getInstance().hasConflict()) {

                Logger.log("处理冲突的测区");

                latch = new CountDownLatch(1);
                uploadZoneResults();

                try {
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                latch = new CountDownLatch(1);
                syncIssues();

                try {
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Three counts, from syncTaskResults, uploadTaskAttachments and uploadTaskLogs.
                latch = new CountDownLatch(3);
                syncTaskResults();
                uploadTaskAttachments();
                uploadTaskLogs();

                try {
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Stop before file transfer if syncing ended during the data stages.
            if (!isSyncing()) return;

            // When KeyboardUtils.getAvailableStorage returns less than 100.0, report E205 and end
            // the run before any download starts.
            if (KeyboardUtils.getAvailableStorage(BaseApplication.getContext()) < 100.0F) {
                reportError(BizExceptionHelper.createException("E205", new Exception("short of storage space")));
                return;
            }

            // Logs to resolve: every "common" module log plus this task's "shice" logs that have
            // no URL. They go to syncFileUrls before downloading.
            List<FileDownloadLog> fileDownloadLogs = new ArrayList<>();
            fileDownloadLogs.addAll(fileDownloadService.listModuleLogs("common"));
            fileDownloadLogs.addAll(fileDownloadService.findLogsWithoutUrl("shice", String.valueOf(currentTask.getId()), null));

            // 同步 file url
            syncFileUrls(fileDownloadLogs);


            // 开始下载
            CountDownLatch countDownLatch2 = new CountDownLatch(2);

            // Queried again after syncFileUrls, so logs that just received a URL are downloaded.
            // countDownLatch2 holds one count for the download side and one for the upload side,
            // and an empty list releases its side at once.
            List<FileDownloadLog> downloadLogs = new ArrayList<>();
            downloadLogs.addAll(fileDownloadService.listModuleUrlLogs("common"));
            downloadLogs.addAll(fileDownloadService.findLogsWithUrl("shice", String.valueOf(currentTask.getId()), null));
            if (!ListUtils.isEmpty(downloadLogs)) {
                // DownloadCallback releases countDownLatch2 from onComplete, not from each file.
                downloadFiles(downloadLogs, new DownloadCallback(countDownLatch2));
            } else {
                countDownLatch2.countDown();
            }

            // 开始上传
            List<FileUploadLog> uploadLogs = fileUploadService.getUploadLogs("shice", String.valueOf(currentTask.getId()), null);
            // UploadCallback.onComplete counts down countDownLatch2 as well as the manager's
            // current latch field.
            if (!ListUtils.isEmpty(uploadLogs)) {
                uploadFiles(uploadLogs, new UploadCallback(countDownLatch2));
            } else {
                countDownLatch2.countDown();
            }

            // Waits until both transfer sides have finished or have been skipped.
            try {
                countDownLatch2.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }


            // 同步收尾
            MeasureTaskManager.getInstance().updateHadUpdate(currentTask.getId(), true);
            // Together with the updateHadUpdate call just before, this clears the task's
            // need-update flag and stamps the last sync time with server time.
            MeasureTaskManager.getInstance().updateNeedUpdate(currentTask.getId(), false);
            MeasureTaskManager.getInstance().updateLastSyncTime(currentTask.getId(), ServerTimeHelper.getServerTimeMillis());

            // On the last task, pending writes in the async session are allowed to finish before
            // indexes are rebuilt, so inserts run without the indexes that handleLargeData may
            // have dropped.
            if (taskCountDownLatch.getCount() <= 1) {
                if (!dbSession.isCompleted()) {
                    dbSession.waitForCompletion();
                }
                updateIndexes();
            }

            // The task is marked complete before its count is released, so the last publish of
            // each task shows full progress.
            finishProgress(currentTask.getId());
            taskCountDownLatch.countDown();
        }

        try {
            taskCountDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Logger.log("同步数据成功");
        // Reached only when every task passed without an early return.
        finishSuccessfully();
    }

    /**
     * Each RegionLoadResult adds 0.05 times the ratio of its count to the project's region total.
     * For example, 200 of 1000 gives 0.2 and adds 0.01. When the total is unknown or either count
     * is zero, the whole 0.05 is added. Errors go to SyncErrorConsumer with code M02.
     */
    private void syncRegionData() {
        if (!isSyncing()) return;
        Observable
                .create(new RegionSyncer(this, dbSession, projectId))
                .subscribeOn(Schedulers.from(executor))
                .subscribe(new Consumer<RegionLoadResult>() {
                    @Override
                    public void accept(RegionLoadResult loadResult) {
                        int localCurrentCount = loadResult.getCount();

                        double  percentage;
                        Integer localMaxCount = regionCounts.get(loadResult.getProjectId());
                        if (localMaxCount != null && localCurrentCount > 0 && localMaxCount > 0) {
                            percentage = (double) localCurrentCount / localMaxCount;
                        } else {
                            percentage = 1;
                        }
                        updateProgress(0.05f * percentage);
                    }
                }, new SyncErrorConsumer(this, "M02"), new Action() {
                    @Override
                    public void run() {
                        // The region update time is saved under M10 for this project before the
                        // latch is released.
                        httpPortService.saveUpdatedSecond("M10", ServerTimeHelper.getServerTimeMillis(),
                                String.valueOf(projectId));
                        latch.countDown();
                    }
                });
    }

    /**
     * Runs IssueSyncer for the current task and ignores its emitted strings. Only completion adds
     * 0.05 and counts down. Errors go to SyncErrorConsumer with code M08.
     */
    private void uploadTaskAttachments() {
        if (!isSyncing()) return;
        Observable
                .create(new IssueSyncer(this, dbSession, currentTask.getId()))
                .subscribeOn(Schedulers.from(executor))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {

                    }
                }, new SyncErrorConsumer(this, "M08"), new Action() {
                    @Override
                    public void run() throws Exception {
                        updateProgress(0.05f);
                        latch.countDown();
                    }
                });
    }

    /**
     * Runs IssueLogSyncer for the current task, ignoring its items. Completion adds 0.05 and
     * counts down, and errors go to SyncErrorConsumer with code M09.
     */
    private void uploadTaskLogs() {
        if (!isSyncing()) return;
        Observable
                .create(new IssueLogSyncer(this, dbSession, currentTask.getId()))
                .subscribeOn(Schedulers.from(executor))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {

                    }
                }, new SyncErrorConsumer(this, "M09"), new Action() {
                    @Override
                    public void run() throws Exception {
                        updateProgress(0.05f);
                        latch.countDown();
                    }
                });
    }

    /**
     * Runs RegionRelationSyncer for the project, ignoring its items. Completion adds 0.01 and
     * counts down, and errors go to SyncErrorConsumer with code M03.
     */
    private void syncMeasureRules() {
        if (!isSyncing()) return;
        Observable
                .create(new RegionRelationSyncer(this, projectId))
                .subscribeOn(Schedulers.from(executor))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {

                    }
                }, new SyncErrorConsumer(this, "M03"), new Action() {
                    @Override
                    public void run() {
                        updateProgress(0.01f);
                        latch.countDown();
                    }
                });
    }

    /**
     * When syncing has stopped, the outer latch is counted down anyway so doSync2's wait on three
     * counts can still finish. On a failed request, the error is passed to the M10 consumer and
     * the latch is still released. The map then stays empty and syncRegionData falls back to full
     * 0.05 steps.
     */
    private void fetchRegionCounts() {
        if (!isSyncing()) {
            latch.countDown();
            return;
        }
        regionCounts.clear();
        final SyncErrorConsumer regionErrorConsumer = new SyncErrorConsumer(this, "M10");
        MeasureHttpService.getInstance().getRegionTotal(projectId, Schedulers.from(executor))
                .subscribe(new Consumer<RegionLoadResult>() {
                    @Override
                    public void accept(RegionLoadResult loadResult) throws Exception {
                        regionCounts.put(loadResult.getProjectId(), loadResult.getCount());
                        latch.countDown();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        regionErrorConsumer.accept(throwable);
                        latch.countDown();
                    }
                });
    }

    /**
     * Fetches rules only when categoryId is non-empty, saves them through MeasureRuleManager, adds
     * 0.01 and counts down. With an empty categoryId it counts down at once so the two-count step
     * in doSync2 can complete.
     */
    private void syncRules() {
        if (!TextUtils.isEmpty(categoryId)) {
            if (!isSyncing()) return;
            MeasureHttpService.getInstance()
                    .getRuleList(categoryId, Schedulers.from(executor))
                    .subscribe(new Consumer<List<MeasureRule>>() {
                        @Override
                        public void accept(List<MeasureRule> list) throws Exception {
                            MeasureRuleManager.getInstance().saveRules(list);
                            updateProgress(0.01f);
                            latch.countDown();
                        }
                    }, new SyncErrorConsumer(this, "M01"));
        } else {
            latch.countDown();
        }
    }

    /**
     * Replaces the current task's squads and squad users, saves its repairers, then adds 0.01 and
     * counts down. Errors go to SyncErrorConsumer with code M06.
     */
    private void syncSquads() {
        if (!isSyncing()) return;
        MeasureHttpService.getInstance()
                .getSquadAndRepairer(currentTask.getProject_id(), currentTask.getId(), Schedulers.from(executor))
                .subscribe(new Consumer<SquadAndRepairerDTO>() {
                    @Override
                    public void accept(SquadAndRepairerDTO squadAndRepairerDTO) throws Exception {
                        // 保存班组信息
                        MeasureSquadManager.getInstance().replaceSquads(currentTask.getId(), squadAndRepairerDTO.getSquadList());
                        // 保存班组成员信息
                        MeasureSquadManager.getInstance().replaceSquadUsers(currentTask.getId(), squadAndRepairerDTO.getSquadUserList());
                        // 保存整改人信息
                        MeasureRepairerManager.getInstance().saveRepairers(currentTask.getId(), squadAndRepairerDTO.getRepairerList());
                        updateProgress(0.01f);
                        latch.countDown();
                    }
                }, new SyncErrorConsumer(this, "M06"));
    }

    /**
     * Fetches the user's tasks for the project, saves them under projectId, adds 0.01 and counts
     * down. Errors go to SyncErrorConsumer with code M04.
     */
    private void syncTasks() {
        if (!isSyncing()) return;
        MeasureHttpService.getInstance()
                .getMyTasks(projectId, Schedulers.from(executor)).subscribe(new Consumer<List<MeasureTask>>() {
            @Override
            public void accept(List<MeasureTask> list) throws Exception {
                MeasureTaskManager.getInstance().saveTasks(projectId, list);
                updateProgress(0.01f);
                latch.countDown();
            }
        }, new SyncErrorConsumer(this, "M04"));
    }

    /**
     * Runs ZoneSyncTask for the current task. Each result adds 0.15 times its share of the zone
     * total: 300 of 600 adds 0.075. A missing or zero count adds the full 0.15. Completion saves
     * the M11 update time keyed by the task id and then counts down.
     */
    private void syncTaskRecords() {
        if (!isSyncing()) return;
        Observable
                .create(new ZoneSyncTask(this, dbSession, currentTask.getId()))
                .subscribeOn(Schedulers.from(executor))
                .subscribe(new Consumer<RegionLoadResult>() {
                    @Override
                    public void accept(RegionLoadResult loadResult) throws Exception {
                        int localCurrentCount = loadResult.getCount();

                        double  percentage;
                        Integer localMaxCount = zoneCounts.get(loadResult.getProjectId());
                        if (localMaxCount != null && localCurrentCount > 0 && localMaxCount > 0) {
                            percentage = (double) localCurrentCount / localMaxCount;
                        } else {
                            percentage = 1;
                        }
                        updateProgress(0.15f * percentage);

                    }
                }, new SyncErrorConsumer(this, "M05"), new Action() {
                    @Override
                    public void run() {
                        httpPortService.saveUpdatedSecond("M11", ServerTimeHelper.getServerTimeMillis(),
                                String.valueOf(currentTask.getId()));
                        latch.countDown();
                    }
                });
    }

    /**
     * Runs ZoneResultSyncTask for the current task, scaling 0.15 steps by the zoneCounts map, the
     * same map syncTaskRecords reads. Completion saves the M12 update time keyed by the task id
     * and counts down. Errors go to SyncErrorConsumer with code M07.
     */
    private void syncTaskResults() {
        if (!isSyncing()) return;
        Observable
                .create(new ZoneResultSyncTask(this, dbSession, currentTask.getId()))
                .subscribeOn(Schedulers.from(executor))
                .subscribe(new Consumer<RegionLoadResult>() {
                    @Override
                    public void accept(RegionLoadResult loadResult) throws Exception {
                        int localCurrentCount = loadResult.getCount();

                        double  percentage;
                        Integer localMaxCount = zoneCounts.get(loadResult.getProjectId());
                        if (localMaxCount != null && localCurrentCount > 0 && localMaxCount > 0) {
                            percentage = (double) localCurrentCount / localMaxCount;
                        } else {
                            percentage = 1;
                        }
                        updateProgress(0.15f * percentage);

                    }
                }, new SyncErrorConsumer(this, "M07"), new Action() {
                    @Override
                    public void run() {
                        httpPortService.saveUpdatedSecond("M12", ServerTimeHelper.getServerTimeMillis(),
                                String.valueOf(currentTask.getId()));
                        latch.countDown();
                    }
                });
    }

    /**
     * Requests one zone total per task, and each success or failure releases one count of the
     * inner latch. After all answers arrive it counts down the outer latch once. If syncing stops
     * mid-loop, it counts down the outer latch and returns without waiting for the inner one.
     */
    private void fetchZoneCounts() {
        int concurrency = taskList.size();
        zoneCounts.clear();
        final CountDownLatch countLatch = new CountDownLatch(concurrency);
        final SyncErrorConsumer zoneErrorConsumer = new SyncErrorConsumer(this, "M11");
        for (MeasureTask task : taskList) {
            if (!isSyncing()) {
                latch.countDown();
                return;
            }
            MeasureHttpService.getInstance()
                    .getZoneTotal(task.getId(), Schedulers.from(executor))
                    .subscribe(new Consumer<RegionLoadResult>() {
                        @Override
                        public void accept(RegionLoadResult loadResult) throws Exception {
                            zoneCounts.put(loadResult.getProjectId(), loadResult.getCount());
                            countLatch.countDown();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            zoneErrorConsumer.accept(throwable);
                            countLatch.countDown();
                        }
                    });
        }

        try {
            countLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        latch.countDown();
    }

    /**
     * Same pattern as fetchZoneCounts, using zone-result totals and the M12 error consumer.
     * Results land in issueCounts, keyed by the id each result reports.
     */
    private void fetchIssueCounts() {
        int concurrency = taskList.size();
        issueCounts.clear();
        final CountDownLatch countLatch = new CountDownLatch(concurrency);
        final SyncErrorConsumer issueErrorConsumer = new SyncErrorConsumer(this, "M12");
        for (MeasureTask task : taskList) {
            if (!isSyncing()) {
                latch.countDown();
                return;
            }
            MeasureHttpService.getInstance()
                    .getZoneResultTotal(task.getId(), Schedulers.from(executor))
                    .subscribe(new Consumer<RegionLoadResult>() {
                        @Override
                        public void accept(RegionLoadResult loadResult) throws Exception {
                            issueCounts.put(loadResult.getProjectId(), loadResult.getCount());
                            countLatch.countDown();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            issueErrorConsumer.accept(throwable);
                            countLatch.countDown();
                        }
                    });
        }

        try {
            countLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        latch.countDown();
    }

    /**
     * Sums the three count maps. For example, 4000 regions, 9000 zones and 12000 results give
     * 25000, and that total decides the hint. Each table's indexes are dropped separately when its
     * own sum exceeds MeasureDefaults.DATA_COUNT_THRESHOLD.
     */
    private void handleLargeData() {
        int regionCount = 0;
        for (Map.Entry<Long, Integer> entries : regionCounts.entrySet()) {
            regionCount += entries.getValue();
        }
        int zoneCount = 0;
        for (Map.Entry<Long, Integer> entries : zoneCounts.entrySet()) {
            zoneCount += entries.getValue();
        }
        int issueCount = 0;
        for (Map.Entry<Long, Integer> entries : issueCounts.entrySet()) {
            issueCount += entries.getValue();
        }

        int totalCount = regionCount + zoneCount + issueCount;
        Logger.log("dealLargeData:数据量" + totalCount);

        // The total is compared with MeasureDefaults.LONG_DURATION_MS, and when it is above, a
        // LARGE_DATA_HINT flag is published.
        if (totalCount > MeasureDefaults.LONG_DURATION_MS) {
            Bundle hintsBundle = new Bundle();
            hintsBundle.putBoolean("LARGE_DATA_HINT", true);
            publish(hintsBundle);
        }

        /**
         * 当数据量特别大时，禁用索引，提升插入速度
         */
        SQLiteDatabase sqLiteDatabase = DbManager.getInstance().getDatabase();
        // Indexes dropped here are recreated by updateIndexes after the last task.
        if (regionCount > MeasureDefaults.DATA_COUNT_THRESHOLD) {
            List<DbIndexBO> regionIndexBOList = MeasureRegionManager.getInstance().getDbIndexList();
            IndexHelper.getInstance().dropIndexes(sqLiteDatabase, regionIndexBOList);
        }
        if (zoneCount > MeasureDefaults.DATA_COUNT_THRESHOLD) {
            List<DbIndexBO> zoneIndexBOList = MeasureZoneManager.getInstance().getDbIndexes();
            IndexHelper.getInstance().dropIndexes(sqLiteDatabase, zoneIndexBOList);
        }
        if (issueCount > MeasureDefaults.DATA_COUNT_THRESHOLD) {
            List<DbIndexBO> issueIndexBOList = MeasureZoneResultManager.getInstance().buildDbIndexes();
            IndexHelper.getInstance().dropIndexes(sqLiteDatabase, issueIndexBOList);
        }
    }

    /**
     * Builds upload logs from the current task's issues, and an empty result counts down without a
     * request. The post carries a fresh request uuid and projectId. Errors go to SyncErrorConsumer
     * with code M16.
     */
    private void syncIssues() {
        final List<MeasureIssue> measureIssueList = MeasureIssueRepository.getInstance().queryIssuesByTask(currentTask.getId());
        final List<UploadIssueLog> uploadIssueLogList = MeasureIssueRepository.getInstance().buildUploadIssueLogs(measureIssueList);

        if (uploadIssueLogList.isEmpty()) {
            latch.countDown();
            return;
        }

        if (!isSyncing()) return;
        String uuid = StringUtil.generateUuid();
        String json = new Gson().toJson(uploadIssueLogList);
        MeasureHttpService.getInstance()
                .reportIssue(uuid, json, projectId, Schedulers.from(executor))
                .subscribe(new Consumer<List<ReportDroppedResponse.DroppedInfo>>() {
                    @Override
                    public void accept(List<ReportDroppedResponse.DroppedInfo> droppeds) throws Exception {

                        List<String> droppedUuidList = DroppedInfoUtils.extractUuids(droppeds);

                        List<UploadIssueLog> needRemoveIssueLogList = new ArrayList<>();
                        for (UploadIssueLog uploadIssueLog : uploadIssueLogList) {
                            // Logs whose uuid is not in the dropped list count as accepted, and a
                            // null dropped list accepts all of them. For example, with logs A, B
                            // and C and B dropped, A and C are marked uploaded.
                            if (droppedUuidList == null || !droppedUuidList.contains(uploadIssueLog.getUuid())) {
                                needRemoveIssueLogList.add(uploadIssueLog);
                            }
                        }

                        // The photos of the uploaded logs are queued for the file upload that follows.
                        List md5List = new ArrayList<>();
                        // The md5 list of every built log is added, including logs the server
                        // dropped.
                        for (UploadIssueLog uploadIssueLog : uploadIssueLogList) {
                            md5List.add(uploadIssueLog.getAttachment_md5_list());
                        }
                        saveFileUploadLogs("shice", String.valueOf(currentTask.getId()), md5List);

                        MeasureIssueRepository.getInstance().markUploaded(needRemoveIssueLogList);
                        // The full dropped list, including null, goes to the repository after the
                        // accepted logs are marked.
                        MeasureIssueRepository.getInstance().handleDroppedIssues(droppeds);

                        updateProgress(0.01f);
                        latch.countDown();
                    }
                }, new SyncErrorConsumer(this, "M16"));
    }

    /**
     * Each downloaded file adds 0.2 divided by the count from onProgress; with four files
     * each adds 0.05. Finishing, cancelled or not, counts down only the file-phase latch it was
     * given.
     */
    private class DownloadCallback implements FileDownloadCallback {
        /**
         * Shadows the manager's latch field: inside this class "latch" is only the file-phase
         * latch passed in.
         */
        private CountDownLatch latch;
        /**
         * Stays 0 until onProgress supplies the count used as the divisor in onSuccess.
         */
        private int fileCount;

        public DownloadCallback(CountDownLatch latch) {
            this.latch = latch;
        }

        @Override
        public void onComplete(boolean cancel, List<DownloadSuccess> successList, List<DownloadFailure> failureList) {
            // Logs the failure list through customLogService, then releases the download side of
            // the file-phase wait.
            customLogService.logDownloadFailures(failureList);
            latch.countDown();
        }

        @Override
        public void onFail(final DownloadFailure downloadFailure) {
            // Records the failure message on the download log. The wait is released only by
            // onComplete.
            fileDownloadService.updateLogMessage(downloadFailure);
        }

        @Override
        public void onSuccess(final DownloadSuccess fileDownload) {
            // Saves a FileResource with the downloaded path, url and md5. It then deletes the
            // download log by md5, so the file is not queued again on the next run.
            updateProgress(1.0 / fileCount * 0.2f);
            ArrayList<FileResource> fileList = new ArrayList<>();
            FileResource resource = new FileResource();
            resource.setPath(fileDownload.getPath());
            resource.setUrl(fileDownload.getUrl());
            resource.setMd5(fileDownload.getMd5());
            fileList.add(resource);
            fileResourceService.saveFileResource(resource);

            // 文件下载完成后，删除相关下载记录
            fileDownloadService.deleteLog(fileDownload.getMd5());
        }

        @Override
        public void onProgress(int count) {
            this.fileCount = count;
        }

        @Override
        public void onStart(FileDownloadInfo fileDownloadInfo) {

        }
    }

    /**
     * Each uploaded file adds 0.1 divided by the count from onProgress; with five files each
     * adds 0.02. When no count has arrived, each file adds the whole 0.1.
     */
    private class UploadCallback implements PhotoUploadCallback {
        /**
         * File-phase latch from doSync2; onComplete reaches the manager's own latch field through
         * MeasureSyncManager.this.
         */
        private CountDownLatch latch;
        private int fileCount;

        public UploadCallback(CountDownLatch latch) {
            this.latch = latch;
        }

        /**
         * Besides the file-phase latch, this counts down whatever latch doSync2 last assigned to
         * the manager's field.
         */
        @Override
        public void onComplete(boolean cancel, List<String> md5List) {
            MeasureSyncManager.this.latch.countDown();
            latch.countDown();
        }

        /**
         * Marks the upload log as failed, logs an E200 exception and reports it through
         * reportError.
         */
        @Override
        public void onFailure(String filePath, Throwable error) {
            fileUploadService.markUploadFailed(filePath, error);

            BizException exception = BizExceptionHelper.createException("E200", error);
            customLogService.logException(exception);

            reportError(exception);
        }

        @Override
        public void onSuccess(String filePath) {
            // Deletes the upload log by path, so a finished file is not uploaded again.
            fileUploadService.deleteUploadLog(filePath);
            // This branch keeps 1.0 / fileCount from dividing by zero.
            if (fileCount == 0) {
                updateProgress(0.1f);
            } else {
                updateProgress(1.0 / fileCount * 0.1f);
            }
        }

        @Override
        public void onProgress(int count) {
            this.fileCount = count;
        }
    }

    /**
     * Recreates the indexes of all three tables from each manager's index list, whether or not
     * handleLargeData dropped them.
     */
    private void updateIndexes() {
        SQLiteDatabase database = DbManager.getInstance().getDatabase();

        List<DbIndexBO> measureRegionBOList = MeasureRegionManager.getInstance().getDbIndexList();
        IndexHelper.getInstance().createIndexes(database, measureRegionBOList);

        List<DbIndexBO> measureZoneBOList = MeasureZoneManager.getInstance().getDbIndexes();
        IndexHelper.getInstance().createIndexes(database, measureZoneBOList);

        List<DbIndexBO> measureZoneResultBOList = MeasureZoneResultManager.getInstance().buildDbIndexes();
        IndexHelper.getInstance().createIndexes(database, measureZoneResultBOList);
    }

    /**
     * 上传本地的测区
     */
    private void syncRegions() {

        // Covers every unuploaded region rather than one task. An empty list counts down at once.
        // Accepted uuids get their upload state reset, and dropped ones stay pending. Errors go to
        // SyncErrorConsumer with code M13.
        List<MeasureRegion> measureRegionList = MeasureRegionManager.getInstance().getUnuploadedRegions();
        final List<UploadRegion> uploadRegionList = MeasureRegionManager.getInstance().toUploadRegions(measureRegionList);

        if (uploadRegionList.isEmpty()) {
            latch.countDown();
            return;
        }

        if (!isSyncing()) return;
        // Each post gets a new request uuid, while dropped entries are matched by the uuids of the
        // uploaded items.
        String uuid = StringUtil.generateUuid();
        String json = new Gson().toJson(uploadRegionList);
        MeasureHttpService.getInstance()
                .reportRegion(uuid, json, Schedulers.from(executor))
                .subscribe(new Consumer<List<ReportDroppedResponse.DroppedInfo>>() {
                    @Override
                    public void accept(List<ReportDroppedResponse.DroppedInfo> droppeds) throws Exception {

                        List<String> droppedUuidList = DroppedInfoUtils.extractUuids(droppeds);

                        List<String> needRemoveRegionUuidList = new ArrayList<>();
                        for (UploadRegion uploadRegion : uploadRegionList) {
                            if (droppedUuidList == null || !droppedUuidList.contains(uploadRegion.getUuid())) {
                                needRemoveRegionUuidList.add(uploadRegion.getUuid());
                            }
                        }
                        MeasureRegionManager.getInstance().resetUploadState(needRemoveRegionUuidList);
                        updateProgress(0.01f);
                        latch.countDown();
                    }
                }, new SyncErrorConsumer(this, "M13"));
    }

    /**
     * 上传本地的测区数据
     */
    private void uploadZones() {

        // Uploads the current task's pending zones. It clears the upload flag of each zone the
        // server did not drop, and an empty list counts down without a request. Errors go to
        // SyncErrorConsumer with code M14.
        final List<MeasureZone> measureZoneList = MeasureZoneManager.getInstance().getUploadPendingZones(currentTask.getId());
        final List<UploadZone> uploadZoneList = MeasureZoneManager.getInstance().convertToUploadZones(measureZoneList);

        if (uploadZoneList.isEmpty()) {
            latch.countDown();
            return;
        }

        if (!isSyncing()) return;
        String uuid = StringUtil.generateUuid();
        String json = new Gson().toJson(uploadZoneList);
        MeasureHttpService.getInstance()
                .reportZone(uuid, json, Schedulers.from(executor))
                .subscribe(new Consumer<List<ReportDroppedResponse.DroppedInfo>>() {
                    @Override
                    public void accept(List<ReportDroppedResponse.DroppedInfo> droppeds) throws Exception {

                        List<String> droppedUuidList = DroppedInfoUtils.extractUuids(droppeds);

                        List<String> needRemoveZoneUuidList = new ArrayList<>();
                        for (UploadZone uploadZone : uploadZoneList) {
                            if (droppedUuidList == null || !droppedUuidList.contains(uploadZone.getUuid())) {
                                needRemoveZoneUuidList.add(uploadZone.getUuid());
                            }
                        }
                        MeasureZoneManager.getInstance().clearUploadFlag(needRemoveZoneUuidList);

                        // Dropped infos are handed on only when at least one uuid was extracted
                        // from them.
                        if (droppedUuidList != null && !droppedUuidList.isEmpty()) {
                            MeasureZoneManager.getInstance().handleDroppedInfos(droppeds);
                        }

                        updateProgress(0.01f);
                        latch.countDown();
                    }
                }, new SyncErrorConsumer(this, "M14"));
    }

    /**
     * 上传本地的测区结果数据
     */
    private void uploadZoneResults() {
        // Uploads the current task's uploadable zone results and resets the flags of the accepted
        // ones. An empty list counts down at once. Errors go to SyncErrorConsumer with code M15.
        final List<MeasureZoneResult> measureZoneResultList = MeasureZoneResultManager.getInstance().getUploadableByTaskId(currentTask.getId());
        final List<UploadZoneResult> uploadZoneResultList = MeasureZoneResultManager.getInstance().buildUploadZoneResults(measureZoneResultList);

        if (uploadZoneResultList.isEmpty()) {
            latch.countDown();
            return;
        }

        if (!isSyncing()) return;
        String uuid = StringUtil.generateUuid();
        String json = new Gson().toJson(uploadZoneResultList);

        MeasureHttpService.getInstance()
                .reportZoneResult(uuid, json, Schedulers.from(executor))
                .subscribe(new Consumer<List<ReportDroppedResponse.DroppedInfo>>() {
                    @Override
                    public void accept(List<ReportDroppedResponse.DroppedInfo> droppeds) throws Exception {
                        List<String> droppedUuidList = DroppedInfoUtils.extractUuids(droppeds);
                        List<String> needRemoveZoneUuidList = new ArrayList<>();
                        for (UploadZoneResult uploadZoneResult : uploadZoneResultList) {
                            if (droppedUuidList == null || !droppedUuidList.contains(uploadZoneResult.getUuid())) {
                                needRemoveZoneUuidList.add(uploadZoneResult.getUuid());
                            }
                        }
                        MeasureZoneResultManager.getInstance().resetUploadFlags(needRemoveZoneUuidList);
                        // This branch tests the raw dropped list instead of the extracted uuids,
                        // so a non-empty list is passed on even if no uuid came out of it.
                        if (droppeds != null && !droppeds.isEmpty()) {
                            MeasureZoneResultManager.getInstance().handleDroppedInfos(droppeds);
                        }

                        updateProgress(0.01f);
                        latch.countDown();
                    }
                }, new SyncErrorConsumer(this, "M15"));
    }
}
