/*
 * Holds one preset tied to a root category key, a category key and a check item key, with an id,
 * an int days value and a long delete_at value. Values are stored as given through the constructor
 * or the setters.
 */
package cn.nordalix.bizcore.db.dataobject.common;

public class GroupFixingPreset {

    private String id;
    private String root_category_key;
    private String category_key;
    private String check_item_key;
    /**
     * Primitive int, 0 when never set; no range is enforced, so a negative value is kept as given.
     */
    private int days;
    /**
     * Primitive long, so an instance made with the empty constructor reads 0 here rather than
     * null.
     */
    private long delete_at;

    public GroupFixingPreset(String id, String root_category_key, String category_key, String check_item_key, int days, long delete_at) {
        this.id = id;
        this.root_category_key = root_category_key;
        this.category_key = category_key;
        this.check_item_key = check_item_key;
        this.days = days;
        this.delete_at = delete_at;
    }

    /**
     * Leaves the four String fields null.
     */
    public GroupFixingPreset() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoot_category_key() {
        return this.root_category_key;
    }

    public void setRoot_category_key(String root_category_key) {
        this.root_category_key = root_category_key;
    }

    public String getCategory_key() {
        return this.category_key;
    }

    public void setCategory_key(String category_key) {
        this.category_key = category_key;
    }

    public String getCheck_item_key() {
        return this.check_item_key;
    }

    public void setCheck_item_key(String check_item_key) {
        this.check_item_key = check_item_key;
    }

    public int getDays() {
        return this.days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public long getDelete_at() {
        return this.delete_at;
    }

    public void setDelete_at(long delete_at) {
        this.delete_at = delete_at;
    }
}
