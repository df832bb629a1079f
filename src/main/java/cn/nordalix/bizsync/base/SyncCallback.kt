/*
 * Listener a running sync reports to, keyed by plan id: step changes, progress snapshots,
 * messages, and failure with its exception and bundle or completion.
 */
package cn.nordalix.bizsync.base

import android.os.Bundle

import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizsync.entity.SyncProgress

interface SyncCallback {
    fun onStepChanged(
        planId: Int,
        position: Int,
        serviceName: String
    )

    fun onSyncCompleted(planId: Int)

    fun onSyncFailed(
        planId: Int,
        exception: BizException,
        msgBundle: Bundle
    )

    fun onProgressUpdated(
        planId: Int,
        progressList: List<SyncProgress>
    )

    fun onSyncMessage(planId: Int, msgBundle: Bundle)
}
