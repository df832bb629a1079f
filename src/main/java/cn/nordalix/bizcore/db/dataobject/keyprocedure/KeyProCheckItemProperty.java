/*
 * Holds one check item property row keyed by check_item_key, plus a list of KeyProCheckItemRule
 * objects that is set separately from the other fields.
 */
package cn.nordalix.bizcore.db.dataobject.keyprocedure;

import java.util.List;

public class KeyProCheckItemProperty {

    private Long id;
    private String check_item_key;
    private Long update_at;
    private Long delete_at;
    /**
     * rules is not a constructor parameter, so both constructors leave it null until setRules is
     * called.
     */
    private List<KeyProCheckItemRule> rules;

    public KeyProCheckItemProperty(Long id, String check_item_key, Long update_at, Long delete_at) {
        this.id = id;
        this.check_item_key = check_item_key;
        this.update_at = update_at;
        this.delete_at = delete_at;
    }

    public KeyProCheckItemProperty() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCheck_item_key() {
        return this.check_item_key;
    }

    public void setCheck_item_key(String check_item_key) {
        this.check_item_key = check_item_key;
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

    /**
     * Returns the stored list itself, not a copy, so changes made through the returned list show
     * up in this object; the result is null if setRules was never called.
     */
    public List<KeyProCheckItemRule> getRules() {
        return this.rules;
    }

    /**
     * Keeps the caller's list reference as is.
     */
    public void setRules(List<KeyProCheckItemRule> rules) {
        this.rules = rules;
    }
}
