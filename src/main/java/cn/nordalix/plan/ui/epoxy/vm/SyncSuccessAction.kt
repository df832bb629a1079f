/*
 * Passes successful completion of the sync chain on to the callback's onSuccess.
 */
package cn.nordalix.plan.ui.epoxy.vm

import io.reactivex.functions.Action

internal class SyncSuccessAction(private val callback: PlanSyncManager.SyncCallback?) : Action {
    override fun run() {
        callback?.onSuccess()
    }
}
