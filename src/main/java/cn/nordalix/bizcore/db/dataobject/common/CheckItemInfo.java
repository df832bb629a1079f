/*
 * Holds one check item as a serializable bean: a key, a name, a description, an Integer result and
 * a remark. Each is read and written only through its own getter and setter, with no checks or
 * defaults.
 */
package cn.nordalix.bizcore.db.dataobject.common;

import java.io.Serializable;

public class CheckItemInfo implements Serializable {

    private String key;
    private String name;
    private String desc;
    /**
     * Boxed, so a result that was never set stays null rather than reading as zero.
     */
    private Integer result;
    private String remark;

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
