/*
 * Carries the list of root areas of the tree, read through its one getter; there is no setter.
 */
package cn.nordalix.keyprocedure.domain.response;

import cn.nordalix.keyprocedure.domain.statistics.StatisticsArea;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

/**
 * The area tree of the progress statistics.
 */
public class StatisticsAreaListResponse extends BaseBizResponse {
    private List<StatisticsArea> areas;

    public List<StatisticsArea> getAreas() {
        return areas;
    }
}
