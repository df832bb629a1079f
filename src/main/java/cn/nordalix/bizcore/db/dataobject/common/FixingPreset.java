/*
 * Plain record for one fixing preset, tied to a project, an area, a root category, a category and
 * a check item by their ids or keys. It also holds a user id string and a number of days. Fields
 * are filled by the all-arguments constructor or by setters and are read back unchanged, with no
 * validation or derived values.
 */
package cn.nordalix.bizcore.db.dataobject.common;

public class FixingPreset {
    /**
     * Identifies the preset as a string rather than a numeric id.
     */
    private String uuid;
    private Long project_id;
    private Long area_id;
    private String root_category_key;
    private String category_key;
    private String check_item_key;
    /**
     * Holds the users as one string, not a list; any splitting into separate ids is left to
     * callers.
     */
    private String user_ids;
    /**
     * Primitive int, so it reads 0 on an instance built with the no-argument constructor.
     */
    private int days;

    public FixingPreset(String uuid, Long project_id, Long area_id, String root_category_key, String category_key, String check_item_key, String user_ids, int days) {
        this.uuid = uuid;
        this.project_id = project_id;
        this.area_id = area_id;
        this.root_category_key = root_category_key;
        this.category_key = category_key;
        this.check_item_key = check_item_key;
        this.user_ids = user_ids;
        this.days = days;
    }

    public FixingPreset() {
    }

    public Long getArea_id() {
        return area_id;
    }

    public String getCategory_key() {
        return category_key;
    }

    public String getCheck_item_key() {
        return check_item_key;
    }

    public int getDays() {
        return days;
    }

    public Long getProject_id() {
        return project_id;
    }

    public String getRoot_category_key() {
        return root_category_key;
    }

    public String getUser_ids() {
        return user_ids;
    }

    public String getUuid() {
        return uuid;
    }

    public void setArea_id(Long area_id) {
        this.area_id = area_id;
    }

    public void setCategory_key(String category_key) {
        this.category_key = category_key;
    }

    public void setCheck_item_key(String check_item_key) {
        this.check_item_key = check_item_key;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setProject_id(Long project_id) {
        this.project_id = project_id;
    }

    public void setRoot_category_key(String root_category_key) {
        this.root_category_key = root_category_key;
    }

    public void setUser_ids(String user_ids) {
        this.user_ids = user_ids;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
