/*
 * Holds one schedule task as a Serializable mutable bean. It carries the task's identity, parent
 * id and path; its plan and actual times; progress and status; the responsible and backup people;
 * a predecessors String; and privileges. The twenty-five-argument constructor covers only those
 * stored fields, so relation, offset and effectList have no constructor slot and are filled
 * through their setters. effectList holds other ScheduleTask objects, so one task can reference a
 * chain of further tasks.
 */
package cn.nordalix.bizcore.db.dataobject.schedule;

import java.io.Serializable;
import java.util.List;

/**
 * Because effectList contains ScheduleTask instances, serializing a task also writes the tasks in
 * that list. This requires the list and its contents to be serializable.
 */
public class ScheduleTask implements Serializable {

    private long task_id;
    private String task_name;
    /**
     * parent_task_id and task_path are stored as given, and this class does not keep them
     * consistent with each other or with a parent's own values.
     */
    private long parent_task_id;
    private String task_path;
    private int task_type;
    private long project_id;
    /**
     * plan_start_time, plan_end_time and duration are independent fields, and setting one does not
     * recompute the others. A caller that changes dates must update duration itself if the two
     * need to agree.
     */
    private long plan_start_time;
    private long plan_end_time;
    private int duration;
    /**
     * real_start_time and real_end_time are primitives, so an unset actual time reads 0 rather
     * than null.
     */
    private long real_start_time;
    private long real_end_time;
    private long base_time;
    /**
     * progress_value is a plain int, and this class applies no bounds check to it.
     */
    private int progress_value;
    private int status;
    /**
     * responsible_id is a boxed Long and may be null, so unboxing it into a long can throw
     * NullPointerException.
     */
    private Long responsible_id;
    private String responsible_name;
    private String responsible_department;
    private String responsible_company;
    /**
     * predecessors is kept as one raw String. This class does not parse it, and it is stored
     * separately from the relation and offset fields.
     */
    private String predecessors;
    private int user_privileges;
    private long update_at;
    /**
     * delete_at is a primitive long and defaults to 0 on an object built with the no-arg
     * constructor.
     */
    private long delete_at;
    /**
     * plan_type is a boxed Integer, so unlike task_type and status it can be null.
     */
    private Integer plan_type;
    /**
     * backup_responsible_id is boxed like responsible_id and may be null.
     */
    private Long backup_responsible_id;
    private String backup_responsible_name;
    /** Not columns (the Dao neither reads nor binds them): a related task's relation (FS, SS …) and day offset, and the tasks a delayed task affects. */
    private String relation;
    /**
     * offset is a primitive int and reads 0 when never set, so a 0 here cannot tell an explicit
     * zero from an unset value.
     */
    private int offset;
    /**
     * effectList starts null, and the setter stores the caller's list itself. The getter may
     * therefore return null, and later changes to the passed list show through.
     */
    private List<ScheduleTask> effectList;

    public ScheduleTask(long task_id, String task_name, long parent_task_id, String task_path, int task_type, long project_id, long plan_start_time, long plan_end_time, int duration, long real_start_time, long real_end_time, long base_time, int progress_value, int status, Long responsible_id, String responsible_name, String responsible_department, String responsible_company, String predecessors, int user_privileges, long update_at, long delete_at, Integer plan_type, Long backup_responsible_id, String backup_responsible_name) {
        this.task_id = task_id;
        this.task_name = task_name;
        this.parent_task_id = parent_task_id;
        this.task_path = task_path;
        this.task_type = task_type;
        this.project_id = project_id;
        this.plan_start_time = plan_start_time;
        this.plan_end_time = plan_end_time;
        this.duration = duration;
        this.real_start_time = real_start_time;
        this.real_end_time = real_end_time;
        this.base_time = base_time;
        this.progress_value = progress_value;
        this.status = status;
        this.responsible_id = responsible_id;
        this.responsible_name = responsible_name;
        this.responsible_department = responsible_department;
        this.responsible_company = responsible_company;
        this.predecessors = predecessors;
        this.user_privileges = user_privileges;
        this.update_at = update_at;
        this.delete_at = delete_at;
        this.plan_type = plan_type;
        this.backup_responsible_id = backup_responsible_id;
        this.backup_responsible_name = backup_responsible_name;
    }

    /**
     * Leaves every reference field null, including plan_type and both boxed ids, and every
     * primitive at 0.
     */
    public ScheduleTask() {
    }

    public long getTask_id() {
        return this.task_id;
    }

    public void setTask_id(long task_id) {
        this.task_id = task_id;
    }

    public String getTask_name() {
        return this.task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public long getParent_task_id() {
        return this.parent_task_id;
    }

    public void setParent_task_id(long parent_task_id) {
        this.parent_task_id = parent_task_id;
    }

    public String getTask_path() {
        return this.task_path;
    }

    public void setTask_path(String task_path) {
        this.task_path = task_path;
    }

    public int getTask_type() {
        return this.task_type;
    }

    public void setTask_type(int task_type) {
        this.task_type = task_type;
    }

    public long getProject_id() {
        return this.project_id;
    }

    public void setProject_id(long project_id) {
        this.project_id = project_id;
    }

    public long getPlan_start_time() {
        return this.plan_start_time;
    }

    public void setPlan_start_time(long plan_start_time) {
        this.plan_start_time = plan_start_time;
    }

    public long getPlan_end_time() {
        return this.plan_end_time;
    }

    public void setPlan_end_time(long plan_end_time) {
        this.plan_end_time = plan_end_time;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getReal_start_time() {
        return this.real_start_time;
    }

    public void setReal_start_time(long real_start_time) {
        this.real_start_time = real_start_time;
    }

    public long getReal_end_time() {
        return this.real_end_time;
    }

    public void setReal_end_time(long real_end_time) {
        this.real_end_time = real_end_time;
    }

    public long getBase_time() {
        return this.base_time;
    }

    public void setBase_time(long base_time) {
        this.base_time = base_time;
    }

    public int getProgress_value() {
        return this.progress_value;
    }

    public void setProgress_value(int progress_value) {
        this.progress_value = progress_value;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Long getResponsible_id() {
        return this.responsible_id;
    }

    public void setResponsible_id(Long responsible_id) {
        this.responsible_id = responsible_id;
    }

    public String getResponsible_name() {
        return this.responsible_name;
    }

    public void setResponsible_name(String responsible_name) {
        this.responsible_name = responsible_name;
    }

    public String getResponsible_department() {
        return this.responsible_department;
    }

    public void setResponsible_department(String responsible_department) {
        this.responsible_department = responsible_department;
    }

    public String getResponsible_company() {
        return this.responsible_company;
    }

    public void setResponsible_company(String responsible_company) {
        this.responsible_company = responsible_company;
    }

    public String getPredecessors() {
        return this.predecessors;
    }

    public void setPredecessors(String predecessors) {
        this.predecessors = predecessors;
    }

    public int getUser_privileges() {
        return this.user_privileges;
    }

    public void setUser_privileges(int user_privileges) {
        this.user_privileges = user_privileges;
    }

    public long getUpdate_at() {
        return this.update_at;
    }

    public void setUpdate_at(long update_at) {
        this.update_at = update_at;
    }

    public long getDelete_at() {
        return this.delete_at;
    }

    public void setDelete_at(long delete_at) {
        this.delete_at = delete_at;
    }

    public Integer getPlan_type() {
        return this.plan_type;
    }

    public void setPlan_type(Integer plan_type) {
        this.plan_type = plan_type;
    }

    public Long getBackup_responsible_id() {
        return this.backup_responsible_id;
    }

    public void setBackup_responsible_id(Long backup_responsible_id) {
        this.backup_responsible_id = backup_responsible_id;
    }

    public String getBackup_responsible_name() {
        return this.backup_responsible_name;
    }

    public void setBackup_responsible_name(String backup_responsible_name) {
        this.backup_responsible_name = backup_responsible_name;
    }

    public String getRelation() {
        return this.relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public int getOffset() {
        return this.offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public List<ScheduleTask> getEffectList() {
        return this.effectList;
    }

    /**
     * Stores the list reference without copying, so the same list is shared by several tasks if a
     * caller passes it to more than one.
     */
    public void setEffectList(List<ScheduleTask> effectList) {
        this.effectList = effectList;
    }
}
