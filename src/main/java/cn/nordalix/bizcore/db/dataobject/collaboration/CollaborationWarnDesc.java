package cn.nordalix.bizcore.db.dataobject.collaboration;

import java.io.Serializable;

public class CollaborationWarnDesc implements Serializable {

    private String key;
    private String desc;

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
}
