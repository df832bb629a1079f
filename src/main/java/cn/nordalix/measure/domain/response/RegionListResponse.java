package cn.nordalix.measure.domain.response;

import cn.nordalix.bizcore.db.dataobject.measure.MeasureRegion;
import cn.nordalix.network.response.BaseBizResponse;
import java.util.List;

/**
 * A page of measure regions; last_id carries the paging on.
 */
public class RegionListResponse extends BaseBizResponse {
    private Long last_id;
    private List<MeasureRegion> region_list;

    public Long getLast_id() {
        return last_id;
    }

    public List<MeasureRegion> getRegion_list() {
        return region_list;
    }
}
