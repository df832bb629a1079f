/*
 * Pulls work task logs for one big task from the server page by page, queues their attachment
 * downloads, saves them and emits one SyncBatch listing the distinct parent uuids of those logs.
 * subscribe repeats the request while hasMore is set. The callback moves lastId forward and, when
 * the server returns 0, captures the response timestamp and stops. The stored update second under
 * key K10 is read once and replaced only after a run that was neither stopped nor failed. Unlike
 * the other sources, the stop check happens inside the callback, so at least one request is always
 * sent.
 */
package cn.nordalix.keyprocedure.sync;

import android.text.TextUtils;

import cn.nordalix.bizbase.entity.bo.FileDownloadLogBO;
import cn.nordalix.bizbase.util.FileDirs;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProWorkTaskLog;
import cn.nordalix.bizcore.service.common.HttpPortService;
import cn.nordalix.bizcore.service.file.FileDownloadService;
import cn.nordalix.bizcore.sync.BaseSyncTask;
import cn.nordalix.bizcore.sync.HttpResultLogger;
import cn.nordalix.bizcore.sync.TimestampConverter;
import cn.nordalix.keyprocedure.biz.sync.api.KeyProcedureHttpService;
import cn.nordalix.keyprocedure.settings.SyncSettings;
import cn.nordalix.keyprocedure.manager.KeyProSyncManager;
import cn.nordalix.keyprocedure.sync.model.SyncBatch;
import cn.nordalix.keyprocedure.domain.response.WorkTaskLogListResponse;
import cn.nordalix.util.common.ListUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import common.base.app.BaseApplication;

public class WorkTaskLogSyncSource implements ObservableOnSubscribe<SyncBatch> {

    private BaseSyncTask syncController;
    private Long projectId;
    private Long bigTaskId;
    /**
     * Cursor for the next request. It starts at 0, and a returned 0 marks the last page. For
     * example, 0 → 40 → 0 takes two requests.
     */
    private Long lastId = 0L;
    /**
     * Comes from the final page only. It is never saved when the run stops or fails.
     */
    private Long timestamp = 0L;
    private boolean hasMore = true;
    HttpPortService httpPortService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(HttpPortService.class);

    public WorkTaskLogSyncSource(BaseSyncTask syncController, Long projectId, Long bigTaskId) {
        this.syncController = syncController;
        this.projectId = projectId;
        this.bigTaskId = bigTaskId;
    }

    @Override
    public void subscribe(final ObservableEmitter<SyncBatch> emitter) throws Exception {

        // Same lower bound for all pages of this run.
        final long updatedTimestamp = httpPortService.getUpdatedSecond("K10", String.valueOf(bigTaskId));
        // Accumulates saved logs across pages for the batch built after the loop.
        final List<KeyProWorkTaskLog> logList = new ArrayList<>();

        // Fetch pages until the server returns last_id 0
        while (hasMore) {
            // Every iteration relies on the callback running before this call returns, since that
            // is where lastId and hasMore change.
            KeyProcedureHttpService.getInstance()
                    .fetchWorkTaskLogs(projectId, bigTaskId, lastId, updatedTimestamp)
                    .subscribe(new Consumer<WorkTaskLogListResponse>() {
                        @Override
                        public void accept(WorkTaskLogListResponse ksy) throws Exception {
                            lastId = ksy.getLast_id();
                            List<KeyProWorkTaskLog> dataList = ksy.getWork_task_log_list();
                            // No field names are passed, so no date fields are listed for
                            // conversion.
                            TimestampConverter.toMillis(KeyProWorkTaskLog.class, dataList, new String[0]);
                            // Unlike the sibling sources, this stop check runs after the page has
                            // arrived, and the page is then neither downloaded nor saved.
                            // There is no null check on the controller.
                            if (!syncController.isSyncing()) {
                                // Clearing hasMore ends the loop. The return only leaves this
                                // callback, and because onComplete disposes the emitter, the check
                                // after the loop skips the timestamp save and the batch.
                                hasMore = false;
                                emitter.onComplete();
                                return;
                            }
                            // Attachment downloads are queued before the rows are saved.
                            downloadAttachments(dataList);
                            for (KeyProWorkTaskLog log : dataList) {
                                log.setUpload_flag(0);
                                log.setSync_flag(true);
                            }
                            KeyProSyncManager.getInstance().saveWorkTaskLogs(dataList);
                            logList.addAll(dataList);
                            if (lastId.equals(0L)) {
                                // The final response's time becomes the next run's lower bound.
                                timestamp = ksy.getHttpResponse().getTimestamp();
                                hasMore = false;
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Ends the loop. onError disposes the emitter, so nothing after the
                            // loop runs.
                            hasMore = false;
                            if (!emitter.isDisposed()) {
                                emitter.onError(throwable);
                            }
                        }
                    });
        }
        if (emitter.isDisposed()) {
            return;
        }
        httpPortService.saveUpdatedSecond("K10", timestamp, String.valueOf(bigTaskId));
        HttpResultLogger.logResult("/v3/api/key_procedure/data_work_task_log_list/", "bigTask", String.valueOf(bigTaskId), "workTaskLog", logList.size());

        SyncBatch batch = new SyncBatch();
        // An empty run still emits a batch, with none of its fields set here.
        if (!logList.isEmpty()) {
            // Groups by parent uuid: logs under tasks T1, T1 and T2 give T1 and T2, in no fixed
            // order.
            Set<String> taskUuids = new HashSet<>();
            for (KeyProWorkTaskLog log : logList) {
                taskUuids.add(log.getParent_uuid());
            }
            // bigTaskId goes into the batch's project id.
            batch.setProjectId(bigTaskId);
            batch.setUuids(new ArrayList<>(taskUuids));
            batch.setType("WORK_TASK");
        }

        emitter.onNext(batch);
        emitter.onComplete();
    }

    private void downloadAttachments(List<KeyProWorkTaskLog> logList) {
        // Returns early for an empty page, and when the issue photo download setting is off. That
        // same setting controls work task log attachments.
        if (ListUtils.isEmpty(logList)) {
            return;
        }
        if (!SyncSettings.isDownloadIssuePhoto()) {
            return;
        }
        Set<String> md5Set = new HashSet<>();
        for (KeyProWorkTaskLog workTaskLog : logList) {
            // Skips logs with delete_at above 0. The others' comma-separated md5 lists merge into
            // one set, so shared attachments are queued once.
            if (workTaskLog.getDelete_at() > 0) {
                continue;
            }
            if (!TextUtils.isEmpty(workTaskLog.getAttachment_md5_list())) {
                md5Set.addAll(Arrays.asList(workTaskLog.getAttachment_md5_list().split(",")));
            }
        }

        // Uses the same "gongxu", 1, 5 arguments as the record log source for both the directory
        // and the download record.
        String dir = FileDirs.getResourceDir(BaseApplication.getContext(), "gongxu", 1, 5);
        FileDownloadLogBO fileDownloadLogBO = new FileDownloadLogBO(dir, "gongxu", 1, 5);
        fileDownloadLogBO.setExtension(2);
        fileDownloadLogBO.setTarget1(null);
        fileDownloadLogBO.setTarget2(null);
        // Runs even when every log was skipped, passing an empty list.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileDownloadService.class).insertDownloadLogs(new ArrayList<>(md5Set), fileDownloadLogBO);
    }
}
