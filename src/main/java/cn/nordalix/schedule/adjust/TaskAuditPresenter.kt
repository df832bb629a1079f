/*
 * Reports an audit result for one task and mirrors it locally. When offline only a no-network
 * dialog appears; otherwise progress shows, ScheduleSyncManager sends the report, and both
 * callbacks hide progress. Only a successful report rewrites the stored task status and hands the
 * updated task to the view.
 */
package cn.nordalix.schedule.adjust

import android.app.Activity
import cn.nordalix.schedule.query.ScheduleTaskQuery
import cn.nordalix.schedule.sync.ScheduleSyncManager
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog

class TaskAuditPresenter(
        private val activity: Activity?,
        private val iView: TaskOperationView
) {

    fun submitAudit(projectId: Long, taskId: Long, auditResult: Int, audit_failure_reason: String) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            AlertDialogs.showNoNetworkDialog(activity)
            return
        }
        iView.showProgress()
        ScheduleSyncManager.reportAuditFailure(activity, taskId, auditResult, audit_failure_reason,
                object : ScheduleSyncManager.AuditReportCallback {
                    override fun onFailure() {
                        iView.hideProgress()
                    }

                    override fun onSuccess() {
                        iView.hideProgress()
                        // An auditResult of 1 writes status 3, and any other value, e.g. 2, writes
                        // status 1. A null return skips the view update.
                        val task = ScheduleTaskQuery.updateTaskStatus(projectId, taskId, if (auditResult == 1) 3 else 1)
                        task?.apply { iView.onTaskUpdated(this) }
                    }
                })
    }
}
