/*
 * Links a user to a polling task in a project through a role type, as one role record. Gson reads
 * id from the JSON name _id, and the other fields keep their Java names. All fields are boxed, so
 * missing values stay null.
 */
package cn.nordalix.bizcore.db.dataobject.polling;

import com.google.gson.annotations.SerializedName;

public class PollingTaskRole {
    @SerializedName("_id")
    private Long id;
    private Long user_id;
    /**
     * An Integer code. This class gives its values no meaning and applies no range check.
     */
    private Integer role_type;
    private Long task_id;
    private Long project_id;

    public PollingTaskRole(Long id, Long user_id, Integer role_type, Long task_id,
                           Long project_id) {
        this.id = id;
        this.user_id = user_id;
        this.role_type = role_type;
        this.task_id = task_id;
        this.project_id = project_id;
    }

    public PollingTaskRole() {
    }

    public Long getId() {
        return id;
    }

    public Long getProject_id() {
        return project_id;
    }

    public Integer getRole_type() {
        return role_type;
    }

    public Long getTask_id() {
        return task_id;
    }

    public Long getUser_id() {
        return user_id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setProject_id(Long project_id) {
        this.project_id = project_id;
    }

    public void setRole_type(Integer role_type) {
        this.role_type = role_type;
    }

    public void setTask_id(Long task_id) {
        this.task_id = task_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }
}
