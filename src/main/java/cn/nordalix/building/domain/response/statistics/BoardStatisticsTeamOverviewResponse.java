/*
 * Wraps BoardStatisticsOverview entries in the timeTeam field, the element type the project
 * overview also uses; the getter returns the list as stored.
 */
package cn.nordalix.building.domain.response.statistics;

import cn.nordalix.building.domain.statistics.BoardStatisticsOverview;
import cn.nordalix.network.response.BaseBizResponse;
import java.util.List;

/**
 * The timeTeam query of the board statistics.
 */
public class BoardStatisticsTeamOverviewResponse extends BaseBizResponse {
    private List<BoardStatisticsOverview> timeTeam;

    public List<BoardStatisticsOverview> getTimeTeam() {
        return timeTeam;
    }
}
