/*
 * Downloads the zone results of one task page by page, stores them locally and emits a
 * RegionLoadResult with each page's size. Paging starts at lastId 0 with the update time saved
 * under "M07", and it continues while each response's last_id is non-zero. Each page is written in
 * its own asyncSession transaction. Afterwards the pending writes are awaited. On success, the
 * last page's server timestamp is then saved for the next run and the total count is logged before
 * completing.
 */
package cn.nordalix.measure.sync.remote;

import cn.nordalix.bizcore.db.dataobject.measure.MeasureZoneResult;
import cn.nordalix.bizcore.service.common.HttpPortService;
import cn.nordalix.bizcore.sync.BaseSyncTask;
import cn.nordalix.bizcore.sync.HttpResultLogger;
import cn.nordalix.bizcore.sync.TimestampConverter;
import cn.nordalix.measure.biz.manager.MeasureZoneResultManager;
import cn.nordalix.measure.biz.sync.api.MeasureHttpService;
import cn.nordalix.measure.sync.options.RegionLoadResult;
import cn.nordalix.measure.domain.response.ZoneResultListResponse;

import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.greendao.async.AsyncSession;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.List;
import common.base.util.log.Logger;

public class ZoneResultSyncTask implements ObservableOnSubscribe<RegionLoadResult> {
    HttpPortService httpPort;

    private BaseSyncTask syncCondition;
    private AsyncSession asyncSession;
    private Long taskId;

    /**
     * Cursor sent with each request; the response's last_id replaces it, and a returned 0 ends
     * paging.
     */
    private Long lastId = 0L;
    private int resultCount = 0;
    private Long timestamp = 0L;
    private int batchCount = 0;
    /**
     * hasMore and failed change only inside the response callbacks; the while loop re-reads
     * hasMore after each request.
     */
    private boolean hasMore = true;
    private boolean failed = false;

    public ZoneResultSyncTask(BaseSyncTask syncCondition, AsyncSession asyncSession, Long taskId) {
        httpPort = ARouter.getInstance().navigation(HttpPortService.class);

        this.syncCondition = syncCondition;
        this.asyncSession = asyncSession;
        this.taskId = taskId;
    }

    @Override
    public void subscribe(final ObservableEmitter<RegionLoadResult> emitter) throws Exception {
        // Read once, so every page of this run is requested with the same update time.
        long lastUpdateDate = httpPort.getUpdatedSecond("M07", String.valueOf(taskId));
        while (hasMore) {
            // Checked before every request; stopping the sync completes the stream without saving
            // the timestamp or logging.
            if (!syncCondition.isSyncing()) {
                emitter.onComplete();
                return;
            }
            MeasureHttpService.getInstance().getZoneResultList(taskId, lastId, lastUpdateDate)
                    .subscribe(new Consumer<ZoneResultListResponse>() {
                        @Override
                        public void accept(ZoneResultListResponse response) throws Exception {
                            lastId = response.getLast_id();
                            timestamp = response.getHttpResponse().getTimestamp();
                            final List<MeasureZoneResult> resultList = response.getResult_list();
                            resultCount += resultList.size();
                            TimestampConverter.toMillis(MeasureZoneResult.class, resultList, new String[0]);

                            // Completing here disposes the emitter, so the onNext below is
                            // skipped. The page is still saved, and the loop's next check returns
                            // before the timestamp is stored.
                            if (!syncCondition.isSyncing()) {
                                emitter.onComplete();
                            }
                            asyncSession.runInTx(new Runnable() {
                                @Override
                                public void run() {
                                    MeasureZoneResultManager.getInstance().saveOrDeleteZoneResults(resultList);
                                }
                            });
                            // Drains the queued transactions on the first page and again on every
                            // tenth page after it, so writes do not pile up during a long
                            // download.
                            if (batchCount % 10 == 0) {
                                try {
                                    asyncSession.waitForCompletion();
                                } catch (Exception ex) {
                                    Logger.error(ex.getMessage());
                                }
                            }
                            batchCount++;
                            if (!emitter.isDisposed()) {
                                emitter.onNext(new RegionLoadResult(taskId, resultList.size()));
                            }
                            if (lastId.equals(0L)) {
                                hasMore = false;
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Ends the loop and marks the run failed, so the code after the loop
                            // returns before saving a timestamp or logging.
                            hasMore = false;
                            failed = true;
                            if (!emitter.isDisposed()) {
                                emitter.onError(throwable);
                            }
                        }
                    });
        }
        try {
            // Waits for the last queued transactions so the timestamp is saved only after the
            // writes have been waited on; a wait error is logged and the run carries on.
            asyncSession.waitForCompletion();
        } catch (Exception ex) {
            Logger.error(ex.getMessage());
        }

        if (failed) {
            return;
        }
        httpPort.saveUpdatedSecond("M07", timestamp, String.valueOf(taskId));
        HttpResultLogger.logResult("/v3/api/measure/measure_zone_result_v2/", "taskId", String.valueOf(taskId), "zoneResult", resultCount);
        emitter.onComplete();
    }
}
