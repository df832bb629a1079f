/*
 * Callbacks a task detail screen receives from TaskDelayPresenter.
 */
package cn.nordalix.schedule.adjust

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask

interface TaskDetailView {
    fun onTaskUpdated(task: ScheduleTask)

    fun hideProgress()
}
