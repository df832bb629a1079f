/*
 * Read-only split of issues into five classes, no_plan_end_on, initime_unfinish, initime_finish,
 * overtime_unfinish and overtime_finish, each held as an int count and a String share.
 */
package cn.nordalix.house.domain.statistics;

/**
 * The repair-time split of issues: counts and shares of each class.
 */
public class StatisticsIssueRepair {
    /**
     * Each class pairs an int count with a String of the same stem; the String is kept as given
     * and never parsed or checked against the count.
     */
    private int no_plan_end_on_count;
    /**
     * Null when absent, since it is a String, while the count beside it reads 0.
     */
    private String no_plan_end_on;
    private int initime_unfinish_count;
    private String initime_unfinish;
    private int initime_finish_count;
    private String initime_finish;
    private int overtime_unfinish_count;
    private String overtime_unfinish;
    private int overtime_finish_count;
    private String overtime_finish;

    public int getNo_plan_end_on_count() {
        return no_plan_end_on_count;
    }

    public String getNo_plan_end_on() {
        return no_plan_end_on;
    }

    public int getInitime_unfinish_count() {
        return initime_unfinish_count;
    }

    public String getInitime_unfinish() {
        return initime_unfinish;
    }

    public int getInitime_finish_count() {
        return initime_finish_count;
    }

    public String getInitime_finish() {
        return initime_finish;
    }

    public int getOvertime_unfinish_count() {
        return overtime_unfinish_count;
    }

    public String getOvertime_unfinish() {
        return overtime_unfinish;
    }

    public int getOvertime_finish_count() {
        return overtime_finish_count;
    }

    public String getOvertime_finish() {
        return overtime_finish;
    }
}
