/*
 * Holds one to-do entry: a uuid, a task id, a module name, condition_time and plan_end_on values,
 * and a status. It is built by the six-argument constructor or by setters after the empty
 * constructor.
 */
package cn.nordalix.bizcore.db.dataobject.common;

public class TodoSub {

    private String uuid;
    private Long task_id;
    private String module_name;
    /**
     * Both time values are boxed Longs, so either can be null and must be checked before unboxing
     * or comparing.
     */
    private Long condition_time;
    private Long plan_end_on;
    /**
     * Boxed Integer; the class assigns no meaning or range to its values.
     */
    private Integer status;

    public TodoSub(String uuid, Long task_id, String module_name, Long condition_time, Long plan_end_on, Integer status) {
        this.uuid = uuid;
        this.task_id = task_id;
        this.module_name = module_name;
        this.condition_time = condition_time;
        this.plan_end_on = plan_end_on;
        this.status = status;
    }

    /**
     * Leaves all six fields null.
     */
    public TodoSub() {
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Long getTask_id() {
        return this.task_id;
    }

    public void setTask_id(Long task_id) {
        this.task_id = task_id;
    }

    public String getModule_name() {
        return this.module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public Long getCondition_time() {
        return this.condition_time;
    }

    public void setCondition_time(Long condition_time) {
        this.condition_time = condition_time;
    }

    public Long getPlan_end_on() {
        return this.plan_end_on;
    }

    public void setPlan_end_on(Long plan_end_on) {
        this.plan_end_on = plan_end_on;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
