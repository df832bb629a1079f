package cn.nordalix.keyprocedure.domain.response;

import cn.nordalix.keyprocedure.domain.statistics.StatisticsCategoryAreaStatus;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

/**
 * The situation of each area of a building for one category.
 */
public class StatisticsCategoryAreaStatusResponse extends BaseBizResponse {
    private List<StatisticsCategoryAreaStatus> area_siteuation_list;

    public List<StatisticsCategoryAreaStatus> getArea_siteuation_list() {
        return area_siteuation_list;
    }
}
