/*
 * Declares the plan node (task) operations: bulk save, lookup by id, paged and filtered queries
 * within a project and plan, a count summary, and update.
 */
package cn.nordalix.plan.biz.service

import cn.nordalix.bizcore.db.dataobject.plan.PlanNode
import cn.nordalix.plan.domain.condition.NodeFilterCondition
import com.alibaba.android.arouter.facade.template.IProvider

interface NodeService : IProvider {

    /**
     * Saving replaces any stored node with the same key.
     */
    fun saveNodes(nodeList: List<PlanNode>)

    /**
     * 根据id获取任务
     */
    fun getNode(id: Long): PlanNode?

    /**
     * 获取符合条件的任务
     */
    fun queryNodes(projectId: Long, planId: Long, condition: NodeFilterCondition?, loadCount: Int): List<PlanNode>

    /**
     * 获取任务总数以及一级、二级超期任务数
     */
    fun countNodes(projectId: Long, planId: Long): LongArray?

    /**
     * 更新任务
     */
    fun updateNode(node: PlanNode)
}
