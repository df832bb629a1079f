/*
 * Pairs a MeasureZone with two ZoneResultDisplay views of its results, one local and one uploaded,
 * along with the MeasureRule and two status flags. The conflict accessors read only the local
 * view. isDataConflict guards every step of that chain, and getConflictDataUploadFlag and
 * getConflictReason fall back to false and an empty string when it returns false, so callers need
 * no null checks on the local view.
 */
package cn.nordalix.measure.domain.zone;

import cn.nordalix.bizcore.db.dataobject.measure.MeasureRule;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureZone;

public class ZoneDisplayItem {
    private MeasureRule measureRule;
    private ZoneResultDisplay localZoneResultDisplay;
    private ZoneResultDisplay uploadedZoneResultDisplay;
    private MeasureZone measureZone;
    private boolean isDataEmpty;
    private boolean isDataChangedAfterSave;

    /**
     * Only the zone is set here; the rule and both displays start null, and both flags start false
     * until their setters run.
     */
    public ZoneDisplayItem(MeasureZone measureZone) {
        this.measureZone = measureZone;
    }

    public boolean getConflictDataUploadFlag() {
        // Calls isDataConflict first, so the chained getZoneResult call only runs after that check
        // has passed.
        return isDataConflict() ? this.localZoneResultDisplay.getZoneResult().getConflict_upload_flag() : false;
    }

    public String getConflictReason() {
        return isDataConflict() ? this.localZoneResultDisplay.getZoneResult().getConflict_reason() : "";
    }

    public ZoneResultDisplay getLocalZoneResultDisplay() {
        return this.localZoneResultDisplay;
    }

    public MeasureRule getMeasureRule() {
        return this.measureRule;
    }

    public MeasureZone getMeasureZone() {
        return this.measureZone;
    }

    public ZoneResultDisplay getUploadedZoneResultDisplay() {
        return this.uploadedZoneResultDisplay;
    }

    public boolean isDataChangedAfterSave() {
        return this.isDataChangedAfterSave;
    }

    public boolean isDataConflict() {
        // True only when the local display exists, its MeasureZoneResult exists and that result's
        // conflict flag is set. Short-circuit evaluation means getZoneResult is never called on a
        // null display. For example, a local display whose zone result is null gives false without
        // reaching getConflict_flag.
        return (this.localZoneResultDisplay == null || this.localZoneResultDisplay.getZoneResult() == null || !this.localZoneResultDisplay.getZoneResult().getConflict_flag()) ? false : true;
    }

    public boolean isDataEmpty() {
        return this.isDataEmpty;
    }

    public void setDataChangedAfterSave(boolean isDataChangedAfterSave) {
        this.isDataChangedAfterSave = isDataChangedAfterSave;
    }

    public void setDataEmpty(boolean isDataEmpty) {
        this.isDataEmpty = isDataEmpty;
    }

    public void setLocalZoneResultDisplay(ZoneResultDisplay zoneResultDisplay) {
        this.localZoneResultDisplay = zoneResultDisplay;
    }

    public void setMeasureRule(MeasureRule measureRule) {
        this.measureRule = measureRule;
    }

    public void setMeasureZone(MeasureZone measureZone) {
        this.measureZone = measureZone;
    }

    public void setUploadedZoneResultDisplay(ZoneResultDisplay zoneResultDisplay) {
        this.uploadedZoneResultDisplay = zoneResultDisplay;
    }
}
