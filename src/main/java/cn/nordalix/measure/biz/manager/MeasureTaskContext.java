/*
 * Holds the current measure session in one process-wide instance: offline and batch flags, the
 * task, project and selected ids, and a task-type string that the role checks read. Values stay
 * until set again. Getters such as getSelectedId and getTask derive their answers from what was
 * set.
 */
package cn.nordalix.measure.biz.manager;

import cn.nordalix.bizcore.db.dataobject.measure.MeasureTask;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.preference.SyncPreferences;

public class MeasureTaskContext {

    private static MeasureTaskContext instance;

    private boolean offlineMode;
    private boolean batchMode;

    private String taskTypes;
    private Long taskId;
    private Long projectId;
    private Long selectedId;

    public static MeasureTaskContext getInstance() {
        if (instance == null) {
            instance = new MeasureTaskContext();
        }
        return instance;
    }

    private MeasureTaskContext() {

    }

    public boolean isOfflineMode() {
        return offlineMode;
    }

    public void setOfflineMode(boolean offlineMode) {
        this.offlineMode = offlineMode;
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public void setTaskTypes(String taskTypes) {
        this.taskTypes = taskTypes;
    }

    public Long getSelectedId() {
        Long result = null;

        // The stored id is returned only while the types include 1; otherwise the result is null,
        // even after setSelectedId.
        if (containsTypeOne()) {
            result = selectedId;
        }

        return result;
    }

    public void setSelectedId(Long selectedId) {
        this.selectedId = selectedId;
    }

    public Long getTaskId() {
        return taskId;
    }

    public MeasureTask getTask() {
        MeasureTask task = null;
        // Without a task id this is null; with one, the task is loaded from MeasureTaskManager on
        // each call.
        if (taskId != null) {
            task = MeasureTaskManager.getInstance().getTask(taskId);
        }
        return task;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public boolean isTypeThreeOnly() {
        return !containsTypeOne() && !containsTypeTwo() && containsTypeThree();
    }

    public boolean containsTypeOne() {
        // Types are found by substring, so "1,3" counts as types 1 and 3 but not 2, and "12"
        // counts as both 1 and 2; a null string matches no type.
        return taskTypes != null && taskTypes.contains(String.valueOf(1));
    }

    public boolean containsTypeTwo() {
        return taskTypes != null && taskTypes.contains(String.valueOf(2));
    }

    public boolean containsTypeThree() {
        return taskTypes != null && taskTypes.contains(String.valueOf(3));
    }

    public boolean hasTypeOneOrTwo() {
        return containsTypeOne() || containsTypeTwo();
    }

    public boolean isTypeTwo() {
        return containsTypeTwo();
    }

    /**
     * The user repairs issues of the task (role type 3).
     */
    public boolean isRepairer() {
        return containsTypeThree();
    }

    /**
     * The user appoints and audits issues of the task (role type 2).
     */
    public boolean isAuditable() {
        return containsTypeTwo();
    }

    public boolean isUserLogin() {
        return UserPreferences.getInstance().isUserLogin();
    }

    public Long getCurrentUserId() {
        // The value is read and written through SyncPreferences' project id accessors, separate
        // from this object's projectId field.
        return SyncPreferences.getInstance().getProjectId();
    }

    public void setCurrentUserId(Long currentUserId) {
        // A null id is ignored and the stored value stays.
        if (currentUserId != null) {
            SyncPreferences.getInstance().setProjectId(currentUserId);
        }
    }

    public boolean isBatchMode() {
        return batchMode;
    }

    public void setBatchMode(boolean batchMode) {
        this.batchMode = batchMode;
    }
}
