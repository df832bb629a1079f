/*
 * Reports a failed sync plan as a "USE_SYNC_GCXJ" event, choosing between two messages by the
 * exception's server result code; init keeps no state.
 */
package cn.nordalix.polling.biz.sync

import android.content.Context

import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizsync.base.SyncEventHandleService
import cn.nordalix.bizsync.entity.SyncPlan
import cn.nordalix.bizsync.util.SyncEventReporter

class SyncEventHandleServiceImpl : SyncEventHandleService {
    override fun init(context: Context?) {
    }

    override fun handleEvent(context: Context, plan: SyncPlan, exception: BizException) {
        when (exception.serverResult) {
            // Five listed codes get the first message; any other code, including unlisted ones,
            // gets the second.
            403, 300100, 300202, 300300, 300400 -> SyncEventReporter.reportEvent(context, "USE_SYNC_GCXJ", "手动同步业务逻辑的失败")
            else -> SyncEventReporter.reportEvent(context, "USE_SYNC_GCXJ", "手动同步失败".toString())
        }
    }

}
