/*
 * Holds the same daily check fields as BuildingDailyCheck except local_id, but keeps
 * client_create_at, client_update_at, create_at, delete_at and update_at as Strings instead of
 * Long values. It has only a no-arg constructor, so every field starts null and is filled through
 * setters. Like BuildingDailyCheck, it relies on Object identity for equals and hashCode.
 */
package cn.nordalix.bizcore.db.dataobject.building;

public class BuildingDailyCheck2 {
    private Integer category_cls;
    private String category_key;
    private String check_at;
    private String check_item_key;
    private String client_create_at;
    private String client_update_at;
    private String create_at;
    private String delete_at;
    private Integer is_update;
    private String item_key;
    private Long project_id;
    private Long sender_id;
    private Integer status;
    private Long task_id;
    private String temp_id;
    private String update_at;
    private String uuid;

    /**
     * This is the only constructor, so callers must set each field they need, and any field left
     * unset stays null.
     */
    public BuildingDailyCheck2() {
    }

    public Integer getCategory_cls() {
        return category_cls;
    }

    public String getCategory_key() {
        return category_key;
    }

    public String getCheck_at() {
        return check_at;
    }

    public String getCheck_item_key() {
        return check_item_key;
    }

    /**
     * No parsing happens here, unlike the Long field of the same name in BuildingDailyCheck, so
     * any text, including non-numeric text or null, is returned as stored.
     */
    public String getClient_create_at() {
        return client_create_at;
    }

    public String getClient_update_at() {
        return client_update_at;
    }

    public String getCreate_at() {
        return create_at;
    }

    public String getDelete_at() {
        return delete_at;
    }

    /**
     * Returns a boxed Integer that is null until set; unboxing a null value into an int throws
     * NullPointerException.
     */
    public Integer getIs_update() {
        return is_update;
    }

    public String getItem_key() {
        return item_key;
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

    public String getUpdate_at() {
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

    public void setClient_create_at(String client_create_at) {
        this.client_create_at = client_create_at;
    }

    public void setClient_update_at(String client_update_at) {
        this.client_update_at = client_update_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public void setDelete_at(String delete_at) {
        this.delete_at = delete_at;
    }

    public void setIs_update(Integer is_update) {
        this.is_update = is_update;
    }

    public void setItem_key(String item_key) {
        this.item_key = item_key;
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

    /**
     * Accepts any String, null included, without validation.
     */
    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
