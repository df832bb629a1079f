/*
 * Links an area id, a category key and a check item key to one user id, as a plain data object
 * with an all-field constructor and an empty one.
 */
package cn.nordalix.bizcore.db.dataobject.common;

public class AssignUserLog {

    private Long id;
    private Long area_id;
    /**
     * The keys are plain strings; nothing here checks their format or any pairing between
     * category_key and check_item_key.
     */
    private String category_key;
    private String check_item_key;
    private Long user_id;

    /**
     * id, area_id and user_id are all Long, and the two keys are both String, so a same-typed
     * argument placed in the wrong slot compiles and is stored crosswise.
     */
    public AssignUserLog(Long id, Long area_id, String category_key, String check_item_key, Long user_id) {
        this.id = id;
        this.area_id = area_id;
        this.category_key = category_key;
        this.check_item_key = check_item_key;
        this.user_id = user_id;
    }

    public AssignUserLog() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getArea_id() {
        return this.area_id;
    }

    public void setArea_id(Long area_id) {
        this.area_id = area_id;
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

    public Long getUser_id() {
        return this.user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }
}
