/*
 * Task list screen contract: progress, a project's tasks, change and count events, and reloading.
 */
package cn.nordalix.schedule.notice.presenter

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.schedule.entity.rxbus.TaskChangeEvent
import cn.nordalix.schedule.entity.rxbus.TaskNumChangeEvent

interface TaskListView {

    fun showProgress()

    fun hideProgress()

    fun showTasks(projectId: Long, tasks: MutableList<ScheduleTask>)

    fun onTaskChanged(event: TaskChangeEvent)

    fun onTaskNumChanged(event: TaskNumChangeEvent)

    fun reload()
}
