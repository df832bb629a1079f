/*
 * Read-only house progress of a task: ten int counts of houses by state and four percentages held
 * as Strings, none derived from another here.
 */
package cn.nordalix.house.domain.statistics;

/**
 * The house progress of a task: counts of houses by state and the percentages shown.
 */
public class StatisticsTaskHouseOverview {
    /**
     * All counts default to 0 when absent; nothing here checks that they stay within house_count.
     */
    private int house_count;
    private int checked_count;
    private int repaired_count;
    private int approved_count;
    private int accept_no_issue_count;
    private int accept_has_issue_count;
    private int only_watch_count;
    private int reject_count;
    /**
     * Its own field, not the sum of any other counts.
     */
    private int has_issue_count;
    private int repair_confirm_count;
    /**
     * The percentages are Strings taken as given, not computed from the counts, so they can
     * disagree with them and are null when absent.
     */
    private String house_checked_percent;
    private String house_repaired_percent;
    private String house_approveded_percent;
    private String house_repair_confirm_percent;

    public int getHouse_count() {
        return house_count;
    }

    public int getChecked_count() {
        return checked_count;
    }

    public int getRepaired_count() {
        return repaired_count;
    }

    public int getApproved_count() {
        return approved_count;
    }

    public int getAccept_no_issue_count() {
        return accept_no_issue_count;
    }

    public int getAccept_has_issue_count() {
        return accept_has_issue_count;
    }

    public int getOnly_watch_count() {
        return only_watch_count;
    }

    public int getReject_count() {
        return reject_count;
    }

    public int getHas_issue_count() {
        return has_issue_count;
    }

    public int getRepair_confirm_count() {
        return repair_confirm_count;
    }

    public String getHouse_checked_percent() {
        return house_checked_percent;
    }

    public String getHouse_repaired_percent() {
        return house_repaired_percent;
    }

    public String getHouse_approveded_percent() {
        return house_approveded_percent;
    }

    public String getHouse_repair_confirm_percent() {
        return house_repair_confirm_percent;
    }
}
