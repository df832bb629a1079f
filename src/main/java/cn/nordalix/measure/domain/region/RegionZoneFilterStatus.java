package cn.nordalix.measure.domain.region;

import cn.nordalix.measure.R;

import common.base.app.BaseApplication;

/**
 * Measure states of the measure filter: regions with no zone to measure, zones not yet measured, zones measured.
 * The labels are read from the application when the enum first loads.
 */
public enum RegionZoneFilterStatus {
    ALL(BaseApplication.getInstance().getString(R.string.all)),
    UN_NEED_MEASURE(BaseApplication.getInstance().getString(R.string.measure_zone_un_need_measure)),
    MEASURE_UN_FINISHED(BaseApplication.getInstance().getString(R.string.measure_zone_measure_un_finished)),
    MEASURE_FINISHED(BaseApplication.getInstance().getString(R.string.measure_zone_measure_finished));

    private final String value;

    RegionZoneFilterStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
