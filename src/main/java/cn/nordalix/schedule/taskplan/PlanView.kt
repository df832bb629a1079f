/*
 * Screen side of the plan feature: gets its presenter through ResultCallback, shows loading and
 * task lists, and handles work-day changes.
 */
package cn.nordalix.schedule.taskplan

import cn.nordalix.schedule.base.ResultCallback
import cn.nordalix.schedule.entity.ProjectPlanTask
import cn.nordalix.schedule.entity.rxbus.WorkDayChangeEvent

interface PlanView: ResultCallback<PlanPresenter> {

    fun showTasks(tasks: List<ProjectPlanTask>)

    fun showLoading()

    fun hideLoading()

    fun onWorkDayChanged(event: WorkDayChangeEvent)
}
