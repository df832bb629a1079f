/*
 * Downloads a task's complete record logs page by page, saves them locally, queues their
 * attachment downloads and emits one SyncBatch of parent uuids. subscribe reads the stored lower
 * bound under key K14 and then loops on the lastId cursor. The success callback stores, collects
 * and flags each page, and it ends the loop when the server answers with last_id 0. The error
 * callback also ends the loop. The loop depends on these callbacks having updated lastId and
 * hasMore before its next check. Afterwards the bound is saved, the row count is logged and the
 * batch is emitted.
 */
package cn.nordalix.keyprocedure.sync;

import android.text.TextUtils;

import cn.nordalix.bizbase.entity.bo.FileDownloadLogBO;
import cn.nordalix.bizbase.util.FileDirs;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCompleteRecordLog;
import cn.nordalix.bizcore.service.common.HttpPortService;
import cn.nordalix.bizcore.service.file.FileDownloadService;
import cn.nordalix.bizcore.sync.BaseSyncTask;
import cn.nordalix.bizcore.sync.HttpResultLogger;
import cn.nordalix.bizcore.sync.TimestampConverter;
import cn.nordalix.keyprocedure.biz.sync.api.KeyProcedureHttpService;
import cn.nordalix.keyprocedure.manager.KeyProSyncManager;
import cn.nordalix.keyprocedure.settings.SyncSettings;
import cn.nordalix.keyprocedure.sync.model.SyncBatch;
import cn.nordalix.keyprocedure.domain.response.CompleteRecordLogListResponse;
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

public class CompleteRecordLogSource implements ObservableOnSubscribe<SyncBatch> {
    /**
     * Cursor for the next request; starts at 0 and is replaced by each reply's last_id.
     */
    private Long lastId;
    HttpPortService httpService;
    /**
     * Set to false only by the callbacks, which ends paging.
     */
    private boolean hasMore;
    private Long projectId;
    private BaseSyncTask syncSession;
    private Long taskId;
    /**
     * Value stored under K14 after paging ends.
     */
    private Long timestamp;

    /**
     * A lastId of 0 requests the first page. The timestamp stays 0 until a page with last_id 0 is
     * received or a page fails, which keeps the stored lower bound.
     */
    public CompleteRecordLogSource(BaseSyncTask syncSession2, Long projectId2, Long taskId2) {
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
        // Held fixed for every page of this run; the bound advances only when the loop finishes.
        long lastUpdatedSecond = this.httpService.getUpdatedSecond("K14", String.valueOf(this.taskId));
        List<KeyProCompleteRecordLog> allCompleteRecordLog = new ArrayList<>();
        // Pages through the list until the server returns last_id 0
        while (this.hasMore) {
            // A stopped session completes the stream before the save, so the next run starts from
            // the old bound.
            if (!this.syncSession.isSyncing()) {
                emitter.onComplete();
                return;
            }
            KeyProcedureHttpService.getInstance().fetchCompleteRecordLogs(this.projectId, this.taskId, this.lastId, lastUpdatedSecond).subscribe(new Consumer<CompleteRecordLogListResponse>() {
                @Override
                public void accept(CompleteRecordLogListResponse response) throws Exception {
                    // Any value other than 0 is the cursor for the next request; for example, a
                    // reply of 120 makes the next call ask for rows after 120.
                    CompleteRecordLogSource.this.lastId = response.getLast_id();
                    List<KeyProCompleteRecordLog> completeRecordLogList = response.getComplete_record_log_list();
                    TimestampConverter.toMillis(KeyProCompleteRecordLog.class, completeRecordLogList, new String[0]);
                    // Attachments are queued before the page is flagged and saved.
                    CompleteRecordLogSource.this.downloadAttachments(completeRecordLogList);
                    for (KeyProCompleteRecordLog completeRecordLog : completeRecordLogList) {
                        completeRecordLog.setUpload_flag(0);
                        completeRecordLog.setSync_flag(true);
                    }
                    KeyProSyncManager.getInstance().saveCompleteRecordLogs(completeRecordLogList);
                    // Rows from all pages are kept together so that their parent uuids can be
                    // gathered once at the end.
                    allCompleteRecordLog.addAll(completeRecordLogList);
                    if (CompleteRecordLogSource.this.lastId.equals(Long.valueOf(0))) {
                        // Only the last page supplies the server time that becomes the next lower
                        // bound.
                        CompleteRecordLogSource.this.timestamp = response.getHttpResponse().getTimestamp();
                        CompleteRecordLogSource.this.hasMore = false;
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // The old bound is restored, so the save below rewrites it unchanged while the
                    // code after the loop still runs.
                    CompleteRecordLogSource.this.hasMore = false;
                    CompleteRecordLogSource.this.timestamp = lastUpdatedSecond;
                    if (!emitter.isDisposed()) {
                        emitter.onError(throwable);
                    }
                }
            });
        }
        this.httpService.saveUpdatedSecond("K14", this.timestamp, String.valueOf(this.taskId));
        HttpResultLogger.logResult("/v3/api/key_procedure/data_complete_record_log_list/", "bigTask", String.valueOf(this.taskId), "completeRecordLog", allCompleteRecordLog.size());
        SyncBatch batch = new SyncBatch();
        // With no rows, the emitted batch has no type or projectId.
        if (!allCompleteRecordLog.isEmpty()) {
            Set<String> uuids = new HashSet<>();
            for (KeyProCompleteRecordLog completeRecordLog : allCompleteRecordLog) {
                // Grouped by parent uuid, so several logs of one parent give a single entry.
                uuids.add(completeRecordLog.getParent_uuid());
            }
            // taskId is stored in the batch's projectId field.
            batch.setProjectId(this.taskId);
            batch.setUuids(new ArrayList(uuids));
            batch.setType("COMPLETE_RECORD");
        }
        emitter.onNext(batch);
        emitter.onComplete();
    }

    private void downloadAttachments(List<KeyProCompleteRecordLog> completeRecordLogList) {
        // An empty page, or the photo download setting being off, queues nothing.
        if (!ListUtils.isEmpty(completeRecordLogList) && SyncSettings.isDownloadIssuePhoto()) {
            HashSet<String> attachmentMd5List = new HashSet<>();
            for (KeyProCompleteRecordLog completeRecordLog : completeRecordLogList) {
                // Rows marked deleted (delete_at above 0) or with no md5 list are left out.
                if (!(completeRecordLog.getDelete_at() > 0 || TextUtils.isEmpty(completeRecordLog.getAttachment_md5_list()))) {
                    // Each comma-separated md5 is added to the set, so a hash shared by two rows
                    // is queued once.
                    attachmentMd5List.addAll(Arrays.asList(completeRecordLog.getAttachment_md5_list().split(",")));
                }
            }
            // One descriptor with no targets is shared by every queued md5 of this page.
            FileDownloadLogBO fileDownloadLogBO = new FileDownloadLogBO(FileDirs.getResourceDir(BaseApplication.getContext(), "gongxu", 1, 5), "gongxu", 1, 5);
            fileDownloadLogBO.setExtension(2);
            fileDownloadLogBO.setTarget1(null);
            fileDownloadLogBO.setTarget2(null);
            ServiceLocator.getInstance().getService(FileDownloadService.class).insertDownloadLogs(new ArrayList(attachmentMd5List), fileDownloadLogBO);
        }
    }
}
