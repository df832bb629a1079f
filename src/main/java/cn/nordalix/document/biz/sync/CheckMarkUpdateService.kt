/*
 * Runs a one-shot sync step that reports whether a project has mark changes waiting for upload.
 * startSync builds a Process carrying the config's listener and thread pool and calls prepare on
 * the calling thread. prepare reads PROJECT_ID, runs the check and posts a Bundle with
 * EXTRA_KEY_NEED_UPDATE. init must come before startSync and stop must follow it, since context
 * and process are lateinit.
 */
package cn.nordalix.document.biz.sync

import android.content.Context
import android.os.Bundle

import cn.nordalix.bizsync.base.SyncBizService
import cn.nordalix.bizsync.base.SyncTask as SyncProcess
import cn.nordalix.bizsync.entity.BizSyncTask
import cn.nordalix.bizsync.entity.SyncTask
import cn.nordalix.document.biz.service.MarkService
import cn.nordalix.document.biz.sync.api.DocumentRequestManager

import framework.service.core.api.locator.ServiceLocator

import java.util.concurrent.CountDownLatch

class CheckMarkUpdateService : SyncBizService {

    private lateinit var process: SyncProcess
    private lateinit var context: Context

    override fun init(context: Context) {
        this.context = context.applicationContext
    }

    override fun configure(host: String, token: String) {
        DocumentRequestManager.initialize(host, token)
    }

    override fun startSync(config: BizSyncTask) {
        this.process = Process(this.context, config.serviceName)
        this.process.listener = config.listener
        this.process.threadPool = config.threadPool
        this.process.prepare(config.task)
    }

    override fun stop() {
        process.stop()
    }

    private class Process(context: Context, serviceName: String) : SyncProcess(context, serviceName) {
        private val markService: MarkService = ServiceLocator.getInstance()
                .getService(MarkService::class.java)

        /**
         * Delegates to the located MarkService; in MarkServiceImpl this is a limit-1 query for the
         * project's marks with upload_flag 1 or 2.
         */
        private fun hasMarkUpdate(projectId: Long): Boolean {
            return markService.hasMarks(projectId)
        }

        private fun notifyResult(hasUpdate: Boolean) {
            val data = Bundle()
            data.putBoolean("EXTRA_KEY_NEED_UPDATE", hasUpdate)
            notifyMessage(data)
        }

        private fun runCheck(projectId: Long, latch: CountDownLatch) {
            // When stopped, the latch is counted down without running the check.
            if (isStopped) {
                latch.countDown()
                return
            }
            notifyResult(hasMarkUpdate(projectId))
            latch.countDown()
        }

        override fun prepare(task: SyncTask) {
            initFromTask(task)

            val row = currentRow
            val projectId = row.rowBundle.getLong("PROJECT_ID")

            this.startSync()

            val latch = CountDownLatch(1)

            runCheck(projectId, latch)

            // Returns at once, because runCheck has already counted the latch down on this thread,
            // whether or not the check was skipped.
            latch.await()

            completeStep { }
        }
    }
}
