/*
 * Wraps BoardStatisticsOverview entries in the timeTask field; the getter returns that list as
 * stored, or null when it was never set.
 */
package cn.nordalix.building.domain.response.statistics;

import cn.nordalix.building.domain.statistics.BoardStatisticsOverview;
import cn.nordalix.network.response.BaseBizResponse;
import java.util.List;

/**
 * The timeTask query of the board statistics.
 */
public class BoardStatisticsProjectOverviewResponse extends BaseBizResponse {
    private List<BoardStatisticsOverview> timeTask;

    public List<BoardStatisticsOverview> getTimeTask() {
        return timeTask;
    }
}
