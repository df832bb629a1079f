/*
 * Carries issue_list and total side by side in a BaseBizResponse; the two are independent fields,
 * so total need not equal the list size, for example 10 listed out of 37.
 */
package cn.nordalix.house.domain.response;

import cn.nordalix.house.domain.statistics.StatisticsTaskIssueRepair;
import cn.nordalix.network.response.BaseBizResponse;
import java.util.List;

/**
 * A page of statistics issues and the total.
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
