/*
 * Screen contract for CalendarPresenter: progress toggling, dates of finished tasks, a task list
 * and forwarded change events.
 */
package cn.nordalix.schedule.calendar

import cn.nordalix.bizbase.util.TaskDate
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.schedule.entity.rxbus.TaskChangeEvent

interface CalendarView2 {

    fun showProgress()

    fun hideProgress()

    fun showTaskDates(taskDates: List<TaskDate>)

    fun showTasks(tasks: MutableList<ScheduleTask>)

    fun onTaskChanged(event: TaskChangeEvent)
}
