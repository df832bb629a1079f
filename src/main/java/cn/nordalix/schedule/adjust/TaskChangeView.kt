/*
 * View contract that TaskRelationPresenter drives: typed task lists, overdue tasks through
 * showDelayTasks, refresh and hide hooks, and forwarded change events.
 */
package cn.nordalix.schedule.adjust

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.schedule.entity.rxbus.TaskChangeEvent

interface TaskChangeView {

    fun showTasks(type: Int, tasks: MutableList<ScheduleTask>)

    fun refreshTasks()

    fun showDelayTasks(tasks: List<ScheduleTask>)

    fun hideTasks()

    fun onTaskChanged(taskChangeEvent: TaskChangeEvent)
}
