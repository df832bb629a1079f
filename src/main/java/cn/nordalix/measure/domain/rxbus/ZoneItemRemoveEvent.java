package cn.nordalix.measure.domain.rxbus;

/**
 * Posted when a zone is removed from the measure data list: its item's position, and the zone's index
 * inside that item (null: the whole item).
 */
public class ZoneItemRemoveEvent {
    private final int measureDataListPos;
    private final Integer insideZoneIndex;

    public ZoneItemRemoveEvent(int measureDataListPos, Integer insideZoneIndex) {
        this.measureDataListPos = measureDataListPos;
        this.insideZoneIndex = insideZoneIndex;
    }

    public int getMeasureDataListPos() {
        return measureDataListPos;
    }

    public Integer getInsideZoneIndex() {
        return insideZoneIndex;
    }
}
