/*
 * Screen callbacks TaskLogPresenter uses for logs and progress.
 */
package cn.nordalix.schedule.adjust

import cn.nordalix.schedule.entity.TaskLog

interface TaskLogView {
    fun showTaskLogs(list: List<TaskLog>)
    fun showProgress()
    fun hideProgress()
}
