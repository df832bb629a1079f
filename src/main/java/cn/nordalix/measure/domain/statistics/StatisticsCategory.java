package cn.nordalix.measure.domain.statistics;

import java.io.Serializable;
import java.util.List;

/**
 * A category of the statistics filter with its sub-categories.
 */
public class StatisticsCategory implements Serializable {
    private String name;
    private List<StatisticsCategory> subs;

    public String getName() {
        return name;
    }

    public List<StatisticsCategory> getSubs() {
        return subs;
    }
}
