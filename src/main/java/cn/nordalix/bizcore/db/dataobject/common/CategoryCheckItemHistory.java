/*
 * Holds one record of a store key, a category key and a check item key, with an update stamp and
 * an id. It is built with an all-field constructor or an empty one plus setters.
 */
package cn.nordalix.bizcore.db.dataobject.common;

public class CategoryCheckItemHistory {

    private Long id;
    /**
     * Three string keys in a row; nothing here checks them or relates them to each other.
     */
    private String store_key;
    private String category_key;
    private String checkitem_key;
    /**
     * Boxed Long, null until set, and unboxing it while null throws NullPointerException.
     */
    private Long update_at;

    /**
     * The three String parameters follow one another, so a misordered call compiles and stores
     * keys in the wrong fields.
     */
    public CategoryCheckItemHistory(Long id, String store_key, String category_key, String checkitem_key, Long update_at) {
        this.id = id;
        this.store_key = store_key;
        this.category_key = category_key;
        this.checkitem_key = checkitem_key;
        this.update_at = update_at;
    }

    public CategoryCheckItemHistory() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStore_key() {
        return this.store_key;
    }

    public void setStore_key(String store_key) {
        this.store_key = store_key;
    }

    public String getCategory_key() {
        return this.category_key;
    }

    public void setCategory_key(String category_key) {
        this.category_key = category_key;
    }

    public String getCheckitem_key() {
        return this.checkitem_key;
    }

    public void setCheckitem_key(String checkitem_key) {
        this.checkitem_key = checkitem_key;
    }

    public Long getUpdate_at() {
        return this.update_at;
    }

    public void setUpdate_at(Long update_at) {
        this.update_at = update_at;
    }
}
