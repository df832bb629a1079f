package cn.nordalix.measure.domain.region;

import cn.nordalix.measure.R;

import common.base.app.BaseApplication;

/**
 * The measure filter's switch that shows only zones whose results differ.
 * The labels are read from the application when the enum first loads.
 */
public enum RegionDifferentResultFilter {
    DIFFERENT_RESULT(BaseApplication.getInstance().getString(R.string.measure_only_different_result));

    private final String value;

    RegionDifferentResultFilter(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
