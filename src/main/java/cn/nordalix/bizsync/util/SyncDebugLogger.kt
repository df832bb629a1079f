/*
 * Collects per-plan debug text in memory from start to end and writes it to a timestamped file.
 * Alongside that, it logs start, success, error and cancel, and forwards each to
 * SyncEventReporter. Buffering starts only in logStart and only in debug builds. appendLog ignores
 * plans that have no buffer, and flushLog removes the buffer and writes it once. The buffers live
 * in a plain HashMap keyed by planId.
 */
package cn.nordalix.bizsync.util

import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizsync.base.SyncControlService
import cn.nordalix.bizsync.entity.SyncPlan
import cn.nordalix.bizsync.entity.SyncTask
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.FileUtils
import common.base.app.BaseApplication
import common.base.util.log.Logger
import java.io.File

object SyncDebugLogger {

    /**
     * A plan has an entry only between beginBuffer and flushLog. A second start for the same
     * planId replaces the earlier buffer.
     */
    private val logBuilders = HashMap<Int, StringBuilder?>()
    /**
     * Evaluated once, when the object is first used.
     */
    private val debugEnabled = BaseApplication.isDebug(BaseApplication.getInstance())

    fun logPlan(plan: SyncPlan) {
        appendLog(plan.planId, plan.toString())
    }

    fun logCancel(service: SyncControlService, task: SyncTask) {
        Logger.info("control:中止[${task.plan.planName}] --> ${service.debugTaskMsg()}")
        flushLog(task.plan.planId)
        SyncEventReporter.reportSyncPause(service, task.plan)
    }

    fun logStart(service: SyncControlService, plan: SyncPlan) {
        Logger.info("control:启动[${plan.planName},rows:[${plan.syncRows.map { it.rowKey }}] --> ${service.debugTaskMsg()}")
        beginBuffer(plan)

        SyncEventReporter.reportSyncStart(service.applicationContext, plan)

    }

    fun logSuccess(service: SyncControlService, task: SyncTask) {
        val planId = task.plan.planId
        // Measured from task.startTime; for example, 2500 ms elapsed is logged as 2.5s.
        val v = System.currentTimeMillis() - task.startTime
        Logger.info("control:[${task.plan.planName}]success --> ${service.debugTaskMsg()}")
        appendLog(planId, "总耗时 -> ${v / 1000.0}s")
        flushLog(planId)
        SyncEventReporter.reportSyncSuccess(service.applicationContext, task.plan)
    }

    fun logError(service: SyncControlService, task: SyncTask, exception: BizException) {
        val planId = task.plan.planId
        Logger.error("control:[${task.plan.planName}]error --> ${service.debugTaskMsg()}")
        appendLog(planId, "异常 -> ${exception.originalThrowable.message}")
        flushLog(planId)
        SyncEventReporter.reportSyncFailure(service, task.plan, exception)
    }

    /**
     * For example, step 3 taking 1200 ms appends "3-<serviceName> -> 1.2s".
     */
    fun logTaskDuration(task: SyncTask, serviceName: String, startTime: Long) {
        appendLog(task.plan.planId,
                "${task.index}-$serviceName -> ${(System.currentTimeMillis() - startTime) / 1000.0}s")
    }

    private fun beginBuffer(plan: SyncPlan) {
        if (debugEnabled) {
            logBuilders[plan.planId] = StringBuilder()
            // Called after the buffer exists, so the plan's text becomes its first line.
            logPlan(plan)
        }
    }

    private fun appendLog(planId: Int, message: String) {
        logBuilders[planId]?.apply {
            append(message).append("\r\n")
        }
    }

    private fun flushLog(planId: Int) {
        if (debugEnabled && logBuilders[planId] != null) {
            val builder = logBuilders[planId]!!
            // Removed before writing, so each buffer is written at most once.
            logBuilders.remove(planId)
            writeLogFile(builder.toString())
        }
    }

    private fun writeLogFile(message: String) {
        Logger.info("control:$message")
        // Each flush creates a new file in sync_debug, named by the current time down to the
        // millisecond.
        val timestamp = DateUtil.formatMillisWithPattern(System.currentTimeMillis(), "yyyy_MM_dd_HH_mm_ss_SSS")
        FileUtils.writeStringToFile(FileDirs.getRootDir(BaseApplication.getInstance()) + "sync_debug" +
                File.separator + timestamp, message)
    }
}
