/*
 * Uploads the files listed in pending upload logs for the current sync row and holds the calling
 * thread until the upload ends, fails or runs for ten minutes. Each startSync builds a fresh
 * Process, gives it the listener and thread pool, and calls prepare, which runs the whole step on
 * the caller's thread. prepare either adds the full 10 progress units at once or starts a
 * background thread that builds a PhotoUploader. UploadCallback then deletes each uploaded log,
 * spreads 10 units over the reported total, records failures and releases the latch in onComplete.
 * stop, the timeout and the upload thread share the volatile uploader so any of them can cancel
 * it.
 */
package cn.nordalix.bizsync.biz

import android.content.Context
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.common.FileUploadLog
import cn.nordalix.bizcore.service.common.CustomLogService
import cn.nordalix.bizcore.service.file.FileUploadService
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.bizsync.base.SyncBizService
import cn.nordalix.bizsync.base.SyncTask
import cn.nordalix.bizsync.entity.BizSyncTask
import cn.nordalix.bizsync.entity.SyncTask as SyncTaskInfo
import cn.nordalix.network.entity.FileUploadInfo
import cn.nordalix.util.common.ListUtils
import com.alibaba.android.arouter.launcher.ARouter
import common.base.util.log.Logger
import lib.core.net.transfer.upload.PhotoUploadCallback
import lib.core.net.transfer.upload.PhotoUploader
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit


class SyncBizResourceUploadService : SyncBizService {

    /**
     * Set only by init, so init must run before startSync.
     */
    private lateinit var context: Context
    /**
     * Assigned in startSync; calling stop before any startSync throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var process: SyncTask

    override fun init(context: Context) {
        this.context = context
    }

    /**
     * Listener and thread pool are set before prepare because prepare runs the step to completion
     * and blocks this caller.
     */
    override fun startSync(config: BizSyncTask) {
        process = Process(context, config.serviceName)
        process.apply {
            listener = config.listener
            threadPool = config.threadPool
            prepare(config.task)
        }
    }

    /**
     * Host and token are also stored globally here; uploadFiles reads them back when it builds the
     * uploader, so configure has to come before a sync.
     */
    override fun configure(host: String, token: String) {
        super.configure(host, token)
        CommonBizHttpService.setHost(host)
        CommonBizHttpService.setToken(token)
    }

    override fun stop() {
        process.stop()
    }

    private class Process(context: Context, serviceName: String) : SyncTask(context, serviceName) {

        /**
         * Written on the upload thread and read from stop or from prepare after a timeout; while
         * it is still null, a cancel does nothing.
         */
        @Volatile
        private var uploader: PhotoUploader? = null

        private val fileUploadService = ARouter.getInstance().navigation(FileUploadService::class.java)
        private val customLogService = ARouter.getInstance().navigation(CustomLogService::class.java)

        /**
         * The base stop runs first, then any upload already in flight is cancelled.
         */
        override fun stop() {
            super.stop()
            uploader?.cancel()
        }

        override fun prepare(task: SyncTaskInfo) {
            initFromTask(task)
            // These reads depend on initFromTask having set plan and position.
            val moduleName = plan.syncRows[position].moduleName
            val resourceTarget1 = plan.syncRows[position].resourceTarget1
            val resourceTarget2 = plan.syncRows[position].resourceTarget2
            startSync()
            // Released exactly once per path: the empty-list branch, UploadCallback.onComplete, or
            // the catch in uploadFiles.
            val latch = CountDownLatch(1)
            val list = fileUploadService.getUploadLogs(moduleName, resourceTarget1, resourceTarget2)
            Logger.info("upload file:${list.size}")
            // With no logs, the step gets the same 10 units that a complete upload would add file
            // by file.
            if (ListUtils.isEmpty(list)) {
                updateProgress(10)
                latch.countDown()
            } else {
                uploadFiles(list, UploadCallback(latch))
            }
            try {
                // Whether it times out or is interrupted, prepare still goes on to completeStep.
                val ret = latch.await(10, TimeUnit.MINUTES)
                if (!ret) {
                    Logger.warn("upload file timeout")
                    uploader?.cancel()
                    reportError(Exception("upload file timeout over 10min"))
                }
            } catch (e: InterruptedException) {
                // Restores the interrupt flag that await cleared.
                Thread.currentThread().interrupt()
                Logger.warn("upload file interrupted")
                uploader?.cancel()
            }
            completeStep {
            }
        }

        /**
         * Wraps the cause under code E200, logs it, and hands it to handleError for the current
         * row; it is used for timeouts, uploader build errors and unfinished uploads.
         */
        private fun reportError(e: Throwable) {
            val bizException = BizExceptionHelper.createException("E200", e)
            customLogService.logUploadException(bizException)
            handleError(currentRow, bizException)
        }

        private inner class UploadCallback(private val latch: CountDownLatch) : PhotoUploadCallback {
            /**
             * Stays zero until onProgress is called, so successes reported before then add no
             * progress.
             */
            private var total = 0
            private var failed = false

            /**
             * The latest count becomes the denominator for per-file progress.
             */
            override fun onProgress(count: Int) {
                total = count
            }

            override fun onSuccess(md5: String) {
                fileUploadService.deleteUploadLog(md5)
                if (total > 0) {
                    // For example, with total 4 each success adds 2.5, so four successes add 10.
                    addProgress(1f / total * 10f)
                }

            }

            /**
             * A failed file's log is marked rather than deleted. Setting failed stops onComplete
             * from reporting the same upload a second time.
             */
            override fun onFailure(md5: String, throwable: Throwable) {
                fileUploadService.markUploadFailed(md5, throwable)
                val bizException = BizExceptionHelper.createException("E200", throwable)
                bizException.putCustomMsg("md5", md5)
                customLogService.logUploadException(bizException)
                failed = true
                handleError(currentRow, bizException)
            }

            override fun onComplete(success: Boolean, successMd5List: List<String>) {
                // The generic report is made only when no per-file failure was reported and the
                // total is known; for example, 3 of 5 done with no onFailure reports
                // "success:3/5".
                if (!success && !failed && total > 0) {
                    reportError(Exception("upload file not finished, success:${successMd5List.size}/$total"))
                }
                // Counted down on every outcome so that prepare's await returns.
                latch.countDown()
            }
        }

        private fun uploadFiles(logs: List<FileUploadLog>, callback: PhotoUploadCallback) {
            // A separate thread lets prepare wait on the latch with a timeout.
            val thread = Thread(Runnable {
                try {
                    val list = mutableListOf<FileUploadInfo>()
                    logs.forEach {
                        list.add(FileUploadInfo(it.md5, it.path))
                    }
                    val photoUploader = PhotoUploader().apply {
                        setHost(CommonBizHttpService.getHost())
                        setToken(CommonBizHttpService.getToken())
                        setCallback(callback)
                        setFileList(list)
                    }.build()
                    // Published before start so that stop or a timeout can cancel it.
                    uploader = photoUploader
                    photoUploader.start()
                } catch (t: Throwable) {
                    Logger.error("upload file error:${t.message}")
                    reportError(t)
                    // This releases prepare's latch. If no progress had been reported yet, total
                    // is zero and no second error is logged.
                    callback.onComplete(false, emptyList())
                }
            })
            thread.name = "sync-resource-upload"
            thread.start()
        }

    }

}
