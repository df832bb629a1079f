/*
 * Holds one paged answer of issues and its cursor; both fields have getters only.
 */
package cn.nordalix.keyprocedure.domain.response;

import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProIssue;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

/**
 * A page of issues; last_id 0 ends the paging.
 */
public class IssueListResponse extends BaseBizResponse {
    /**
     * A Long, so a missing cursor reads as null, not 0.
     */
    private Long last_id;
    private List<KeyProIssue> issue_list;

    public Long getLast_id() {
        return last_id;
    }

    public List<KeyProIssue> getIssue_list() {
        return issue_list;
    }
}
