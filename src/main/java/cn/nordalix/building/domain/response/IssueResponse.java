/*
 * Response body with a list of issue records and a last_id, laid out like IssueLogResponse but for
 * issues. Both fields start null.
 */
package cn.nordalix.building.domain.response;

import cn.nordalix.bizcore.db.dataobject.building.BuildingIssue;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

public class IssueResponse extends BaseBizResponse {

    /**
     * Boxed, so check for null before unboxing.
     */
    private Long last_id;
    private List<BuildingIssue> issue_list;

    public List<BuildingIssue> getIssue_list() {
        return issue_list;
    }

    public Long getLast_id() {
        return last_id;
    }

    public void setIssue_list(List<BuildingIssue> issue_list) {
        this.issue_list = issue_list;
    }

    public void setLast_id(Long last_id) {
        this.last_id = last_id;
    }

}
