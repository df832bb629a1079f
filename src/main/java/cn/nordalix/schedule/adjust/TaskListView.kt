/*
 * View contract for a task-change list with empty, error and date states, refresh and task-count
 * events; it also extends ResultCallback typed with TaskAdjustView.
 */
package cn.nordalix.schedule.adjust

import cn.nordalix.bizbase.util.TaskDate
import cn.nordalix.schedule.base.ResultCallback
import cn.nordalix.schedule.entity.TaskChange
import cn.nordalix.schedule.entity.rxbus.TaskNumChangeEvent

interface TaskListView : ResultCallback<TaskAdjustView> {

    fun onTaskNumChanged(taskNumChangeEvent: TaskNumChangeEvent?)

    fun showTaskChanges(taskChanges: List<TaskChange>, taskChange: TaskChange)

    fun showEmpty()

    fun showDates(dates: ArrayList<TaskDate>)

    fun refreshList()

    fun showError(error: String)

    fun showChanges(taskChanges: List<TaskChange>)
}
