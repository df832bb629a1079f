/*
 * Pairs a StatisticsTaskHouseOverview item with stat_timestamp; item is read-only, while the
 * timestamp has a setter, so it can be replaced after construction.
 */
package cn.nordalix.house.domain.response;

import cn.nordalix.house.domain.statistics.StatisticsTaskHouseOverview;
import cn.nordalix.network.response.BaseBizResponse;

/**
 * The house progress of a task and when it was counted.
 */
public class StatisticsTaskOverviewResponse extends BaseBizResponse {
    private StatisticsTaskHouseOverview item;
    /**
     * A primitive long, so it reads 0 until set.
     */
    private long stat_timestamp;

    public StatisticsTaskHouseOverview getItem() {
        return item;
    }

    public long getStat_timestamp() {
        return stat_timestamp;
    }

    public void setStat_timestamp(long stat_timestamp) {
        this.stat_timestamp = stat_timestamp;
    }
}
