/*
 * Holds the data part of a region relation answer: rel_list carries this page's relations, and
 * last_id is the value a caller sends back to ask for the next page.
 */
package cn.nordalix.measure.domain.response;

import cn.nordalix.bizcore.db.dataobject.measure.MeasureRegionRelation;
import cn.nordalix.network.response.BaseBizResponse;
import java.util.List;

/**
 * A page of region relations; last_id carries the paging on.
 */
public class RegionRelationListResponse extends BaseBizResponse {
    private Long last_id;
    private List<MeasureRegionRelation> rel_list;

    public Long getLast_id() {
        return last_id;
    }

    public List<MeasureRegionRelation> getRel_list() {
        return rel_list;
    }
}
