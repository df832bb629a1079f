/*
 * Pages issue logs for one task from the server into the local database as an Observable source,
 * starting from the update point last saved under key M09. Each response callback moves the paging
 * cursor, registers attachment downloads, flags the rows and queues them on the shared
 * AsyncSession. The loop stops when the server returns a last id of 0, on an error, or when the
 * sync control reports it is no longer syncing. After paging it waits for queued writes and, only
 * if no error occurred, stores the last server timestamp as the next start point and completes.
 */
package cn.nordalix.measure.sync.remote;

import android.text.TextUtils;

import cn.nordalix.bizbase.entity.bo.FileDownloadLogBO;
import cn.nordalix.bizbase.util.FileDirs;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureIssueLog;
import cn.nordalix.bizcore.service.common.HttpPortService;
import cn.nordalix.bizcore.service.file.FileDownloadService;
import cn.nordalix.bizcore.sync.BaseSyncTask;
import cn.nordalix.bizcore.sync.HttpResultLogger;
import cn.nordalix.bizcore.sync.TimestampConverter;
import cn.nordalix.measure.biz.manager.MeasureIssueRepository;
import cn.nordalix.measure.biz.sync.api.MeasureHttpService;
import cn.nordalix.measure.domain.response.IssueLogListResponse;
import cn.nordalix.util.common.ListUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.greenrobot.greendao.async.AsyncSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import common.base.app.BaseApplication;
import common.base.util.log.Logger;

public class IssueLogSyncer implements ObservableOnSubscribe<String> {
    private BaseSyncTask syncControl;
    HttpPortService httpPortService;
    private AsyncSession asyncSession;

    /**
     * Paging cursor sent with each request; it starts at 0, each response replaces it, and 0 from
     * the server means no further pages.
     */
    private Long lastId = 0l;
    private int syncedCount = 0;
    private Long timestamp = 0l;
    private Long taskId;
    /**
     * Counts processed responses so the write queue is drained on the first response and every
     * tenth after it.
     */
    private int batchCounter = 0;

    private boolean hasMore = true;
    /**
     * Set by the error callback so that a failed run does not advance the stored timestamp.
     */
    private boolean failed = false;

    public IssueLogSyncer(BaseSyncTask syncControl, AsyncSession asyncSession, Long
            taskId) {
        httpPortService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(HttpPortService.class);
        this.syncControl = syncControl;
        this.asyncSession = asyncSession;
        this.taskId = taskId;
    }

    @Override
    public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
        // Incremental start point: the value last saved for key M09 and this task, reused
        // unchanged for every page of this run.
        long startTime = httpPortService.getUpdatedSecond("M09", String.valueOf(taskId));
        while (hasMore) {
            // Checked before each page; cancelling completes the stream without waiting for queued
            // writes or saving a new timestamp, so the next run restarts from the same start
            // point.
            if (!syncControl.isSyncing()) {
                emitter.onComplete();
                return;
            }

            MeasureHttpService.getInstance()
                    .getIssueLogList(taskId, lastId, startTime)
                    .subscribe(new Consumer<IssueLogListResponse>() {
                        @Override
                        public void accept(IssueLogListResponse response) throws Exception {
                            lastId = response.getLast_id();
                            timestamp = response.getHttpResponse().getTimestamp();
                            // A missing list becomes empty, so the count, the download
                            // registration and the loops below treat it as zero rows.
                            final List<MeasureIssueLog> issueLogList = response.getIssue_log_list() != null
                                    ? response.getIssue_log_list() : new ArrayList<MeasureIssueLog>();
                            syncedCount += issueLogList.size();

                            String[] dateFields = new String[]{"plan_end_on", "end_on", "close_time"};
                            TimestampConverter.<MeasureIssueLog>toMillis(MeasureIssueLog.class, issueLogList, dateFields);

                            saveIssueLogs(issueLogList);
                            for (MeasureIssueLog issueLog : issueLogList) {
                                issueLog.setUpload_flag(0);
                                issueLog.setSync_flag(true);
                            }

                            // 异步保存
                            asyncSession.runInTx(new Runnable() {
                                @Override
                                public void run() {
                                    MeasureIssueRepository.getInstance().saveIssueLogs(issueLogList);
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

                            // A last id of 0 marks the final page; the loop ends after this
                            // response is processed.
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
            // Drains every queued transaction, including those queued after the last periodic
            // wait, before the timestamp is saved.
            asyncSession.waitForCompletion();
        } catch (Exception ex) {
            Logger.error(ex.getMessage());
        }

        if (failed) {
            return;
        }

        // update timestamp
        httpPortService.saveUpdatedSecond("M09", timestamp, String.valueOf(taskId));
        HttpResultLogger.logResult("/v3/api/measure/issue_log/", "taskId", String.valueOf(taskId),
                "issueLog", syncedCount);

        emitter.onComplete();
    }

    /**
     * Collects the distinct md5 values from the comma-separated attachment lists of logs that are
     * not deleted (delete_at at or below 0) and hands them to the download service as one batch
     * tagged with this task id. Returns early on an empty or null list. Example: logs with "a,b"
     * and "b,c" give the set {a, b, c}.
     */
    private void saveIssueLogs(List<MeasureIssueLog> issueLogList) {
        if (ListUtils.isEmpty(issueLogList)) {
            return;
        }

        Set<String> md5 = new HashSet<>();
        for (MeasureIssueLog issueLog : issueLogList) {
            if (issueLog.getDelete_at() <= 0 && !TextUtils.isEmpty(issueLog.getAttachment_md5_list())) {
                md5.addAll(Arrays.asList(issueLog.getAttachment_md5_list().split(",")));
            }
        }


        String fileDir = FileDirs.getResourceDir(BaseApplication.getContext(),
                "shice", 1, 1);
        FileDownloadLogBO downloadLogBO = new FileDownloadLogBO(fileDir, "shice",
                1, 1);
        downloadLogBO.setExtension(2);
        downloadLogBO.setTarget1(String.valueOf(taskId));
        downloadLogBO.setTarget2(null);
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileDownloadService.class).insertDownloadLogs(new ArrayList<>(md5), downloadLogBO);
    }
}
