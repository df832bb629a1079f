package cn.nordalix.house.domain.response;

import cn.nordalix.house.domain.statistics.StatisticsTaskHouseBuilding;
import cn.nordalix.network.response.BaseBizResponse;
import java.util.List;

/**
 * The buildings of a task with their house progress.
 */
public class StatisticsHouseBuildingListResponse extends BaseBizResponse {
    private List<StatisticsTaskHouseBuilding> items;

    public List<StatisticsTaskHouseBuilding> getItems() {
        return items;
    }
}
