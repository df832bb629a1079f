/*
 * Drives a SyncResultView through a schedule sync over a SyncConnection. register passes the
 * connection the listener that turns state changes and errors into view updates, so the view hears
 * nothing from the connection before that call. startSyncProject uploads adjustment logs through
 * ScheduleSyncManager and, only on success, calls startSyncPlan, which builds a plan for the
 * project and the current user and starts it.
 */
package cn.nordalix.schedule.adjust

import android.app.Activity
import android.content.Context
import android.os.Bundle
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizsync.entity.SyncProgress
import cn.nordalix.bizsync.entity.SyncState
import cn.nordalix.bizsync.util.SyncConnection
import cn.nordalix.bizsync.util.SyncPlanFactory
import cn.nordalix.schedule.query.toLogcat
import cn.nordalix.schedule.sync.ScheduleSyncManager
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.widget.dialog.AlertDialogs
import common.base.util.log.Logger

class SyncPresenter(val activity: Activity, val iView: SyncResultView) : SyncRegistrar {
    private val syncConnection = SyncConnection()

    private val syncCallback = object : SyncConnection.Listener {
        override fun onStateChanged(syncState: SyncState) {
            // A total of 2 is logged as terminated and returns the view to its start state; 0 only
            // logs; any other value logs an error.
            if (syncState.total == 2) {
                "TERMINATED.ADJUST".toLogcat("Logcat.d")
                iView.showSyncTerminated()
                iView.showSyncStart()
            } else if (syncState.total == 0) {
                "RUNNING.ADJUST".toLogcat("Logcat.d")
            } else {
                Logger.error("impossible")
            }
        }

        // The exception is not shown; the view only returns to its start state.
        override fun onError(bizException: BizException, syncState: SyncState, bundle: Bundle) {
            iView.showSyncStart()
        }

        // 进度无需处理
        override fun onProgress(progresses: List<SyncProgress>) {
        }
    }

    override fun register(context: Context?, callback: (() -> Unit)?) {
        context?.let {
            // A null context skips the connection, so the listener is never attached.
            syncConnection.connect(it, 6, syncCallback, callback)
        }
    }

    fun unregister(context: Context?) {
        context?.let {
            syncConnection.disconnect(it)
        }
    }

    // 以 Plan 的形式同步数据
    fun startSyncPlan(activity: Activity?, projectId: Long) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            AlertDialogs.showNoNetworkDialog(activity)
            return
        }
        // A zero project id stops here silently, after the network check, so the no-network dialog
        // can still appear.
        if (projectId == 0L) return

        val bundle = Bundle().apply {
            putLong("PROJECT_ID", projectId)
            putLong("USER_ID",
                        UserPreferences.getInstance().userId)
        }
        val syncPlan = SyncPlanFactory.createSchedulePlan(bundle)
        syncConnection.startSync(syncPlan)
        iView.hideSyncDialog()
    }

    // 先调用 ScheduleSyncManager, 成功后以 Plan 的形式同步数据
    fun startSyncProject(projectId: Long) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            AlertDialogs.showNoNetworkDialog(activity)
            return
        }
        // The dialog is hidden before the upload, so it stays closed whichever callback follows.
        iView.hideSyncDialog()
        ScheduleSyncManager.uploadAdjustLogs(activity, projectId, object: ScheduleSyncManager.AdjustLogCallback {
            override fun onSuccess() {
                startSyncPlan(activity, projectId)
                iView.onSyncSuccess()
                iView.showSyncStart()
            }

            // An empty upload is reported to the view as a failure, while onFailure below only
            // resets the view.
            override fun onEmpty() {
                iView.showSyncStart()
                iView.onSyncFailed()
            }

            override fun onFailure() {
                iView.showSyncStart()
            }
        })
    }
}
