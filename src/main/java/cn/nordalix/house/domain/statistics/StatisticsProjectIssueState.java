/*
 * Read-only set of six int counts for a project, from issue_count to issue_approveded_count, each
 * 0 when absent.
 */
package cn.nordalix.house.domain.statistics;

/**
 * The issue counts of a project.
 */
public class StatisticsProjectIssueState {
    /**
     * issue_count and the four per-stage counts are separate fields; nothing here checks that the
     * stages add up to it.
     */
    private int issue_count;
    private int record_count;
    private int issue_recorded_count;
    private int issue_assigned_count;
    private int issue_repaired_count;
    private int issue_approveded_count;

    public int getIssue_count() {
        return issue_count;
    }

    public int getRecord_count() {
        return record_count;
    }

    public int getIssue_recorded_count() {
        return issue_recorded_count;
    }

    public int getIssue_assigned_count() {
        return issue_assigned_count;
    }

    public int getIssue_repaired_count() {
        return issue_repaired_count;
    }

    public int getIssue_approveded_count() {
        return issue_approveded_count;
    }
}
