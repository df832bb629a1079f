/*
 * Holds one check-item result as a mutable bean, linked to a record by record_uuid and to a
 * project and task by their ids. The thirteen-argument constructor and the setters copy values in
 * without checks, and each getter returns its field unchanged. The status and flag fields are
 * plain ints and a boolean whose meanings are not defined in this class.
 */
package cn.nordalix.bizcore.db.dataobject.safety;

public class SafetyRecordCheckItem {

    /**
     * uuid and record_uuid are Strings, unlike the numeric uuid in SafetyExecTaskRecord.
     */
    private String uuid;
    private String record_uuid;
    private long project_id;
    private long task_id;
    private String check_item_key;
    private String name;
    private String desc;
    private long check_at;
    private long checker_id;
    /**
     * check_status and upload_flag accept any int. No range is enforced, and both read 0 on an
     * object built with the no-arg constructor.
     */
    private int check_status;
    private int upload_flag;
    /**
     * exec_task_id is a boxed Long and may be null, while project_id and task_id are primitives
     * that default to 0.
     */
    private Long exec_task_id;
    /**
     * sync_flag is a boolean, set beside the int upload_flag. Its getter is getSync_flag, so bean
     * introspection reports the property as sync_flag.
     */
    private boolean sync_flag;

    public SafetyRecordCheckItem(String uuid, String record_uuid, long project_id, long task_id, String check_item_key, String name, String desc, long check_at, long checker_id, int check_status, int upload_flag, Long exec_task_id, boolean sync_flag) {
        this.uuid = uuid;
        this.record_uuid = record_uuid;
        this.project_id = project_id;
        this.task_id = task_id;
        this.check_item_key = check_item_key;
        this.name = name;
        this.desc = desc;
        this.check_at = check_at;
        this.checker_id = checker_id;
        this.check_status = check_status;
        this.upload_flag = upload_flag;
        this.exec_task_id = exec_task_id;
        this.sync_flag = sync_flag;
    }

    /**
     * Leaves the Strings and exec_task_id null, the numbers 0 and sync_flag false.
     */
    public SafetyRecordCheckItem() {
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getRecord_uuid() {
        return this.record_uuid;
    }

    public void setRecord_uuid(String record_uuid) {
        this.record_uuid = record_uuid;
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

    public String getCheck_item_key() {
        return this.check_item_key;
    }

    public void setCheck_item_key(String check_item_key) {
        this.check_item_key = check_item_key;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getUpload_flag() {
        return this.upload_flag;
    }

    public void setUpload_flag(int upload_flag) {
        this.upload_flag = upload_flag;
    }

    public Long getExec_task_id() {
        return this.exec_task_id;
    }

    public void setExec_task_id(Long exec_task_id) {
        this.exec_task_id = exec_task_id;
    }

    public boolean getSync_flag() {
        return this.sync_flag;
    }

    public void setSync_flag(boolean sync_flag) {
        this.sync_flag = sync_flag;
    }
}
