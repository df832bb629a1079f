package cn.nordalix.bizsync

import android.content.Context
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizsync.base.SyncBizService
import cn.nordalix.bizsync.base.SyncTask
import cn.nordalix.bizsync.entity.BizSyncTask
import cn.nordalix.bizsync.entity.SyncTask as EntitySyncTask

/**
 * Test sync step in the form of the app's steps: it reports half of its row's weight as progress,
 * then completes the step, or fails it when the row's bundle says FAIL.
 */
class StepSyncService : SyncBizService {

    private lateinit var context: Context
    private lateinit var process: SyncTask

    override fun init(context: Context) {
        this.context = context
    }

    override fun startSync(config: BizSyncTask) {
        process = Process(context, config.serviceName)
        process.listener = config.listener
        process.threadPool = config.threadPool
        process.prepare(config.task)
    }

    override fun stop() {
        process.stop()
    }

    private class Process(context: Context, serviceName: String) : SyncTask(context, serviceName) {
        override fun prepare(task: EntitySyncTask) {
            initFromTask(task)
            startSync()
            updateProgress(currentRow.weight / 2)
            if (currentRow.rowBundle?.getBoolean("FAIL") == true) {
                handleError(currentRow, BizException("E203", Exception("step failed")))
            } else {
                completeStep {}
            }
        }
    }
}
