/*
 * Wraps a list of StatisticsCheckerState entries in a BaseBizResponse; the class never assigns the
 * list, so it may be null.
 */
package cn.nordalix.house.domain.response;

import cn.nordalix.house.domain.statistics.StatisticsCheckerState;
import cn.nordalix.network.response.BaseBizResponse;
import java.util.List;

/**
 * The checkers' counts.
 */
public class StatisticsCheckerStateResponse extends BaseBizResponse {
    private List<StatisticsCheckerState> items;

    public List<StatisticsCheckerState> getItems() {
        return items;
    }
}
