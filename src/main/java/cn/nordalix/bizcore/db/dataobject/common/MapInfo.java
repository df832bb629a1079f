/*
 * Serializable String key-value pair. equals is not overridden, so two instances with the same key
 * and value compare unequal and are not deduplicated in sets.
 */
package cn.nordalix.bizcore.db.dataobject.common;

import java.io.Serializable;

public class MapInfo implements Serializable {

    private String key;
    private String value;

    public MapInfo() {
    }

    public MapInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
