/*
 * Holds a uuid string, a MediaMd5 value and an update stamp. It is built with an all-field
 * constructor or an empty one plus setters.
 */
package cn.nordalix.bizcore.db.dataobject.common;

public class AppAlbumInfo {

    private String uuid;
    /**
     * Stored and returned as the same reference, with no copy made.
     */
    private MediaMd5 mediaMd5;
    /**
     * Primitive long, so it is 0 on a fresh instance.
     */
    private long update_at;

    public AppAlbumInfo(String uuid, MediaMd5 mediaMd5, long update_at) {
        this.uuid = uuid;
        this.mediaMd5 = mediaMd5;
        this.update_at = update_at;
    }

    public AppAlbumInfo() {
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public MediaMd5 getMediaMd5() {
        return this.mediaMd5;
    }

    public void setMediaMd5(MediaMd5 mediaMd5) {
        this.mediaMd5 = mediaMd5;
    }

    public long getUpdate_at() {
        return this.update_at;
    }

    public void setUpdate_at(long update_at) {
        this.update_at = update_at;
    }
}
