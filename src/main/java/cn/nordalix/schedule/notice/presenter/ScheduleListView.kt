/*
 * Contract that NoticePresenter drives: loading state, plan tasks after a sync, and notice tasks
 * in the order chosen by type.
 */
package cn.nordalix.schedule.notice.presenter

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask

interface ScheduleListView {

    fun showLoading()

    fun hideLoading()

    fun showPlanTasks(projectId: Long, tasks: List<ScheduleTask>)

    fun showTasksByStartTime(projectId: Long, tasks: MutableList<ScheduleTask>)

    fun showTasksByEndTime(projectId: Long, tasks: List<ScheduleTask>)

    fun showTasksBySortedStart(projectId: Long, tasks: MutableList<ScheduleTask>)
}
