/*
 * Pages issues for one task from the server into the local database under update key M08,
 * following the same cursor, batching and stop rules as the issue log sync. Each response flags
 * its issues as synced and queues them on the shared AsyncSession. After paging it waits for all
 * queued writes and advances the stored timestamp only while the emitter is still live.
 */
package cn.nordalix.measure.sync.remote;

import cn.nordalix.bizcore.db.dataobject.measure.MeasureIssue;
import cn.nordalix.bizcore.service.common.HttpPortService;
import cn.nordalix.bizcore.sync.BaseSyncTask;
import cn.nordalix.bizcore.sync.HttpResultLogger;
import cn.nordalix.bizcore.sync.TimestampConverter;
import cn.nordalix.measure.biz.manager.MeasureIssueRepository;
import cn.nordalix.measure.biz.sync.api.MeasureHttpService;
import cn.nordalix.measure.domain.response.IssueListResponse;

import io.reactivex.functions.Consumer;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.greenrobot.greendao.async.AsyncSession;

import java.util.List;
import common.base.util.log.Logger;

public class IssueSyncer implements ObservableOnSubscribe<String> {
    private BaseSyncTask syncControl;
    HttpPortService httpPortService;
    private AsyncSession asyncSession;

    /**
     * Paging cursor: 0 on the first request, replaced by each response's last id, with 0 from the
     * server ending the loop.
     */
    private Long lastId = 0l;
    private int syncedCount = 0;
    private Long timestamp = 0l;
    private Long taskId;
    /**
     * Processed-response counter behind the periodic wait; waits occur when it reads 0, 10, 20 and
     * so on.
     */
    private int batchCounter = 0;

    private boolean hasMore = true;


    public IssueSyncer(BaseSyncTask syncControl, AsyncSession asyncSession, Long
            taskId) {
        httpPortService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(HttpPortService.class);
        this.syncControl = syncControl;
        this.asyncSession = asyncSession;
        this.taskId = taskId;
    }

    @Override
    public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
        // Every page is requested relative to this stored start point, not the previous page's
        // timestamp.
        long startTime = httpPortService.getUpdatedSecond("M08", String.valueOf(taskId));
        while (hasMore) {
            // Cancelling completes the stream without draining the write queue or saving a new
            // timestamp.
            if (!syncControl.isSyncing()) {
                emitter.onComplete();
                return;
            }

            MeasureHttpService.getInstance()
                    .getIssueList(taskId, lastId, startTime)
                    .subscribe(new Consumer<IssueListResponse>() {
                        @Override
                        public void accept(IssueListResponse response) throws Exception {
                            lastId = response.getLast_id();
                            timestamp = response.getHttpResponse().getTimestamp();
                            final List<MeasureIssue> issueList = response.getIssue_list();

                            String[] dateFields = new String[]{"plan_end_on", "end_on", "last_assigner_at", "destroy_at", "close_time"};
                            TimestampConverter.<MeasureIssue>toMillis(MeasureIssue.class, issueList, dateFields);

                            // A null list skips the flagging and adds nothing to the count.
                            if (issueList != null) {
                                for (MeasureIssue issue : issueList) {
                                    issue.setSync_flag(true);
                                }
                                syncedCount += issueList.size();
                            }

                            // 异步保存
                            asyncSession.runInTx(new Runnable() {
                                @Override
                                public void run() {
                                    MeasureIssueRepository.getInstance().saveIssues(issueList);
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

                            if (lastId.equals(0L)) {
                                hasMore = false;
                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            hasMore = false;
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

        // update timestamp
        if (emitter.isDisposed()) {
            return;
        }
        // The timestamp from the last response becomes the start point for the next run under key
        // M08.
        httpPortService.saveUpdatedSecond("M08", timestamp, String.valueOf(taskId));
        HttpResultLogger.logResult("/v3/api/measure/issue/", "taskId", String.valueOf(taskId),
                "issue", syncedCount);

        emitter.onComplete();
    }
}
