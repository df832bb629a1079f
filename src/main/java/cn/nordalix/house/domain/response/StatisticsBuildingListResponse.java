/*
 * Wraps a list of StatisticsBuilding entries in a BaseBizResponse; it has only a getter, so the
 * list may be null.
 */
package cn.nordalix.house.domain.response;

import cn.nordalix.house.domain.statistics.StatisticsBuilding;
import cn.nordalix.network.response.BaseBizResponse;
import java.util.List;

/**
 * The buildings of the project statistics.
 */
public class StatisticsBuildingListResponse extends BaseBizResponse {
    private List<StatisticsBuilding> items;

    public List<StatisticsBuilding> getItems() {
        return items;
    }
}
