/*
 * Wraps a list of StatisticsRepairerState entries in a BaseBizResponse; the class never assigns
 * the list, so it may be null.
 */
package cn.nordalix.house.domain.response;

import cn.nordalix.house.domain.statistics.StatisticsRepairerState;
import cn.nordalix.network.response.BaseBizResponse;
import java.util.List;

/**
 * The repairers' counts.
 */
public class StatisticsRepairerStateResponse extends BaseBizResponse {
    private List<StatisticsRepairerState> items;

    public List<StatisticsRepairerState> getItems() {
        return items;
    }
}
