/*
 * Read-only per-repairer row of a user name and three counts; they are independent fields, so
 * nothing here keeps repaired or passed counts within the assigned one.
 */
package cn.nordalix.building.domain.statistics;

/**
 * Issues of one repairer: assigned, repaired, repaired and passed.
 */
public class StatisticsRepairerState {
    private String user_name;
    private int assigned_issue_num;
    private int repair_issue_num;
    private int success_repair_issue_num;

    public String getUser_name() {
        return user_name;
    }

    public int getAssigned_issue_num() {
        return assigned_issue_num;
    }

    public int getRepair_issue_num() {
        return repair_issue_num;
    }

    public int getSuccess_repair_issue_num() {
        return success_repair_issue_num;
    }
}
