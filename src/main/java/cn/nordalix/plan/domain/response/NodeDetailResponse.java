/*
 * Business response pairing one PlanNode with its list of PlanNodeRecord entries. Both stay null
 * until their setters are called.
 */
package cn.nordalix.plan.domain.response;

import cn.nordalix.bizcore.db.dataobject.plan.PlanNode;
import cn.nordalix.bizcore.db.dataobject.plan.PlanNodeRecord;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

public class NodeDetailResponse extends BaseBizResponse {

    private PlanNode node;
    /**
     * The list is stored as given, so a null or empty list passed to the setter comes back
     * unchanged.
     */
    private List<PlanNodeRecord> records;

    public NodeDetailResponse() {
    }

    public PlanNode getNode() {
        return node;
    }

    public List<PlanNodeRecord> getRecords() {
        return records;
    }

    public void setNode(PlanNode node) {
        this.node = node;
    }

    public void setRecords(List<PlanNodeRecord> records) {
        this.records = records;
    }

}
