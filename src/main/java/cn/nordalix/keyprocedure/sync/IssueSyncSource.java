/*
 * Pulls issues for one big task from the server page by page, converts their date fields, flags
 * them and saves each page locally. It emits no items, only completion or an error. Paging state
 * is kept in instance fields that the per-page callback updates. The update second stored under
 * key K07 is read before the first request and saved after the loop, but only when the emitter was
 * not disposed by an error.
 */
package cn.nordalix.keyprocedure.sync;

import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProIssue;
import cn.nordalix.bizcore.service.common.HttpPortService;
import cn.nordalix.bizcore.sync.BaseSyncTask;
import cn.nordalix.bizcore.sync.HttpResultLogger;
import cn.nordalix.bizcore.sync.TimestampConverter;
import cn.nordalix.keyprocedure.biz.sync.api.KeyProcedureHttpService;
import cn.nordalix.keyprocedure.manager.KeyProSyncManager;
import cn.nordalix.keyprocedure.domain.response.IssueListResponse;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.List;

public class IssueSyncSource implements ObservableOnSubscribe<String> {

    private BaseSyncTask syncController;
    private Long projectId;
    private Long bigTaskId;
    private Long lastId = 0L;
    private Long timestamp = 0L;
    private boolean hasMore = true;
    /**
     * Running total of rows across pages, used only for the result log.
     */
    private int syncedCount = 0;
    HttpPortService httpPortService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(HttpPortService.class);

    public IssueSyncSource(BaseSyncTask syncController, Long projectId, Long bigTaskId) {
        this.syncController = syncController;
        this.projectId = projectId;
        this.bigTaskId = bigTaskId;
    }

    @Override
    public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
        // Held fixed for every page, so only lastId changes between requests.
        long updatedTimestamp = httpPortService.getUpdatedSecond("K07", String.valueOf(bigTaskId));
        // Fetch pages until the server returns last_id 0
        while (hasMore) {
            // Stopping completes the stream before the timestamp is saved, so the next run repeats
            // from the previously stored bound.
            if (!syncController.isSyncing()) {
                emitter.onComplete();
                return;
            }
            // Each callback must run before subscribe returns, or lastId and hasMore would not
            // change between iterations.
            KeyProcedureHttpService.getInstance()
                    .fetchIssues(projectId, bigTaskId, lastId, updatedTimestamp)
                    .subscribe(new Consumer<IssueListResponse>() {
                        @Override
                        public void accept(IssueListResponse ksy) throws Exception {
                            lastId = ksy.getLast_id();
                            List<KeyProIssue> dataList = ksy.getIssue_list();
                            // plan_end_on and end_on are converted to milliseconds before the page
                            // is flagged and saved.
                            TimestampConverter.toMillis(KeyProIssue.class, dataList, new String[]{"plan_end_on", "end_on"});
                            for (KeyProIssue issue : dataList) {
                                issue.setUpload_flag(0);
                                issue.setSync_flag(true);
                            }

                            KeyProSyncManager.getInstance().saveIssues(dataList);

                            syncedCount += dataList.size();
                            // The final page's response supplies the bound saved for the next run.
                            if (lastId.equals(0L)) {
                                timestamp = ksy.getHttpResponse().getTimestamp();
                                hasMore = false;
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // onError disposes the emitter, so the save below is skipped, while
                            // the count is still logged and the later onComplete has no effect.
                            hasMore = false;
                            if (!emitter.isDisposed()) {
                                emitter.onError(throwable);
                            }
                        }
                    });
        }
        // Saving only after a full run keeps the old bound if the loop ended in an error, so
        // missed pages are requested again.
        if (!emitter.isDisposed()) {
            httpPortService.saveUpdatedSecond("K07", timestamp, String.valueOf(bigTaskId));
        }
        HttpResultLogger.logResult("/v3/api/key_procedure/data_issue_list/", "bigTaskId", String.valueOf(bigTaskId), "issue", syncedCount);
        emitter.onComplete();
    }
}
