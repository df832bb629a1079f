/*
 * View contract that TaskTreePresenter fills: the flat node list, the tree for a project, and the
 * end of loading.
 */
package cn.nordalix.schedule.adjust

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.schedule.entity.Node

interface TaskTreeView {

    fun showTaskNodes(taskNodes: ArrayList<Node<ScheduleTask>>?)

    fun showTaskTree(projectId: Long, taskTree: List<Node<ScheduleTask>>)

    fun hideLoading()
}
