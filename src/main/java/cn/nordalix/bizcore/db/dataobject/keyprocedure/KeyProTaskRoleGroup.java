/*
 * Plain data holder for a named role group within a project's big task, with a nullable field per
 * column and matching getters and setters; it has no relations or session logic.
 */
package cn.nordalix.bizcore.db.dataobject.keyprocedure;

public class KeyProTaskRoleGroup {

    private Long id;
    private Long project_id;
    private Long big_task_id;
    private String name;
    /**
     * update_at and delete_at are stored as given; this class neither sets nor compares them.
     */
    private Long update_at;
    private Long delete_at;

    /**
     * Assigns all six fields as given; nulls are stored without checks.
     */
    public KeyProTaskRoleGroup(Long id, Long project_id, Long big_task_id, String name, Long update_at, Long delete_at) {
        this.id = id;
        this.project_id = project_id;
        this.big_task_id = big_task_id;
        this.name = name;
        this.update_at = update_at;
        this.delete_at = delete_at;
    }

    /**
     * Leaves every field null, id included.
     */
    public KeyProTaskRoleGroup() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getProject_id() {
        return this.project_id;
    }

    public void setProject_id(Long project_id) {
        this.project_id = project_id;
    }

    public Long getBig_task_id() {
        return this.big_task_id;
    }

    public void setBig_task_id(Long big_task_id) {
        this.big_task_id = big_task_id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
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
