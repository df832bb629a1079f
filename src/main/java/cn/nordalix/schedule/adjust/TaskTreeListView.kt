/*
 * View contract with the three members of TaskTreeView plus refresh and task-change hooks, without
 * extending it.
 */
package cn.nordalix.schedule.adjust

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.schedule.entity.Node
import cn.nordalix.schedule.entity.rxbus.TaskChangeEvent

interface TaskTreeListView {

    fun showTaskNodes(taskNodes: ArrayList<Node<ScheduleTask>>?)

    fun showTaskTree(projectId: Long, taskTree: List<Node<ScheduleTask>>)

    fun hideLoading()

    fun refreshTasks()

    fun onTaskChanged(taskChangeEvent: TaskChangeEvent)
}
