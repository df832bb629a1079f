/*
 * Drives a SyncProgressView from sync requests; onEvent detaches the view, after which every view
 * call does nothing.
 */
package cn.nordalix.routing.issue.ui

import android.content.Context
import cn.nordalix.bizsync.util.SyncConnection
import cn.nordalix.bizsync.util.SyncPlanFactory
import cn.nordalix.util.common.NetworkUtil

/**
 * Same sync behaviour as IssuePresenter, including type 13; view is nulled in onEvent.
 */
class SyncPresenter(private var view: SyncProgressView?) : SyncContract {

    override fun syncIssueLogs(syncConnection: SyncConnection) {
        syncConnection.pauseSync(13)
    }

    override fun onEvent() {
        view = null
    }

    /**
     * When online, loading is shown and a routing plan is started without hiding loading here.
     * When offline, loading is hidden, showSyncError is called and no plan starts.
     */
    override fun syncIfNetworkAvailable(context: Context, syncConnection: SyncConnection, projectId: Long) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            view?.showLoading()
            syncConnection.startSync(SyncPlanFactory.createRoutingPlan(projectId))
        } else {
            view?.hideLoading()
            view?.showSyncError()
        }
    }
}
