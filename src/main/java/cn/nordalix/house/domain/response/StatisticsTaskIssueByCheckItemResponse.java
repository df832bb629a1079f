/*
 * Wraps a flat list of StatisticsTaskIssueByCategory entries in a BaseBizResponse; the class never
 * assigns the list, so it may be null.
 */
package cn.nordalix.house.domain.response;

import cn.nordalix.house.domain.statistics.StatisticsTaskIssueByCategory;
import cn.nordalix.network.response.BaseBizResponse;
import java.util.List;

/**
 * The issue counts by category or check item.
 */
public class StatisticsTaskIssueByCheckItemResponse extends BaseBizResponse {
    private List<StatisticsTaskIssueByCategory> items;

    public List<StatisticsTaskIssueByCategory> getItems() {
        return items;
    }
}
