/*
 * Pulls records for one big task from the server page by page, flags them and saves each page
 * locally. It emits nothing but completion or an error. The per-page callback advances the lastId
 * cursor and, on the page where the server returns 0, records the response timestamp and clears
 * hasMore. The update second under key K11 is read before the loop and saved after it unless an
 * error disposed the emitter.
 */
package cn.nordalix.keyprocedure.sync;

import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProRecord;
import cn.nordalix.bizcore.service.common.HttpPortService;
import cn.nordalix.bizcore.sync.BaseSyncTask;
import cn.nordalix.bizcore.sync.HttpResultLogger;
import cn.nordalix.bizcore.sync.TimestampConverter;
import cn.nordalix.keyprocedure.biz.sync.api.KeyProcedureHttpService;
import cn.nordalix.keyprocedure.manager.KeyProSyncManager;
import cn.nordalix.keyprocedure.domain.response.RecordListResponse;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.List;

public class RecordSyncSource implements ObservableOnSubscribe<String> {

    private BaseSyncTask syncController;
    private Long projectId;
    private Long bigTaskId;
    private Long lastId = 0L;
    private Long timestamp = 0L;
    private boolean hasMore = true;
    /**
     * Total rows across pages, used only in the result log.
     */
    private int syncedCount = 0;
    HttpPortService httpPortService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(HttpPortService.class);


    public RecordSyncSource(BaseSyncTask syncController, Long projectId, Long bigTaskId) {
        this.syncController = syncController;
        this.projectId = projectId;
        this.bigTaskId = bigTaskId;
    }

    @Override
    public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
        // One bound for all pages of this run.
        long updatedTimestamp = httpPortService.getUpdatedSecond("K11", String.valueOf(bigTaskId));
        // Fetch pages until the server returns last_id 0
        while (hasMore) {
            // A stop ends the stream before the save below, so the next run repeats from the old
            // bound.
            if (!syncController.isSyncing()) {
                emitter.onComplete();
                return;
            }
            // The loop advances only through this callback, which must run before subscribe
            // returns.
            KeyProcedureHttpService.getInstance()
                    .fetchRecords(projectId, bigTaskId, lastId, updatedTimestamp)
                    .subscribe(new Consumer<RecordListResponse>() {
                        @Override
                        public void accept(RecordListResponse ksy) throws Exception {
                            lastId = ksy.getLast_id();
                            List<KeyProRecord> dataList = ksy.getRecord_list();
                            // No field names are passed, so no date fields are listed for
                            // conversion.
                            TimestampConverter.toMillis(KeyProRecord.class, dataList, new String[0]);
                            for (KeyProRecord record : dataList) {
                                record.setUpload_flag(0);
                                record.setSync_flag(true);
                            }
                            KeyProSyncManager.getInstance().saveRecords(dataList);
                            syncedCount += dataList.size();
                            if (lastId.equals(0L)) {
                                // The final response's time becomes the next run's lower bound.
                                timestamp = ksy.getHttpResponse().getTimestamp();
                                hasMore = false;
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // onError disposes the emitter, so the timestamp save is skipped. The
                            // result is still logged, and the final onComplete does nothing.
                            hasMore = false;
                            if (!emitter.isDisposed()) {
                                emitter.onError(throwable);
                            }
                        }
                    });
        }
        // Keeps the previous bound after an error, so the failed range is fetched again next time.
        if (!emitter.isDisposed()) {
            httpPortService.saveUpdatedSecond("K11", timestamp, String.valueOf(bigTaskId));
        }
        HttpResultLogger.logResult("/v3/api/key_procedure/data_record_list/", "bigTask", String.valueOf(bigTaskId), "record", syncedCount);
        emitter.onComplete();
    }
}
