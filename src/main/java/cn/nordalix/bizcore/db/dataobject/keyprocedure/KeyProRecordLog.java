/*
 * Holds one record log row as a plain data object: boxed fields, two primitive flags, an
 * all-fields constructor and an empty one, with a getter and setter for each field and no other
 * logic. It has no id field and no DaoSession, so it cannot resolve any relation itself. Lists of
 * this type are what KeyProRecord.getRecordLogs loads and caches.
 */
package cn.nordalix.bizcore.db.dataobject.keyprocedure;

public class KeyProRecordLog {

    private String uuid;
    /**
     * Same type as KeyProRecord.uuid, the value getRecordLogs passes to its query. Here it is only
     * stored and returned.
     */
    private String record_uuid;
    private Long project_id;
    private Long big_task_id;
    private Long task_id;
    private Long sender_id;
    private String desc;
    private Integer status;
    private String attachment_md5_list;
    private String photo_info;
    private Long client_create_at;
    private Long create_at;
    private Long update_at;
    private Long delete_at;
    /**
     * Primitive, so it defaults to 0 and is never null.
     */
    private int upload_flag;
    private boolean sync_flag;
    /**
     * Declared after the two flags, and likewise placed last in the constructor, unlike the other
     * three entities where typ comes earlier.
     */
    private Integer typ;

    /**
     * Positional order is its own: typ is the last argument, after upload_flag and sync_flag.
     * Arguments must not be reordered to match the other entities. Adjacent Long and String
     * arguments can be swapped without a compile error.
     */
    public KeyProRecordLog(String uuid, String record_uuid, Long project_id, Long big_task_id, Long task_id, Long sender_id, String desc, Integer status, String attachment_md5_list, String photo_info, Long client_create_at, Long create_at, Long update_at, Long delete_at, int upload_flag, boolean sync_flag, Integer typ) {
        this.uuid = uuid;
        this.record_uuid = record_uuid;
        this.project_id = project_id;
        this.big_task_id = big_task_id;
        this.task_id = task_id;
        this.sender_id = sender_id;
        this.desc = desc;
        this.status = status;
        this.attachment_md5_list = attachment_md5_list;
        this.photo_info = photo_info;
        this.client_create_at = client_create_at;
        this.create_at = create_at;
        this.update_at = update_at;
        this.delete_at = delete_at;
        this.upload_flag = upload_flag;
        this.sync_flag = sync_flag;
        this.typ = typ;
    }

    /**
     * Leaves reference fields, including typ, null, upload_flag at 0 and sync_flag at false.
     */
    public KeyProRecordLog() {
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

    public Integer getStatus() {
        return this.status;
    }

    public void setStatus(Integer status) {
        this.status = status;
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

    public Integer getTyp() {
        return this.typ;
    }

    /**
     * Stores the value as given, null included. Nothing here checks it against any set of allowed
     * values.
     */
    public void setTyp(Integer typ) {
        this.typ = typ;
    }
}
