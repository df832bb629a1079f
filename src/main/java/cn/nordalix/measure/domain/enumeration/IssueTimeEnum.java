package cn.nordalix.measure.domain.enumeration;

import cn.nordalix.measure.R;

import common.base.app.BaseApplication;

/**
 * Repair deadline ranges of the issue filter; ZoneIssueManager.applyRepairTimeFilter reads them by name.
 * The labels are read from the application when the enum first loads.
 */
public enum IssueTimeEnum {
    NO_LIMIT(BaseApplication.getInstance().getString(R.string.no_limit)),
    EXCEED(BaseApplication.getInstance().getString(R.string.exceed)),
    RECENT(BaseApplication.getInstance().getString(R.string.recent)),
    THREE_TO_SEVEN(BaseApplication.getInstance().getString(R.string.one_week)),
    LONG(BaseApplication.getInstance().getString(R.string.longer)),
    NO_TIME(BaseApplication.getInstance().getString(R.string.uncertain));

    private final String value;

    IssueTimeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
