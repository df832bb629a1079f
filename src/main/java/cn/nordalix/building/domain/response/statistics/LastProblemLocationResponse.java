/*
 * Returns one area's id and name and an area_path_and_id string, alongside the inherited common
 * response fields.
 */
package cn.nordalix.building.domain.response.statistics;

import cn.nordalix.network.response.BaseBizResponse;

public class LastProblemLocationResponse extends BaseBizResponse {

    /**
     * A primitive long, so area_id reads 0 when never set, while the two string fields read null.
     */
    private long area_id;
    private String area_name;
    private String area_path_and_id;

    public long getArea_id() {
        return area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getArea_path_and_id() {
        return area_path_and_id;
    }

    public void setArea_id(long area_id) {
        this.area_id = area_id;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public void setArea_path_and_id(String area_path_and_id) {
        this.area_path_and_id = area_path_and_id;
    }
}
