/*
 * Groups the display data for one zone result: the MeasureRule, the MeasureZoneResult and a list
 * of TexturePointResultDisplay entries. ZoneDisplayItem holds two of these and reads its conflict
 * fields from the zone result of the local one.
 */
package cn.nordalix.measure.domain.zone;

import cn.nordalix.bizcore.db.dataobject.measure.MeasureRule;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureZoneResult;

import java.util.List;

public class ZoneResultDisplay {
    private MeasureRule mMeasureRule;
    private List<TexturePointResultDisplay> mTexturePointResultDisplayList;
    private MeasureZoneResult mZoneResult;

    public MeasureRule getMeasureRule() {
        return this.mMeasureRule;
    }

    public List<TexturePointResultDisplay> getTexturePointResultDisplayList() {
        return this.mTexturePointResultDisplayList;
    }

    public MeasureZoneResult getZoneResult() {
        return this.mZoneResult;
    }

    public void setMeasureRule(MeasureRule measureRule) {
        this.mMeasureRule = measureRule;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list also appear
     * through getTexturePointResultDisplayList.
     */
    public void setTexturePointResultDisplayList(List<TexturePointResultDisplay> list) {
        this.mTexturePointResultDisplayList = list;
    }

    public void setZoneResult(MeasureZoneResult measureZoneResult) {
        this.mZoneResult = measureZoneResult;
    }
}
