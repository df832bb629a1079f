/*
 * Declares the chained setters that NodeTimeInfoViewModel implements. Each returns the builder so
 * calls can be strung together. The times, name, state and warning level all take nullable types,
 * while the id takes a primitive long.
 */
package cn.nordalix.plan.ui.epoxy.view;

import cn.nordalix.bizcore.db.dataobject.plan.PlanNode;

public interface NodeTimeInfoViewModelBuilder {
    NodeTimeInfoViewModelBuilder setId(long id);
    NodeTimeInfoViewModelBuilder setPlanEndTime(Long planEndTime);

    NodeTimeInfoViewModelBuilder setRealEndTime(Long realEndTime);

    NodeTimeInfoViewModelBuilder setPlanStartTime(Long planStartTime);

    NodeTimeInfoViewModelBuilder setRealStartTime(Long realStartTime);

    NodeTimeInfoViewModelBuilder setNodeState(PlanNode nodeState);

    NodeTimeInfoViewModelBuilder setNodeWarningLevel(Integer nodeWarningLevel);

    NodeTimeInfoViewModelBuilder setNodeName(String nodeName);
}
