package cn.nordalix.measure.domain.enumeration;

import cn.nordalix.measure.R;

import common.base.app.BaseApplication;

/**
 * Issue states of the issue filter; the key is the issue's status (0: any).
 * The labels are read from the application when the enum first loads.
 */
public enum IssueStatusEnum {
    ALL(0, BaseApplication.getInstance().getString(R.string.all)),
    WAIT_APPOINT(1, BaseApplication.getInstance().getString(R.string.wait_appoint)),
    WAIT_REPAIR(2, BaseApplication.getInstance().getString(R.string.wait_repair)),
    WAIT_AUDIT(3, BaseApplication.getInstance().getString(R.string.wait_audit)),
    PASS_AUDIT(4, BaseApplication.getInstance().getString(R.string.pass_audit)),
    CANCEL(5, BaseApplication.getInstance().getString(R.string.had_cancel));

    private final int key;
    private final String value;

    IssueStatusEnum(int key, String value) {
        this.key = key;
        this.value = value;
    }

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
