/*
 * Mutable holder of issue_check, issue_check_yes and issue_reform with setters: the same three
 * counts StatisticsTeamStatusResponse exposes read-only, but not a BaseBizResponse.
 */
package cn.nordalix.house.domain.response;

/**
 * The issue checks of a team, as cached by the team board.
 */
public class StatisticsTeamStatus {
    /**
     * All three counts are primitive ints and read 0 until set.
     */
    private int issue_check;
    private int issue_check_yes;
    private int issue_reform;

    public int getIssue_check() {
        return issue_check;
    }

    public void setIssue_check(int issue_check) {
        this.issue_check = issue_check;
    }

    public int getIssue_check_yes() {
        return issue_check_yes;
    }

    public void setIssue_check_yes(int issue_check_yes) {
        this.issue_check_yes = issue_check_yes;
    }

    public int getIssue_reform() {
        return issue_reform;
    }

    public void setIssue_reform(int issue_reform) {
        this.issue_reform = issue_reform;
    }
}
