package cn.nordalix.measure.domain.response;

import cn.nordalix.bizcore.db.dataobject.measure.MeasureZone;
import cn.nordalix.network.response.BaseBizResponse;
import java.util.List;

/**
 * A page of measure zones; last_id carries the paging on.
 */
public class ZoneListResponse extends BaseBizResponse {
    private Long last_id;
    private List<MeasureZone> zone_list;

    public Long getLast_id() {
        return last_id;
    }

    public List<MeasureZone> getZone_list() {
        return zone_list;
    }
}
