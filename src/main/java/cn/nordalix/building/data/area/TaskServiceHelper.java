/*
 * Thin singleton wrapper that resolves BuildingTaskService through ARouter once, when getInstance
 * first builds it, and then forwards task lookups and filtered task queries to that service.
 * TaskRoleManager uses it for project role types and for the follower check.
 */
package cn.nordalix.building.data.area;

import cn.nordalix.bizcore.db.dataobject.building.BuildingTask;
import cn.nordalix.building.biz.service.task.BuildingTaskService;
import cn.nordalix.building.domain.biz.TaskFilterCondition;

import java.util.List;

@Deprecated
public class TaskServiceHelper {
    private static TaskServiceHelper instance;

    private BuildingTaskService taskService;

    private TaskServiceHelper() {
        taskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(BuildingTaskService.class);
    }

    public static TaskServiceHelper getInstance() {
        if (instance == null) {
            instance = new TaskServiceHelper();
        }
        return instance;
    }

    /**
     * taskId is a primitive long, so a null Long passed here throws NullPointerException when
     * unboxed.
     */
    public BuildingTask getTask(long taskId) {
        return taskService.getTask(taskId);
    }

    public List<BuildingTask> getTasks(TaskFilterCondition condition) {
        return taskService.queryTasks(condition);
    }
}
