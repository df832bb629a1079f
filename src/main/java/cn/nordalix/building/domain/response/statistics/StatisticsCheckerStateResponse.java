/*
 * Wraps one StatisticsCheckerState per checker in items; the getter returns the list as stored, or
 * null when never set.
 */
package cn.nordalix.building.domain.response.statistics;

import cn.nordalix.building.domain.statistics.StatisticsCheckerState;
import cn.nordalix.network.response.BaseBizResponse;
import java.util.List;

/**
 * Check statistics by person.
 */
public class StatisticsCheckerStateResponse extends BaseBizResponse {
    private List<StatisticsCheckerState> items;

    public List<StatisticsCheckerState> getItems() {
        return items;
    }
}
