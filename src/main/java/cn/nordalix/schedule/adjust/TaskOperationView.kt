/*
 * Screen callbacks TaskAuditPresenter drives: progress and updated tasks.
 */
package cn.nordalix.schedule.adjust

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask

interface TaskOperationView {

    fun showProgress()
    fun hideProgress()
    fun onTaskUpdated(task: ScheduleTask)
}
