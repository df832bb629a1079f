/*
 * Pulls record logs for one big task from the server page by page, queues their attachment
 * downloads, saves them locally and finally emits one SyncBatch listing the distinct records those
 * logs refer to. subscribe loops while hasMore is set. The per-page callback moves lastId forward,
 * and when the server answers with 0 it takes the response timestamp and ends the loop. The update
 * second under key K12 is read once up front and replaced only when the run finishes without stop
 * or error. Because hasMore stays false afterwards, one instance serves one run.
 */
package cn.nordalix.keyprocedure.sync;

import android.text.TextUtils;

import cn.nordalix.bizbase.entity.bo.FileDownloadLogBO;
import cn.nordalix.bizbase.util.FileDirs;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProRecordLog;
import cn.nordalix.bizcore.service.common.HttpPortService;
import cn.nordalix.bizcore.service.file.FileDownloadService;
import cn.nordalix.bizcore.sync.BaseSyncTask;
import cn.nordalix.bizcore.sync.HttpResultLogger;
import cn.nordalix.bizcore.sync.TimestampConverter;
import cn.nordalix.keyprocedure.biz.sync.api.KeyProcedureHttpService;
import cn.nordalix.keyprocedure.settings.SyncSettings;
import cn.nordalix.keyprocedure.manager.KeyProSyncManager;
import cn.nordalix.keyprocedure.sync.model.SyncBatch;
import cn.nordalix.keyprocedure.domain.response.RecordLogListResponse;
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

public class RecordLogSyncSource implements ObservableOnSubscribe<SyncBatch> {

    private BaseSyncTask syncController;
    private Long projectId;
    private Long bigTaskId;
    /**
     * Cursor sent with each request. It starts at 0, and a returned 0 means no further pages. For
     * example, 0 → 90 → 0 is two requests.
     */
    private Long lastId = 0L;
    /**
     * Set only from the final page. If the run stops or fails, the value is never saved.
     */
    private Long timestamp = 0L;
    private boolean hasMore = true;
    HttpPortService httpPortService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(HttpPortService.class);


    public RecordLogSyncSource(BaseSyncTask syncController, Long projectId, Long bigTaskId) {
        this.syncController = syncController;
        this.projectId = projectId;
        this.bigTaskId = bigTaskId;
    }

    @Override
    public void subscribe(final ObservableEmitter<SyncBatch> emitter) throws Exception {

        // Fixed lower bound shared by all pages of this run.
        final long updatedTimestamp = httpPortService.getUpdatedSecond("K12", String.valueOf(bigTaskId));
        // Keeps every saved log so the batch can be built once the loop ends.
        final List<KeyProRecordLog> logList = new ArrayList<>();

        // Fetch pages until the server returns last_id 0
        while (hasMore) {
            // Stopping before a request completes the stream and skips the timestamp save. Pages
            // saved so far remain stored.
            if (!syncController.isSyncing()) {
                emitter.onComplete();
                return;
            }
            // Only the callback updates lastId and hasMore, so this call must deliver its result
            // before returning.
            KeyProcedureHttpService.getInstance()
                    .fetchRecordLogs(projectId, bigTaskId, lastId, updatedTimestamp)
                    .subscribe(new Consumer<RecordLogListResponse>() {
                        @Override
                        public void accept(RecordLogListResponse ksy) throws Exception {
                            lastId = ksy.getLast_id();
                            List<KeyProRecordLog> dataList = ksy.getRecord_log_list();
                            // No field names are passed, so no date fields are listed for
                            // conversion on record logs.
                            TimestampConverter.toMillis(KeyProRecordLog.class, dataList, new String[0]);
                            // Downloads are queued before the save, from the same list.
                            downloadAttachments(dataList);
                            for (KeyProRecordLog log : dataList) {
                                log.setUpload_flag(0);
                                log.setSync_flag(true);
                            }
                            KeyProSyncManager.getInstance().saveRecordLogs(dataList);
                            logList.addAll(dataList);
                            if (lastId.equals(0L)) {
                                // Using the last response's time means the next run asks for
                                // changes made after this run ended.
                                timestamp = ksy.getHttpResponse().getTimestamp();
                                hasMore = false;
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Ends the loop. The disposed emitter then makes the code after the
                            // loop return before saving or emitting.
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
        httpPortService.saveUpdatedSecond("K12", timestamp, String.valueOf(bigTaskId));
        HttpResultLogger.logResult("/v3/api/key_procedure/data_record_log_list/", "bigTask", String.valueOf(bigTaskId), "recordLog", logList.size());

        SyncBatch batch = new SyncBatch();
        // An empty run still emits a batch, with none of its fields set here.
        if (!logList.isEmpty()) {
            // Duplicate record uuids collapse. Logs on records R1, R2 and R1 give R1 and R2, in no
            // fixed order.
            Set<String> recordUuids = new HashSet<>();
            for (KeyProRecordLog log : logList) {
                recordUuids.add(log.getRecord_uuid());
            }
            // bigTaskId is stored in the batch's project id.
            batch.setProjectId(bigTaskId);
            batch.setUuids(new ArrayList<>(recordUuids));
            batch.setType("RECORD");
        }

        emitter.onNext(batch);
        emitter.onComplete();
    }

    private void downloadAttachments(List<KeyProRecordLog> logList) {
        // Returns early for an empty page, and when the issue photo download setting is off. That
        // same setting governs record log attachments.
        if (ListUtils.isEmpty(logList)) {
            return;
        }
        if (!SyncSettings.isDownloadIssuePhoto()) {
            return;
        }
        Set<String> md5Set = new HashSet<>();
        for (KeyProRecordLog recordLog : logList) {
            // Logs with delete_at above 0 are skipped. The others' comma-separated md5 lists merge
            // into one set, so repeats across logs are queued once.
            if (recordLog.getDelete_at() > 0) {
                continue;
            }
            if (!TextUtils.isEmpty(recordLog.getAttachment_md5_list())) {
                md5Set.addAll(Arrays.asList(recordLog.getAttachment_md5_list().split(",")));
            }
        }

        // "gongxu", 1, 5 builds both the target directory and the download record.
        String dir = FileDirs.getResourceDir(BaseApplication.getContext(), "gongxu", 1, 5);
        FileDownloadLogBO fileDownloadLogBO = new FileDownloadLogBO(dir, "gongxu", 1, 5);
        fileDownloadLogBO.setExtension(2);
        fileDownloadLogBO.setTarget1(null);
        fileDownloadLogBO.setTarget2(null);
        // Called even when every log was skipped, with an empty list.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileDownloadService.class).insertDownloadLogs(new ArrayList<>(md5Set), fileDownloadLogBO);
    }
}
