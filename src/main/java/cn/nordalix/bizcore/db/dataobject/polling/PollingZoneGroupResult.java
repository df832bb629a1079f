/*
 * Holds one zone group result: a list of point results, a score and a texture string. Gson fills
 * the point list from the JSON name measure_point_data.
 */
package cn.nordalix.bizcore.db.dataobject.polling;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PollingZoneGroupResult {

    @SerializedName("measure_point_data")
    private List<PollingZonePointResult> data;

    /**
     * A primitive double, so a missing score reads as 0.0 rather than null.
     */
    private double score;
    private String texture;

    public List<PollingZonePointResult> getData() {
        return data;
    }

    public double getScore() {
        return score;
    }

    public String getTexture() {
        return texture;
    }

    public void setData(List<PollingZonePointResult> data) {
        this.data = data;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setTexture(String texture) {
        this.texture = texture;
    }
}
