/*
 * Pages regions for one task under update key M02 and, unlike the other syncers, emits a
 * RegionLoadResult for each page so subscribers can follow progress. Each page is flagged as
 * synced and queued on the shared AsyncSession; the queue is drained on the first page, on every
 * tenth page after it, and once more after paging. Paging stops at a last id of 0, on an error, or
 * when syncing stops, and the timestamp is saved only if no error was recorded.
 */
package cn.nordalix.measure.sync.remote;

import cn.nordalix.bizcore.db.dataobject.measure.MeasureRegion;
import cn.nordalix.bizcore.service.common.HttpPortService;
import cn.nordalix.bizcore.sync.BaseSyncTask;
import cn.nordalix.bizcore.sync.HttpResultLogger;
import cn.nordalix.bizcore.sync.TimestampConverter;
import cn.nordalix.measure.biz.manager.MeasureRegionManager;
import cn.nordalix.measure.biz.sync.api.MeasureHttpService;
import cn.nordalix.measure.sync.options.RegionLoadResult;
import cn.nordalix.measure.domain.response.RegionListResponse;

import io.reactivex.functions.Consumer;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.greenrobot.greendao.async.AsyncSession;

import java.util.List;
import common.base.util.log.Logger;

public class RegionSyncer implements ObservableOnSubscribe<RegionLoadResult> {
    private BaseSyncTask syncControl;
    HttpPortService httpPortService;
    private AsyncSession asyncSession;

    /**
     * Cursor for the next page; each response replaces it, and 0 from the server ends paging.
     */
    private Long lastId = 0l;
    private int syncedCount = 0;
    private Long timestamp = 0l;
    private Long taskId;
    /**
     * Processed-page counter read before its increment to choose when to wait.
     */
    private int batchCounter = 0;

    private boolean hasMore = true;
    /**
     * Set by the error callback to skip the final timestamp save.
     */
    private boolean failed = false;

    public RegionSyncer(BaseSyncTask syncControl, AsyncSession asyncSession, Long
            taskId) {
        httpPortService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(HttpPortService.class);
        this.syncControl = syncControl;
        this.asyncSession = asyncSession;
        this.taskId = taskId;
    }

    @Override
    public void subscribe(final ObservableEmitter<RegionLoadResult> emitter) throws Exception {
        long startTime = httpPortService.getUpdatedSecond("M02", String.valueOf(taskId));
        while (hasMore) {
            // Cancelling completes the stream without draining queued writes or saving a
            // timestamp.
            if (!syncControl.isSyncing()) {
                emitter.onComplete();
                return;
            }

            MeasureHttpService.getInstance()
                    .getRegionList(taskId, lastId, startTime)
                    .subscribe(new Consumer<RegionListResponse>() {
                        @Override
                        public void accept(RegionListResponse response) throws Exception {
                            lastId = response.getLast_id();
                            timestamp = response.getHttpResponse().getTimestamp();
                            final List<MeasureRegion> regionList = response.getRegion_list();
                            syncedCount += regionList.size();

                            TimestampConverter.<MeasureRegion>toMillis(MeasureRegion.class, regionList, new String[0]);

                            if (regionList != null) {
                                for (MeasureRegion region : regionList) {
                                    region.setSync_flag(true);
                                }
                            }

                            // 异步保存
                            asyncSession.runInTx(new Runnable() {
                                @Override
                                public void run() {
                                    MeasureRegionManager.getInstance().saveRegions(regionList);
                                }
                            });

                            // 每10批等待一次数据写入数据库
                            if (batchCounter % 10 == 0) {
                                try {
                                    asyncSession.waitForCompletion();
                                } catch (Exception ex) {
                                    Logger.error(ex.getMessage());
                                }
                            }
                            batchCounter++;

                            // Reports this page's size, not the running total; the running total
                            // is logged at the end.
                            if (!emitter.isDisposed()) {
                                emitter.onNext(new RegionLoadResult(taskId, regionList.size()));
                            }

                            if (lastId.equals(0L)) {
                                hasMore = false;
                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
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

        // Skips the timestamp save and the completion, because the error has already been
        // signalled downstream.
        if (failed) {
            return;
        }

        // update timestamp
        httpPortService.saveUpdatedSecond("M02", timestamp, String.valueOf(taskId));
        HttpResultLogger.logResult("/v3/api/info/measure_region_v2/", "projectId", String.valueOf(taskId),
                "region", syncedCount);

        emitter.onComplete();
    }
}
