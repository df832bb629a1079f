/*
 * Holds one version record of daily checks for a project. It carries a local_id and an id, a
 * category_cls, a single category_keys String, a uuid, a sender and an update marker. Its one Long
 * time value, timestamp, sits alongside String check, create and update times. Only is_update has
 * a field default, 0, which the no-arg constructor keeps and the all-args constructor overwrites
 * with whatever it is passed.
 */
package cn.nordalix.bizcore.db.dataobject.building;

public class BuildingDailyCheckVersion {

    private Long local_id;
    private Long id;
    private Integer category_cls;
    private String category_keys;
    private String check_at;
    private String client_create_at;
    private String client_update_at;
    private String create_at;
    private Long project_id;
    private String uuid;
    private String update_at;
    private Long timestamp;
    /**
     * Starts at 0 instead of null only for objects built with the no-arg constructor.
     */
    private Integer is_update = 0;
    private Long sender_id;

    public BuildingDailyCheckVersion() {
    }

    /**
     * Assigns every argument to its matching field, including is_update, so passing null here
     * replaces the 0 default with null. The first two parameters, local_id and id, are both Long,
     * so swapping them compiles unnoticed.
     */
    public BuildingDailyCheckVersion(Long local_id, Long id, Integer category_cls, String category_keys, String check_at, String client_create_at, String client_update_at, String create_at, Long project_id, String uuid, String update_at, Long timestamp, Integer is_update, Long sender_id) {
        this.local_id = local_id;
        this.id = id;
        this.category_cls = category_cls;
        this.category_keys = category_keys;
        this.check_at = check_at;
        this.client_create_at = client_create_at;
        this.client_update_at = client_update_at;
        this.create_at = create_at;
        this.project_id = project_id;
        this.uuid = uuid;
        this.update_at = update_at;
        this.timestamp = timestamp;
        this.is_update = is_update;
        this.sender_id = sender_id;
    }

    public Integer getCategory_cls() {
        return category_cls;
    }

    /**
     * This is one String rather than a collection, and it is returned as stored, without splitting
     * or checking its contents.
     */
    public String getCategory_keys() {
        return category_keys;
    }

    public String getCheck_at() {
        return check_at;
    }

    public String getClient_create_at() {
        return client_create_at;
    }

    public String getClient_update_at() {
        return client_update_at;
    }

    public String getCreate_at() {
        return create_at;
    }

    public Long getId() {
        return id;
    }

    /**
     * This can still be null despite the field default if the all-args constructor or the setter
     * received null; unboxing it into an int then throws NullPointerException.
     */
    public Integer getIs_update() {
        return is_update;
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

    /**
     * timestamp is the only Long time value in this class; check_at, create_at, client_create_at,
     * client_update_at and update_at are Strings.
     */
    public Long getTimestamp() {
        return timestamp;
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

    public void setCategory_keys(String category_keys) {
        this.category_keys = category_keys;
    }

    public void setCheck_at(String check_at) {
        this.check_at = check_at;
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

    public void setId(Long id) {
        this.id = id;
    }

    public void setIs_update(Integer is_update) {
        this.is_update = is_update;
    }

    public void setLocal_id(Long local_id) {
        this.local_id = local_id;
    }

    public void setProject_id(Long project_id) {
        this.project_id = project_id;
    }

    public void setSender_id(Long sender_id) {
        this.sender_id = sender_id;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
