/*
 * Holds one row of the measure data list: its zone items, an area or check item to head the row,
 * and whether zones can be added by area. Every field is filled by a setter without checks.
 */
package cn.nordalix.measure.domain.measure;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.measure.domain.zone.ZoneDisplayItem;

import java.util.List;

/**
 * One row of the measure data list: the zones shown under one area or check item.
 */
public class MeasureDataItem {
    private List<ZoneDisplayItem> zoneDisplayItemList;
    /**
     * showArea and showCategory are separate fields; nothing here makes them exclusive, so a row
     * may carry either, both or neither.
     */
    private Area showArea;
    private Category showCategory;
    /**
     * Has a setter but no getter, so nothing in this class reads it back.
     */
    private String categoryKey;
    /**
     * A primitive boolean that reads false until it is set, so adding by area starts disabled.
     */
    private boolean addByAreaEnable;

    public List<ZoneDisplayItem> getZoneDisplayItemList() {
        return zoneDisplayItemList;
    }

    public void setZoneDisplayItemList(List<ZoneDisplayItem> zoneDisplayItemList) {
        this.zoneDisplayItemList = zoneDisplayItemList;
    }

    public Area getShowArea() {
        return showArea;
    }

    public void setShowArea(Area showArea) {
        this.showArea = showArea;
    }

    public Category getShowCategory() {
        return showCategory;
    }

    public void setShowCategory(Category showCategory) {
        this.showCategory = showCategory;
    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
    }

    public boolean isAddByAreaEnable() {
        return addByAreaEnable;
    }

    public void setAddByAreaEnable(boolean addByAreaEnable) {
        this.addByAreaEnable = addByAreaEnable;
    }
}
