/*
 * A plain bean for one description entry: each getter returns its field and each setter stores its
 * argument unchanged.
 */
package cn.nordalix.keyprocedure.domain.biz;

import cn.nordalix.bizbase.entity.PhotoInfo;
import java.util.List;

/**
 * One saved description with its photos, its sender and its time, as the description lists show it.
 */
public class ShowDescInfo {
    private String desc;
    /**
     * Snake-case names, unlike ShowData's senderId and updateAt, so the accessors here are
     * getSender_id and getUpdate_at.
     */
    private Long sender_id;
    private Long update_at;
    /**
     * The list reference is stored and returned as given.
     */
    private List<PhotoInfo> photoInfoList;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Long getSender_id() {
        return sender_id;
    }

    public void setSender_id(Long sender_id) {
        this.sender_id = sender_id;
    }

    public Long getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(Long update_at) {
        this.update_at = update_at;
    }

    public List<PhotoInfo> getPhotoInfoList() {
        return photoInfoList;
    }

    public void setPhotoInfoList(List<PhotoInfo> photoInfoList) {
        this.photoInfoList = photoInfoList;
    }
}
