/*
 * Holds one row of check data: a uuid, project and task ids, a check item key, Integer category,
 * status and update markers, two time values kept as strings, and an isExpand flag. Only the
 * implicit empty constructor exists. Every instance therefore starts with all boxed and String
 * fields null and isExpand false, and is filled through setters.
 */
package cn.nordalix.bizcore.db.dataobject.common;

public class DailyCheckRow {

    private String uuid;
    private Long project_id;
    private Long task_id;
    private String check_item_key;
    private Integer category_cls;
    private Integer status;
    private Integer is_update;
    /**
     * Stored as text and never parsed, so any format passed in is kept unchanged.
     */
    private String check_at;
    private String client_update_at;
    /**
     * Exposed as the bean property expand through isExpand and setExpand; it is a plain boolean,
     * so it defaults to false.
     */
    private boolean isExpand;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Long getProject_id() {
        return project_id;
    }

    public void setProject_id(Long project_id) {
        this.project_id = project_id;
    }

    public Long getTask_id() {
        return task_id;
    }

    public void setTask_id(Long task_id) {
        this.task_id = task_id;
    }

    public String getCheck_item_key() {
        return check_item_key;
    }

    public void setCheck_item_key(String check_item_key) {
        this.check_item_key = check_item_key;
    }

    public Integer getCategory_cls() {
        return category_cls;
    }

    public void setCategory_cls(Integer category_cls) {
        this.category_cls = category_cls;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getIs_update() {
        return is_update;
    }

    public void setIs_update(Integer is_update) {
        this.is_update = is_update;
    }

    public String getCheck_at() {
        return check_at;
    }

    public void setCheck_at(String check_at) {
        this.check_at = check_at;
    }

    public String getClient_update_at() {
        return client_update_at;
    }

    public void setClient_update_at(String client_update_at) {
        this.client_update_at = client_update_at;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }
}
