/*
 * Serializable pair of an md5 string and a name, set and read through plain accessors with no
 * validation; both start out null.
 */
package cn.nordalix.bizcore.db.dataobject.common;

import java.io.Serializable;

public class CusAttachmentInfo implements Serializable {

    private String md5;
    private String name;

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
