/*
 * Lists the issue status filter values, each pairing an integer key with a display label read from
 * string resources, and maps a key back to its label. Keys run from -1 for closed up to 9, with 0
 * standing for all.
 */
package cn.nordalix.collaboration.entity.enumeration;

import cn.nordalix.collaboration.R;

import common.base.app.BaseApplication;

public enum  IssueStatusEnum {
    /**
     * Labels are read once, when the enum class first loads, so BaseApplication.getContext() must
     * already return a context by then, and a later language change is not picked up unless
     * setValue is called.
     */
    ALL(0, BaseApplication.getContext().getString(R.string.all)),
    CLOSED(-1,BaseApplication.getContext().getString(R.string.collaboration_issue_status_filter_closed)),
    NOT_START(1,BaseApplication.getContext().getString(R.string.collaboration_issue_status_filter_not_start)),
    DOING(2,BaseApplication.getContext().getString(R.string.collaboration_issue_status_filter_doing)),
    WAIT_AUDIT(3,BaseApplication.getContext().getString(R.string.collaboration_issue_status_filter_wait_audit)),
    AUDITED(4,BaseApplication.getContext().getString(R.string.collaboration_issue_status_filter_audited)),
    RECORD(5,BaseApplication.getContext().getString(R.string.collaboration_issue_status_filter_record)),
    DONE_ON_TIME(6,BaseApplication.getContext().getString(R.string.collaboration_issue_status_filter_done_on_time)),
    DONE_DELAY(7,BaseApplication.getContext().getString(R.string.collaboration_issue_status_filter_done_delay)),
    NOT_DONE_DELAY(8,BaseApplication.getContext().getString(R.string.collaboration_issue_status_filter_not_done_delay)),
    AUDITING(9,BaseApplication.getContext().getString(R.string.collaboration_issue_status_filter_auditing));

    private final int key;
    private String value;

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

    /**
     * Changes the label on the shared constant, so every later reader of that status sees the new
     * text.
     */
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return key + ":" + value;
    }

    /**
     * Scans values() for the matching key; getValue(3) returns the waiting-audit label, while an
     * unknown key such as 10 gets a fixed fallback text instead of null.
     */
    public static String getValue(int key) {
        for (IssueStatusEnum issueStatusEnum:values()) {
            if (issueStatusEnum.getKey() == key) {
                return issueStatusEnum.getValue();
            }
        }
        return "未定义";
    }
}
