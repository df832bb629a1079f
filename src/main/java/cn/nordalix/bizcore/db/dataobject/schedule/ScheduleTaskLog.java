/*
 * Holds one progress log entry for a task as a mutable bean. It carries the reported progress and
 * description, attachment and image references, a log time and status, delay and audit-failure
 * reasons, and the auditor and reporter ids. The thirteen-argument constructor and the setters
 * store every value unchecked, and the getters return them as stored.
 */
package cn.nordalix.bizcore.db.dataobject.schedule;

import java.util.List;

public class ScheduleTaskLog {

    private String log_uuid;
    private long task_id;
    private int progress_value;
    private String desc;
    /**
     * attachment_md5_list is a single String while imageList is a List of Strings, and this class
     * neither converts between the two nor keeps them in step.
     */
    private String attachment_md5_list;
    private long log_time;
    /**
     * status is an int, and this class applies no range check to it.
     */
    private int status;
    private String delay_reason;
    /**
     * auditor_id and reporter_id are primitives, so an unset id reads 0 rather than null.
     */
    private long auditor_id;
    private long reporter_id;
    private long delete_at;
    /**
     * audit_failure_reason and delay_reason are free-form Strings and are not checked against
     * status.
     */
    private String audit_failure_reason;
    /**
     * imageList starts null, and the constructor and setter keep the caller's list reference, so
     * later changes to that list show through getImageList.
     */
    private List<String> imageList;

    public ScheduleTaskLog(String log_uuid, long task_id, int progress_value, String desc, String attachment_md5_list, long log_time, int status, String delay_reason, long auditor_id, long reporter_id, long delete_at, String audit_failure_reason, List<String> imageList) {
        this.log_uuid = log_uuid;
        this.task_id = task_id;
        this.progress_value = progress_value;
        this.desc = desc;
        this.attachment_md5_list = attachment_md5_list;
        this.log_time = log_time;
        this.status = status;
        this.delay_reason = delay_reason;
        this.auditor_id = auditor_id;
        this.reporter_id = reporter_id;
        this.delete_at = delete_at;
        this.audit_failure_reason = audit_failure_reason;
        this.imageList = imageList;
    }

    /**
     * Leaves the Strings and imageList null and the numbers at 0.
     */
    public ScheduleTaskLog() {
    }

    public String getLog_uuid() {
        return this.log_uuid;
    }

    public void setLog_uuid(String log_uuid) {
        this.log_uuid = log_uuid;
    }

    public long getTask_id() {
        return this.task_id;
    }

    public void setTask_id(long task_id) {
        this.task_id = task_id;
    }

    public int getProgress_value() {
        return this.progress_value;
    }

    public void setProgress_value(int progress_value) {
        this.progress_value = progress_value;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAttachment_md5_list() {
        return this.attachment_md5_list;
    }

    public void setAttachment_md5_list(String attachment_md5_list) {
        this.attachment_md5_list = attachment_md5_list;
    }

    public long getLog_time() {
        return this.log_time;
    }

    public void setLog_time(long log_time) {
        this.log_time = log_time;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDelay_reason() {
        return this.delay_reason;
    }

    public void setDelay_reason(String delay_reason) {
        this.delay_reason = delay_reason;
    }

    public long getAuditor_id() {
        return this.auditor_id;
    }

    public void setAuditor_id(long auditor_id) {
        this.auditor_id = auditor_id;
    }

    public long getReporter_id() {
        return this.reporter_id;
    }

    public void setReporter_id(long reporter_id) {
        this.reporter_id = reporter_id;
    }

    public long getDelete_at() {
        return this.delete_at;
    }

    public void setDelete_at(long delete_at) {
        this.delete_at = delete_at;
    }

    public String getAudit_failure_reason() {
        return this.audit_failure_reason;
    }

    public void setAudit_failure_reason(String audit_failure_reason) {
        this.audit_failure_reason = audit_failure_reason;
    }

    public List<String> getImageList() {
        return this.imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }
}
