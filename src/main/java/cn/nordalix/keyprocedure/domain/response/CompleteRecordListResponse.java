/*
 * Holds one paged answer of complete records and its cursor; both fields have getters only.
 */
package cn.nordalix.keyprocedure.domain.response;

import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCompleteRecord;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

/**
 * A page of complete records; last_id 0 ends the paging.
 */
public class CompleteRecordListResponse extends BaseBizResponse {
    /**
     * A Long, so a missing cursor reads as null, not 0.
     */
    private Long last_id;
    private List<KeyProCompleteRecord> complete_record_list;

    public Long getLast_id() {
        return last_id;
    }

    public List<KeyProCompleteRecord> getComplete_record_list() {
        return complete_record_list;
    }
}
