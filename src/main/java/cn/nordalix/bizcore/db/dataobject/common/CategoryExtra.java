/*
 * Holds extra data for one category key: a root category key, a group id, two integer codes, an
 * order string, and create, update and delete stamps. All accessors read and write fields
 * directly, and the all-field constructor stores its arguments in declaration order.
 */
package cn.nordalix.bizcore.db.dataobject.common;

public class CategoryExtra {

    private Long id;
    private String key;
    private String root_category_key;
    private Long group_id;
    /**
     * Boxed Integer codes, so null is a state separate from any number, and unboxing a null one
     * throws NullPointerException.
     */
    private Integer item_type;
    private Integer necessary_item;
    private Long create_at;
    private Long update_at;
    private Long delete_at;
    /**
     * Held as a String, not a number, so String.compareTo compares it character by character and
     * would put "10" before "9".
     */
    private String order;

    /**
     * Ten parameters with runs of the same type: key and root_category_key are both String, and
     * create_at, update_at and delete_at are all Long. A slip in order compiles and stores values
     * crosswise.
     */
    public CategoryExtra(Long id, String key, String root_category_key, Long group_id, Integer item_type, Integer necessary_item, Long create_at, Long update_at, Long delete_at, String order) {
        this.id = id;
        this.key = key;
        this.root_category_key = root_category_key;
        this.group_id = group_id;
        this.item_type = item_type;
        this.necessary_item = necessary_item;
        this.create_at = create_at;
        this.update_at = update_at;
        this.delete_at = delete_at;
        this.order = order;
    }

    /**
     * Leaves every field null.
     */
    public CategoryExtra() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getRoot_category_key() {
        return this.root_category_key;
    }

    public void setRoot_category_key(String root_category_key) {
        this.root_category_key = root_category_key;
    }

    public Long getGroup_id() {
        return this.group_id;
    }

    public void setGroup_id(Long group_id) {
        this.group_id = group_id;
    }

    public Integer getItem_type() {
        return this.item_type;
    }

    public void setItem_type(Integer item_type) {
        this.item_type = item_type;
    }

    public Integer getNecessary_item() {
        return this.necessary_item;
    }

    public void setNecessary_item(Integer necessary_item) {
        this.necessary_item = necessary_item;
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

    public String getOrder() {
        return this.order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
