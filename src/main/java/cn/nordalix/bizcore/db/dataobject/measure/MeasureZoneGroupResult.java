/*
 * Serializable holder for one group of point results, with a texture string, a score, a recorder
 * id and an update time; it has no persistence hooks and is reached as an element of
 * MeasureZoneResult.getData. Java serialization of an instance also writes the data list, so the
 * list and its elements must be serializable too.
 */
package cn.nordalix.bizcore.db.dataobject.measure;

import java.io.Serializable;
import java.util.List;

public class MeasureZoneGroupResult implements Serializable {

    private List<MeasurePointResultData> data;
    private String texture;
    private Double score;
    private Long recorder_id;
    private Long update_at;

    public List<MeasurePointResultData> getData() {
        return data;
    }

    public void setData(List<MeasurePointResultData> data) {
        this.data = data;
    }

    public String getTexture() {
        return texture;
    }

    public void setTexture(String texture) {
        this.texture = texture;
    }

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public Long getRecorder_id() {
        return recorder_id;
    }

    public void setRecorder_id(Long recorder_id) {
        this.recorder_id = recorder_id;
    }

    public Long getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(Long update_at) {
        this.update_at = update_at;
    }
}
