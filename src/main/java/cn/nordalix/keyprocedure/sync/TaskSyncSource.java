/*
 * Pulls the current user's tasks for one big task page by page, converts their plan dates and
 * hands each page to the task service to save or delete. Unlike the issue and record sources, it
 * emits one Boolean per page, true when that page held any tasks. The update second under key K03
 * is read before the loop and saved afterwards unless an error disposed the emitter.
 * syncController may be null, in which case the run cannot be stopped early.
 */
package cn.nordalix.keyprocedure.sync;

import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;
import cn.nordalix.bizcore.service.common.HttpPortService;
import cn.nordalix.bizcore.sync.BaseSyncTask;
import cn.nordalix.bizcore.sync.HttpResultLogger;
import cn.nordalix.bizcore.sync.TimestampConverter;
import cn.nordalix.keyprocedure.biz.sync.api.KeyProcedureHttpService;
import cn.nordalix.keyprocedure.biz.manager.KeyProTaskService;
import cn.nordalix.keyprocedure.domain.response.TaskListResponse;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.List;

public class TaskSyncSource implements ObservableOnSubscribe<Boolean> {

    private BaseSyncTask syncController;
    private Long projectId;
    private Long bigTaskId;
    private Long lastId = 0L;
    private Long timestamp = 0L;
    private boolean hasMore = true;
    /**
     * Counts tasks across pages for the result log only.
     */
    private int syncedCount = 0;
    HttpPortService httpPortService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(HttpPortService.class);

    public TaskSyncSource(BaseSyncTask syncController, Long projectId, Long bigTaskId) {
        this.syncController = syncController;
        this.projectId = projectId;
        this.bigTaskId = bigTaskId;
    }

    @Override
    public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
        // Lower bound shared by every page of this run.
        long updatedTimestamp = httpPortService.getUpdatedSecond("K03", String.valueOf(bigTaskId));
        // Fetch pages until the server returns last_id 0
        while (hasMore) {
            // With a null controller the loop runs until the server's last page or an error.
            if (syncController != null) {
                if (!syncController.isSyncing()) {
                    emitter.onComplete();
                    return;
                }
            }
            // The callback must run before this call returns, since it alone advances lastId and
            // ends the loop.
            KeyProcedureHttpService.getInstance()
                    .fetchMyTasks(projectId, bigTaskId, lastId, updatedTimestamp)
                    .subscribe(new Consumer<TaskListResponse>() {
                        @Override
                        public void accept(TaskListResponse ksy) throws Exception {
                            lastId = ksy.getLast_id();
                            List<KeyProTask> taskList = ksy.getTask_list();
                            TimestampConverter.toMillis(KeyProTask.class, taskList, new String[]{"plan_start_on", "plan_end_on"});
                            // No upload or sync flags are set here. The page goes straight to
                            // saveOrDeleteTasks.
                            KeyProTaskService.getInstance().saveOrDeleteTasks(taskList);
                            // An empty page, for example the last one with zero tasks, emits
                            // false, so subscribers can see one item per page.
                            boolean hasTasks = taskList.size() > 0;
                            emitter.onNext(hasTasks);

                            syncedCount += taskList.size();
                            if (lastId.equals(0L)) {
                                // The final page's server time becomes the next run's bound.
                                timestamp = ksy.getHttpResponse().getTimestamp();
                                hasMore = false;
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // onError disposes the emitter, so the timestamp is not saved and the
                            // later onComplete has no effect.
                            hasMore = false;
                            if (!emitter.isDisposed()) {
                                emitter.onError(throwable);
                            }
                        }
                    });
        }
        // Only a run that ended on the server's last page moves the stored bound forward.
        if (!emitter.isDisposed()) {
            httpPortService.saveUpdatedSecond("K03", timestamp, String.valueOf(bigTaskId));
        }
        HttpResultLogger.logResult("/v3/api/key_procedure/data_my_task_list/", "bigTask", String.valueOf(bigTaskId), "tasks", syncedCount);
        emitter.onComplete();
    }
}
