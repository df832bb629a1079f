/*
 * Pairs one issue with its description logs; the two are held apart, so each can be read on its
 * own, and either may be null when never set.
 */
package cn.nordalix.building.domain.response.statistics;

import cn.nordalix.building.domain.statistics.StatisticsDescLog;
import cn.nordalix.building.domain.statistics.StatisticsIssueLog;
import cn.nordalix.network.response.BaseBizResponse;
import java.util.List;

/**
 * An issue with its description logs.
 */
public class PullLogByIssueResponse extends BaseBizResponse {
    private StatisticsIssueLog issue;
    private List<StatisticsDescLog> issue_log_list;

    public StatisticsIssueLog getIssue() {
        return issue;
    }

    public List<StatisticsDescLog> getIssue_log_list() {
        return issue_log_list;
    }
}
