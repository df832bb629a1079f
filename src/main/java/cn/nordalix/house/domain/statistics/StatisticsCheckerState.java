/*
 * Read-only row of one user's user_id, real_name, issue_count and record_count, with no setters.
 */
package cn.nordalix.house.domain.statistics;

/**
 * One checker's counts in the people statistics.
 */
public class StatisticsCheckerState {
    /**
     * The primitive fields default to 0, and real_name to null, when absent.
     */
    private long user_id;
    private String real_name;
    private int issue_count;
    private int record_count;

    public long getUser_id() {
        return user_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public int getIssue_count() {
        return issue_count;
    }

    public int getRecord_count() {
        return record_count;
    }
}
