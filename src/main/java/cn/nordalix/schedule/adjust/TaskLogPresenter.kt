/*
 * Fetches a task's log entries and shows them. When offline only a no-network dialog appears.
 * Otherwise progress shows while ScheduleSyncManager syncs the logs, success wraps each
 * ScheduleTaskLog in a TaskLog for the view, and both outcomes hide progress.
 */
package cn.nordalix.schedule.adjust

import android.app.Activity
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTaskLog
import cn.nordalix.schedule.entity.TaskLog
import cn.nordalix.schedule.sync.ScheduleSyncManager
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog

class TaskLogPresenter(
        private val activity: Activity?,
        private val iView: TaskLogView
) {


    fun loadTaskLogs(taskId: Long) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            AlertDialogs.showNoNetworkDialog(activity)
            return
        }
        iView.showProgress()
        ScheduleSyncManager.syncTaskLogs(activity, taskId, object : ScheduleSyncManager.TaskLogCallback {
            override fun onSuccess(taskLogList: List<ScheduleTaskLog>) {
                val list = ArrayList<TaskLog>()
                // The list keeps the order of taskLogList, and an empty list still reaches
                // showTaskLogs.
                taskLogList.forEach{list.add(TaskLog(it))}
                iView.showTaskLogs(list)
                iView.hideProgress()
            }

            override fun onFailure() {
                iView.hideProgress()
            }
        })
    }


}
