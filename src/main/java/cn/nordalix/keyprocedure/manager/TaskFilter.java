/*
 * Selects tasks and answers all-or-nothing questions about sets of tasks for the current user.
 * filterTasksByRole keeps a task when the status code derived from the user's highest role on it
 * matches the requested filter. For most filters, CompleteRecordManager must also report a
 * prerequisite role as all checked on that task. The containment checks test whether a selection
 * of task ids covers every id that KeyProTaskService returns for an area path or a category.
 */
package cn.nordalix.keyprocedure.manager;

import cn.nordalix.keyprocedure.biz.manager.KeyProTaskService;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.keyprocedure.support.TaskStatusHelper;

import java.util.ArrayList;
import java.util.List;

public class TaskFilter {
    private static TaskFilter instance;

    public static TaskFilter getInstance() {
        if (instance == null) {
            synchronized (TaskFilter.class) {
                if (instance == null) {
                    instance = new TaskFilter();
                }
            }
        }
        return instance;
    }

    private TaskFilter() {
    }

    /**
     * Returns true only if every task in {@code taskIds} is all checked
     * for the given role type.
     */
    public boolean allUsersHaveRole(List<Long> taskIds, int roleType) {
        // An empty id list returns true, and the scan stops at the first task that is not all
        // checked.
        for (Long taskId : taskIds) {
            if (!CompleteRecordManager.getInstance().isAllChecked(taskId, roleType)) {
                return false;
            }
        }
        return true;
    }

    public List<KeyProTask> filterTasksByRole(List<KeyProTask> allTasks, int roleType) {
        List<KeyProTask> matchedTasks = new ArrayList<>();
        // The user id is read once from UserPreferences and reused for every task in the loop.
        long userId = UserPreferences.getInstance().getUserId();
        for (KeyProTask task : allTasks) {
            if (isTaskInRole(task, userId, roleType)) {
                matchedTasks.add(task);
            }
        }
        return matchedTasks;
    }

    /**
     * Filter 10 needs status 10 only. Filter 20 needs status 20 and role 10 all checked. Filters
     * 51 and 52 both need status 50, with role 30 or 40 all checked. Filters 81 and 82 both need
     * status 80, with role 50 or 60 all checked. Example: a task with status 50 passes filter 52
     * only when isAllChecked(taskId, 40) is true. Any other filter code returns false.
     */
    private boolean isTaskInRole(KeyProTask task, long userId, int roleType) {
        Integer realRoleType = TaskRoleHelper.getInstance()
                .getHighestRoleType(userId, task.getId());
        Integer statusCode = TaskStatusHelper.getStatusCode(task, realRoleType);
        // A null status code excludes the task under every filter, before any record query runs.
        if (statusCode == null) {
            return false;
        }
        // each filter requires a status code and, for most, a completed prerequisite role
        switch (roleType) {
            case 10:
                if (statusCode.equals(10)) {
                    return true;
                }
                break;
            case 20:
                if (statusCode.equals(20)) {
                    boolean isAllChecked = CompleteRecordManager.getInstance().isAllChecked(task.getId(), 10);
                    if (isAllChecked) {
                        return true;
                    }
                }
                break;
            case 51:
                if (statusCode.equals(50)) {
                    boolean isAllChecked = CompleteRecordManager.getInstance().isAllChecked(task.getId(), 30);
                    if (isAllChecked) {
                        return true;
                    }
                }
                break;
            case 52:
                if (statusCode.equals(50)) {
                    boolean isAllChecked = CompleteRecordManager.getInstance().isAllChecked(task.getId(), 40);
                    if (isAllChecked) {
                        return true;
                    }
                }
                break;
            case 81:
                if (statusCode.equals(80)) {
                    boolean isAllChecked = CompleteRecordManager.getInstance().isAllChecked(task.getId(), 50);
                    if (isAllChecked) {
                        return true;
                    }
                }
                break;
            case 82:
                if (statusCode.equals(80)) {
                    boolean isAllChecked = CompleteRecordManager.getInstance().isAllChecked(task.getId(), 60);
                    if (isAllChecked) {
                        return true;
                    }
                }
                break;

        }
        return false;
    }

    /**
     * True when every id that the area path filter yields is in the selection. Extra selected ids
     * don't matter, and an area that yields no ids gives true.
     */
    public boolean containsAllAreaTasks(Area area, List<KeyProTask> allTasks, List<Long> selectedTaskIds) {
        List<Long> areaTaskIds = KeyProTaskService.getInstance().filterTaskIdsByPath(area.getId(), allTasks);
        return selectedTaskIds.containsAll(areaTaskIds);
    }

    /**
     * Same containment rule as containsAllAreaTasks, applied to the ids that getTaskIdsForCategory
     * yields for the category.
     */
    public boolean containsAllTasksByName(String category, List<KeyProTask> allTasks, List<Long> selectedTaskIds) {
        List<Long> byNameTaskIds = KeyProTaskService.getInstance().getTaskIdsForCategory(category, allTasks);
        return selectedTaskIds.containsAll(byNameTaskIds);
    }

    /**
     * Passes every task id to allUsersHaveRole with role 10, so the result is true only when each
     * task is all checked for that role.
     */
    public boolean allTasksHaveWorker(List<KeyProTask> allTasks) {
        List<Long> allTasksId = KeyProTaskService.getInstance().getTaskIds(allTasks);
        return allUsersHaveRole(allTasksId, 10);
    }
}
