/*
 * Response body that adds a single RoutingIssue, held in detail, to what BaseBizResponse already
 * carries; the accessors only read and replace that reference.
 */
package cn.nordalix.routing.entity.response;

import cn.nordalix.bizcore.db.dataobject.routing.RoutingIssue;
import cn.nordalix.network.response.BaseBizResponse;

public class IssueDetailResponse extends BaseBizResponse {

    private RoutingIssue detail;

    public RoutingIssue getDetail() {
        return detail;
    }

    public void setDetail(RoutingIssue detail) {
        this.detail = detail;
    }
}
