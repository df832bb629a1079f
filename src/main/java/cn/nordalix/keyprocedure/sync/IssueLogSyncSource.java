/*
 * Pulls issue logs for one big task from the server page by page, converts their date fields,
 * queues their attachment downloads and saves them locally, then emits one SyncBatch naming the
 * distinct issues those logs belong to. subscribe drives the loop. Each page's callback advances
 * lastId, and on the final page it captures the server timestamp and clears hasMore, which ends
 * the loop. The update second stored under key K08 for this big task is read before the first
 * request and overwritten only after a full run, so the next run asks only for later changes.
 * Paging state lives in instance fields, so after one run hasMore stays false and subscribing the
 * same instance again fetches nothing.
 */
package cn.nordalix.keyprocedure.sync;

import android.text.TextUtils;

import cn.nordalix.bizbase.entity.bo.FileDownloadLogBO;
import cn.nordalix.bizbase.util.FileDirs;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProIssueLog;
import cn.nordalix.bizcore.service.common.HttpPortService;
import cn.nordalix.bizcore.service.file.FileDownloadService;
import cn.nordalix.bizcore.sync.BaseSyncTask;
import cn.nordalix.bizcore.sync.HttpResultLogger;
import cn.nordalix.bizcore.sync.TimestampConverter;
import cn.nordalix.keyprocedure.biz.sync.api.KeyProcedureHttpService;
import cn.nordalix.keyprocedure.settings.SyncSettings;
import cn.nordalix.keyprocedure.manager.KeyProSyncManager;
import cn.nordalix.keyprocedure.sync.model.SyncBatch;
import cn.nordalix.keyprocedure.domain.response.IssueLogListResponse;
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

public class IssueLogSyncSource implements ObservableOnSubscribe<SyncBatch> {

    private BaseSyncTask syncController;
    private Long projectId;
    private Long bigTaskId;
    /**
     * Paging cursor: 0 is sent on the first request, and 0 coming back marks the last page. For
     * example, cursors 0 → 250 → 0 mean two requests, the second sent with 250.
     */
    private Long lastId = 0L;
    /**
     * Server time taken from the final page's response. It stays 0 if the run stops or fails, but
     * in those cases it is never saved.
     */
    private Long timestamp = 0L;
    private boolean hasMore = true;
    HttpPortService httpPortService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(HttpPortService.class);


    public IssueLogSyncSource(BaseSyncTask syncController, Long projectId, Long bigTaskId) {
        this.syncController = syncController;
        this.projectId = projectId;
        this.bigTaskId = bigTaskId;
    }

    @Override
    public void subscribe(final ObservableEmitter<SyncBatch> emitter) throws Exception {

        // Read once and held fixed, so every page of this run is filtered by the same lower bound
        // while only lastId moves.
        final long updatedTimestamp = httpPortService.getUpdatedSecond("K08", String.valueOf(bigTaskId));
        // Gathers the saved logs from all pages so the batch can be built after the loop ends.
        final List<KeyProIssueLog> logList = new ArrayList<>();

        // Fetch pages until the server returns last_id 0
        while (hasMore) {
            // Checked before each request. Stopping completes the stream without saving the
            // timestamp, so pages already stored stay stored and the next run starts again from
            // the old bound.
            if (!syncController.isSyncing()) {
                emitter.onComplete();
                return;
            }
            // The loop depends on this callback running before subscribe returns, because only the
            // callback advances lastId and clears hasMore.
            KeyProcedureHttpService.getInstance()
                    .fetchIssueLogs(projectId, bigTaskId, lastId, updatedTimestamp)
                    .subscribe(new Consumer<IssueLogListResponse>() {
                        @Override
                        public void accept(IssueLogListResponse ksy) throws Exception {
                            lastId = ksy.getLast_id();
                            List<KeyProIssueLog> dataList = ksy.getIssue_log_list();
                            // plan_end_on and end_on are turned into milliseconds before the rows
                            // are used for downloads or saved.
                            TimestampConverter.toMillis(KeyProIssueLog.class, dataList, new String[]{"plan_end_on", "end_on"});
                            // Attachments are queued from the page before it is saved, using the
                            // same converted list.
                            downloadAttachments(dataList);
                            for (KeyProIssueLog log : dataList) {
                                log.setUpload_flag(0);
                                log.setSync_flag(true);
                            }
                            KeyProSyncManager.getInstance().saveIssueLogs(dataList);
                            logList.addAll(dataList);
                            if (lastId.equals(0L)) {
                                // The bound comes from the final response, so the saved value is
                                // the server's time at the end of the run, not at its start.
                                timestamp = ksy.getHttpResponse().getTimestamp();
                                hasMore = false;
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Clearing hasMore ends the loop. onError also disposes the emitter,
                            // so the check after the loop returns without saving the timestamp or
                            // emitting a batch.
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
        httpPortService.saveUpdatedSecond("K08", timestamp, String.valueOf(bigTaskId));
        HttpResultLogger.logResult("/v3/api/key_procedure/data_issue_list_log/", "bigTask", String.valueOf(bigTaskId), "issueLog", logList.size());

        SyncBatch batch = new SyncBatch();
        // With no logs, the batch is still emitted, but without project id, uuids or type being
        // set here.
        if (!logList.isEmpty()) {
            // Deduplicates by issue: logs on issues A, A and B give the uuids A and B, in no fixed
            // order.
            Set<String> issueUuids = new HashSet<>();
            for (KeyProIssueLog log : logList) {
                issueUuids.add(log.getIssue_uuid());
            }
            // The batch carries bigTaskId in its project id field.
            batch.setProjectId(bigTaskId);
            batch.setUuids(new ArrayList<>(issueUuids));
            batch.setType("ISSUE");
        }

        emitter.onNext(batch);
        emitter.onComplete();
    }

    private void downloadAttachments(List<KeyProIssueLog> logList) {
        // Returns early on an empty page, and when the issue photo download setting is off.
        if (ListUtils.isEmpty(logList)) {
            return;
        }
        if (!SyncSettings.isDownloadIssuePhoto()) {
            return;
        }
        Set<String> md5Set = new HashSet<>();
        for (KeyProIssueLog issueLog : logList) {
            // Logs with delete_at above 0 add no attachments. Each remaining md5 list is split on
            // commas, and the set merges repeats across logs, so "a,b" and "b,c" queue a, b and c
            // once each.
            if (issueLog.getDelete_at() > 0) {
                continue;
            }
            if (!TextUtils.isEmpty(issueLog.getAttachment_md5_list())) {
                md5Set.addAll(Arrays.asList(issueLog.getAttachment_md5_list().split(",")));
            }
        }

        // The same "gongxu", 1, 1 arguments build both the directory and the download record.
        String dir = FileDirs.getResourceDir(BaseApplication.getContext(), "gongxu", 1, 1);
        FileDownloadLogBO fileDownloadLogBO = new FileDownloadLogBO(dir, "gongxu", 1, 1);
        fileDownloadLogBO.setExtension(2);
        fileDownloadLogBO.setTarget1(null);
        fileDownloadLogBO.setTarget2(null);
        // Runs whenever the setting is on, even if every log was deleted, in which case the list
        // passed is empty.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileDownloadService.class).insertDownloadLogs(new ArrayList<>(md5Set), fileDownloadLogBO);
    }
}
