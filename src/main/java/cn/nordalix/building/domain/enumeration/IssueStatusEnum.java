/*
 * Maps integer issue status keys to display labels read from the app's string resources. Each
 * label is looked up once, when the enum class first loads, so BaseApplication.getInstance() must
 * already be usable at that point. A later language change does not update the labels.
 */
package cn.nordalix.building.domain.enumeration;

import cn.nordalix.building.R;

import common.base.app.BaseApplication;

public enum IssueStatusEnum {

    ALL(0, BaseApplication.getInstance().getString(R.string.all)),
    RECORD(10, BaseApplication.getInstance().getString(R.string.record)),
    WAIT_APPOINT(20, BaseApplication.getInstance().getString(R.string.wait_appoint)),
    WAIT_REPAIR(30, BaseApplication.getInstance().getString(R.string.wait_repair)),
    WAIT_AUDIT(50, BaseApplication.getInstance().getString(R.string.wait_audit)),
    PASS_AUDIT(60, BaseApplication.getInstance().getString(R.string.pass_audit)),
    NO_AUDIT(601, BaseApplication.getInstance().getString(R.string.no_audit)),
    CANCEL(70, BaseApplication.getInstance().getString(R.string.had_cancel));

    private final int key;
    private final String value;

    IssueStatusEnum(int key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Scans every constant in turn. An unknown key such as 40 returns RECORD rather than null,
     * while 0 returns ALL.
     */
    public static IssueStatusEnum getEnum(int key) {
        for (IssueStatusEnum ise : IssueStatusEnum.values()) {
            if (key == ise.getKey()) {
                return ise;
            }
        }
        return RECORD;
    }

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return key + ":" + value;
    }

    /**
     * Unlike getEnum, an unknown key yields the literal "未定义" instead of some constant's label.
     */
    public static String getValue(int key) {
        for (IssueStatusEnum et : IssueStatusEnum.values()) {
            if (et.getKey() == key) {
                return et.getValue();
            }
        }
        return "未定义";
    }

}
