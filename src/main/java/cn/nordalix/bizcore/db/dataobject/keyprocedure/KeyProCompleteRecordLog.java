/*
 * Holds one completion record log as a mutable bean of eighteen fields, filled by the full
 * constructor or setters and read back unchanged. Besides its own uuid it stores a parent_uuid,
 * and keeps category_key and check_item_code as Strings; there is no Long id field, and
 * upload_flag and sync_flag are primitives.
 */
package cn.nordalix.bizcore.db.dataobject.keyprocedure;

public class KeyProCompleteRecordLog {

    private String uuid;
    /**
     * parent_uuid is stored as given; nothing here checks that it is non-null or that it differs
     * from uuid.
     */
    private String parent_uuid;
    private Long project_id;
    private Long big_task_id;
    private Long task_id;
    /**
     * category_key and check_item_code are plain Strings, so an empty string and null are both
     * accepted and kept distinct.
     */
    private String category_key;
    private String check_item_code;
    /**
     * role_type and sender_id are boxed and may be null.
     */
    private Integer role_type;
    private Long sender_id;
    private String desc;
    private String attachment_md5_list;
    private String photo_info;
    /**
     * client_create_at, create_at, update_at and delete_at are independent boxed Longs; no setter
     * updates update_at when another field changes.
     */
    private Long client_create_at;
    private Long create_at;
    private Long update_at;
    private Long delete_at;
    /**
     * upload_flag reads 0 and sync_flag false when unset, and neither can be null.
     */
    private int upload_flag;
    private boolean sync_flag;

    /**
     * Arguments follow field order; parent_uuid comes right after uuid and both are Strings, so
     * swapping them compiles and silently exchanges the two values.
     */
    public KeyProCompleteRecordLog(String uuid, String parent_uuid, Long project_id, Long big_task_id, Long task_id, String category_key, String check_item_code, Integer role_type, Long sender_id, String desc, String attachment_md5_list, String photo_info, Long client_create_at, Long create_at, Long update_at, Long delete_at, int upload_flag, boolean sync_flag) {
        this.uuid = uuid;
        this.parent_uuid = parent_uuid;
        this.project_id = project_id;
        this.big_task_id = big_task_id;
        this.task_id = task_id;
        this.category_key = category_key;
        this.check_item_code = check_item_code;
        this.role_type = role_type;
        this.sender_id = sender_id;
        this.desc = desc;
        this.attachment_md5_list = attachment_md5_list;
        this.photo_info = photo_info;
        this.client_create_at = client_create_at;
        this.create_at = create_at;
        this.update_at = update_at;
        this.delete_at = delete_at;
        this.upload_flag = upload_flag;
        this.sync_flag = sync_flag;
    }

    /**
     * Leaves object fields null, upload_flag at 0 and sync_flag false.
     */
    public KeyProCompleteRecordLog() {
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getParent_uuid() {
        return this.parent_uuid;
    }

    public void setParent_uuid(String parent_uuid) {
        this.parent_uuid = parent_uuid;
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

    public Long getTask_id() {
        return this.task_id;
    }

    public void setTask_id(Long task_id) {
        this.task_id = task_id;
    }

    public String getCategory_key() {
        return this.category_key;
    }

    public void setCategory_key(String category_key) {
        this.category_key = category_key;
    }

    public String getCheck_item_code() {
        return this.check_item_code;
    }

    public void setCheck_item_code(String check_item_code) {
        this.check_item_code = check_item_code;
    }

    public Integer getRole_type() {
        return this.role_type;
    }

    public void setRole_type(Integer role_type) {
        this.role_type = role_type;
    }

    public Long getSender_id() {
        return this.sender_id;
    }

    public void setSender_id(Long sender_id) {
        this.sender_id = sender_id;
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

    public String getPhoto_info() {
        return this.photo_info;
    }

    public void setPhoto_info(String photo_info) {
        this.photo_info = photo_info;
    }

    public Long getClient_create_at() {
        return this.client_create_at;
    }

    public void setClient_create_at(Long client_create_at) {
        this.client_create_at = client_create_at;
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

    /**
     * 0 is both the default and a value a caller can set, so the two cannot be told apart here.
     */
    public int getUpload_flag() {
        return this.upload_flag;
    }

    public void setUpload_flag(int upload_flag) {
        this.upload_flag = upload_flag;
    }

    /**
     * Returns the primitive directly, so callers can test it in a condition without a null check.
     */
    public boolean getSync_flag() {
        return this.sync_flag;
    }

    public void setSync_flag(boolean sync_flag) {
        this.sync_flag = sync_flag;
    }
}
