package cn.nordalix.measure.domain.response;

import cn.nordalix.bizcore.db.dataobject.measure.MeasureZoneResult;
import cn.nordalix.network.response.BaseBizResponse;
import java.util.List;

/**
 * A page of zone results; last_id carries the paging on.
 */
public class ZoneResultListResponse extends BaseBizResponse {
    private Long last_id;
    private List<MeasureZoneResult> result_list;

    public Long getLast_id() {
        return last_id;
    }

    public List<MeasureZoneResult> getResult_list() {
        return result_list;
    }
}
