/*
 * Holds one check record log for upload as plain fields. Every field has a setter, and uuid is the
 * only one with a getter, so it is the single value other code can read back from the object
 * directly.
 */
package cn.nordalix.keyprocedure.domain.upload;

/**
 * A check record log as it is uploaded.
 */
public class UploadCheckRecordLog {
    private String uuid;
    private Long big_task_id;
    /**
     * check_result and check_times are boxed Integers, so a field that is never set stays null
     * rather than 0.
     */
    private Integer check_result;
    private Integer check_times;
    private Long client_create_at;
    private Integer log_type;
    private Long project_id;
    private Integer role_type;
    private Long sender_id;
    private Long task_id;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Setters store the given value without any check, and every field accepts null.
     */
    public void setBig_task_id(Long big_task_id) {
        this.big_task_id = big_task_id;
    }

    public void setCheck_result(Integer check_result) {
        this.check_result = check_result;
    }

    public void setCheck_times(Integer check_times) {
        this.check_times = check_times;
    }

    public void setClient_create_at(Long client_create_at) {
        this.client_create_at = client_create_at;
    }

    public void setLog_type(Integer log_type) {
        this.log_type = log_type;
    }

    public void setProject_id(Long project_id) {
        this.project_id = project_id;
    }

    public void setRole_type(Integer role_type) {
        this.role_type = role_type;
    }

    public void setSender_id(Long sender_id) {
        this.sender_id = sender_id;
    }

    public void setTask_id(Long task_id) {
        this.task_id = task_id;
    }
}
