/*
 * Links a user to a task with a role_type code, held as four nullable boxed fields filled by the
 * constructor or the setters; nothing here checks or interprets them.
 */
package cn.nordalix.bizcore.db.dataobject.measure;

public class MeasureRepairer {

    private Long id;
    private Long task_id;
    private Long user_id;
    private Integer role_type;

    /**
     * The first three parameters are all Long, so swapping id, task_id and user_id still compiles;
     * keep this order.
     */
    public MeasureRepairer(Long id, Long task_id, Long user_id, Integer role_type) {
        this.id = id;
        this.task_id = task_id;
        this.user_id = user_id;
        this.role_type = role_type;
    }

    public MeasureRepairer() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTask_id() {
        return this.task_id;
    }

    public void setTask_id(Long task_id) {
        this.task_id = task_id;
    }

    public Long getUser_id() {
        return this.user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public Integer getRole_type() {
        return this.role_type;
    }

    public void setRole_type(Integer role_type) {
        this.role_type = role_type;
    }
}
