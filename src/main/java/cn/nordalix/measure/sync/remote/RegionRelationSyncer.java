/*
 * Pages region relations for one project under update key M03, saving each page directly through
 * MeasureRegionManager instead of through an AsyncSession, so there is no write queue to drain.
 * The loop ends when the server returns a last id of 0, on an error, or when syncing stops. Only a
 * run that finishes paging without error saves the last server timestamp as the next start point.
 */
package cn.nordalix.measure.sync.remote;

import cn.nordalix.bizcore.db.dataobject.measure.MeasureRegionRelation;
import cn.nordalix.bizcore.service.common.HttpPortService;
import cn.nordalix.bizcore.sync.BaseSyncTask;
import cn.nordalix.bizcore.sync.HttpResultLogger;
import cn.nordalix.bizcore.sync.TimestampConverter;
import cn.nordalix.measure.biz.manager.MeasureRegionManager;
import cn.nordalix.measure.biz.sync.api.MeasureHttpService;
import cn.nordalix.measure.domain.response.RegionRelationListResponse;

import io.reactivex.functions.Consumer;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class RegionRelationSyncer implements ObservableOnSubscribe<String> {
    private BaseSyncTask syncControl;
    HttpPortService httpPortService;

    /**
     * Cursor for the next page; each response replaces it, and 0 from the server marks the last
     * page.
     */
    private Long lastId = 0l;
    private int syncedCount = 0;
    private Long timestamp = 0l;
    private Long projectId;

    private boolean hasMore = true;
    /**
     * Blocks the timestamp save once the error callback has run.
     */
    private boolean failed = false;


    public RegionRelationSyncer(BaseSyncTask syncControl, Long projectId) {
        httpPortService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(HttpPortService.class);
        this.syncControl = syncControl;
        this.projectId = projectId;
    }

    @Override
    public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
        long startTime = httpPortService.getUpdatedSecond("M03", String.valueOf(projectId));
        while (hasMore) {
            // Stopping completes the stream without saving a new timestamp.
            if (!syncControl.isSyncing()) {
                emitter.onComplete();
                return;
            }

            MeasureHttpService.getInstance()
                    .getRegionRelationList(projectId, lastId, startTime)
                    .subscribe(new Consumer<RegionRelationListResponse>() {
                        @Override
                        public void accept(RegionRelationListResponse response) throws Exception {
                            lastId = response.getLast_id();
                            timestamp = response.getHttpResponse().getTimestamp();
                            final List<MeasureRegionRelation> relList = response.getRel_list();

                            // An empty field array is passed, so no date fields are listed for
                            // conversion.
                            TimestampConverter.<MeasureRegionRelation>toMillis(MeasureRegionRelation.class, relList, new String[0]);

                            // Saved synchronously inside the callback, before the count is
                            // updated.
                            MeasureRegionManager.getInstance().saveRegionRelations(relList);
                            syncedCount += relList.size();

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

        if (failed) {
            return;
        }

        // update timestamp
        httpPortService.saveUpdatedSecond("M03", timestamp, String.valueOf(projectId));
        HttpResultLogger.logResult("/v3/api/info/measure_region_rel_v2/", "projectId", String.valueOf
                (projectId), "regionRelation", syncedCount);

        emitter.onComplete();
    }
}
