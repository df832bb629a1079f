/*
 * Acts as the source of an RxJava Observable that finds which of the given task ids have changes
 * on the server. For each task found locally, it reads the stored sync time and three per-task
 * update seconds and asks BuildingHttpService.getTaskUpdate for update counts. An id is added to
 * the result list when any of its counts is positive. The list is then emitted once, followed by
 * completion. Ids with no local task are skipped, and a request error is passed to the emitter.
 */
package cn.nordalix.building.sync.taskcheck;

import cn.nordalix.bizcore.db.dataobject.building.BuildingTask;
import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.bizcore.service.common.HttpPortService;
import cn.nordalix.building.biz.service.task.BuildingTaskService;
import cn.nordalix.building.biz.sync.api.BuildingHttpService;
import cn.nordalix.building.domain.response.TaskUpdateResponse;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import common.base.util.log.Logger;

public class TaskSyncChecker implements ObservableOnSubscribe<List<Long>> {
    /**
     * Resolved through ARouter when the checker is constructed, so the service must already be
     * registered by then.
     */
    private BuildingTaskService taskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(BuildingTaskService.class);
    private List<Long> taskIds;

    public TaskSyncChecker(List<Long> taskIds) {
        this.taskIds = taskIds;
    }

    @Override
    public void subscribe(final ObservableEmitter<List<Long>> emitter) {
        Logger.info("检查task更新情况：" + taskIds.toString());
        HttpPortService httpPortService =
                com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(HttpPortService.class);
        final List<Long> updatedTaskIds = new ArrayList<>();

        // Each id is checked with its own request; the lambdas capture taskId and the shared
        // updatedTaskIds list.
        for (final Long taskId : taskIds) {
            final BuildingTask task = taskService.getTask(taskId);
            String taskIdStr = String.valueOf(taskId);
            if (task == null) {
                continue;
            }
            // The stored sync time is in milliseconds and is sent in seconds: 12,345,678 ms
            // becomes 12,345 s, because integer division drops the remainder. A task with no sync
            // time sends 0.
            Long lastTaskSyncTime = 0L;
            if (task.getLast_sync_time() != null) {
                lastTaskSyncTime = task.getLast_sync_time() / 1000;
            }
            // Each code selects a separate stored update second for this task. All three values
            // are sent together with the current server time, converted from milliseconds to
            // seconds.
            Long issueUpdateSecond = httpPortService.getUpdatedSecond("B05", taskIdStr);
            Long issueLogUpdateSecond = httpPortService.getUpdatedSecond("B06", taskIdStr);
            Long currentTime = ServerTimeHelper.getServerTimeMillis() / 1000;
            Long projectLastUpdateSecond = httpPortService.getUpdatedSecond("B02", taskIdStr);

            BuildingHttpService.getInstance().getTaskUpdate(taskId,
                    task.getCategory_cls(), lastTaskSyncTime, issueUpdateSecond,
                    issueLogUpdateSecond, currentTime, projectLastUpdateSecond).subscribe(
                    new Consumer<TaskUpdateResponse.Data>() {
                        @Override
                        public void accept(TaskUpdateResponse.Data data) throws Exception {
                            // A task counts as updated when any of the five counts is above 0; if
                            // all of them are 0 or less, the id is left out.
                            if (data.getTask() > 0 || data.getIssue() > 0 || data.getIssue_log() > 0 || data.getTask_members() > 0 || data.getIssue_members() > 0) {
                                updatedTaskIds.add(taskId);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            // The error is passed on only while a subscriber is still attached;
                            // after disposal it is not forwarded from here.
                            if (!emitter.isDisposed()) {
                                emitter.onError(e);
                            }
                        }
                    });
        }
        // Emits the collected list and then completes. If onError has already been called above,
        // the stream is finished and RxJava's emitter ignores these later calls.
        emitter.onNext(updatedTaskIds);
        emitter.onComplete();

    }
}
