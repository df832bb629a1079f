/*
 * A serializable key and display-name pair with no logic of its own; both fields start as null.
 */
package cn.nordalix.bizcore.db.dataobject.common;

import java.io.Serializable;

public class ValueSet implements Serializable {

    private String key;
    private String name;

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
}
