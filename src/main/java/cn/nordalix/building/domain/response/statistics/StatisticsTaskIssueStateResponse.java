/*
 * Carries one StatisticsTaskIssueState object, the type a StatisticsTask takes through its
 * issueState setter.
 */
package cn.nordalix.building.domain.response.statistics;

import cn.nordalix.building.domain.statistics.StatisticsTaskIssueState;
import cn.nordalix.network.response.BaseBizResponse;

/**
 * Issue counts by state.
 */
public class StatisticsTaskIssueStateResponse extends BaseBizResponse {
    private StatisticsTaskIssueState item;

    public StatisticsTaskIssueState getItem() {
        return item;
    }
}
