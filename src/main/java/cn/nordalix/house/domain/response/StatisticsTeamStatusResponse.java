/*
 * Read-only response carrying the issue_check, issue_check_yes and issue_reform counts;
 * StatisticsTeamStatus has the same fields with setters, for a copy.
 */
package cn.nordalix.house.domain.response;

import cn.nordalix.network.response.BaseBizResponse;

/**
 * The issue checks of a team.
 */
public class StatisticsTeamStatusResponse extends BaseBizResponse {
    /**
     * Primitive ints, so they read 0 when absent.
     */
    private int issue_check;
    private int issue_check_yes;
    private int issue_reform;

    public int getIssue_check() {
        return issue_check;
    }

    public int getIssue_check_yes() {
        return issue_check_yes;
    }

    public int getIssue_reform() {
        return issue_reform;
    }
}
