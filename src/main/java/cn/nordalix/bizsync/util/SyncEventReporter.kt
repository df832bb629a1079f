/*
 * Turns sync lifecycle points into analytics events. Each plan id maps to an event id, and the
 * label marks start, success, failure or pause. Silent plans get the automatic label and others
 * get the manual one. Failures of plan 2 instead go to a SyncEventHandleService obtained through
 * an ARouter path, and are not recorded as analytics events here.
 */
package cn.nordalix.bizsync.util

import android.content.Context
import cn.nordalix.bizbase.util.AnalyticsHelper
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizsync.base.SyncEventHandleService
import cn.nordalix.bizsync.entity.SyncPlan
import common.base.util.log.Logger
import com.alibaba.android.arouter.launcher.ARouter

object SyncEventReporter {

    fun reportSyncStart(context: Context, plan: SyncPlan) {
        val label = when {
            plan.isSilent -> "自动同步开始"
            else -> "手动同步开始"
        }
        reportEvent(context, getEventId(plan), label)
    }

    fun reportSyncSuccess(context: Context, plan: SyncPlan) {
        val label = when {
            plan.isSilent -> "自动同步成功"
            else -> "手动同步成功"
        }
        reportEvent(context, getEventId(plan), label)
    }

    fun reportSyncFailure(context: Context, plan: SyncPlan, exception: BizException) {
        // Only planId 2 takes this route. The navigated object is cast, so the path has to resolve
        // to a SyncEventHandleService.
        if (plan.planId == 2) {
            (ARouter.getInstance().build("/polling/service/sync_event_handle")
                    .navigation() as SyncEventHandleService)
                    .handleEvent(context.applicationContext, plan, exception)
        } else {
            val label = when {
                plan.isSilent -> "自动同步失败"
                else -> "手动同步失败"
            }
            reportEvent(context, getEventId(plan), label)
        }
    }

    fun reportSyncPause(context: Context, plan: SyncPlan) {
        val label = when {
            plan.isSilent -> "自动同步暂停"
            else -> "手动同步暂停"
        }
        reportEvent(context, getEventId(plan), label)
    }

    private fun getEventId(plan: SyncPlan): String {
        // Plan ids not listed fall to the else branch and share one fallback event id.
        val eventId = when (plan.planId) {
            0 -> "USE_SYNC_YDYF"
            1 -> "USE_SYNC_GCJC"
            2 -> "USE_SYNC_GCXJ"
            7 -> "USE_SYNC_GXGL"
            8 -> "USE_SYNC_SCSL"
            else -> ""
        }
        return eventId
    }

    /**
     * All reports except plan 2 failures pass through here, and each attempt is logged before it
     * is recorded.
     */
    fun reportEvent(context: Context?, eventId: String, label: String?) {
        Logger.info("try report sync event, eventId = $eventId , label = $label")
        AnalyticsHelper.recordEventWithLabel(context, eventId, label)
    }
}
