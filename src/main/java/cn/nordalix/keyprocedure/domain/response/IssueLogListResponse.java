/*
 * Holds one paged answer of issue logs and its cursor; both fields have getters only.
 */
package cn.nordalix.keyprocedure.domain.response;

import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProIssueLog;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

/**
 * A page of issue logs; last_id 0 ends the paging.
 */
public class IssueLogListResponse extends BaseBizResponse {
    /**
     * A Long, so a missing cursor reads as null, not 0.
     */
    private Long last_id;
    private List<KeyProIssueLog> issue_log_list;

    public Long getLast_id() {
        return last_id;
    }

    public List<KeyProIssueLog> getIssue_log_list() {
        return issue_log_list;
    }
}
