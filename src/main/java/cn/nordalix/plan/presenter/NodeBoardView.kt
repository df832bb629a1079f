/*
 * Receives board results: the node list, the data's timestamp, and the warning-count and
 * finish-rate overview.
 */
package cn.nordalix.plan.presenter

import cn.nordalix.bizcore.db.dataobject.plan.PlanNode

interface NodeBoardView {
    fun showNodes(nodeList: MutableList<PlanNode>)
    fun showUpdateTime(updateTime: Long)
    fun showOverview(levelOneWarningCnt: Int, levelTwoWarningCnt: Int, finishRate: Float)
}
