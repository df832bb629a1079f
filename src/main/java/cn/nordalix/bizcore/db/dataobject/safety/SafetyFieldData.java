/*
 * Holds one key, name and value triple of Strings as a Serializable bean. It has only the implicit
 * no-arg constructor, so all three fields start null until they are set.
 */
package cn.nordalix.bizcore.db.dataobject.safety;

import java.io.Serializable;

public class SafetyFieldData implements Serializable {

    private String key;
    private String name;
    private String value;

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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
