/*
 * Records one adjustment of a task's schedule under a String uid: the task id, the new start and
 * end values, and an update time. It is a mutable bean whose constructor and setters store values
 * unchecked, so new_start_time can exceed new_end_time if a caller passes them that way.
 */
package cn.nordalix.bizcore.db.dataobject.schedule;

public class ScheduleAdjustTaskLog {

    private String uid;
    private long task_id;
    private long new_start_time;
    private long new_end_time;
    private long update_time;

    public ScheduleAdjustTaskLog(String uid, long task_id, long new_start_time, long new_end_time, long update_time) {
        this.uid = uid;
        this.task_id = task_id;
        this.new_start_time = new_start_time;
        this.new_end_time = new_end_time;
        this.update_time = update_time;
    }

    /**
     * Leaves uid null and every long at 0.
     */
    public ScheduleAdjustTaskLog() {
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getTask_id() {
        return this.task_id;
    }

    public void setTask_id(long task_id) {
        this.task_id = task_id;
    }

    public long getNew_start_time() {
        return this.new_start_time;
    }

    public void setNew_start_time(long new_start_time) {
        this.new_start_time = new_start_time;
    }

    public long getNew_end_time() {
        return this.new_end_time;
    }

    public void setNew_end_time(long new_end_time) {
        this.new_end_time = new_end_time;
    }

    public long getUpdate_time() {
        return this.update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }
}
