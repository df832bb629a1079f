/*
 * Bundles a progress summary as four lists (buildings, check items, floors and records) plus a
 * visibility flag, on top of the inherited common response fields. Each field is read and written
 * only through plain accessors. The lists therefore keep whatever order and contents the code that
 * fills them gives.
 */
package cn.nordalix.building.domain.response.figureprogress;

import cn.nordalix.building.domain.biz.progresssummary.ProgressBuilding;
import cn.nordalix.building.domain.biz.progresssummary.ProgressCheckItem;
import cn.nordalix.building.domain.biz.progresssummary.ProgressFloor;
import cn.nordalix.building.domain.biz.progresssummary.ProgressRecord;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

public class ProgressSummaryResponse extends BaseBizResponse {

    private List<ProgressBuilding> buildings;
    private List<ProgressCheckItem> check_items;
    private List<ProgressFloor> floors;
    private List<ProgressRecord> records;
    /**
     * A primitive boolean starts false, so the flag reads false until setVisible is called.
     */
    private boolean visible;

    public List<ProgressBuilding> getBuildings() {
        return buildings;
    }

    public List<ProgressCheckItem> getCheck_items() {
        return check_items;
    }

    public List<ProgressFloor> getFloors() {
        return floors;
    }

    public List<ProgressRecord> getRecords() {
        return records;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Stores the passed list by reference, so later changes to that list show in this response.
     */
    public void setBuildings(List<ProgressBuilding> buildings) {
        this.buildings = buildings;
    }

    public void setCheck_items(List<ProgressCheckItem> check_items) {
        this.check_items = check_items;
    }

    public void setFloors(List<ProgressFloor> floors) {
        this.floors = floors;
    }

    public void setRecords(List<ProgressRecord> records) {
        this.records = records;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
