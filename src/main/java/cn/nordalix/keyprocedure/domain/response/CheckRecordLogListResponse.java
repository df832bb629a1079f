/*
 * Holds one paged answer of check record logs and its cursor; both fields have getters only.
 */
package cn.nordalix.keyprocedure.domain.response;

import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCheckRecordLog;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

/**
 * A page of check record logs; last_id 0 ends the paging.
 */
public class CheckRecordLogListResponse extends BaseBizResponse {
    /**
     * A Long, so a response without a cursor reads as null, not 0.
     */
    private Long last_id;
    private List<KeyProCheckRecordLog> check_record_list;

    public Long getLast_id() {
        return last_id;
    }

    public List<KeyProCheckRecordLog> getCheck_record_list() {
        return check_record_list;
    }
}
