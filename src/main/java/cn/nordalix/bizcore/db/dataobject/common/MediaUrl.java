/*
 * Serializable record of one media item by url: an int type, an md5_url and a thumbnail_url. Only
 * the implicit empty constructor exists, so both urls start null and type starts at 0.
 */
package cn.nordalix.bizcore.db.dataobject.common;

import java.io.Serializable;

public class MediaUrl implements Serializable {

    private int type;
    private String md5_url;
    private String thumbnail_url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMd5_url() {
        return md5_url;
    }

    public void setMd5_url(String md5_url) {
        this.md5_url = md5_url;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }
}
