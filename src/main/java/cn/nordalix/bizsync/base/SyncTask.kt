/*
 * Base for one service's step in a multi-row sync plan. Only initFromTask sets plan, position and
 * rowKey, so it must run before any progress, step or error call. Progress is kept per row in
 * progressMap, where PROGRESS_FACTOR means done; partial updates are capped at OVER_PROGRESS, so
 * only completeCurrentRow fills a row. completeStep moves on through the listener, to the next
 * service in the row or to the next row's first service, and at the plan's end shuts the thread
 * pool and reports completion. Nothing resets running after stop, so later progress, completion
 * and error reports do nothing.
 */
package cn.nordalix.bizsync.base

import android.content.Context
import android.os.Bundle

import cn.nordalix.bizbase.util.CrashReporter
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.service.common.CustomLogService
import cn.nordalix.bizsync.entity.SyncPlan
import cn.nordalix.bizsync.entity.SyncProgress
import cn.nordalix.bizsync.entity.SyncRow
import cn.nordalix.bizsync.entity.SyncTask as EntitySyncTask

import common.base.util.log.Logger
import framework.service.core.api.locator.ServiceLocator

import io.reactivex.Scheduler
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.HashMap
import java.util.concurrent.ExecutorService

abstract class SyncTask(val context: Context, val serviceName: String) {
    /**
     * Must be assigned before createScheduler or completeStep runs; completeStep shuts it down
     * once the last step finishes.
     */
    lateinit var threadPool: ExecutorService

    /**
     * 回调
     */
    var listener: SyncCallback? = null

    /**
     * Only stop() clears this and nothing sets it back, so a stopped instance stays stopped.
     */
    private var running = true

    /**
     * 运行逻辑
     */
    abstract fun prepare(task: EntitySyncTask)

    protected val isStopped: Boolean
        get() = !running

    protected fun createScheduler(): Scheduler {
        return Schedulers.from(threadPool)
    }

    /**
     * Zero work adds nothing to progress but still pushes every row's progress to the listener.
     */
    protected fun startSync() {
        // 开始同步
        addProgress(0f)
        Logger.log("sync:$serviceName running ")
    }

    open fun stop() {
        running = false
    }

    protected var position: Int = -1
    protected var rowKey: String = ""
    protected lateinit var plan: SyncPlan

    protected fun completeStep(onComplete: (() -> Unit)?) {
        if (isStopped) {
            return
        }
        val step = findNextStep()

        onComplete?.invoke()

        if (step != null) {
            // Moving to another row marks this row full first; a step within the same row leaves
            // its progress as it is.
            if (step.position != position) {
                completeCurrentRow()
            }

            Logger.log("sync:$serviceName has been completed. Next step [$step] ")
            listener?.onStepChanged(plan.planId, step.position, step.serviceName)
        } else {
            completeCurrentRow()
            Logger.log("sync:$serviceName has been completed all ")
            threadPool.shutdown()
            listener?.onSyncCompleted(plan.planId)
        }
    }

    // 通过进度进行计算
    protected fun updateProgress(worked: Int) {
        addProgress(worked.toFloat())
    }

    // 直接通过weight进行计算
    protected fun addProgress(worked: Float) {
        if (isStopped) {
            return
        }
        val row = currentRow
        // Scales work by row weight: weight 4 and worked 1 give 0.25 × 10000000 = 2500000;
        // negative results are dropped.
        val progressCode = (worked / row.weight * PROGRESS_FACTOR).toInt()

        if (progressCode < 0) {
            return
        }

        //进度最高不能超过 OVER_PROGRESS
        val oldProgressValue = progressMap.getValue(rowKey).progress + progressCode
        // Example: stored 9000000 plus 2500000 is 11500000, clamped to 9999000.
        val newProgressValue = if (oldProgressValue >= OVER_PROGRESS) OVER_PROGRESS else oldProgressValue
        progressMap.getValue(rowKey).progress = newProgressValue
        listener?.onProgressUpdated(plan.planId, progressMap.values.toList())
    }

    protected fun notifyMessage(msgBundle: Bundle) {
        listener?.onSyncMessage(plan.planId, msgBundle)
    }

    protected val currentRow: SyncRow
        get() = plan.syncRows[position]

    private fun completeCurrentRow() {
        if (isStopped) {
            return
        }
        val row = plan.syncRows[position]

        // Sets the full value directly, bypassing the OVER_PROGRESS cap.
        progressMap.getValue(rowKey).progress = PROGRESS_FACTOR

        listener?.onProgressUpdated(plan.planId, progressMap.values.toList())
    }

    /**
     * 处理当前节点同步中产生的任何异常
     */
    inner class ErrorHandler(private val portKey: String, private val syncRow: SyncRow) : Consumer<Throwable> {
        /**
         * Maps any throwable to a BizException tagged with portKey, then takes the handleError
         * path.
         */
        override fun accept(throwable: Throwable) {
            val bizException = BizExceptionHelper.toBizException(throwable, portKey)
            handleError(syncRow, bizException)
        }
    }

    /**
     * 处理异常
     *
     * @param bizException BizException
     */
    protected fun handleError(syncRow: SyncRow, bizException: BizException) {
        if (isStopped) {
            return
        }
        // Stopping first means only the first error reaches the listener; later errors and
        // progress calls return early.
        stop()

        // log 同步失败异常
        CrashReporter.reportNetworkError(bizException)

        // 收集异常
        ServiceLocator
            .getInstance()
            .getService(CustomLogService::class.java)
            .logException(bizException)

        val bundle = Bundle()
        syncRow.rowBundle?.let {
            bundle.putAll(it)
        }
        listener?.onSyncFailed(plan.planId, bizException, bundle)
        bizException.originalThrowable.printStackTrace()
    }

    private fun findNextStep(): DirectTarget? {
        var targetPosition = position
        val row = currentRow

        // If serviceName is absent, indexOf gives -1, so the row's first service is chosen.
        val serviceIndex = row.serviceNames.indexOf(serviceName)
        val targetServiceName: String

        // 当前行的最后一个服务: 转到下一行的第一个服务
        if (serviceIndex == row.serviceNames.lastIndex) {
            // Past the plan's last row the name stays empty, so null is returned and the plan
            // counts as done.
            targetPosition++
            targetServiceName = if (position + 1 <= plan.syncRows.lastIndex) plan.syncRows[position + 1].serviceNames.first() else ""
        } else {
            targetServiceName = row.serviceNames[serviceIndex + 1]
        }
        return if (targetServiceName.isNotEmpty()) DirectTarget(targetPosition, targetServiceName) else null
    }

    protected fun initFromTask(task: EntitySyncTask) {
        plan = task.plan
        position = task.index
        rowKey = currentRow.rowKey

        progressMap.clear()

        // Every row gets an entry, resuming from the task's saved progress or 0; rows sharing a
        // rowKey collapse into one entry.
        plan.syncRows.forEach {
            val savedProgress = task.progressMap[it.rowKey]?.progress?:0
            progressMap[it.rowKey] = SyncProgress(it.rowKey, PROGRESS_FACTOR, savedProgress)
        }
        Logger.log("sync:$serviceName has been initialized")
    }

    // 进度MAP表
    private val progressMap = HashMap<String, SyncProgress>()

    companion object {
        // 每行的满进度值
        private const val PROGRESS_FACTOR = 10000000
        // 行完成前的进度上限
        private const val OVER_PROGRESS = 9999000
    }

    private data class DirectTarget(val position: Int, val serviceName: String)
}
