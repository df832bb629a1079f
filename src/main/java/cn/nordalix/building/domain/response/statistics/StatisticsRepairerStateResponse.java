/*
 * Wraps one StatisticsRepairerState per repairer in items; the getter returns the list as stored,
 * or null when never set.
 */
package cn.nordalix.building.domain.response.statistics;

import cn.nordalix.building.domain.statistics.StatisticsRepairerState;
import cn.nordalix.network.response.BaseBizResponse;
import java.util.List;

/**
 * Repair statistics by person.
 */
public class StatisticsRepairerStateResponse extends BaseBizResponse {
    private List<StatisticsRepairerState> items;

    public List<StatisticsRepairerState> getItems() {
        return items;
    }
}
