package cn.nordalix.keyprocedure.domain.biz;

import cn.nordalix.bizbase.entity.PhotoInfo;
import java.util.List;

/**
 * A description with its photos as the user entered it, to be saved on a record, issue or work task.
 */
public class SaveDescInfo {
    private String desc;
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
