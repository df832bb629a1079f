package cn.nordalix.keyprocedure.domain.response;

import cn.nordalix.keyprocedure.domain.statistics.QualityCategoryStat;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

/**
 * The quality statistics of each category of a project.
 */
public class StatisticsCategoryStatResponse extends BaseBizResponse {
    private List<QualityCategoryStat> categoryStatList;

    public List<QualityCategoryStat> getCategoryStatList() {
        return categoryStatList;
    }
}
