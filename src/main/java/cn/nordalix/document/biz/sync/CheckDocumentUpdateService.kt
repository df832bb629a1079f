/*
 * Runs a one-shot sync step that reports whether a project has documents listed by timestamp.
 * startSync builds a Process, hands it the listener and thread pool from the task config and calls
 * prepare on the calling thread. prepare reads PROJECT_ID, runs the check and posts a Bundle whose
 * EXTRA_KEY_NEED_UPDATE is true when DocumentFileService.listByTimestamp returns anything. init
 * must run before startSync, and stop only after it, because context and process are lateinit.
 */
package cn.nordalix.document.biz.sync

import android.content.Context
import android.os.Bundle

import cn.nordalix.bizsync.base.SyncBizService
import cn.nordalix.bizsync.base.SyncTask as SyncProcess
import cn.nordalix.bizsync.entity.BizSyncTask
import cn.nordalix.bizsync.entity.SyncTask
import cn.nordalix.document.biz.service.DocumentFileService
import cn.nordalix.document.biz.sync.api.DocumentRequestManager

import framework.service.core.api.locator.ServiceLocator

import java.util.concurrent.CountDownLatch

class CheckDocumentUpdateService : SyncBizService {

    private lateinit var process: SyncProcess
    private lateinit var context: Context

    override fun init(context: Context) {
        this.context = context.applicationContext
    }

    override fun configure(host: String, token: String) {
        DocumentRequestManager.initialize(host, token)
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

    private class Process(context: Context, serviceName: String) : SyncProcess(context, serviceName) {
        private val documentFileService: DocumentFileService = ServiceLocator.getInstance()
                .getService(DocumentFileService::class.java)


        private fun hasDocumentUpdate(projectId: Long): Boolean =
                documentFileService.listByTimestamp(projectId).isNotEmpty()

        private fun notifyResult(hasUpdate: Boolean) {
            val bundle = Bundle()
            bundle.putBoolean("EXTRA_KEY_NEED_UPDATE", hasUpdate)
            notifyMessage(bundle)
        }

        private fun runCheck(projectId: Long, latch: CountDownLatch) {
            // When stopped, the latch is counted down without running the check.
            if (isStopped) {
                latch.countDown()
                return
            }
            notifyResult(hasDocumentUpdate(projectId))
            latch.countDown()
        }

        override fun prepare(task: SyncTask) {
            initFromTask(task)
            val row = currentRow
            // Bundle.getLong returns 0 when PROJECT_ID is absent, so the check then runs for
            // project 0.
            val projectId = row.rowBundle.getLong("PROJECT_ID")
            this.startSync()
            val latch = CountDownLatch(1)
            runCheck(projectId, latch)
            // runCheck counts the latch down on this same thread before it returns, so this await
            // does not block.
            latch.await()
            // completeStep runs whether the check ran or was skipped because of a stop.
            completeStep { }
        }
    }

}
