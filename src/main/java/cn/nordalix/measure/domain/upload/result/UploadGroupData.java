/*
 * Holds one texture group of uploaded point data: a recorder id, the texture key, an update time
 * and the list of UploadPointData points, all stored and returned by plain accessors.
 */
package cn.nordalix.measure.domain.upload.result;

import java.util.List;

/**
 * 上传纹理点组
 */
public class UploadGroupData {
    private Long recorder_id;
    private String texture;
    private Long update_at;
    /**
     * Has no access modifier, so classes in this package can read or replace the list directly
     * without going through getData and setData.
     */
    List<UploadPointData> data;

    public List<UploadPointData> getData() {
        return data;
    }

    public Long getRecorder_id() {
        return recorder_id;
    }

    public String getTexture() {
        return texture;
    }

    public Long getUpdate_at() {
        return update_at;
    }

    public void setData(List<UploadPointData> data) {
        this.data = data;
    }

    public void setRecorder_id(Long recorder_id) {
        this.recorder_id = recorder_id;
    }

    public void setTexture(String texture) {
        this.texture = texture;
    }

    public void setUpdate_at(Long update_at) {
        this.update_at = update_at;
    }
}
