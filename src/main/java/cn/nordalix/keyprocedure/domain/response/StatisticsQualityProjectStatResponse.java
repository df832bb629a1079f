package cn.nordalix.keyprocedure.domain.response;

import cn.nordalix.keyprocedure.domain.statistics.QualityProjectStat;
import cn.nordalix.network.response.BaseBizResponse;

/**
 * The quality statistics of a project as a whole.
 */
public class StatisticsQualityProjectStatResponse extends BaseBizResponse {
    private QualityProjectStat item;

    public QualityProjectStat getItem() {
        return item;
    }
}
