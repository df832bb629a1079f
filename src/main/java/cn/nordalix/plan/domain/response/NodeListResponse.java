/*
 * A server reply that adds one page of a plan's nodes to the common BaseBizResponse fields.
 */
package cn.nordalix.plan.domain.response;

import cn.nordalix.bizcore.db.dataobject.plan.PlanNode;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

/**
 * One page of a plan's nodes.
 */
public class NodeListResponse extends BaseBizResponse {

    private List<PlanNode> nodes;

    public List<PlanNode> getNodes() {
        return nodes;
    }
}
