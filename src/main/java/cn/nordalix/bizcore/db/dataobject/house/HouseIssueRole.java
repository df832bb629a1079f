/*
 * Holds one row linking a user to an issue and a task through a role_type value, with an id and
 * update and delete timestamps. The full constructor fills every field in declaration order, and
 * the no-arg constructor leaves all seven null.
 */
package cn.nordalix.bizcore.db.dataobject.house;

public class HouseIssueRole {

    private Long id;
    /**
     * The issue is named by its String issue_uuid, while the user and the task are Long ids.
     */
    private Long user_id;
    private Integer role_type;
    private Long task_id;
    private String issue_uuid;
    /**
     * Both timestamps are boxed Longs that read null when unset. Comparing them with == compares
     * references, not values, so use equals, or unbox after a null check.
     */
    private Long update_at;
    private Long delete_at;

    public HouseIssueRole(Long id, Long user_id, Integer role_type, Long task_id, String issue_uuid, Long update_at, Long delete_at) {
        this.id = id;
        this.user_id = user_id;
        this.role_type = role_type;
        this.task_id = task_id;
        this.issue_uuid = issue_uuid;
        this.update_at = update_at;
        this.delete_at = delete_at;
    }

    public HouseIssueRole() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public Long getTask_id() {
        return this.task_id;
    }

    public void setTask_id(Long task_id) {
        this.task_id = task_id;
    }

    public String getIssue_uuid() {
        return this.issue_uuid;
    }

    public void setIssue_uuid(String issue_uuid) {
        this.issue_uuid = issue_uuid;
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
