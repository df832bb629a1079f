/*
 * Carries a key, a description and a warning colour string as serializable state.
 */
package cn.nordalix.bizcore.db.dataobject.collaboration;

import java.io.Serializable;

public class CollaborationWarnDesc implements Serializable {

    private String key;
    private String desc;
    private String warning_color;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Returns the colour string exactly as stored; its format is never checked.
     */
    public String getWarning_color() {
        return warning_color;
    }
}
