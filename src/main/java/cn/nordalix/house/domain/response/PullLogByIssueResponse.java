/*
 * Adds to BaseBizResponse one StatisticsIssueLog and a list of StatisticsDescLog entries, both
 * getter-only and null unless filled by reflection.
 */
package cn.nordalix.house.domain.response;

import cn.nordalix.house.domain.statistics.StatisticsDescLog;
import cn.nordalix.house.domain.statistics.StatisticsIssueLog;
import cn.nordalix.network.response.BaseBizResponse;
import java.util.List;

/**
 * An issue with its description log.
 */
public class PullLogByIssueResponse extends BaseBizResponse {
    /**
     * A single object, not a list, while the log entries come as a list.
     */
    private StatisticsIssueLog issue;
    private List<StatisticsDescLog> issue_log_list;

    public StatisticsIssueLog getIssue() {
        return issue;
    }

    public List<StatisticsDescLog> getIssue_log_list() {
        return issue_log_list;
    }
}
