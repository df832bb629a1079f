package cn.nordalix.measure.domain.region;

import cn.nordalix.measure.R;

import common.base.app.BaseApplication;

/**
 * Issue states of the region filter: regions with issues to deal with, or with their issues dealt with.
 * The labels are read from the application when the enum first loads.
 */
public enum RegionIssueFilterStatus {
    ALL(BaseApplication.getInstance().getString(R.string.all)),
    ISSUE_NEED_DEAL(BaseApplication.getInstance().getString(R.string.measure_region_issue_need_deal)),
    ISSUE_COMPLETE_DEAL(BaseApplication.getInstance().getString(R.string.measure_region_issue_complete_deal));

    private final String value;

    RegionIssueFilterStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
