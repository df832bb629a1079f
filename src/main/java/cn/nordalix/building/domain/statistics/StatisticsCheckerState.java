/*
 * Read-only per-checker row of a user name and three independent counts, each 0 when unset;
 * nothing here ties the issue counts to record_num.
 */
package cn.nordalix.building.domain.statistics;

/**
 * Work of one checker: records, new issues, audited issues.
 */
public class StatisticsCheckerState {
    private String user_name;
    private int record_num;
    private int new_issue_num;
    private int audit_issue_num;

    public String getUser_name() {
        return user_name;
    }

    public int getRecord_num() {
        return record_num;
    }

    public int getNew_issue_num() {
        return new_issue_num;
    }

    public int getAudit_issue_num() {
        return audit_issue_num;
    }
}
