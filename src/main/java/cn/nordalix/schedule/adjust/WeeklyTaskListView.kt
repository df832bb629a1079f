/*
 * Screen contract covering progress, node lists, grouped tasks for a project, and reacting to a
 * TaskChangeEvent.
 */
package cn.nordalix.schedule.adjust

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.schedule.entity.Node
import cn.nordalix.schedule.entity.rxbus.TaskChangeEvent

interface WeeklyTaskListView {
    fun showProgress()
    fun hideProgress()
    /**
     * The list parameter may be null.
     */
    fun showTaskList(list: ArrayList<Node<ScheduleTask>>?)
    fun onTaskChanged(event: TaskChangeEvent)
    fun showGroupedTasks(projectId: Long, list: List<Node<ScheduleTask>>)
}
