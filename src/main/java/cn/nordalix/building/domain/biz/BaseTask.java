/*
 * Mutable holder of a task's id, name and clsName; the setters fill it and the getters return the
 * values unchanged, with taskId 0 and the strings null until set.
 */
package cn.nordalix.building.domain.biz;

/**
 * A task as the task pickers list it.
 */
public class BaseTask {
    private long taskId;
    private String taskName;
    private String clsName;

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getClsName() {
        return clsName;
    }

    public void setClsName(String clsName) {
        this.clsName = clsName;
    }
}
