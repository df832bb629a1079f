package cn.nordalix.keyprocedure.domain.response;

import cn.nordalix.keyprocedure.domain.statistics.AreaProcedureDetail;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

/**
 * The procedure counts of each area of the progress statistics.
 */
public class StatisticsAreaProcedureDetailListResponse extends BaseBizResponse {
    private List<AreaProcedureDetail> areaProcedureDetailList;

    public List<AreaProcedureDetail> getAreaProcedureDetailList() {
        return areaProcedureDetailList;
    }
}
