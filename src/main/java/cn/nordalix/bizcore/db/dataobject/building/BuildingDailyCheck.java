/*
 * Holds one daily check entry for a project and task, with a local_id, a uuid and a temp_id,
 * category and item keys, a status, an update marker, and create, update and delete times. The
 * client and server times are stored as Long values, while check_at stays a String. The class
 * defines no equals or hashCode, so two instances are equal only when they are the same object. It
 * shares every field name except local_id with BuildingDailyCheck2, which holds those time fields
 * as Strings.
 */
package cn.nordalix.bizcore.db.dataobject.building;

public class BuildingDailyCheck {

    private Long local_id;
    private String uuid;
    private Long project_id;
    private String check_at;
    private Integer category_cls;
    private Long sender_id;
    private String category_key;
    private String check_item_key;
    private String item_key;
    private Long task_id;
    private Integer status;
    private Integer is_update;
    private String temp_id;
    private Long client_update_at;
    private Long client_create_at;
    private Long create_at;
    private Long delete_at;
    private Long update_at;

    public BuildingDailyCheck() {
    }

    /**
     * Copies all eighteen arguments into the fields of the same name. The last five parameters are
     * all Long timestamps, so a slip in their order compiles and silently stores times in the
     * wrong fields.
     */
    public BuildingDailyCheck(Long local_id, String uuid, Long project_id, String check_at, Integer category_cls, Long sender_id, String category_key, String check_item_key, String item_key, Long task_id, Integer status, Integer is_update, String temp_id, Long client_update_at, Long client_create_at, Long create_at, Long delete_at, Long update_at) {
        this.local_id = local_id;
        this.uuid = uuid;
        this.project_id = project_id;
        this.check_at = check_at;
        this.category_cls = category_cls;
        this.sender_id = sender_id;
        this.category_key = category_key;
        this.check_item_key = check_item_key;
        this.item_key = item_key;
        this.task_id = task_id;
        this.status = status;
        this.is_update = is_update;
        this.temp_id = temp_id;
        this.client_update_at = client_update_at;
        this.client_create_at = client_create_at;
        this.create_at = create_at;
        this.delete_at = delete_at;
        this.update_at = update_at;
    }

    public Integer getCategory_cls() {
        return category_cls;
    }

    public String getCategory_key() {
        return category_key;
    }

    /**
     * check_at is a String here while the other time fields are Long, so comparing it with them
     * numerically needs parsing first.
     */
    public String getCheck_at() {
        return check_at;
    }

    public String getCheck_item_key() {
        return check_item_key;
    }

    public Long getClient_create_at() {
        return client_create_at;
    }

    public Long getClient_update_at() {
        return client_update_at;
    }

    public Long getCreate_at() {
        return create_at;
    }

    public Long getDelete_at() {
        return delete_at;
    }

    /**
     * Like getStatus and getCategory_cls, this returns a boxed Integer that is null until set;
     * unboxing it into an int then throws NullPointerException.
     */
    public Integer getIs_update() {
        return is_update;
    }

    public String getItem_key() {
        return item_key;
    }

    public Long getLocal_id() {
        return local_id;
    }

    public Long getProject_id() {
        return project_id;
    }

    public Long getSender_id() {
        return sender_id;
    }

    public Integer getStatus() {
        return status;
    }

    public Long getTask_id() {
        return task_id;
    }

    public String getTemp_id() {
        return temp_id;
    }

    public Long getUpdate_at() {
        return update_at;
    }

    public String getUuid() {
        return uuid;
    }

    public void setCategory_cls(Integer category_cls) {
        this.category_cls = category_cls;
    }

    public void setCategory_key(String category_key) {
        this.category_key = category_key;
    }

    public void setCheck_at(String check_at) {
        this.check_at = check_at;
    }

    public void setCheck_item_key(String check_item_key) {
        this.check_item_key = check_item_key;
    }

    public void setClient_create_at(Long client_create_at) {
        this.client_create_at = client_create_at;
    }

    public void setClient_update_at(Long client_update_at) {
        this.client_update_at = client_update_at;
    }

    public void setCreate_at(Long create_at) {
        this.create_at = create_at;
    }

    public void setDelete_at(Long delete_at) {
        this.delete_at = delete_at;
    }

    public void setIs_update(Integer is_update) {
        this.is_update = is_update;
    }

    public void setItem_key(String item_key) {
        this.item_key = item_key;
    }

    /**
     * No equals or hashCode in this class reads local_id or any other field, so changing it does
     * not change how the object hashes.
     */
    public void setLocal_id(Long local_id) {
        this.local_id = local_id;
    }

    public void setProject_id(Long project_id) {
        this.project_id = project_id;
    }

    public void setSender_id(Long sender_id) {
        this.sender_id = sender_id;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTask_id(Long task_id) {
        this.task_id = task_id;
    }

    public void setTemp_id(String temp_id) {
        this.temp_id = temp_id;
    }

    public void setUpdate_at(Long update_at) {
        this.update_at = update_at;
    }

    /**
     * Stores the reference as given with no format check, so null or empty values pass straight
     * through.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
