/*
 * Holds a key and name with old and new text content, a nullable custom-field flag and a primitive
 * change flag, as serializable state with plain accessors.
 */
package cn.nordalix.bizcore.db.dataobject.collaboration;

import java.io.Serializable;

public class IssueLogExtraInfo implements Serializable {

    private String key;
    private String name;
    private String old_content;
    private String new_content;
    /**
     * Boxed Boolean, so it has three states: null when never set, true, or false.
     */
    private Boolean custom_field;
    /**
     * Primitive, so it defaults to false; under JavaBeans naming its accessors isChange and
     * setChange give the property name change, not isChange.
     */
    private boolean isChange;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOld_content() {
        return old_content;
    }

    public void setOld_content(String old_content) {
        this.old_content = old_content;
    }

    public String getNew_content() {
        return new_content;
    }

    public void setNew_content(String new_content) {
        this.new_content = new_content;
    }

    public Boolean getCustom_field() {
        return custom_field;
    }

    public void setCustom_field(Boolean custom_field) {
        this.custom_field = custom_field;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean isChange) {
        this.isChange = isChange;
    }
}
