/*
 * Holds the StatisticsBuilding items a building filter can offer; the getter returns the list as
 * stored, or null when never set.
 */
package cn.nordalix.building.domain.response.statistics;

import cn.nordalix.building.domain.statistics.StatisticsBuilding;
import cn.nordalix.network.response.BaseBizResponse;
import java.util.List;

/**
 * The buildings the statistics can be narrowed to.
 */
public class StatisticsBuildingListResponse extends BaseBizResponse {
    private List<StatisticsBuilding> items;

    public List<StatisticsBuilding> getItems() {
        return items;
    }
}
