/*
 * Groups a task, a project and an inspection object with two next-check values and a list of
 * exec-task ids in one mutable bean. The constructor and setters store references as passed,
 * including the list, so a caller that later changes its list also changes what this object
 * returns.
 */
package cn.nordalix.bizcore.db.dataobject.safety;

import java.util.List;

public class SafetyExecTaskRecord {

    /**
     * uuid is a boxed Long, so it can be null, for instance on an object built with the no-arg
     * constructor, while the other ids default to 0.
     */
    private Long uuid;
    private long task_id;
    private long project_id;
    private long inspection_object_id;
    /**
     * next_check_start_time is boxed and may be null, whereas next_check_time is a primitive and
     * reads 0 when unset. A null here throws NullPointerException if it is unboxed into a long.
     */
    private Long next_check_start_time;
    private long next_check_time;
    private List<Long> exec_task_ids;

    public SafetyExecTaskRecord(Long uuid, long task_id, long project_id, long inspection_object_id, Long next_check_start_time, long next_check_time, List<Long> exec_task_ids) {
        this.uuid = uuid;
        this.task_id = task_id;
        this.project_id = project_id;
        this.inspection_object_id = inspection_object_id;
        this.next_check_start_time = next_check_start_time;
        this.next_check_time = next_check_time;
        this.exec_task_ids = exec_task_ids;
    }

    public SafetyExecTaskRecord() {
    }

    public Long getUuid() {
        return this.uuid;
    }

    public void setUuid(Long uuid) {
        this.uuid = uuid;
    }

    public long getTask_id() {
        return this.task_id;
    }

    public void setTask_id(long task_id) {
        this.task_id = task_id;
    }

    public long getProject_id() {
        return this.project_id;
    }

    public void setProject_id(long project_id) {
        this.project_id = project_id;
    }

    public long getInspection_object_id() {
        return this.inspection_object_id;
    }

    public void setInspection_object_id(long inspection_object_id) {
        this.inspection_object_id = inspection_object_id;
    }

    public Long getNext_check_start_time() {
        return this.next_check_start_time;
    }

    public void setNext_check_start_time(Long next_check_start_time) {
        this.next_check_start_time = next_check_start_time;
    }

    public long getNext_check_time() {
        return this.next_check_time;
    }

    public void setNext_check_time(long next_check_time) {
        this.next_check_time = next_check_time;
    }

    public List<Long> getExec_task_ids() {
        return this.exec_task_ids;
    }

    public void setExec_task_ids(List<Long> exec_task_ids) {
        this.exec_task_ids = exec_task_ids;
    }
}
