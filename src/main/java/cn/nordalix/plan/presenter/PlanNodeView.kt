/*
 * Display contract for node lists, total, done and in-progress counts, plan lists, a loading state
 * and clearing shown data.
 */
package cn.nordalix.plan.presenter

import cn.nordalix.bizcore.db.dataobject.plan.Plan
import cn.nordalix.bizcore.db.dataobject.plan.PlanNode

interface PlanNodeView {

    fun showNodes(nodeList: List<PlanNode>)

    fun showNodeCounts(totalCount: Long, doneCount: Long, processingCount: Long)

    fun clearData()

    fun showLoading()

    fun showPlans(planList: List<Plan>)
}
