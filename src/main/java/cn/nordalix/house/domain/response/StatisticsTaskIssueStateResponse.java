/*
 * Holds one StatisticsTaskIssueState item in a BaseBizResponse; it has only a getter and stays
 * null unless filled.
 */
package cn.nordalix.house.domain.response;

import cn.nordalix.house.domain.statistics.StatisticsTaskIssueState;
import cn.nordalix.network.response.BaseBizResponse;

/**
 * The issue counts of a task.
 */
public class StatisticsTaskIssueStateResponse extends BaseBizResponse {
    private StatisticsTaskIssueState item;

    public StatisticsTaskIssueState getItem() {
        return item;
    }
}
