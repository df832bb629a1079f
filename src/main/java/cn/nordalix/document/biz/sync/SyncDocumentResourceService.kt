/*
 * Downloads a project's document resource files during a sync run and reports progress and total
 * size to the sync framework. The outer service creates a Process for each startSync call, and
 * that Process's prepare does all the work on the calling thread. It first resolves a download URL
 * for each file, waiting on latches until every request has answered. It then hands the collected
 * list to a FileDownloader, running on its own thread, and blocks until the downloader's
 * completion callback releases it.
 */
package cn.nordalix.document.biz.sync

import android.content.Context
import android.os.Bundle

import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.document.DocumentFile
import cn.nordalix.bizsync.base.SyncBizService
import cn.nordalix.bizsync.base.SyncTask
import cn.nordalix.bizsync.entity.BizSyncTask
import cn.nordalix.bizsync.entity.SyncTask as TaskInfo
import cn.nordalix.document.biz.helper.DocumentFilePathHelper
import cn.nordalix.document.biz.service.DocumentFileService
import cn.nordalix.document.biz.service.DocumentResourceLogService
import cn.nordalix.document.biz.sync.api.DocumentRequestManager
import cn.nordalix.network.entity.FileDownloadInfo
import cn.nordalix.util.common.ListUtils

import common.base.util.keyboard.KeyboardUtils
import common.base.util.log.Logger
import framework.service.core.api.locator.ServiceLocator
import lib.core.net.transfer.download.DownloadFailure
import lib.core.net.transfer.download.DownloadSuccess
import lib.core.net.transfer.download.FileDownloadCallback
import lib.core.net.transfer.download.FileDownloader


import io.reactivex.functions.Consumer

import java.util.Collections
import java.util.concurrent.CountDownLatch

class SyncDocumentResourceService : SyncBizService {
    /**
     * Replaced on every startSync, so stop acts on the most recently started run; calling stop
     * before any startSync fails because the property is still uninitialized.
     */
    private lateinit var process: Process
    private lateinit var context: Context

    /**
     * prepare must run after listener and threadPool are set, because startDownload hands
     * threadPool to the downloader.
     */
    private class Process(context: Context, serviceName: String) : SyncTask(context, serviceName) {
        private var downloader: FileDownloader? = null
        private val documentFileService = ServiceLocator.getInstance().getService(DocumentFileService::class.java)
        private val documentResourceLogService = ServiceLocator.getInstance().getService(DocumentResourceLogService::class.java)
        /**
         * Synchronized because the URL callbacks add entries from whatever thread the scheduler
         * delivers them on.
         */
        private var waitDownloadInfoList = Collections.synchronizedList(mutableListOf<FileDownloadInfo>())

        override fun prepare(task: TaskInfo) {
            initFromTask(task)
            // A missing PROJECT_ID key yields 0 from Bundle.getLong, which is then used as the
            // project to list.
            val projectID = currentRow.rowBundle.getLong("PROJECT_ID")
            startSync()

            // When the storage check fails, the error is reported and prepare returns before any
            // file is listed, so completeStep is not reached on this path.
            if (KeyboardUtils.getAvailableStorage(context) < 100) {
                handleError(currentRow, BizExceptionHelper.createException("E205", Exception("short of storage space")))
                return
            }
            val fileList = documentFileService.listByTimestamp(projectID)
            reportTotalSize(fileList)
            // Cleared so that entries from an earlier prepare on this Process are not downloaded
            // again.
            waitDownloadInfoList.clear()
            downloadFiles(fileList)
            Logger.info("document resource file:" + waitDownloadInfoList.size)
            // A single count: it is released either right away when there is nothing to download
            // or by DownloadCallback.onComplete.
            val latch = CountDownLatch(1)
            if (!ListUtils.isEmpty(waitDownloadInfoList)) {
                startDownload(waitDownloadInfoList, DownloadCallback(latch))
            } else {
                // With nothing to download, this jumps progress straight to the 84 points that
                // successful downloads would otherwise add.
                updateProgress(84)
                latch.countDown()
            }
            latch.await()
            // Runs only after the latch is released, so the step completes after every download
            // has finished or failed.
            completeStep { findNextStep() }
        }

        private fun downloadFiles(fileList: List<DocumentFile>) {
            val primaryFileList = ArrayList<DocumentFile>()
            val secondaryFileList = ArrayList<DocumentFile>()
            //根据文件类型区分资源文件和扩展文件
            for (file in fileList) {
                val fileClassify = file.file_classify
                // A classify value of 15 sends the file to the extend-resource URL request; null
                // or any other value uses the regular resource URL.
                if (fileClassify != null && fileClassify == 15) {
                    secondaryFileList.add(file)
                } else {
                    primaryFileList.add(file)
                }
            }
            //获取资源文件url
            downloadPrimaryFiles(primaryFileList)
            //获取扩展文件url
            downloadSecondaryFiles(secondaryFileList)
        }

        private fun downloadPrimaryFiles(fileList: List<DocumentFile>) {
            if (fileList.isEmpty()) {
                return
            }
            val size = fileList.size
            // One count per file; await returns only after every URL callback answered, so
            // waitDownloadInfoList is complete for prepare.
            val latch = CountDownLatch(size)
            for (file in fileList) {
                // Stopping mid-loop returns at once without waiting for requests that were already
                // sent.
                if (isStopped) {
                    return
                }
                DocumentRequestManager.getInstance()
                        .getFileResourceUrl(file, createScheduler())
                        .subscribe(Consumer { resourceUrl ->
                            val downloadInfo = FileDownloadInfo(file.file_uuid, DocumentFilePathHelper.getDocumentFilePath(context, file), resourceUrl)
                            waitDownloadInfoList.add(downloadInfo)
                            // Each group adds up to 3 points in total, for example 4 files at 0.75
                            // each; a failed request adds nothing.
                            addProgress(3f / size)
                            latch.countDown()
                        }, Consumer<Throwable> { ErrorHandler("D02", currentRow).accept(it); latch.countDown() })
            }
            try {
                latch.await()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

        }

        /**
         * Same flow as downloadPrimaryFiles, but it uses the extend-resource URL request and
         * reports failures with code D06.
         */
        private fun downloadSecondaryFiles(fileList: List<DocumentFile>) {
            if (fileList.isEmpty()) {
                return
            }
            val size = fileList.size
            val latch = CountDownLatch(size)
            for (file in fileList) {
                if (isStopped) {
                    return
                }
                DocumentRequestManager.getInstance()
                        .getExtendResourceDownloadUrl(file, createScheduler())
                        .subscribe(Consumer { resourceUrl ->
                            val downloadInfo = FileDownloadInfo(file.file_uuid, DocumentFilePathHelper.getDocumentFilePath(context, file), resourceUrl)
                            waitDownloadInfoList.add(downloadInfo)
                            addProgress(3f / size)
                            latch.countDown()
                        }, Consumer<Throwable> { ErrorHandler("D06", currentRow).accept(it); latch.countDown() })
            }
            try {
                latch.await()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

        }

        private fun startDownload(fileInfoList: List<FileDownloadInfo>, listener: FileDownloadCallback) {
            // Building and starting the downloader on a fresh thread keeps prepare free to block
            // on its latch.
            val worker = Thread {
                val builder = FileDownloader()
                builder.setHost(DocumentRequestManager.host)
                builder.setListener(listener)
                builder.setInfoList(fileInfoList)
                builder.setExecutor(threadPool)
                // Stored so that stop can cancel the running download.
                downloader = builder.build()
                downloader!!.start()
            }
            worker.start()
        }

        private fun reportTotalSize(fileList: List<DocumentFile>) {
            // An Int sum of file_size; a list whose sizes add up past Int.MAX_VALUE wraps around
            // to a negative total.
            var totalSize = 0
            for (file in fileList) {
                totalSize += file.file_size
            }
            val bundle = Bundle()
            bundle.putInt("EXTRA_KEY_FILE_TOTAL_SIZE", totalSize)
            notifyMessage(bundle)
        }

        /**
         * Cancels any running download and then sends a zero total size through findNextStep.
         */
        override fun stop() {
            super.stop()
            if (downloader != null) {
                downloader?.cancel()
            }
            findNextStep()
        }

        /**
         * Sends an empty list, so listeners receive a total size of 0.
         */
        private fun findNextStep() {
            reportTotalSize(Collections.emptyList())
        }

        private inner class DownloadCallback(private val latch: CountDownLatch) : FileDownloadCallback {
            /**
             * Holds the most recent value passed to onProgress and serves as the divisor for each
             * success's share of the 84 download points.
             */
            private var fileCount: Int = 0

            override fun onProgress(fileCount: Int) {
                this.fileCount = fileCount
            }

            override fun onSuccess(downloadSuccess: DownloadSuccess) {
                Logger.debug("Document download resource succeed, hash = " + downloadSuccess.md5)
                // The md5 value of a success is used as the uuid to look up, matching the
                // file_uuid each FileDownloadInfo was built with.
                val documentFile = documentFileService.findByUuid(downloadSuccess.md5)
                if (documentFile != null) {
                    documentResourceLogService.recordLocalPath(documentFile, downloadSuccess.path)
                }
                // Example: with fileCount 4, each success adds 84 / 4 = 21 points, so four
                // successes add 84.
                addProgress((1.0f / fileCount).toFloat() * 84)
            }

            override fun onFail(downloadFail: DownloadFailure) {
                Logger.error("Document download resource fail, hash = " + downloadFail.md5)
            }

            override fun onStart(fileDownloadInfo: FileDownloadInfo) {

            }

            /**
             * Releases prepare whether or not every file succeeded; failures are only logged in
             * onFail.
             */
            override fun onComplete(allSuccess: Boolean, successList: List<DownloadSuccess>, failList: List<DownloadFailure>) {
                latch.countDown()
            }
        }
    }

    /**
     * Sets up the shared request manager that supplies URLs and the download host, so it comes
     * before startSync.
     */
    override fun configure(host: String, token: String) {
        DocumentRequestManager.initialize(host, token)
    }

    /**
     * init must have run first, because the Process is built with the stored context.
     */
    override fun startSync(config: BizSyncTask) {
        process = Process(context, config.serviceName)
        process.listener = config.listener
        process.threadPool = config.threadPool
        process.prepare(config.task)
    }

    override fun stop() {
        process.stop()
    }

    override fun init(context: Context) {
        this.context = context
    }

    companion object {
        /**
         * Reads back the total sent by reportTotalSize and returns 0 when the key is absent.
         */
        fun readTotalSize(bundle: Bundle): Int {
            return bundle.getInt("EXTRA_KEY_FILE_TOTAL_SIZE", 0)
        }
    }
}
