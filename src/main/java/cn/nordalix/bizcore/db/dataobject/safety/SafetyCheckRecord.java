/*
 * Mutable record of one safety check. It holds a uuid, attachments as one string, a description, a
 * check time with optional start and end times, and the checker, status, project, task,
 * classification and inspection object ids with the object's name. It also holds an optional
 * execution task id and timeout value, and two flags. It has no logic or relations: each getter
 * returns its field and each setter overwrites it.
 */
package cn.nordalix.bizcore.db.dataobject.safety;

public class SafetyCheckRecord {

    private String uuid;
    /**
     * A single string with no parsing here, unlike RoutingIssue, which also keeps a url list.
     */
    private String attachment_md5s;
    private String desc;
    /**
     * check_at is a primitive long and defaults to 0, while check_start_time and check_end_time
     * are boxed and may be null. Reading either into a long without a null check throws
     * NullPointerException.
     */
    private long check_at;
    private Long check_start_time;
    private Long check_end_time;
    /**
     * The ids from checker_id through inspection_object_id are primitive longs, so an unset id
     * reads as 0 rather than null.
     */
    private long checker_id;
    private int check_status;
    private long project_id;
    private long task_id;
    private long classification_id;
    private long inspection_object_id;
    private String inspection_object_name;
    /**
     * Boxed, so null can stand for no value here, unlike the primitive ids above.
     */
    private Long exec_task_id;
    private Long time_out_value;
    /**
     * An int here, not a boolean as in the routing classes, so it can hold values other than 0 and
     * 1; sync_flag beside it stays boolean.
     */
    private int upload_flag;
    private boolean sync_flag;

    /**
     * Seventeen parameters in declaration order. Four long ids run back to back from project_id to
     * inspection_object_id, with checker_id another long just before check_status, so swapping any
     * of them compiles silently.
     */
    public SafetyCheckRecord(String uuid, String attachment_md5s, String desc, long check_at, Long check_start_time, Long check_end_time, long checker_id, int check_status, long project_id, long task_id, long classification_id, long inspection_object_id, String inspection_object_name, Long exec_task_id, Long time_out_value, int upload_flag, boolean sync_flag) {
        this.uuid = uuid;
        this.attachment_md5s = attachment_md5s;
        this.desc = desc;
        this.check_at = check_at;
        this.check_start_time = check_start_time;
        this.check_end_time = check_end_time;
        this.checker_id = checker_id;
        this.check_status = check_status;
        this.project_id = project_id;
        this.task_id = task_id;
        this.classification_id = classification_id;
        this.inspection_object_id = inspection_object_id;
        this.inspection_object_name = inspection_object_name;
        this.exec_task_id = exec_task_id;
        this.time_out_value = time_out_value;
        this.upload_flag = upload_flag;
        this.sync_flag = sync_flag;
    }

    public SafetyCheckRecord() {
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAttachment_md5s() {
        return this.attachment_md5s;
    }

    public void setAttachment_md5s(String attachment_md5s) {
        this.attachment_md5s = attachment_md5s;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getCheck_at() {
        return this.check_at;
    }

    public void setCheck_at(long check_at) {
        this.check_at = check_at;
    }

    public Long getCheck_start_time() {
        return this.check_start_time;
    }

    public void setCheck_start_time(Long check_start_time) {
        this.check_start_time = check_start_time;
    }

    public Long getCheck_end_time() {
        return this.check_end_time;
    }

    public void setCheck_end_time(Long check_end_time) {
        this.check_end_time = check_end_time;
    }

    public long getChecker_id() {
        return this.checker_id;
    }

    public void setChecker_id(long checker_id) {
        this.checker_id = checker_id;
    }

    public int getCheck_status() {
        return this.check_status;
    }

    public void setCheck_status(int check_status) {
        this.check_status = check_status;
    }

    public long getProject_id() {
        return this.project_id;
    }

    public void setProject_id(long project_id) {
        this.project_id = project_id;
    }

    public long getTask_id() {
        return this.task_id;
    }

    public void setTask_id(long task_id) {
        this.task_id = task_id;
    }

    public long getClassification_id() {
        return this.classification_id;
    }

    public void setClassification_id(long classification_id) {
        this.classification_id = classification_id;
    }

    public long getInspection_object_id() {
        return this.inspection_object_id;
    }

    public void setInspection_object_id(long inspection_object_id) {
        this.inspection_object_id = inspection_object_id;
    }

    public String getInspection_object_name() {
        return this.inspection_object_name;
    }

    public void setInspection_object_name(String inspection_object_name) {
        this.inspection_object_name = inspection_object_name;
    }

    public Long getExec_task_id() {
        return this.exec_task_id;
    }

    public void setExec_task_id(Long exec_task_id) {
        this.exec_task_id = exec_task_id;
    }

    public Long getTime_out_value() {
        return this.time_out_value;
    }

    public void setTime_out_value(Long time_out_value) {
        this.time_out_value = time_out_value;
    }

    public int getUpload_flag() {
        return this.upload_flag;
    }

    public void setUpload_flag(int upload_flag) {
        this.upload_flag = upload_flag;
    }

    public boolean getSync_flag() {
        return this.sync_flag;
    }

    public void setSync_flag(boolean sync_flag) {
        this.sync_flag = sync_flag;
    }
}
