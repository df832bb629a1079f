/*
 * Holds one check log for an area of a project task: a category class, a status, a description, a
 * signature digest, the sender, the creation, update and delete times, and an upload flag. It is a
 * plain bean with a fifteen-argument constructor in field order, an empty constructor, and getters
 * and setters that read and write fields directly. No value is checked.
 */
package cn.nordalix.bizcore.db.dataobject.house;

public class HouseCheckLog {

    /**
     * uuid is a boxed Long here, so it may be null.
     */
    private Long uuid;
    /**
     * project_id is a primitive, while task_id and area_id are boxed. An empty log therefore reads
     * 0 for the project but null for the task and area.
     */
    private long project_id;
    private Long task_id;
    /**
     * category_cls is an int code that this class does not interpret.
     */
    private int category_cls;
    private Long area_id;
    private String area_path;
    private int status;
    private String desc;
    /**
     * sign_md5 is stored as given, and no digest is computed here.
     */
    private String sign_md5;
    private long sender_id;
    private String sender_name;
    /**
     * client_create_at, update_at and delete_at are primitives, so an unset time reads 0 rather
     * than null. Code that asks whether a log was deleted can only compare delete_at against a
     * number.
     */
    private long client_create_at;
    private long update_at;
    private long delete_at;
    /**
     * upload_flag is an int that is 0 unless set.
     */
    private int upload_flag;

    public HouseCheckLog(Long uuid, long project_id, Long task_id, int category_cls, Long area_id, String area_path, int status, String desc, String sign_md5, long sender_id, String sender_name, long client_create_at, long update_at, long delete_at, int upload_flag) {
        this.uuid = uuid;
        this.project_id = project_id;
        this.task_id = task_id;
        this.category_cls = category_cls;
        this.area_id = area_id;
        this.area_path = area_path;
        this.status = status;
        this.desc = desc;
        this.sign_md5 = sign_md5;
        this.sender_id = sender_id;
        this.sender_name = sender_name;
        this.client_create_at = client_create_at;
        this.update_at = update_at;
        this.delete_at = delete_at;
        this.upload_flag = upload_flag;
    }

    public HouseCheckLog() {
    }

    public Long getUuid() {
        return this.uuid;
    }

    public void setUuid(Long uuid) {
        this.uuid = uuid;
    }

    public long getProject_id() {
        return this.project_id;
    }

    public void setProject_id(long project_id) {
        this.project_id = project_id;
    }

    public Long getTask_id() {
        return this.task_id;
    }

    public void setTask_id(Long task_id) {
        this.task_id = task_id;
    }

    public int getCategory_cls() {
        return this.category_cls;
    }

    public void setCategory_cls(int category_cls) {
        this.category_cls = category_cls;
    }

    public Long getArea_id() {
        return this.area_id;
    }

    public void setArea_id(Long area_id) {
        this.area_id = area_id;
    }

    public String getArea_path() {
        return this.area_path;
    }

    public void setArea_path(String area_path) {
        this.area_path = area_path;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSign_md5() {
        return this.sign_md5;
    }

    public void setSign_md5(String sign_md5) {
        this.sign_md5 = sign_md5;
    }

    public long getSender_id() {
        return this.sender_id;
    }

    public void setSender_id(long sender_id) {
        this.sender_id = sender_id;
    }

    public String getSender_name() {
        return this.sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public long getClient_create_at() {
        return this.client_create_at;
    }

    public void setClient_create_at(long client_create_at) {
        this.client_create_at = client_create_at;
    }

    public long getUpdate_at() {
        return this.update_at;
    }

    public void setUpdate_at(long update_at) {
        this.update_at = update_at;
    }

    public long getDelete_at() {
        return this.delete_at;
    }

    public void setDelete_at(long delete_at) {
        this.delete_at = delete_at;
    }

    public int getUpload_flag() {
        return this.upload_flag;
    }

    public void setUpload_flag(int upload_flag) {
        this.upload_flag = upload_flag;
    }
}
