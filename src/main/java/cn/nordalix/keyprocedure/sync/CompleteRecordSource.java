/*
 * Downloads a task's complete records page by page and saves them locally; the stream emits no
 * items, only completion or an error. subscribe reads the stored lower bound under K13 and then
 * loops on the lastId cursor. The success callback saves each page, adds its size to syncedCount
 * and ends the loop once the server returns last_id 0. The new bound is stored only if the emitter
 * is still live after the loop, and the count is logged either way.
 */
package cn.nordalix.keyprocedure.sync;

import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCompleteRecord;
import cn.nordalix.bizcore.service.common.HttpPortService;
import cn.nordalix.bizcore.sync.BaseSyncTask;
import cn.nordalix.bizcore.sync.HttpResultLogger;
import cn.nordalix.bizcore.sync.TimestampConverter;
import cn.nordalix.keyprocedure.biz.sync.api.KeyProcedureHttpService;
import cn.nordalix.keyprocedure.manager.KeyProSyncManager;
import cn.nordalix.keyprocedure.domain.response.CompleteRecordListResponse;
import framework.service.core.api.locator.ServiceLocator;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.List;

public class CompleteRecordSource implements ObservableOnSubscribe<String> {
    private Long lastId;
    HttpPortService httpService;
    private boolean hasMore;
    private Long projectId;
    /**
     * Running total of saved rows across pages, used only for the log; pages of 50 and 12 rows
     * give 62.
     */
    private int syncedCount;
    private BaseSyncTask syncSession;
    private Long taskId;
    private Long timestamp;

    /**
     * lastId 0 requests the first page, and timestamp stays 0 until the final page supplies the
     * server time.
     */
    public CompleteRecordSource(BaseSyncTask syncSession2, Long projectId2, Long taskId2) {
        Long l = 0L;
        this.lastId = l;
        this.syncedCount = 0;
        this.timestamp = l;
        this.hasMore = true;
        this.httpService = ServiceLocator.getInstance().getService(HttpPortService.class);
        this.syncSession = syncSession2;
        this.projectId = projectId2;
        this.taskId = taskId2;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        // Sent unchanged with every page of this run.
        long lastUpdatedSecond = this.httpService.getUpdatedSecond("K13", String.valueOf(this.taskId));
        // Pages through the list until the server returns last_id 0
        while (this.hasMore) {
            // A stopped session completes the stream without storing a new bound.
            if (!this.syncSession.isSyncing()) {
                emitter.onComplete();
                return;
            }
            KeyProcedureHttpService.getInstance().fetchCompleteRecords(this.projectId, this.taskId, this.lastId, lastUpdatedSecond).subscribe(new Consumer<CompleteRecordListResponse>() {
                @Override
                public void accept(CompleteRecordListResponse response) throws Exception {
                    // A reply of 0 means this is the last page; any other value is the cursor for
                    // the next request.
                    CompleteRecordSource.this.lastId = response.getLast_id();
                    List<KeyProCompleteRecord> completeRecordList = response.getComplete_record_list();
                    TimestampConverter.toMillis(KeyProCompleteRecord.class, completeRecordList, new String[0]);
                    for (KeyProCompleteRecord completeRecord : completeRecordList) {
                        completeRecord.setUpload_flag(0);
                        completeRecord.setSync_flag(true);
                    }
                    KeyProSyncManager.getInstance().saveCompleteRecords(completeRecordList);
                    CompleteRecordSource.this.syncedCount = CompleteRecordSource.this.syncedCount + completeRecordList.size();
                    if (CompleteRecordSource.this.lastId.equals(Long.valueOf(0))) {
                        // Only the final page's server time is kept as the next lower bound.
                        CompleteRecordSource.this.timestamp = response.getHttpResponse().getTimestamp();
                        CompleteRecordSource.this.hasMore = false;
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // The loop stops on error, and the save below is then skipped.
                    CompleteRecordSource.this.hasMore = false;
                    if (!emitter.isDisposed()) {
                        emitter.onError(throwable);
                    }
                }
            });
        }
        // onError disposes the emitter, so this check also covers the error path, and a disposal
        // from downstream likewise skips the save.
        if (!emitter.isDisposed()) {
            this.httpService.saveUpdatedSecond("K13", this.timestamp, String.valueOf(this.taskId));
        }
        // Logged even after an error, counting the rows saved before it.
        HttpResultLogger.logResult("/v3/api/key_procedure/data_complete_record_list/", "bigTask", String.valueOf(this.taskId), "completeRecord", this.syncedCount);
        emitter.onComplete();
    }
}
