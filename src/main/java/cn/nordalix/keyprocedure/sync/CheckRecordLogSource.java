/*
 * Downloads a task's check record logs page by page, saves them locally, queues their attachment
 * downloads and emits one SyncBatch naming the affected record uuids. subscribe reads the stored
 * lower bound under key K15 and then loops. Each pass asks KeyProcedureHttpService for the page
 * after lastId. The success callback saves and collects that page and moves lastId, while the
 * error callback ends the loop. The loop relies on those callbacks having run before it checks
 * hasMore again. After the loop the new bound is stored, the count is logged and the batch is
 * emitted.
 */
package cn.nordalix.keyprocedure.sync;

import android.text.TextUtils;

import cn.nordalix.bizbase.entity.bo.FileDownloadLogBO;
import cn.nordalix.bizbase.util.FileDirs;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCheckRecordLog;
import cn.nordalix.bizcore.service.common.HttpPortService;
import cn.nordalix.bizcore.service.file.FileDownloadService;
import cn.nordalix.bizcore.sync.BaseSyncTask;
import cn.nordalix.bizcore.sync.HttpResultLogger;
import cn.nordalix.bizcore.sync.TimestampConverter;
import cn.nordalix.keyprocedure.biz.sync.api.KeyProcedureHttpService;
import cn.nordalix.keyprocedure.manager.KeyProSyncManager;
import cn.nordalix.keyprocedure.settings.SyncSettings;
import cn.nordalix.keyprocedure.sync.model.SyncBatch;
import cn.nordalix.keyprocedure.domain.response.CheckRecordLogListResponse;
import cn.nordalix.util.common.ListUtils;
import common.base.app.BaseApplication;
import framework.service.core.api.locator.ServiceLocator;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CheckRecordLogSource implements ObservableOnSubscribe<SyncBatch> {
    /**
     * Paging cursor sent with each request; 0 asks for the first page, and a returned 0 marks the
     * last page.
     */
    private Long lastId;
    HttpPortService httpService;
    /**
     * Cleared by either callback, which is the only way the paging loop ends apart from a stopped
     * session.
     */
    private boolean hasMore;
    private Long projectId;
    private BaseSyncTask syncSession;
    private Long taskId;
    /**
     * Server time of the final page, or the old bound after an error; written back under K15 once
     * paging ends.
     */
    private Long timestamp;

    /**
     * A lastId of 0 requests the first page. The timestamp stays 0 unless the final page arrives
     * or a page fails, which keeps the stored lower bound.
     */
    public CheckRecordLogSource(BaseSyncTask syncSession2, Long projectId2, Long taskId2) {
        Long l = 0L;
        this.lastId = l;
        this.timestamp = l;
        this.hasMore = true;
        this.httpService = ServiceLocator.getInstance().getService(HttpPortService.class);
        this.syncSession = syncSession2;
        this.projectId = projectId2;
        this.taskId = taskId2;
    }

    @Override
    public void subscribe(ObservableEmitter<SyncBatch> emitter) throws Exception {
        // Every page request in this run sends this same value, so the bound moves forward only
        // after the loop.
        long lastUpdatedSecond = this.httpService.getUpdatedSecond("K15", String.valueOf(this.taskId));
        List<KeyProCheckRecordLog> allCheckRecordLogs = new ArrayList<>();
        // Pages through the list until the server returns last_id 0
        while (this.hasMore) {
            // Checked before every page, so a stopped session ends the stream between pages;
            // returning here skips the save, which leaves the old bound for the next run.
            if (!this.syncSession.isSyncing()) {
                emitter.onComplete();
                return;
            }
            KeyProcedureHttpService.getInstance().fetchCheckRecordLogs(this.projectId, this.taskId, this.lastId, lastUpdatedSecond).subscribe(new Consumer<CheckRecordLogListResponse>() {
                @Override
                public void accept(CheckRecordLogListResponse response) throws Exception {
                    // Example: a first request with lastId 0 that returns last_id 57 makes the
                    // next request continue after 57, and a later reply of 0 stops the loop.
                    CheckRecordLogSource.this.lastId = response.getLast_id();
                    List<KeyProCheckRecordLog> checkRecordLogList = response.getCheck_record_list();
                    TimestampConverter.toMillis(KeyProCheckRecordLog.class, checkRecordLogList, new String[0]);
                    // Attachments are queued from the page's md5 lists before the rows are saved.
                    CheckRecordLogSource.this.downloadAttachments(checkRecordLogList);
                    for (KeyProCheckRecordLog checkRecordLog : checkRecordLogList) {
                        checkRecordLog.setUpload_flag(0);
                        checkRecordLog.setSync_flag(true);
                    }
                    KeyProSyncManager.getInstance().saveCheckRecordLogs(checkRecordLogList);
                    // Kept across pages only to count rows for the log and to gather uuids for the
                    // batch.
                    allCheckRecordLogs.addAll(checkRecordLogList);
                    if (CheckRecordLogSource.this.lastId.equals(Long.valueOf(0))) {
                        // Only the final page's server time becomes the next lower bound, so an
                        // interrupted run fetches again from the previous bound.
                        CheckRecordLogSource.this.timestamp = response.getHttpResponse().getTimestamp();
                        CheckRecordLogSource.this.hasMore = false;
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // After an error, the code below the loop still runs with the stored lower bound.
                    // RxJava drops the later onNext and onComplete once onError has been called.
                    CheckRecordLogSource.this.timestamp = lastUpdatedSecond;
                    CheckRecordLogSource.this.hasMore = false;
                    if (!emitter.isDisposed()) {
                        emitter.onError(throwable);
                    }
                }
            });
        }
        this.httpService.saveUpdatedSecond("K15", this.timestamp, String.valueOf(this.taskId));
        HttpResultLogger.logResult("/v3/api/key_procedure/data_check_record_log_list/", "bigTask", String.valueOf(this.taskId), "checkRecordLog", allCheckRecordLogs.size());
        SyncBatch batch = new SyncBatch();
        // A run with no rows still emits a batch, with type and projectId left unset.
        if (!allCheckRecordLogs.isEmpty()) {
            // The HashSet merges repeated uuids, so the same record arriving on two pages gives
            // one entry.
            Set<String> uuids = new HashSet<>();
            for (KeyProCheckRecordLog checkRecordLog : allCheckRecordLogs) {
                uuids.add(checkRecordLog.getUuid());
            }
            // The batch carries taskId in its projectId field.
            batch.setProjectId(this.taskId);
            batch.setUuids(new ArrayList(uuids));
            batch.setType("CHECK_RECORD");
        }
        emitter.onNext(batch);
        emitter.onComplete();
    }

    private void downloadAttachments(List<KeyProCheckRecordLog> checkRecordLogs) {
        // Nothing is queued for an empty page or when the photo download setting is off.
        if (!ListUtils.isEmpty(checkRecordLogs) && SyncSettings.isDownloadIssuePhoto()) {
            HashSet<String> attachmentMd5List = new HashSet<>();
            for (KeyProCheckRecordLog checkRecordLog : checkRecordLogs) {
                // Deleted rows (delete_at above 0) and rows without an md5 list add nothing.
                if (!(checkRecordLog.getDelete_at() > 0 || TextUtils.isEmpty(checkRecordLog.getAttachment_md5_list()))) {
                    // The list is comma separated, and the set merges repeats across rows, so
                    // lists a,b and b,c queue a, b and c once each.
                    attachmentMd5List.addAll(Arrays.asList(checkRecordLog.getAttachment_md5_list().split(",")));
                }
            }
            // One descriptor is shared by every md5 of this page, with both targets left null.
            FileDownloadLogBO fileDownloadLogBO = new FileDownloadLogBO(FileDirs.getResourceDir(BaseApplication.getContext(), "gongxu", 1, 5), "gongxu", 1, 5);
            fileDownloadLogBO.setExtension(2);
            fileDownloadLogBO.setTarget1(null);
            fileDownloadLogBO.setTarget2(null);
            ServiceLocator.getInstance().getService(FileDownloadService.class).insertDownloadLogs(new ArrayList(attachmentMd5List), fileDownloadLogBO);
        }
    }
}
