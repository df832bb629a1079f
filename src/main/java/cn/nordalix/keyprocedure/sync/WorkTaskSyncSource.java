/*
 * Pulls work tasks for one big task from the server page by page, flags them and saves each page
 * locally. The stream carries only completion or an error. The callback updates the lastId cursor
 * and, on the final page, the response timestamp and hasMore. The update second under key K09 is
 * read before the first request and saved after the loop unless an error disposed the emitter.
 */
package cn.nordalix.keyprocedure.sync;

import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProWorkTask;
import cn.nordalix.bizcore.service.common.HttpPortService;
import cn.nordalix.bizcore.sync.BaseSyncTask;
import cn.nordalix.bizcore.sync.HttpResultLogger;
import cn.nordalix.bizcore.sync.TimestampConverter;
import cn.nordalix.keyprocedure.biz.sync.api.KeyProcedureHttpService;
import cn.nordalix.keyprocedure.manager.KeyProSyncManager;
import cn.nordalix.keyprocedure.domain.response.WorkTaskListResponse;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.List;

public class WorkTaskSyncSource implements ObservableOnSubscribe<String> {

    private BaseSyncTask syncController;
    private Long projectId;
    private Long bigTaskId;
    private Long lastId = 0L;
    private Long timestamp = 0L;
    private boolean hasMore = true;
    /**
     * Rows saved across pages, reported only in the result log.
     */
    private int syncedCount = 0;
    HttpPortService httpPortService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(HttpPortService.class);

    public WorkTaskSyncSource(BaseSyncTask syncController, Long projectId, Long bigTaskId) {
        this.syncController = syncController;
        this.projectId = projectId;
        this.bigTaskId = bigTaskId;
    }

    @Override
    public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
        // Held fixed for every request of this run.
        long updatedTimestamp = httpPortService.getUpdatedSecond("K09", String.valueOf(bigTaskId));
        // Fetch pages until the server returns last_id 0
        while (hasMore) {
            // Stopping completes the stream before the save, so the stored bound stays where it
            // was.
            if (!syncController.isSyncing()) {
                emitter.onComplete();
                return;
            }
            // The loop advances only if this callback runs before subscribe returns.
            KeyProcedureHttpService.getInstance()
                    .fetchWorkTasks(projectId, bigTaskId, lastId, updatedTimestamp)
                    .subscribe(new Consumer<WorkTaskListResponse>() {
                        @Override
                        public void accept(WorkTaskListResponse ksy) throws Exception {
                            lastId = ksy.getLast_id();
                            List<KeyProWorkTask> taskList = ksy.getWork_task_list();
                            // No field names are passed, so no date fields are listed for
                            // conversion.
                            TimestampConverter.toMillis(KeyProWorkTask.class, taskList, new String[0]);
                            for (KeyProWorkTask task : taskList) {
                                task.setUpload_flag(0);
                                task.setSync_flag(true);
                            }
                            KeyProSyncManager.getInstance().saveWorkTasks(taskList);

                            syncedCount += taskList.size();
                            if (lastId.equals(0L)) {
                                // The last response's server time is the bound the next run will
                                // send.
                                timestamp = ksy.getHttpResponse().getTimestamp();
                                hasMore = false;
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // onError disposes the emitter, which skips the save below. The count
                            // is still logged, and onComplete afterwards has no effect.
                            hasMore = false;
                            if (!emitter.isDisposed()) {
                                emitter.onError(throwable);
                            }
                        }
                    });
        }
        // A failed run keeps the old bound, so its range is fetched again next time.
        if (!emitter.isDisposed()) {
            httpPortService.saveUpdatedSecond("K09", timestamp, String.valueOf(bigTaskId));
        }
        HttpResultLogger.logResult("/v3/api/key_procedure/data_work_task_list/", "bigTask", String.valueOf(bigTaskId), "workTask", syncedCount);
        emitter.onComplete();
    }
}
