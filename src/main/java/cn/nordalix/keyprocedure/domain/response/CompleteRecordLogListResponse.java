/*
 * Holds one paged answer of complete record logs and its cursor; both fields have getters only.
 */
package cn.nordalix.keyprocedure.domain.response;

import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCompleteRecordLog;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

/**
 * A page of complete record logs; last_id 0 ends the paging.
 */
public class CompleteRecordLogListResponse extends BaseBizResponse {
    /**
     * A Long, so a missing cursor reads as null, not 0.
     */
    private Long last_id;
    private List<KeyProCompleteRecordLog> complete_record_log_list;

    public Long getLast_id() {
        return last_id;
    }

    public List<KeyProCompleteRecordLog> getComplete_record_log_list() {
        return complete_record_log_list;
    }
}
