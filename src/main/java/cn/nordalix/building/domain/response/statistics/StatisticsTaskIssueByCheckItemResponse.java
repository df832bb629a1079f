/*
 * Returns category or check-item counts as one flat list; any tree among them comes from each
 * entry's key and father_key, not from nesting here.
 */
package cn.nordalix.building.domain.response.statistics;

import cn.nordalix.building.domain.statistics.StatisticsTaskIssueByCategory;
import cn.nordalix.network.response.BaseBizResponse;
import java.util.List;

/**
 * Issue counts by category or check item.
 */
public class StatisticsTaskIssueByCheckItemResponse extends BaseBizResponse {
    private List<StatisticsTaskIssueByCategory> items;

    public List<StatisticsTaskIssueByCategory> getItems() {
        return items;
    }
}
