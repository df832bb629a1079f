/*
 * Response body with a list of issue log records and a last_id. Both are null until set, and the
 * getters hand back the stored references.
 */
package cn.nordalix.building.domain.response;

import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueLog;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

public class IssueLogResponse extends BaseBizResponse {

    /**
     * Long rather than long, so an absent value shows as null.
     */
    private Long last_id;
    private List<BuildingIssueLog> issue_list;

    public List<BuildingIssueLog> getIssue_list() {
        return issue_list;
    }

    public Long getLast_id() {
        return last_id;
    }

    public void setIssue_list(List<BuildingIssueLog> issue_list) {
        this.issue_list = issue_list;
    }

    public void setLast_id(Long last_id) {
        this.last_id = last_id;
    }

}
