/*
 * Carries a single StatisticsIssueRepair object rather than a list; getItem returns it as stored,
 * or null.
 */
package cn.nordalix.building.domain.response.statistics;

import cn.nordalix.building.domain.statistics.StatisticsIssueRepair;
import cn.nordalix.network.response.BaseBizResponse;

/**
 * Repair progress of the issues.
 */
public class StatisticsIssueRepairResponse extends BaseBizResponse {
    private StatisticsIssueRepair item;

    public StatisticsIssueRepair getItem() {
        return item;
    }
}
