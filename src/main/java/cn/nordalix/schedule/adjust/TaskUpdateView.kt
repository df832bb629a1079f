/*
 * Screen callbacks TaskSyncPresenter drives: progress and updated tasks.
 */
package cn.nordalix.schedule.adjust

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask

interface TaskUpdateView {
    fun showProgress()
    fun hideProgress()
    fun onTaskUpdated(task: ScheduleTask)
}
