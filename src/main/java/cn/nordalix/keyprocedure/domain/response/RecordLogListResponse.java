/*
 * Holds one paged answer of record logs and its cursor; both fields have getters only.
 */
package cn.nordalix.keyprocedure.domain.response;

import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProRecordLog;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

/**
 * A page of record logs; last_id 0 ends the paging.
 */
public class RecordLogListResponse extends BaseBizResponse {
    /**
     * A Long, so a missing cursor reads as null, not 0.
     */
    private Long last_id;
    private List<KeyProRecordLog> record_log_list;

    public Long getLast_id() {
        return last_id;
    }

    public List<KeyProRecordLog> getRecord_log_list() {
        return record_log_list;
    }
}
