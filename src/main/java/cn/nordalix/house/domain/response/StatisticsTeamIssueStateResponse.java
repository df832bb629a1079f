/*
 * Read-only response with checked_count, house_num and house_average_issue;
 * StatisticsTeamIssueState holds the same three fields with setters.
 */
package cn.nordalix.house.domain.response;

import cn.nordalix.network.response.BaseBizResponse;

/**
 * The checked houses of a team.
 */
public class StatisticsTeamIssueStateResponse extends BaseBizResponse {
    private int checked_count;
    private int house_num;
    /**
     * A String rather than a number, so it is null if absent.
     */
    private String house_average_issue;

    public int getChecked_count() {
        return checked_count;
    }

    public int getHouse_num() {
        return house_num;
    }

    public String getHouse_average_issue() {
        return house_average_issue;
    }
}
