/*
 * Plain data holder linking a user to a task role group, with project, big-task, group and user
 * ids, a role type and update and delete times. All fields are boxed and nullable, and they are
 * set only through the constructor or the setters.
 */
package cn.nordalix.bizcore.db.dataobject.keyprocedure;

public class KeyProUserInTaskRoleGroup {

    private Long id;
    private Long project_id;
    private Long big_task_id;
    /**
     * group_id and user_id are plain ids; unlike KeyProTask, this class has no relation getter
     * that loads the group or the user from them.
     */
    private Long group_id;
    private Long user_id;
    /**
     * Kept as an Integer, so a missing role type reads back as null rather than 0.
     */
    private Integer role_type;
    private Long update_at;
    private Long delete_at;

    /**
     * Assigns every field as passed, with no validation or defaults.
     */
    public KeyProUserInTaskRoleGroup(Long id, Long project_id, Long big_task_id, Long group_id, Long user_id, Integer role_type, Long update_at, Long delete_at) {
        this.id = id;
        this.project_id = project_id;
        this.big_task_id = big_task_id;
        this.group_id = group_id;
        this.user_id = user_id;
        this.role_type = role_type;
        this.update_at = update_at;
        this.delete_at = delete_at;
    }

    /**
     * The no-argument form leaves all eight fields null.
     */
    public KeyProUserInTaskRoleGroup() {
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

    public Long getGroup_id() {
        return this.group_id;
    }

    public void setGroup_id(Long group_id) {
        this.group_id = group_id;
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
