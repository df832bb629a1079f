/*
 * Serializable record of one media item by md5, with an int type and a thumbnail string. No
 * constructor is declared, so it starts with nulls and a type of 0.
 */
package cn.nordalix.bizcore.db.dataobject.common;

import java.io.Serializable;

public class MediaMd5 implements Serializable {

    private String md5;
    private int type;
    private String thumbnail;

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
