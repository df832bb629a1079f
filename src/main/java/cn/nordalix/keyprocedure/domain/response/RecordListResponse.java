/*
 * Holds one paged answer of records and its cursor; both fields have getters only.
 */
package cn.nordalix.keyprocedure.domain.response;

import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProRecord;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

/**
 * A page of records; last_id 0 ends the paging.
 */
public class RecordListResponse extends BaseBizResponse {
    /**
     * A Long, so a missing cursor reads as null, not 0.
     */
    private Long last_id;
    private List<KeyProRecord> record_list;

    public Long getLast_id() {
        return last_id;
    }

    public List<KeyProRecord> getRecord_list() {
        return record_list;
    }
}
