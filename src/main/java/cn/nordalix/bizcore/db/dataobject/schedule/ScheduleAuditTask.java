/*
 * Wraps a single task id in a mutable bean. The no-arg constructor leaves that id at 0.
 */
package cn.nordalix.bizcore.db.dataobject.schedule;

public class ScheduleAuditTask {

    private long task_id;

    public ScheduleAuditTask(long task_id) {
        this.task_id = task_id;
    }

    public ScheduleAuditTask() {
    }

    public long getTask_id() {
        return this.task_id;
    }

    public void setTask_id(long task_id) {
        this.task_id = task_id;
    }
}
