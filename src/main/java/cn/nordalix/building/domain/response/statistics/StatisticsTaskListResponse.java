/*
 * Wraps StatisticsTask entries in items; their issueState is a separate field that only its setter
 * assigns.
 */
package cn.nordalix.building.domain.response.statistics;

import cn.nordalix.building.domain.statistics.StatisticsTask;
import cn.nordalix.network.response.BaseBizResponse;
import java.util.List;

/**
 * The tasks of the project statistics.
 */
public class StatisticsTaskListResponse extends BaseBizResponse {
    private List<StatisticsTask> items;

    public List<StatisticsTask> getItems() {
        return items;
    }
}
