/*
 * Keeps one page in issue_list and the overall total apart; total is not derived from the list's
 * size, reads 0 when unset, and the list reads null.
 */
package cn.nordalix.building.domain.response.statistics;

import cn.nordalix.building.domain.statistics.StatisticsTaskIssueRepair;
import cn.nordalix.network.response.BaseBizResponse;
import java.util.List;

/**
 * A page of issues and their total.
 */
public class StatisticsTaskIssueRepairListResponse extends BaseBizResponse {
    private int total;
    private List<StatisticsTaskIssueRepair> issue_list;

    public int getTotal() {
        return total;
    }

    public List<StatisticsTaskIssueRepair> getIssue_list() {
        return issue_list;
    }
}
