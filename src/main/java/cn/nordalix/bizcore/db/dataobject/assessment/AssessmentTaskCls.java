/*
 * Mutable bean for one task class record: its id, group id, name, set id, task group set id, unit,
 * and create, update and delete values. The all-field constructor or the setters fill it and the
 * getters read it back. Nothing here checks values or ties set_id to task_group_set_id, so the two
 * are stored independently.
 */
package cn.nordalix.bizcore.db.dataobject.assessment;

public class AssessmentTaskCls {

    private Long task_cls_id;
    private Long group_id;
    private String name;
    private Long set_id;
    private Long task_group_set_id;
    /**
     * Boxed Long, null until set, and read and written only through getUnit and setUnit.
     */
    private Long unit;
    private Long create_at;
    private Long update_at;
    private Long delete_at;

    /**
     * Positional arguments are assigned in field order. Eight of the nine are Long, so a swapped
     * pair compiles and is stored in the wrong fields without any error.
     */
    public AssessmentTaskCls(Long task_cls_id, Long group_id, String name, Long set_id, Long task_group_set_id, Long unit, Long create_at, Long update_at, Long delete_at) {
        this.task_cls_id = task_cls_id;
        this.group_id = group_id;
        this.name = name;
        this.set_id = set_id;
        this.task_group_set_id = task_group_set_id;
        this.unit = unit;
        this.create_at = create_at;
        this.update_at = update_at;
        this.delete_at = delete_at;
    }

    /**
     * Every field is a reference type, so all nine start null.
     */
    public AssessmentTaskCls() {
    }

    public Long getTask_cls_id() {
        return this.task_cls_id;
    }

    public void setTask_cls_id(Long task_cls_id) {
        this.task_cls_id = task_cls_id;
    }

    public Long getGroup_id() {
        return this.group_id;
    }

    public void setGroup_id(Long group_id) {
        this.group_id = group_id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getSet_id() {
        return this.set_id;
    }

    public void setSet_id(Long set_id) {
        this.set_id = set_id;
    }

    public Long getTask_group_set_id() {
        return this.task_group_set_id;
    }

    public void setTask_group_set_id(Long task_group_set_id) {
        this.task_group_set_id = task_group_set_id;
    }

    public Long getUnit() {
        return this.unit;
    }

    public void setUnit(Long unit) {
        this.unit = unit;
    }

    public Long getCreate_at() {
        return this.create_at;
    }

    public void setCreate_at(Long create_at) {
        this.create_at = create_at;
    }

    public Long getUpdate_at() {
        return this.update_at;
    }

    public void setUpdate_at(Long update_at) {
        this.update_at = update_at;
    }

    public Long getDelete_at() {
        return this.delete_at;
    }

    public void setDelete_at(Long delete_at) {
        this.delete_at = delete_at;
    }
}
