/*
 * Mutable copy of the three StatisticsTeamIssueStateResponse fields with setters; it is not a
 * BaseBizResponse, so it can be filled by hand and stored on its own.
 */
package cn.nordalix.house.domain.response;

/**
 * The checked houses of a team, as cached by the team board.
 */
public class StatisticsTeamIssueState {
    private int checked_count;
    private int house_num;
    /**
     * Kept as a String, so it is null when unset.
     */
    private String house_average_issue;

    public int getChecked_count() {
        return checked_count;
    }

    public void setChecked_count(int checked_count) {
        this.checked_count = checked_count;
    }

    public int getHouse_num() {
        return house_num;
    }

    public void setHouse_num(int house_num) {
        this.house_num = house_num;
    }

    public String getHouse_average_issue() {
        return house_average_issue;
    }

    public void setHouse_average_issue(String house_average_issue) {
        this.house_average_issue = house_average_issue;
    }
}
