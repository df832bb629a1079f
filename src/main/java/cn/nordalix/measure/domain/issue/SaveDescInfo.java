/*
 * Carries the text and the photo list of one issue log together; both start null until their
 * setters run.
 */
package cn.nordalix.measure.domain.issue;

import cn.nordalix.bizbase.entity.PhotoInfo;
import java.util.List;

/**
 * Description and photos of an issue log to save.
 */
public class SaveDescInfo {
    private String desc;
    /**
     * Kept as the caller's list itself, not a copy.
     */
    private List<PhotoInfo> photoInfoList;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<PhotoInfo> getPhotoInfoList() {
        return photoInfoList;
    }

    public void setPhotoInfoList(List<PhotoInfo> photoInfoList) {
        this.photoInfoList = photoInfoList;
    }
}
