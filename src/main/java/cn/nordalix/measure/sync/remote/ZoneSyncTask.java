/*
 * Downloads the zones of one task page by page, stores them locally and emits a RegionLoadResult
 * with each page's size. Requests start at lastId 0 with the update time stored under "M05" and
 * repeat while the returned last_id is non-zero. Each page is saved in its own asyncSession
 * transaction. After paging, queued writes are awaited, the timestamp is saved unless a page
 * failed, and the zone count is logged before the stream completes.
 */
package cn.nordalix.measure.sync.remote;

import cn.nordalix.bizcore.db.dataobject.measure.MeasureZone;
import cn.nordalix.bizcore.service.common.HttpPortService;
import cn.nordalix.bizcore.sync.BaseSyncTask;
import cn.nordalix.bizcore.sync.HttpResultLogger;
import cn.nordalix.bizcore.sync.TimestampConverter;
import cn.nordalix.measure.biz.manager.MeasureZoneManager;
import cn.nordalix.measure.biz.sync.api.MeasureHttpService;
import cn.nordalix.measure.sync.options.RegionLoadResult;
import cn.nordalix.measure.domain.response.ZoneListResponse;

import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.greendao.async.AsyncSession;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.List;
import common.base.util.log.Logger;

public class ZoneSyncTask implements ObservableOnSubscribe<RegionLoadResult> {
    HttpPortService httpPort;

    private BaseSyncTask syncCondition;
    private AsyncSession asyncSession;
    private Long taskId;

    /**
     * Paging cursor: the server's last_id replaces it after each page, and 0 ends the loop.
     */
    private Long lastId = 0L;
    private int zoneCount = 0;
    private Long timestamp = 0L;
    private int batchCount = 0;
    /**
     * Changed only inside the response callbacks, which the while loop relies on to stop.
     */
    private boolean hasMore = true;
    private boolean failed = false;

    public ZoneSyncTask(BaseSyncTask syncCondition, AsyncSession asyncSession, Long taskId) {
        httpPort = ARouter.getInstance().navigation(HttpPortService.class);

        this.syncCondition = syncCondition;
        this.asyncSession = asyncSession;
        this.taskId = taskId;
    }

    @Override
    public void subscribe(final ObservableEmitter<RegionLoadResult> emitter) throws Exception {
        // Read once, so all pages of this run share the same update time.
        long lastUpdateDate = httpPort.getUpdatedSecond("M05", String.valueOf(taskId));
        while (hasMore) {
            // Stopping the sync completes the stream at once, skipping the final wait, the
            // timestamp save and the log.
            if (!syncCondition.isSyncing()) {
                emitter.onComplete();
                return;
            }
            MeasureHttpService.getInstance().getZoneList(taskId, lastId, lastUpdateDate)
                    .subscribe(new Consumer<ZoneListResponse>() {
                        @Override
                        public void accept(ZoneListResponse response) throws Exception {
                            lastId = response.getLast_id();
                            timestamp = response.getHttpResponse().getTimestamp();
                            final List<MeasureZone> zoneList = response.getZone_list();
                            zoneCount += zoneList.size();
                            TimestampConverter.toMillis(MeasureZone.class, zoneList, new String[0]);

                            asyncSession.runInTx(new Runnable() {
                                @Override
                                public void run() {
                                    MeasureZoneManager.getInstance().saveOrDeleteZones(zoneList);
                                }
                            });

                            // Drains the queued transactions on the first page and every tenth
                            // page after it.
                            if (batchCount % 10 == 0) {
                                try {
                                    asyncSession.waitForCompletion();
                                } catch (Exception ex) {
                                    Logger.error(ex.getMessage());
                                }
                            }
                            batchCount++;
                            if (!emitter.isDisposed()) {
                                emitter.onNext(new RegionLoadResult(taskId, zoneList.size()));
                            }
                            if (lastId.equals(0L)) {
                                hasMore = false;
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Stops paging and marks the run failed; the code after the loop still
                            // waits for writes and logs the count.
                            hasMore = false;
                            failed = true;
                            if (!emitter.isDisposed()) {
                                emitter.onError(throwable);
                            }
                        }
                    });
        }
        try {
            asyncSession.waitForCompletion();
        } catch (Exception ex) {
            Logger.error(ex.getMessage());
        }

        // This stores the timestamp of the last page received, which becomes lastUpdateDate on the
        // next run. If no page arrived, it is still 0. Nothing is stored when a page failed.
        if (!failed) {
            httpPort.saveUpdatedSecond("M05", timestamp, String.valueOf(taskId));
        }
        // Logging runs even after a failure; the onComplete that follows has no effect once
        // onError has been emitted.
        HttpResultLogger.logResult("/v3/api/measure/measure_zone_v2/", "taskId", String.valueOf(taskId), "zone", zoneCount);
        emitter.onComplete();
    }
}
