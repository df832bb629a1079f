/*
 * Requests a server sync for one task and marks the task locally afterwards. When offline only the
 * no-network dialog appears. Otherwise progress shows and requestTaskSync runs; both outcomes hide
 * progress, and only success sets the local status.
 */
package cn.nordalix.schedule.adjust

import android.app.Activity
import cn.nordalix.schedule.query.ScheduleTaskQuery
import cn.nordalix.schedule.sync.ScheduleSyncManager
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog

class TaskSyncPresenter(
        private val activity: Activity?,
        private val iView: TaskUpdateView
) : TaskSyncContract {

    override fun syncTask(projectId: Long, taskId: Long) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            AlertDialogs.showNoNetworkDialog(activity)
            return
        }
        iView.showProgress()
        ScheduleSyncManager.requestTaskSync(activity, taskId, object : ScheduleSyncManager.SyncCallback {
            override fun onSuccess() {
                iView.hideProgress()
                // Success always writes status 1; a null return means the view gets no update.
                val task = ScheduleTaskQuery.updateTaskStatus(projectId, taskId, 1)
                task?.apply { iView.onTaskUpdated(task) }
            }

            override fun onFailure() {
                iView.hideProgress()
            }
        })
    }

}
