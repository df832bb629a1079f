/*
 * Response body that adds one list of RoutingIssue objects to BaseBizResponse; the accessors hand
 * out and store the list reference itself, not a copy.
 */
package cn.nordalix.routing.entity.response;

import cn.nordalix.bizcore.db.dataobject.routing.RoutingIssue;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

public class IssueListResponse extends BaseBizResponse {

    private List<RoutingIssue> issues;

    public List<RoutingIssue> getIssues() {
        return issues;
    }

    public void setIssues(List<RoutingIssue> issues) {
        this.issues = issues;
    }
}
