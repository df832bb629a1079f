/*
 * Runs the key-procedure synchronisation for one project as a shared task. startSync records the
 * project, resets progress and starts runSync on a new thread. runSync walks fixed stages: base
 * data, uploads of unsent local rows, per-big-task downloads, and finally file downloads and
 * uploads. The stage methods issue RxJava requests on the inherited executor and count down the
 * inherited latch field from their callbacks, so runSync can wait on that latch before moving on.
 * Progress from every stage is summed by updateProgress and published through the inherited
 * subject along with data-change bundles, while failures go to SyncErrorConsumer or reportError
 * with a per-step code.
 */
package cn.nordalix.keyprocedure.sync.auto;

import android.os.Bundle;

import common.base.app.BaseApplication;
import common.base.util.keyboard.KeyboardUtils;
import common.base.util.log.Logger;
import lib.core.net.transfer.download.DownloadFailure;
import lib.core.net.transfer.download.DownloadSuccess;
import lib.core.net.transfer.upload.PhotoUploadCallback;

import cn.nordalix.bizbase.util.JsonUtils;
import cn.nordalix.bizbase.util.SharedPrefs;
import cn.nordalix.bizcore.crash.exception.BizException;
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper;
import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.dataobject.common.FileDownloadLog;
import cn.nordalix.bizcore.db.dataobject.common.FileResource;
import cn.nordalix.bizcore.db.dataobject.common.FileUploadLog;
import cn.nordalix.bizcore.db.dataobject.common.Project;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProBigTask;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCategoryProperty;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCheckItemProperty;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCheckRecordLog;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCompleteRecord;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProInspectionLot;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProIssue;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProRecord;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProWorkTask;
import cn.nordalix.bizcore.sync.BaseSyncTask;
import cn.nordalix.bizcore.sync.SyncErrorConsumer;
import cn.nordalix.bizsync.util.SyncEventReporter;
import cn.nordalix.bizsync.util.SyncFinishedTimeRecorder;
import cn.nordalix.bizsync.util.SyncNetworkTipHelper;
import cn.nordalix.bizsync.util.SyncPlanFactory;
import cn.nordalix.keyprocedure.KeyProcedureConfig;
import cn.nordalix.keyprocedure.biz.sync.api.KeyProcedureHttpService;
import cn.nordalix.keyprocedure.manager.BigTaskManager;
import cn.nordalix.keyprocedure.manager.CategoryManager;
import cn.nordalix.keyprocedure.manager.InspectionLotManager;
import cn.nordalix.keyprocedure.manager.KeyProCategoryPropertyManager;
import cn.nordalix.keyprocedure.manager.KeyProCategoryTaskRelationManager;
import cn.nordalix.keyprocedure.manager.KeyProCheckItemPropertyManager;
import cn.nordalix.keyprocedure.manager.KeyProSyncManager;
import cn.nordalix.keyprocedure.biz.manager.DaoManager;
import cn.nordalix.keyprocedure.sync.model.SyncBatch;
import cn.nordalix.keyprocedure.sync.CheckRecordLogSource;
import cn.nordalix.keyprocedure.sync.CompleteRecordLogSource;
import cn.nordalix.keyprocedure.sync.CompleteRecordSource;
import cn.nordalix.keyprocedure.sync.IssueLogSyncSource;
import cn.nordalix.keyprocedure.sync.IssueSyncSource;
import cn.nordalix.keyprocedure.sync.RecordLogSyncSource;
import cn.nordalix.keyprocedure.sync.RecordSyncSource;
import cn.nordalix.keyprocedure.sync.TaskSyncSource;
import cn.nordalix.keyprocedure.sync.WorkTaskLogSyncSource;
import cn.nordalix.keyprocedure.sync.WorkTaskSyncSource;
import cn.nordalix.keyprocedure.domain.dto.TaskRoleGroupDTO;
import cn.nordalix.keyprocedure.domain.upload.UploadCompleteRecord;
import cn.nordalix.keyprocedure.domain.upload.UploadIssue;
import cn.nordalix.keyprocedure.domain.upload.UploadRecord;
import cn.nordalix.keyprocedure.domain.upload.UploadWorkTask;
import cn.nordalix.network.entity.FileDownloadInfo;
import cn.nordalix.network.response.EmptyResponse;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.StringUtil;

import com.google.gson.Gson;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Builds on BaseSyncTask, whose executor, latch, subject, services and lifecycle calls (beginSync,
 * publish, reportError, finishSuccessfully, isSyncing) are used throughout. getInstance hands out
 * one shared instance, so its fields outlive a single run: startSync overwrites projectId,
 * fullSync and progress for each sync, and runSync replaces bigTaskIds.
 */
public class ProcedureSyncTask extends BaseSyncTask {

    /**
     * Lazily created by getInstance and never reset, so every caller of getInstance works with the
     * same task and the same progress state.
     */
    private static ProcedureSyncTask instance;

    /**
     * Replaced in runSync with the big task IDs stored locally for the project, after syncBigTasks
     * has saved the server list. Every per-big-task method loops over it and sizes its own latch
     * from its length.
     */
    private List<Long> bigTaskIds = new ArrayList();
    /**
     * Set by startSync before runSync begins. All uploads, fetches and the relation preference key
     * are scoped to it.
     */
    private Long projectId;
    /**
     * Stored by startSync and exposed only through isFullSync; nothing in runSync branches on it.
     */
    private boolean fullSync;

    /**
     * Accumulated sync progress in units of 1/10,000,000 of the whole. It is recreated as zero by
     * each startSync and changed only inside the synchronized updateProgress.
     */
    private AtomicInteger progress;
    /**
     * Counts how many relation emissions have already added progress in
     * buildCategoryTaskRelations. It is reset to zero at the start of each call there, so the cap
     * of 50 applies per run.
     */
    private AtomicInteger processedCount = new AtomicInteger();

    /**
     * Fetches category properties for every root category in parallel, one request each, and
     * stores each result. The method blocks the runSync thread until every request has succeeded,
     * then adds 2% progress and releases one count of the seven-count stage latch.
     */
    private void syncCategoryProperties() {
        List<Category> rootCategories = CategoryManager.getInstance().getAllRootCategories();
        // With no root categories there is nothing to fetch. The stage latch is still counted down
        // so runSync does not wait for this step, but no progress is added.
        if (rootCategories.isEmpty()) {
            latch.countDown();
            return;
        }
        if (!isSyncing()) {
            return;
        }
        // One count per root category. It is counted down only in the success consumer, so the
        // await below returns only after every category's response has been saved.
        CountDownLatch csLatchProperties = new CountDownLatch(rootCategories.size());
        for (Category category : rootCategories) {
            Single<List<KeyProCategoryProperty>> responseW = KeyProcedureHttpService.getInstance()
                    .fetchCategoryProperties(category.getTeam_id(), category.getKey(), Schedulers.from(executor));
            if (!isSyncing()) {
                return;
            }
            responseW.subscribe(new Consumer<List<KeyProCategoryProperty>>() {
                @Override
                public void accept(List<KeyProCategoryProperty> categoryProperties) throws Exception {
                    // saveOrDeleteAll is called once per category response, so each root
                    // category's properties are reconciled separately. For example, three root
                    // categories give three calls and three count-downs of csLatchProperties.
                    KeyProCategoryPropertyManager.getInstance().saveOrDeleteAll(categoryProperties);
                    csLatchProperties.countDown();
                }
            }, new SyncErrorConsumer(this, "K05"));
        }
        // Waiting here makes this method synchronous for its caller. That is why
        // syncCheckItemProperties in runSync only starts after all category property requests have
        // finished.
        try {
            csLatchProperties.await();
        } catch (InterruptedException exception) {
            exception.printStackTrace();
        }
        Logger.info("同步工序属性成功");
        // 0.02 adds 200,000 units to progress, whatever the number of root categories.
        updateProgress(0.02f);
        latch.countDown();
    }

    /**
     * Same shape as syncCategoryProperties, but for check item properties. It issues one request
     * per root category, saves each list through saveOrDeleteProperties, blocks until all have
     * succeeded, then adds 2% and releases one count of the stage latch.
     */
    private void syncCheckItemProperties() {
        List<Category> rootCategories = CategoryManager.getInstance().getAllRootCategories();
        if (rootCategories.isEmpty()) {
            latch.countDown();
            return;
        }
        if (!isSyncing()) {
            return;
        }
        // One count per root category, counted down only after that category's properties have
        // been saved.
        CountDownLatch csLatchProperties = new CountDownLatch(rootCategories.size());
        for (Category category : rootCategories) {
            Single<List<KeyProCheckItemProperty>> responseW = KeyProcedureHttpService.getInstance()
                    .fetchCheckItemProperties(category.getTeam_id(), category.getKey(), Schedulers.from(executor));
            if (!isSyncing()) {
                return;
            }
            responseW.subscribe(new Consumer<List<KeyProCheckItemProperty>>() {
                @Override
                public void accept(List<KeyProCheckItemProperty> checkItemProperties) throws Exception {
                    // Each response is stored before the count-down that follows, so the await
                    // below cannot return while a save for a finished request is still pending.
                    KeyProCheckItemPropertyManager.getInstance().saveOrDeleteProperties(checkItemProperties);
                    csLatchProperties.countDown();
                }
            }, new SyncErrorConsumer(this, "K06"));
        }
        try {
            csLatchProperties.await();
        } catch (InterruptedException exception) {
            exception.printStackTrace();
        }
        Logger.info("同步检查项属性成功");
        updateProgress(0.02f);
        latch.countDown();
    }

    /**
     * Drives the whole sync on the thread started by startSync. It runs base data, local uploads,
     * big task download, per-big-task data, a storage check, then file URL lookup and transfers.
     * It ends with marking the plan finished and finishSuccessfully; the storage check is the only
     * early exit written here.
     */
    private void runSync() {
        // Each stage replaces latch with a fresh latch and waits on it, so stages run
        // strictly in order on this worker thread. The asynchronous callbacks count down whichever
        // latch is current when they fire. An interrupt is printed and the next stage starts
        // anyway.
        latch = new CountDownLatch(1);
        // 同步 projects and teams
        syncProjectsAndTeams(new Action() {
            @Override
            public void run() throws Exception {
                updateProgress(0.01f);
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException exception) {
            exception.printStackTrace();
        }

        // The project is looked up locally to find its team. If it is not found, teamId falls back
        // to KeyProcedureConfig.DEFAULT_ID, which is then used for the category and attachment
        // requests in the next stage.
        latch = new CountDownLatch(1);
        Project project = this.projectService.getProjectById(this.projectId);
        long teamId = KeyProcedureConfig.DEFAULT_ID;
        if (project != null) {
            teamId = project.getTeam_id();
        }
        // 同步 project 相关配置
        syncProjectSettings(String.valueOf(this.projectId), teamService.getTeams(), new Action() {
            @Override
            public void run() throws Exception {
                updateProgress(0.01f);
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException exception) {
            exception.printStackTrace();
        }

        // Five independent downloads share one latch of five. Each completion action counts down
        // once and adds its own share: 1% for users, 5% for areas, 5% for categories, 2% for
        // attachments and 1% for the timestamp step, 14% in all.
        latch = new CountDownLatch(5);
        // 同步 users
        syncUsers(null, new Action() {
            @Override
            public void run() throws Exception {
                latch.countDown();
                updateProgress(0.01f);
            }
        });
        // 同步 areas
        syncAreas(this.projectId, new Action() {
            @Override
            public void run() throws Exception {
                latch.countDown();
                updateProgress(0.05f);
            }
        });
        // 同步 categories and check items
        syncCategoryAndCheckItems(Long.valueOf(teamId), 1, new Action() {
            @Override
            public void run() throws Exception {
                latch.countDown();
                updateProgress(0.05f);
            }
        });
        // 同步 category attachments
        syncCategoryAttachments(Long.valueOf(teamId), 1, new Action() {
            @Override
            public void run() throws Exception {
                latch.countDown();
                updateProgress(0.02f);
            }
        });
        // projectId is unboxed here. From this point runSync relies on startSync having been given
        // a non-null project id.
        syncFromTimestamp(this.projectId.longValue(), new Action() {
            @Override
            public void run() throws Exception {
                latch.countDown();
                updateProgress(0.01f);
            }
        });
        try {
            latch.await();
        } catch (InterruptedException exception) {
            exception.printStackTrace();
        }

        // Seven counts, one per call below. Each of these methods counts down exactly once on its
        // success path or empty case, so the await waits for all seven.
        latch = new CountDownLatch(7);
        // The two property methods block on their own internal latches before returning, so they
        // finish one after the other. The inspection lot fetch and the four uploads are only
        // started once both have finished, and then run concurrently.
        syncCategoryProperties();
        syncCheckItemProperties();
        syncInspectionLots();
        uploadIssues();
        uploadRecords();
        uploadWorkTasks();
        uploadCompleteRecords();
        try {
            latch.await();
        } catch (InterruptedException exception) {
            exception.printStackTrace();
        }

        // Check record logs are uploaded in a stage of their own. They start only after the issue,
        // record, work task and complete record uploads of the previous stage have all succeeded.
        latch = new CountDownLatch(1);
        uploadCheckRecordLogs();
        try {
            latch.await();
        } catch (InterruptedException exception) {
            exception.printStackTrace();
        }

        // The big task list is fetched and saved before it is read back locally below. The
        // per-big-task stages therefore see the server's current list.
        latch = new CountDownLatch(1);
        syncBigTasks();
        try {
            latch.await();
        } catch (InterruptedException exception) {
            exception.printStackTrace();
        }

        // 判断是否有大任务
        List<Long> allBigTaskIds = BigTaskManager.getInstance().getBigTaskIds(this.projectId);
        // IDs are read from local storage rather than from the fetch response, so every stage
        // below iterates the same list. That list may include big tasks stored in earlier runs.
        this.bigTaskIds = allBigTaskIds;
        // With no big tasks, the relation and per-big-task stages are skipped entirely and the
        // sync goes straight to the storage check and file transfers.
        if (!bigTaskIds.isEmpty()) {
            latch = new CountDownLatch(1);
            buildCategoryTaskRelations();
            try {
                latch.await();
            } catch (InterruptedException exception) {
                exception.printStackTrace();
            }

            latch = new CountDownLatch(1);
            clearCategoryTaskRelation();
            try {
                latch.await();
            } catch (InterruptedException exception) {
                exception.printStackTrace();
            }

            // Ten counts, one per download method below. Each method waits on its own per-big-task
            // latch before counting this one down, so in practice they run one after another on
            // this thread.
            latch = new CountDownLatch(10);
            syncTaskRoleGroups();
            syncIssues();
            syncIssueLogs();
            syncRecords();
            syncRecordLogs();
            syncWorkTasks();
            syncBigTaskData();
            syncCompleteRecords();
            syncCompleteRecordLogs();
            syncCheckRecordLogs();
            try {
                latch.await();
            } catch (InterruptedException exception) {
                exception.printStackTrace();
            }
        }

        // Below 100 available storage units, as reported by KeyboardUtils.getAvailableStorage, the
        // run stops with error E205. In that case no file is transferred, the plan is not marked
        // finished and finishSuccessfully is not called.
        if (KeyboardUtils.getAvailableStorage(BaseApplication.getContext()) < 100) {
            reportError(BizExceptionHelper.createException(
                    "E205",
                    new Exception("short of storage space")));
            return;
        }
        // Collects download logs that still lack a URL, from the "common" module and from the
        // "gongxu" module with no further filters. syncFileUrls receives them so their URLs can be
        // resolved before the download query below.
        List<FileDownloadLog> downloadLogs = new ArrayList<>();
        downloadLogs.addAll(
                this.fileDownloadService.listModuleLogs("common"));
        downloadLogs.addAll(
                this.fileDownloadService
                        .findLogsWithoutUrl("gongxu", null, null));
        // Runs before the logs with URLs are listed below. Logs whose URL is resolved here can
        // then be picked up by the same run's download step.
        syncFileUrls(downloadLogs);

        // Two counts: one for the download branch and one for the upload branch. Each branch
        // counts down either when its transfer completes or immediately when it has nothing to do.
        CountDownLatch downloadLatch = new CountDownLatch(2);
        List<FileDownloadLog> commonDownloadLogs = new ArrayList<>();
        commonDownloadLogs.addAll(
                this.fileDownloadService.listModuleUrlLogs("common"));
        commonDownloadLogs
                .addAll(this.fileDownloadService.findLogsWithUrl("gongxu", null, null));
        // An empty list skips downloadFiles entirely, so FileDownloadCallback.onComplete would
        // never fire. The manual count-down keeps the await below from waiting on it.
        if (!ListUtils.isEmpty(commonDownloadLogs)) {
            downloadFiles(commonDownloadLogs, new FileDownloadCallback(downloadLatch));
        } else {
            downloadLatch.countDown();
        }

        // Includes the attachment MD5 logs that the upload methods recorded through
        // saveFileUploadLogs under the same "gongxu" key after their server calls succeeded.
        List<FileUploadLog> uploadLogs =
                this.fileUploadService.getUploadLogs("gongxu", null, null);
        // As with downloads, an empty list counts down at once instead of relying on the callback.
        if (!ListUtils.isEmpty(uploadLogs)) {
            uploadFiles(uploadLogs, new FileUploadCallback(downloadLatch));
        } else {
            downloadLatch.countDown();
        }
        try {
            downloadLatch.await();
        } catch (InterruptedException exception) {
            exception.printStackTrace();
        }

        // Mark sync finished when finish successfully
        SyncFinishedTimeRecorder.INSTANCE.markFinished(SyncPlanFactory.INSTANCE.createTaskPlan(projectId.longValue()));

        // Reached only after both file branches have released downloadLatch and the plan has been
        // recorded as finished.
        finishSuccessfully();
    }

    /**
     * Receives per-file results from uploadFiles. It deletes or flags upload logs by MD5 and
     * spreads 10% of progress evenly over the files reported by onProgress.
     */
    private class FileUploadCallback implements PhotoUploadCallback {
        /**
         * Shadows the task's inherited latch field. It holds runSync's downloadLatch, which is why
         * onComplete reaches the task latch through ProcedureSyncTask.this explicitly.
         */
        private CountDownLatch latch;
        private int totalCount;

        public FileUploadCallback(CountDownLatch latch) {
            this.latch = latch;
        }

        @Override
        public void onProgress(int total) {
            // The total reported here sets each success's share in onSuccess. If onProgress is
            // never called before a success, totalCount stays 0.
            this.totalCount = total;
        }

        @Override
        public void onSuccess(String md5) {
            // The log is removed only on success, so a failed file keeps its log and is offered
            // again by getUploadLogs in a later run.
            ProcedureSyncTask.this.fileUploadService.deleteUploadLog(md5);

            // With no known total, a single success adds the whole 10%. Otherwise each file adds
            // 0.1/total; for example, 4 files add 0.025 each, 250,000 units, for 10% in all.
            if (totalCount == 0) {
                updateProgress(0.1f);
            } else {
                updateProgress((1.0 / (totalCount)) * 0.1f);
            }
        }

        @Override
        public void onFailure(String md5, Throwable e) {
            // The upload log is marked failed rather than deleted, and the failure is wrapped as
            // E200. It is written to the custom log and raised through reportError.
            ProcedureSyncTask.this.fileUploadService.markUploadFailed(md5, e);
            BizException exception = BizExceptionHelper.createException("E200", e);
            customLogService.logException(exception);
            reportError(exception);
        }

        @Override
        public void onComplete(boolean success, List<String> failureMD5s) {
            // By now runSync has already waited on the task's latch, and a CountDownLatch at zero
            // ignores further countDown calls. The file stage is released through this latch.
            ProcedureSyncTask.this.latch.countDown();
            this.latch.countDown();
        }
    }

    /**
     * Receives per-file download results. It records each downloaded file as a FileResource, drops
     * its download log, and spreads 30% of progress evenly over the total reported by onProgress.
     */
    private class FileDownloadCallback implements lib.core.net.transfer.download.FileDownloadCallback {
        private CountDownLatch latch;
        private int totalCount;

        public FileDownloadCallback(CountDownLatch latch) {
            this.latch = latch;
        }

        @Override
        public void onProgress(int total) {
            this.totalCount = total;
        }

        @Override
        public void onSuccess(DownloadSuccess item) {
            // Each success adds 0.3/total. For example, 6 files add 0.05 each, 500,000 units, for
            // 30% once all succeed.
            updateProgress((1.0 / (totalCount)) * 0.3f);

            List<FileResource> fileResources = new ArrayList<>();
            FileResource resource = new FileResource();
            resource.setPath(item.getPath());
            resource.setUrl(item.getUrl());
            resource.setMd5(item.getMd5());
            fileResources.add(resource);
            // A single-item list is built because saveAllResources takes a list. The stored
            // resource links the local path to the URL and MD5 of the downloaded file.
            ProcedureSyncTask.this.fileResourceService.saveAllResources(fileResources);
            // The log is deleted only after its resource is saved, so a file whose resource was
            // not stored still has a log to retry from.
            ProcedureSyncTask.this.fileDownloadService.deleteLog(item.getMd5());
        }

        @Override
        public void onFail(DownloadFailure failure) {
            // Failed downloads keep their log with the failure recorded on it, so they remain
            // candidates for the next run.
            ProcedureSyncTask.this.fileDownloadService.updateLogMessage(failure);
        }

        @Override
        public void onComplete(
                boolean success,
                List<DownloadSuccess> totalItems,
                List<DownloadFailure> failures) {
            // The whole failure list is logged once at the end, then the download branch of
            // runSync's downloadLatch is released whether or not all files succeeded.
            ProcedureSyncTask.this.customLogService.logDownloadFailures(failures);
            this.latch.countDown();
        }

        @Override
        public void onStart(FileDownloadInfo info) {
        }
    }

    /**
     * Creates the instance on first use and returns the same object afterwards; there is no
     * locking around the null check.
     */
    public static ProcedureSyncTask getInstance() {
        if (instance == null) {
            instance = new ProcedureSyncTask();
        }
        return instance;
    }

    /**
     * Downloads work task logs for each big task through WorkTaskLogSyncSource in parallel. It
     * collects the batches that carry a project id and publishes them once as JSON under
     * "SYNC_BIG_TASK_DATA_CHANGE" after all sources complete, then adds 3% and releases one count
     * of the ten-count stage latch.
     */
    private void syncBigTaskData() {
        CountDownLatch csLatchBigTaskData = new CountDownLatch(bigTaskIds.size());
        final List<SyncBatch> syncBatches = new ArrayList();
        for (Long bigTaskId : bigTaskIds) {
            Observable<SyncBatch> syncBatchO =
                    Observable.create(new WorkTaskLogSyncSource(this, projectId, bigTaskId))
                            .subscribeOn(Schedulers.from(executor));
            if (!isSyncing()) {
                return;
            }
            syncBatchO.subscribe(
                    new Consumer<SyncBatch>() {
                        @Override
                        public void accept(SyncBatch syncBatch) {
                            // Batches without a project id are dropped, so they never reach the
                            // published change bundle.
                            if (syncBatch.getProjectId() != null) {
                                syncBatches.add(syncBatch);
                            }
                        }
                    },
                    new SyncErrorConsumer(this, "K10"),
                    new Action() {
                        @Override
                        public void run() throws Exception {
                            csLatchBigTaskData.countDown();
                        }
                    });
        }
        try {
            csLatchBigTaskData.await();
        } catch (InterruptedException exception) {
            exception.printStackTrace();
        }
        // Nothing is published when no batch was kept, so listeners of the subject see a change
        // bundle only when there is data.
        if (!syncBatches.isEmpty()) {
            Bundle datChangeBundle = new Bundle();
            datChangeBundle.putString("SYNC_BIG_TASK_DATA_CHANGE", JsonUtils.toJson(syncBatches));
            publish(datChangeBundle);
        }
        Logger.info("同步work_task_log成功");
        updateProgress(0.03f);
        latch.countDown();
    }

    /**
     * Sends every not-yet-uploaded check record log of the project in one request tagged with a
     * fresh UUID. Only after the server accepts it are those logs marked uploaded, the 1% progress
     * added and the stage latch counted down.
     */
    private void uploadCheckRecordLogs() {
        if (this.projectId == null) {
            latch.countDown();
            return;
        }
        List<KeyProCheckRecordLog> keyProCheckRecordLogs =
                KeyProSyncManager.getInstance().getUnuploadedCheckRecordLogs(this.projectId);
        // Built from the unuploaded rows; this same list is later passed back to
        // markCheckRecordLogsUploaded, so exactly the logs that were sent are the ones marked.
        final List uploadLogs =
                KeyProSyncManager.getInstance().buildUploadCheckRecordLogs(keyProCheckRecordLogs);
        if (uploadLogs.isEmpty()) {
            latch.countDown();
            return;
        }
        // A new UUID is generated for every call, so a repeated run sends the same rows under a
        // different sync id.
        String syncId = StringUtil.generateUuid();
        Gson gson = new Gson();
        String jsonStr = gson.toJson(uploadLogs);
        if (!isSyncing()) {
            return;
        }
        Single<EmptyResponse> emptyResponseW =
                KeyProcedureHttpService.getInstance()
                        .reportCheckRecordLog(syncId, jsonStr, Schedulers.from(executor));
        emptyResponseW.subscribe(
                new Consumer<EmptyResponse>() {
                    @Override
                    public void accept(EmptyResponse emptyResponse) throws Exception {
                        // Marking happens only in the success consumer. If the request fails, the
                        // logs stay unuploaded and are selected again by the next sync.
                        KeyProSyncManager.getInstance().markCheckRecordLogsUploaded(uploadLogs);
                        updateProgress(0.01f);
                        latch.countDown();
                    }
                },
                new SyncErrorConsumer(this, "K15"));
    }

    /**
     * Uploads unsent complete records of the project in one JSON request with a new UUID. After
     * success it records their attachment MD5 lists for the later file upload stage, marks the
     * records uploaded, adds 1% and counts down the stage latch.
     */
    private void uploadCompleteRecords() {
        if (this.projectId == null) {
            latch.countDown();
            return;
        }
        List<KeyProCompleteRecord> keyProCompleteRecords =
                KeyProSyncManager.getInstance().getUnuploadedCompleteRecords(this.projectId);
        final List<UploadCompleteRecord> uploadLogs =
                KeyProSyncManager.getInstance().buildUploadCompleteRecords(keyProCompleteRecords);
        if (uploadLogs.isEmpty()) {
            latch.countDown();
            return;
        }
        String syncId = StringUtil.generateUuid();
        Gson gson = new Gson();
        String jsonStr = gson.toJson(uploadLogs);
        if (!isSyncing()) {
            return;
        }
        Single<EmptyResponse> emptyResponseW =
                KeyProcedureHttpService.getInstance()
                        .reportCompleteRecordLog(syncId, jsonStr, Schedulers.from(executor));
        emptyResponseW.subscribe(
                new Consumer<EmptyResponse>() {
                    @Override
                    public void accept(EmptyResponse emptyResponse) throws Exception {
                        // Raw list of each record's attachment MD5 list, one entry per uploaded
                        // record, in upload order.
                        List totalMD5List = new ArrayList<>();
                        for (UploadCompleteRecord log : uploadLogs) {
                            totalMD5List.add(log.getAttachment_md5_list());
                        }
                        // Stored under the "gongxu" module key and the project id as text; these
                        // are the logs that getUploadLogs("gongxu", ...) returns in runSync's file
                        // stage.
                        saveFileUploadLogs(
                                "gongxu",
                                String.valueOf(projectId),
                                totalMD5List);
                        // Records are marked only after their attachments are queued, so a record
                        // counted as uploaded already has its files logged for upload.
                        KeyProSyncManager.getInstance().markCompleteRecordsUploaded(uploadLogs);
                        updateProgress(0.01f);
                        latch.countDown();
                    }
                },
                new SyncErrorConsumer(this, "K20"));
    }

    /**
     * Same flow as uploadCompleteRecords, for issues: one JSON request with a new UUID, then
     * attachment MD5 logs, marking as uploaded, 1% progress and a stage latch count-down, all only
     * on success.
     */
    private void uploadIssues() {
        if (this.projectId == null) {
            latch.countDown();
            return;
        }
        List<KeyProIssue> keyProIssues =
                KeyProSyncManager.getInstance().getUnuploadedIssues(this.projectId);
        final List<UploadIssue> uploadLogs =
                KeyProSyncManager.getInstance().buildUploadIssues(keyProIssues);
        if (uploadLogs.isEmpty()) {
            latch.countDown();
            return;
        }
        String syncId = StringUtil.generateUuid();
        Gson gson = new Gson();
        String jsonStr = gson.toJson(uploadLogs);
        if (!isSyncing()) {
            return;
        }
        Single<EmptyResponse> emptyResponseW =
                KeyProcedureHttpService.getInstance()
                        .reportIssue(syncId, jsonStr, Schedulers.from(executor));
        emptyResponseW.subscribe(
                new Consumer<EmptyResponse>() {
                    @Override
                    public void accept(EmptyResponse emptyResponse) throws Exception {
                        // Collects each uploaded issue's attachment MD5 list so the issue's files
                        // are queued for the file stage of this same run.
                        List totalMD5List = new ArrayList<>();
                        for (UploadIssue log : uploadLogs) {
                            totalMD5List.add(log.getAttachment_md5_list());
                        }
                        saveFileUploadLogs(
                                "gongxu",
                                String.valueOf(projectId),
                                totalMD5List);
                        KeyProSyncManager.getInstance().markIssuesUploaded(uploadLogs);
                        updateProgress(0.01f);
                        latch.countDown();
                    }
                },
                new SyncErrorConsumer(this, "K16"));
    }

    /**
     * Same flow for records, using reportRecord. On success their attachment MD5 lists are logged
     * for upload, the records are marked uploaded, 1% is added and the stage latch is counted
     * down.
     */
    private void uploadRecords() {
        if (this.projectId == null) {
            latch.countDown();
            return;
        }
        List<KeyProRecord> keyProRecords =
                KeyProSyncManager.getInstance().getUnuploadedRecords(this.projectId);
        final List<UploadRecord> uploadLogs =
                KeyProSyncManager.getInstance().buildUploadRecords(keyProRecords);
        if (uploadLogs.isEmpty()) {
            latch.countDown();
            return;
        }
        String syncId = StringUtil.generateUuid();
        Gson gson = new Gson();
        String jsonStr = gson.toJson(uploadLogs);
        if (!isSyncing()) {
            return;
        }
        Single<EmptyResponse> emptyResponseW =
                KeyProcedureHttpService.getInstance()
                        .reportRecord(syncId, jsonStr, Schedulers.from(executor));
        emptyResponseW.subscribe(
                new Consumer<EmptyResponse>() {
                    @Override
                    public void accept(EmptyResponse emptyResponse) throws Exception {
                        List totalMD5List = new ArrayList<>();
                        for (UploadRecord log : uploadLogs) {
                            totalMD5List.add(log.getAttachment_md5_list());
                        }
                        saveFileUploadLogs(
                                "gongxu",
                                String.valueOf(projectId),
                                totalMD5List);
                        KeyProSyncManager.getInstance().markRecordsUploaded(uploadLogs);
                        updateProgress(0.01f);
                        latch.countDown();
                    }
                },
                new SyncErrorConsumer(this, "K17"));
    }

    /**
     * Same flow for work tasks, sent through reportWorkTaskLog. On success their attachment MD5
     * lists are logged for upload, the work tasks are marked uploaded, 1% is added and the stage
     * latch is counted down.
     */
    private void uploadWorkTasks() {
        if (this.projectId == null) {
            latch.countDown();
            return;
        }
        List<KeyProWorkTask> keyProWorkTasks =
                KeyProSyncManager.getInstance().getUnuploadedWorkTasks(this.projectId);
        final List<UploadWorkTask> uploadLogs =
                KeyProSyncManager.getInstance().buildUploadWorkTasks(keyProWorkTasks);
        if (uploadLogs.isEmpty()) {
            latch.countDown();
            return;
        }
        String syncId = StringUtil.generateUuid();
        Gson gson = new Gson();
        String jsonStr = gson.toJson(uploadLogs);
        if (!isSyncing()) {
            return;
        }
        Single<EmptyResponse> emptyResponseW =
                KeyProcedureHttpService.getInstance()
                        .reportWorkTaskLog(syncId, jsonStr, Schedulers.from(executor));
        emptyResponseW.subscribe(
                new Consumer<EmptyResponse>() {
                    @Override
                    public void accept(EmptyResponse emptyResponse) throws Exception {
                        List totalMD5List = new ArrayList<>();
                        for (UploadWorkTask log : uploadLogs) {
                            totalMD5List.add(log.getAttachment_md5_list());
                        }
                        saveFileUploadLogs(
                                "gongxu",
                                String.valueOf(projectId),
                                totalMD5List);
                        KeyProSyncManager.getInstance().markWorkTasksUploaded(uploadLogs);
                        updateProgress(0.01f);
                        latch.countDown();
                    }
                },
                new SyncErrorConsumer(this, "K18"));
    }

    /**
     * Refreshes the category–task relations of the project when its stored flag asks for it. The
     * refresh runs on the io scheduler while this thread blocks on clearLatch. Whether or not it
     * ran, 3% is added and the single-count stage latch is released.
     */
    private void clearCategoryTaskRelation() {
        final CountDownLatch clearLatch = new CountDownLatch(1);
        // 是否需要生成工序和任务的关系数据
        boolean needBuildRelation = needBuildRelation(this.projectId);
        // The flag defaults to true, so a project with no stored value has its relations refreshed
        // on its first sync. buildCategoryTaskRelations sets it back to true when a source reports
        // that the server's last page was reached.
        if (needBuildRelation) {
            // Wrapping the refresh in a Completable lets the error path count down clearLatch too,
            // so an exception from refreshRelations does not block this thread; it is only
            // printed.
            Completable.create(
                    new CompletableOnSubscribe() {
                        @Override
                        public void subscribe(CompletableEmitter subscriber) throws Exception {
                            KeyProCategoryTaskRelationManager.getInstance()
                                    .refreshRelations(projectId);
                            subscriber.onComplete();
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            new CompletableObserver() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onComplete() {
                                    // Cleared once refreshRelations has returned; on an error the
                                    // flag stays set so the next sync refreshes again.
                                    setNeedBuildRelation(projectId, false);
                                    clearLatch.countDown();
                                }

                                @Override
                                public void onError(Throwable exception) {
                                    exception.printStackTrace();
                                    clearLatch.countDown();
                                }
                            });
            try {
                // Blocking here keeps runSync's next stage from starting until the refresh has
                // finished or failed.
                clearLatch.await();
            } catch (InterruptedException exception) {
                exception.printStackTrace();
            }
        }
        // Added even when no refresh was needed, so this stage always contributes the same 3%.
        updateProgress(0.03f);
        latch.countDown();
    }

    /**
     * Reads the per-project flag through the user-scoped preference call, with true as the default
     * for a missing key.
     */
    private boolean needBuildRelation(long projectId) {
        return SharedPrefs.getInstance()
                .getUserBoolean(getRelationKey(projectId), true);
    }

    private void setNeedBuildRelation(long projectId, boolean need) {
        SharedPrefs.getInstance().putUserBoolean(getRelationKey(projectId), need);
    }

    /**
     * One key per project; for example, project 42 uses
     * "NEED_BUILD_CATEGORY_TASK_RELATION_KEY_42".
     */
    private String getRelationKey(long projectId) {
        return "NEED_BUILD_CATEGORY_TASK_RELATION_KEY_" + projectId;
    }

    /**
     * Fetches the project's big tasks in one request and saves them. On success it adds 1% and
     * counts down the single-count stage latch, after which runSync reads the IDs back from local
     * storage.
     */
    private void syncBigTasks() {
        if (!isSyncing()) {
            return;
        }
        Single<List<KeyProBigTask>> listW = KeyProcedureHttpService.getInstance().fetchBigTasks(this.projectId, Schedulers.from(executor));
        listW.subscribe(new Consumer<List<KeyProBigTask>>() {
            @Override
            public void accept(List<KeyProBigTask> keyProBigTasks) throws Exception {
                BigTaskManager.getInstance().saveBigTasks(keyProBigTasks);
                updateProgress(0.01f);
                latch.countDown();
            }
        }, new SyncErrorConsumer(this, "K02"));
    }

    /**
     * Runs TaskSyncSource for each big task in parallel and waits for all to complete. Progress
     * for this stage totals 10%: up to 50 emissions add 0.2% each, and the remainder is added in
     * one step at the end.
     */
    private void buildCategoryTaskRelations() {
        CountDownLatch csLatchRelation = new CountDownLatch(bigTaskIds.size());
        this.processedCount.set(0);
        for (Long bigTaskId : bigTaskIds) {
            if (!isSyncing()) {
                return;
            }
            Observable.create(new TaskSyncSource(this, this.projectId, bigTaskId))
                    .subscribeOn(Schedulers.from(executor))
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean serverPageEndReached) throws Exception {
                            // Only the first 50 emissions add progress, keeping this stage within
                            // its 10% share however many pages the sources emit.
                            if (processedCount.get() < 50) {
                                processedCount.addAndGet(1);
                                updateProgress(0.002f);
                            }
                            // A true value from a source sets the relation flag, so
                            // clearCategoryTaskRelation, which runs next, refreshes the relations.
                            if (serverPageEndReached) {
                                setNeedBuildRelation(projectId, true);
                            }
                        }
                    }, new SyncErrorConsumer(this, "K03"), new Action() {
                        @Override
                        public void run() throws Exception {
                            csLatchRelation.countDown();
                        }
                    });
        }

        try {
            csLatchRelation.await();
        } catch (InterruptedException exception) {
            exception.printStackTrace();
        }

        // Tops the stage up to exactly 10%. For example, after 20 counted emissions (4%), (50 −
        // 20) / 50 × 0.1 adds the remaining 6%; after 50 or more, it adds nothing.
        updateProgress((50.0 - processedCount.get()) / 50.0 * 0.1f);
        latch.countDown();
    }

    /**
     * Fetches task role groups for each big task in parallel and saves both the groups and the
     * users in them. It waits until every request has succeeded, then releases one count of the
     * ten-count stage latch.
     */
    private void syncTaskRoleGroups() {
        CountDownLatch csLatchRole = new CountDownLatch(bigTaskIds.size());
        for (Long bigTaskId : bigTaskIds) {
            if (!isSyncing()) {
                return;
            }
            Single<TaskRoleGroupDTO> taskRoleGroupDTOW = KeyProcedureHttpService.getInstance().fetchTaskRoleGroups(
                    this.projectId, bigTaskId, Schedulers.from(executor));
            taskRoleGroupDTOW.subscribe(new Consumer<TaskRoleGroupDTO>() {
                @Override
                public void accept(TaskRoleGroupDTO taskRoleGroupDTO) throws Exception {
                    DaoManager.getInstance().saveTaskRoleGroups(taskRoleGroupDTO.getTaskRoleGroups());
                    DaoManager.getInstance().saveUserInTaskRoleGroups(taskRoleGroupDTO.getUserInTaskRoleGroups());
                    // Each big task adds 0.02 divided by the number of big tasks; for example, 4
                    // big tasks add 0.005 each, 20,000 × 2.5 = 50,000 units, for 2% in all.
                    updateProgress(1.0 / bigTaskIds.size() * 0.02f);
                    csLatchRole.countDown();
                }
            }, new SyncErrorConsumer(this, "K04"));
        }

        try {
            csLatchRole.await();
        } catch (InterruptedException exception) {
            exception.printStackTrace();
        }
        Logger.info("同步任务权限组成功");
        latch.countDown();
    }

    /**
     * Fetches the project's inspection lots in one request and replaces the locally stored lots of
     * this project with the response. On success it adds 1% and counts down the stage latch.
     */
    protected void syncInspectionLots() {
        if (!isSyncing()) {
            return;
        }
        Single<List<KeyProInspectionLot>> listW = KeyProcedureHttpService.getInstance().fetchInspectionLots(this.projectId, Schedulers.from(executor));
        listW.subscribe(new Consumer<List<KeyProInspectionLot>>() {
            @Override
            public void accept(List<KeyProInspectionLot> keyProInspectionLots) throws Exception {
                // Replacement is scoped by projectId, so lots removed on the server for this
                // project are removed locally as well.
                InspectionLotManager.getInstance().replaceByProjectId(projectId, keyProInspectionLots);
                updateProgress(0.01f);
                latch.countDown();
            }
        }, new SyncErrorConsumer(this, "K01"));
    }

    /**
     * Runs IssueSyncSource for each big task in parallel and waits until every source completes.
     * The sources receive this task, and the ids they emit are not used here; only completion
     * moves the latch. Afterwards it adds 3% and releases one count of the stage latch.
     */
    private void syncIssues() {
        CountDownLatch csLatchIssue = new CountDownLatch(bigTaskIds.size());
        for (Long bigTaskId : bigTaskIds) {
            Observable<String> issueO =
                    Observable.create(new IssueSyncSource(this, projectId, bigTaskId))
                            .subscribeOn(Schedulers.from(executor));
            if (!isSyncing()) {
                return;
            }
            issueO.subscribe(
                    new Consumer<String>() {
                        // Emitted ids are ignored; the subscription exists so the completion
                        // action can count down csLatchIssue.
                        @Override
                        public void accept(String id) {
                        }
                    },
                    new SyncErrorConsumer(this, "K07"),
                    new Action() {
                        @Override
                        public void run() throws Exception {
                            csLatchIssue.countDown();
                        }
                    });
        }
        try {
            csLatchIssue.await();
        } catch (InterruptedException exception) {
            exception.printStackTrace();
        }
        Logger.info("同步issue成功");
        updateProgress(0.03f);
        latch.countDown();
    }

    /**
     * Runs IssueLogSyncSource for each big task and gathers the emitted batches that carry a
     * project id. Once all sources complete it publishes them in one "SYNC_BIG_TASK_DATA_CHANGE"
     * bundle, adds 3% and releases one count of the stage latch.
     */
    private void syncIssueLogs() {
        CountDownLatch csLatchIssueLog = new CountDownLatch(bigTaskIds.size());
        final List<SyncBatch> syncBatches = new ArrayList();
        for (Long bigTaskId : bigTaskIds) {
            Observable<SyncBatch> syncBatchO =
                    Observable.create(new IssueLogSyncSource(this, projectId, bigTaskId))
                            .subscribeOn(Schedulers.from(executor));
            if (!isSyncing()) {
                return;
            }
            syncBatchO.subscribe(
                    new Consumer<SyncBatch>() {
                        @Override
                        public void accept(SyncBatch syncBatch) {
                            if (syncBatch.getProjectId() != null) {
                                syncBatches.add(syncBatch);
                            }
                        }
                    },
                    new SyncErrorConsumer(this, "K08"),
                    new Action() {
                        @Override
                        public void run() throws Exception {
                            csLatchIssueLog.countDown();
                        }
                    });
        }
        try {
            csLatchIssueLog.await();
        } catch (InterruptedException exception) {
            exception.printStackTrace();
        }
        // One bundle covers all big tasks, so subscribers receive the issue log changes of this
        // run in a single event.
        if (!syncBatches.isEmpty()) {
            Bundle datChangeBundle = new Bundle();
            datChangeBundle.putString("SYNC_BIG_TASK_DATA_CHANGE", JsonUtils.toJson(syncBatches));
            publish(datChangeBundle);
        }
        Logger.info("同步issue成功");
        updateProgress(0.03f);
        latch.countDown();
    }

    /**
     * Runs WorkTaskSyncSource for each big task in parallel, ignoring the emitted ids. It waits
     * for every source to complete, then adds 3% and counts down the stage latch.
     */
    private void syncWorkTasks() {
        CountDownLatch csLatchWorkTask = new CountDownLatch(bigTaskIds.size());
        for (Long bigTaskId : bigTaskIds) {
            Observable<String> syncO = Observable.create(new WorkTaskSyncSource(this, projectId, bigTaskId))
                    .subscribeOn(Schedulers.from(executor));
            if (!isSyncing()) {
                return;
            }
            syncO.subscribe(
                    new Consumer<String>() {
                        @Override
                        public void accept(String id) {
                        }
                    },
                    new SyncErrorConsumer(this, "K09"),
                    new Action() {
                        @Override
                        public void run() throws Exception {
                            csLatchWorkTask.countDown();
                        }
                    });
        }
        try {
            csLatchWorkTask.await();
        } catch (InterruptedException exception) {
            exception.printStackTrace();
        }
        Logger.info("同步work_task成功");
        updateProgress(0.03f);
        latch.countDown();
    }

    /**
     * Runs RecordSyncSource for each big task in parallel and waits for all of them to complete.
     * Emitted ids are discarded, and the method then adds 3% and releases one count of the stage
     * latch.
     */
    private void syncRecords() {
        CountDownLatch csLatchRecord = new CountDownLatch(bigTaskIds.size());
        for (Long bigTaskId : bigTaskIds) {
            Observable<String> syncO = Observable.create(new RecordSyncSource(this, this.projectId, bigTaskId))
                    .subscribeOn(Schedulers.from(executor));
            if (!isSyncing()) {
                return;
            }
            syncO.subscribe(
                    new Consumer<String>() {
                        @Override
                        public void accept(String id) {
                        }
                    },
                    new SyncErrorConsumer(this, "K11"),
                    new Action() {
                        @Override
                        public void run() throws Exception {
                            csLatchRecord.countDown();
                        }
                    });
        }

        try {
            csLatchRecord.await();
        } catch (InterruptedException exception) {
            exception.printStackTrace();
        }

        Logger.info("同步record成功");
        updateProgress(0.03f);
        latch.countDown();
    }

    /**
     * Runs RecordLogSyncSource for each big task and keeps the batches with a project id. After
     * all sources complete it publishes them together as JSON under "SYNC_BIG_TASK_DATA_CHANGE",
     * then adds 3% and counts down the stage latch.
     */
    private void syncRecordLogs() {
        CountDownLatch csLatchRecordLog = new CountDownLatch(bigTaskIds.size());
        final List<SyncBatch> syncBatches = new ArrayList();
        for (Long bigTaskId : bigTaskIds) {
            Observable<SyncBatch> syncBatchO =
                    Observable.create(new RecordLogSyncSource(this, projectId, bigTaskId))
                            .subscribeOn(Schedulers.from(executor));
            if (!isSyncing()) {
                return;
            }
            syncBatchO.subscribe(
                    new Consumer<SyncBatch>() {
                        @Override
                        public void accept(SyncBatch syncBatch) {
                            if (syncBatch.getProjectId() != null) {
                                syncBatches.add(syncBatch);
                            }
                        }
                    },
                    new SyncErrorConsumer(this, "K12"),
                    new Action() {
                        @Override
                        public void run() throws Exception {
                            csLatchRecordLog.countDown();
                        }
                    });
        }

        try {
            csLatchRecordLog.await();
        } catch (InterruptedException exception) {
            exception.printStackTrace();
        }
        if (!syncBatches.isEmpty()) {
            Bundle datChangeBundle = new Bundle();
            datChangeBundle.putString("SYNC_BIG_TASK_DATA_CHANGE", JsonUtils.toJson(syncBatches));
            publish(datChangeBundle);
        }
        Logger.info("同步record_log成功");
        updateProgress(0.03f);
        latch.countDown();
    }

    /**
     * Runs CompleteRecordSource for each big task in parallel, discarding emitted ids. After every
     * source completes it adds 3% and releases one count of the stage latch.
     */
    private void syncCompleteRecords() {
        CountDownLatch csLatchCompleteRecord = new CountDownLatch(bigTaskIds.size());
        for (Long bigTaskId : bigTaskIds) {
            Observable<String> syncO =
                    Observable.create(new CompleteRecordSource(this, projectId, bigTaskId))
                            .subscribeOn(Schedulers.from(executor));
            if (!isSyncing()) {
                return;
            }
            syncO.subscribe(
                    new Consumer<String>() {
                        @Override
                        public void accept(String id) {
                        }
                    },
                    new SyncErrorConsumer(this, "K13"),
                    new Action() {
                        @Override
                        public void run() throws Exception {
                            csLatchCompleteRecord.countDown();
                        }
                    });
        }

        try {
            csLatchCompleteRecord.await();
        } catch (InterruptedException exception) {
            exception.printStackTrace();
        }

        Logger.info("同步complete_record成功");
        updateProgress(0.03f);
        latch.countDown();
    }

    /**
     * Runs CompleteRecordLogSource for each big task and keeps the batches that carry a project
     * id. Once all sources complete it publishes them in one change bundle, adds 3% and counts
     * down the stage latch.
     */
    private void syncCompleteRecordLogs() {
        CountDownLatch csLatchCompleteRecordLog = new CountDownLatch(bigTaskIds.size());
        final List<SyncBatch> syncBatches = new ArrayList();
        for (Long bigTaskId : bigTaskIds) {
            Observable<SyncBatch> syncO =
                    Observable.create(new CompleteRecordLogSource(this, projectId, bigTaskId))
                            .subscribeOn(Schedulers.from(executor));
            if (!isSyncing()) {
                return;
            }
            syncO.subscribe(
                    new Consumer<SyncBatch>() {
                        @Override
                        public void accept(SyncBatch syncBatch) {
                            if (syncBatch.getProjectId() != null) {
                                syncBatches.add(syncBatch);
                            }
                        }
                    },
                    new SyncErrorConsumer(this, "K14"),
                    new Action() {
                        @Override
                        public void run() throws Exception {
                            csLatchCompleteRecordLog.countDown();
                        }
                    });
        }
        try {
            csLatchCompleteRecordLog.await();
        } catch (InterruptedException exception) {
            exception.printStackTrace();
        }
        if (!syncBatches.isEmpty()) {
            Bundle datChangeBundle = new Bundle();
            datChangeBundle.putString("SYNC_BIG_TASK_DATA_CHANGE", JsonUtils.toJson(syncBatches));
            publish(datChangeBundle);
        }
        Logger.info("同步complete_record_log成功");
        updateProgress(0.03f);
        latch.countDown();
    }

    /**
     * Runs CheckRecordLogSource for each big task and keeps the batches with a project id. After
     * every source completes it publishes them under "SYNC_BIG_TASK_DATA_CHANGE", adds 3% and
     * releases the last of the ten stage counts.
     */
    private void syncCheckRecordLogs() {
        CountDownLatch csLatchCheckRecordLog = new CountDownLatch(bigTaskIds.size());
        final List<SyncBatch> syncBatches = new ArrayList();
        for (Long bigTaskId : bigTaskIds) {
            Observable<SyncBatch> syncBatchO =
                    Observable.create(new CheckRecordLogSource(this, projectId, bigTaskId))
                            .subscribeOn(Schedulers.from(executor));
            if (!isSyncing()) {
                return;
            }
            syncBatchO.subscribe(
                    new Consumer<SyncBatch>() {
                        @Override
                        public void accept(SyncBatch syncBatch) {
                            if (syncBatch.getProjectId() != null) {
                                syncBatches.add(syncBatch);
                            }
                        }
                    },
                    new SyncErrorConsumer(this, "K15"),
                    new Action() {
                        @Override
                        public void run() throws Exception {
                            csLatchCheckRecordLog.countDown();
                        }
                    });
        }
        try {
            csLatchCheckRecordLog.await();
        } catch (InterruptedException exception) {
            exception.printStackTrace();
        }
        if (!syncBatches.isEmpty()) {
            Bundle datChangeBundle = new Bundle();
            datChangeBundle.putString("SYNC_BIG_TASK_DATA_CHANGE", JsonUtils.toJson(syncBatches));
            publish(datChangeBundle);
        }
        Logger.info("同步check_record_log成功");
        updateProgress(0.03f);
        latch.countDown();
    }

    /**
     * Returns the raw progress in units of 1/10,000,000, so 5,000,000 means half done, or −1 when
     * no sync is running.
     */
    public int getProgress() {
        if (isSyncing()) {
            return progress.intValue();
        }
        return -1;
    }

    public Long getProjectId() {
        return projectId;
    }

    public boolean isFullSync() {
        return fullSync;
    }

    /**
     * Starts a sync for the given project unless one is already running, and returns the inherited
     * subject either way. Callers can subscribe to progress and data-change bundles whether they
     * started the sync or joined one in progress.
     */
    public PublishSubject<Bundle> startSync(Long projectId, boolean fullSync) {
        // A second call during a running sync only logs. The running sync keeps its own project
        // and fullSync values, and the caller still receives the same subject.
        if (isSyncing()) {
            Logger.info("已经在同步中");
        } else {
            this.fullSync = fullSync;
            this.projectId = projectId;
            // beginSync must come before the first updateProgress call, since updateProgress
            // returns early while isSyncing is false.
            beginSync();
            // A fresh counter per run; it must exist before updateProgress below reads it. The
            // initial 1% makes a just-started sync report 100,000 instead of 0.
            progress = new AtomicInteger(0);
            updateProgress(0.01f);
            // runSync blocks on latches for most of its life, so it gets its own thread instead of
            // running on the caller's.
            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            runSync();
                        }
                    })
                    .start();

            SyncNetworkTipHelper.INSTANCE.showMobileNetworkTip(BaseApplication.getContext());
            SyncEventReporter.INSTANCE.reportSyncStart(BaseApplication.getContext(),
                    cn.nordalix.keyprocedure.filter.SyncPlanFactory.INSTANCE.createSyncPlan());
        }
        return subject;
    }

    /**
     * Synchronized because callbacks from executor threads call it concurrently. The read-add-set
     * of progress below would otherwise lose updates when two calls interleave.
     */
    private synchronized void updateProgress(double progressPercent) {
        if (!isSyncing()) {
            return;
        }
        // progress is kept in units of 1/10,000,000 and capped just below the full value
        int value = (int) (progressPercent * 1E7) + progress.get();
        // 1000 × 10000 equals 10,000,000, the full value. For example, 9,950,000 plus a 0.01 step
        // (100,000) would reach 10,050,000 and is set to 9,999,999 instead.
        if (value >= 1000 * 10000) {
            value = 1000 * 10000 - 1;
        }
        progress.set(value);

        Bundle bundle = new Bundle();
        // Each call publishes the new total under "SINGLE_PROGRESS", so subscribers receive the
        // running sum rather than the step that was just added.
        bundle.putSerializable("SINGLE_PROGRESS", progress.get());
        publish(bundle);
    }

    /**
     * Hook overridden from BaseSyncTask. It reports success with the plan from the filter
     * package's SyncPlanFactory, then uploads the custom logs of the "gongxu" module.
     */
    @Override
    protected void doSync() {
        SyncEventReporter.INSTANCE.reportSyncSuccess(BaseApplication.getContext(),
                cn.nordalix.keyprocedure.filter.SyncPlanFactory.INSTANCE.createSyncPlan());
        // 同步成功后统一上传日志
        uploadCustomLogs("gongxu");
    }

    /**
     * Hook overridden from BaseSyncTask for a failed sync. It reports the failure with the given
     * exception and the filter package's sync plan, then uploads the "gongxu" custom logs just as
     * on success.
     */
    @Override
    protected void onSyncError(BizException bE) {
        SyncEventReporter.INSTANCE.reportSyncFailure(BaseApplication.getContext(),
                cn.nordalix.keyprocedure.filter.SyncPlanFactory.INSTANCE.createSyncPlan(), bE);
        // 同步失败后统一上传日志
        uploadCustomLogs("gongxu");
    }
}
