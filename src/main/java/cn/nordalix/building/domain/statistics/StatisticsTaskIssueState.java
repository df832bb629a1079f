/*
 * Plain holder for a task's issue statistics: counts of houses, records and issues, plus issue
 * counts by recorded, assigned, repaired and approved state, each with a plain getter and setter.
 * The fields are primitive ints, so a count never set reads as 0 rather than null.
 */
package cn.nordalix.building.domain.statistics;

public class StatisticsTaskIssueState {
    private int house_count;
    private int record_count;
    /**
     * No rule here ties issue_count to the per-state counts below. The setters accept any value,
     * including negatives.
     */
    private int issue_count;
    private int issue_recorded_count;
    private int issue_assigned_count;
    private int issue_repaired_count;
    private int issue_approveded_count;

    public int getHouse_count() {
        return house_count;
    }

    public int getIssue_approveded_count() {
        return issue_approveded_count;
    }

    public int getIssue_assigned_count() {
        return issue_assigned_count;
    }

    public int getIssue_count() {
        return issue_count;
    }

    public int getIssue_recorded_count() {
        return issue_recorded_count;
    }

    public int getIssue_repaired_count() {
        return issue_repaired_count;
    }

    public int getRecord_count() {
        return record_count;
    }

    public void setHouse_count(int house_count) {
        this.house_count = house_count;
    }

    public void setIssue_approveded_count(int issue_approveded_count) {
        this.issue_approveded_count = issue_approveded_count;
    }

    public void setIssue_assigned_count(int issue_assigned_count) {
        this.issue_assigned_count = issue_assigned_count;
    }

    public void setIssue_count(int issue_count) {
        this.issue_count = issue_count;
    }

    public void setIssue_recorded_count(int issue_recorded_count) {
        this.issue_recorded_count = issue_recorded_count;
    }

    public void setIssue_repaired_count(int issue_repaired_count) {
        this.issue_repaired_count = issue_repaired_count;
    }

    public void setRecord_count(int record_count) {
        this.record_count = record_count;
    }
}
