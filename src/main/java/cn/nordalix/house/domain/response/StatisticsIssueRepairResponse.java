/*
 * Holds one StatisticsIssueRepair item in a BaseBizResponse; it has only a getter and may be null.
 */
package cn.nordalix.house.domain.response;

import cn.nordalix.house.domain.statistics.StatisticsIssueRepair;
import cn.nordalix.network.response.BaseBizResponse;

/**
 * The repair-time split.
 */
public class StatisticsIssueRepairResponse extends BaseBizResponse {
    private StatisticsIssueRepair item;

    public StatisticsIssueRepair getItem() {
        return item;
    }
}
