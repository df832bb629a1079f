/*
 * Pairs one StatisticsProjectIssueState item with a stat_timestamp in a BaseBizResponse; only the
 * timestamp has a setter, and item is read-only.
 */
package cn.nordalix.house.domain.response;

import cn.nordalix.house.domain.statistics.StatisticsProjectIssueState;
import cn.nordalix.network.response.BaseBizResponse;

/**
 * The issue counts of a project and when they were counted.
 */
public class StatisticsProjectIssueStateResponse extends BaseBizResponse {
    private StatisticsProjectIssueState item;
    /**
     * A primitive long, so it reads 0 until set and is never null.
     */
    private long stat_timestamp;

    public StatisticsProjectIssueState getItem() {
        return item;
    }

    public long getStat_timestamp() {
        return stat_timestamp;
    }

    public void setStat_timestamp(long stat_timestamp) {
        this.stat_timestamp = stat_timestamp;
    }
}
