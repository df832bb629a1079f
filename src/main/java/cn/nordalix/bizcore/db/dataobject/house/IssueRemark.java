package cn.nordalix.bizcore.db.dataobject.house;

import java.io.Serializable;

public class IssueRemark implements Serializable {

    private String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
