package cn.nordalix.measure.domain.response;

import cn.nordalix.measure.domain.statistics.StatisticsIssue;
import cn.nordalix.network.response.BaseBizResponse;
import java.util.List;

/**
 * The issues of the statistics query (its alias issueList).
 */
public class StatisticsIssueListResponse extends BaseBizResponse {
    private List<StatisticsIssue> issueList;

    public List<StatisticsIssue> getIssueList() {
        return issueList;
    }
}
