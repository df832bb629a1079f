/*
 * Downloads the files named in download logs for the current row's module and its two resource
 * targets, plus the "common" module. prepare checks free storage, then fetchDownloadUrls asks the
 * server for URLs by md5 in batches and writes them into the logs. Next it reads back the logs
 * that now carry URLs and hands them to a FileDownloader started on a new thread. DownloadCallback
 * records each success and releases a latch when the downloader completes, which lets prepare call
 * completeStep. stop also cancels the running downloader.
 */
package cn.nordalix.bizsync.biz

import android.content.Context

import cn.nordalix.bizbase.entity.bo.FoldFileMd5BO
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.common.FileDownloadLog
import cn.nordalix.bizcore.db.dataobject.common.FileResource
import cn.nordalix.bizcore.service.common.CustomLogService
import cn.nordalix.bizcore.service.file.FileDownloadService
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.bizsync.base.SyncBizService
import cn.nordalix.bizsync.base.SyncTask
import cn.nordalix.bizsync.entity.BizSyncTask
import cn.nordalix.bizsync.entity.SyncTask as SyncTaskInfo
import cn.nordalix.network.entity.FileDownloadInfo
import cn.nordalix.util.common.ListUtils

import com.alibaba.android.arouter.launcher.ARouter

import common.base.util.keyboard.KeyboardUtils
import common.base.util.log.Logger
import lib.core.net.transfer.download.DownloadFailure
import lib.core.net.transfer.download.DownloadSuccess
import lib.core.net.transfer.download.FileDownloadCallback
import lib.core.net.transfer.download.FileDownloader

import io.reactivex.functions.Consumer

import java.io.File
import java.util.ArrayList
import java.util.concurrent.CountDownLatch

class SyncBizResourceDownloadService : SyncBizService {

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

    override fun configure(host: String, token: String) {
        super.configure(host, token)
    }

    override fun stop() {
        process.stop()
    }

    private class Process(context: Context, serviceName: String) : SyncTask(context, serviceName) {

        private val customLogService = ARouter.getInstance().navigation(CustomLogService::class.java)
        private val fileDownloadService = ARouter.getInstance().navigation(FileDownloadService::class.java)
        private val fileResourceService = ARouter.getInstance().navigation(FileResourceService::class.java)

        /**
         * Set on the download thread in startDownload and null until then, so a stop before that
         * point only stops the task.
         */
        private var downloader: FileDownloader? = null

        override fun stop() {
            super.stop()
            downloader?.cancel()
        }

        override fun prepare(task: SyncTaskInfo) {
            initFromTask(task)

            val row = plan.syncRows[position]
            val moduleName = row.moduleName
            val targetId1 = row.resourceTarget1
            val targetId2 = row.resourceTarget2

            startSync()

            val freeSpace = KeyboardUtils.getAvailableStorage(context)
            // Below the threshold the step reports E205 through handleError and returns without
            // calling completeStep.
            if (freeSpace < 100) {
                val bizException = BizExceptionHelper.createException("E205", Exception("short of storage space"))
                handleError(currentRow, bizException)
                return
            }

            //获取下载url
            val downloadLogList = ArrayList<FileDownloadLog>()
            // Logs come from three queries: every log of "common", every log of the module, and
            // the target-specific logs that still lack a URL. Entries found by more than one query
            // are added once per query.
            downloadLogList.addAll(fileDownloadService.listModuleLogs("common"))
            downloadLogList.addAll(fileDownloadService.listModuleLogs(moduleName))
            downloadLogList.addAll(fileDownloadService.findLogsWithoutUrl(moduleName, targetId1, targetId2))
            // Returns only after every batch has answered or failed, unless the task was stopped
            // or the wait was interrupted.
            fetchDownloadUrls(downloadLogList)


            //开始下载文件
            val downloadDoneSignal = CountDownLatch(1)
            val downloadList = ArrayList<FileDownloadLog>()
            // The lists are read again after fetchDownloadUrls so that they include the URLs it
            // just stored.
            downloadList.addAll(fileDownloadService.listModuleUrlLogs("common"))
            downloadList.addAll(fileDownloadService.listModuleUrlLogs(moduleName))
            downloadList.addAll(fileDownloadService.findLogsWithUrl(moduleName, targetId1, targetId2))
            Logger.debug("download file:" + downloadList.size.toString())
            if (!ListUtils.isEmpty(downloadList)) {
                startDownload(downloadList, DownloadCallback(downloadDoneSignal))
            } else {
                // With no files, the 50 progress points that downloads would add are granted at
                // once.
                updateProgress(50)
                downloadDoneSignal.countDown()
            }

            downloadDoneSignal.await()
            completeStep {}
        }

        private fun fetchDownloadUrls(list: List<FileDownloadLog>) {
            if (list.isEmpty()) {
                return
            }

            val foldMd5List = ArrayList<String>(100)
            val rawFileMd5List = ArrayList<String>(100)
            for (log in list) {
                // Extension 2 marks a composite file. Logs with a null or any other extension go
                // to the raw list.
                if (log.extension != null && log.extension == 2) {//是合成文件
                    foldMd5List.add(log.md5)
                } else {
                    rawFileMd5List.add(log.md5)
                }
            }

            val foldFileMd5BOList = ArrayList<FoldFileMd5BO>()
            // Each chunk from partition(500, ...) becomes one request body. Composite chunks come
            // first and raw chunks after, with extension 2 or 1 recorded on each.
            val foldMd5List2D = ListUtils.partition(500, foldMd5List)
            for (md5List in foldMd5List2D) {
                val foldFileMd5BO = FoldFileMd5BO()
                foldFileMd5BO.extension = 2
                foldFileMd5BO.md5List = md5List
                foldFileMd5BOList.add(foldFileMd5BO)
            }
            val rawFileMd5List2D = ListUtils.partition(500, rawFileMd5List)
            for (md5List in rawFileMd5List2D) {
                val foldFileMd5BO = FoldFileMd5BO()
                foldFileMd5BO.extension = 1
                foldFileMd5BO.md5List = md5List
                foldFileMd5BOList.add(foldFileMd5BO)
            }

            // One count per batch request.
            val doneSignal = CountDownLatch(foldFileMd5BOList.size)

            for (i in foldFileMd5BOList.indices) {
                val foldFileMd5BO = foldFileMd5BOList[i]
                val isFold = foldFileMd5BO.extension != null && foldFileMd5BO.extension == 2

                // Stopping returns without waiting on the latch. Requests already subscribed keep
                // running.
                if (isStopped) {
                    return
                }

                CommonBizHttpService.getInstance()
                        .getFileUrls(foldFileMd5BO.md5List, isFold, createScheduler())
                        .subscribe(object : Consumer<Map<String, List<String>>> {
                            override fun accept(map: Map<String, List<String>>) {
                                // i is a fresh val on each loop pass, so each consumer logs its
                                // own batch index.
                                val batchNum = i
                                Logger.debug("获取第" + batchNum + "批文件url信息成功")
                                fileDownloadService.updateLogUrls(map)
                                // The 5 URL-fetch points are shared across batches; with 4 batches
                                // each success adds 1.25.
                                addProgress(5f / foldFileMd5BOList.size)
                                doneSignal.countDown()
                            }
                        }, object : Consumer<Throwable> {
                            private val handler = ErrorHandler("C01", currentRow)

                            override fun accept(t: Throwable) {
                                // The finally block counts down even when the handler throws, so
                                // the await below cannot miss a failed batch.
                                try {
                                    handler.accept(t)
                                } finally {
                                    doneSignal.countDown()
                                }
                            }
                        })
            }

            try {
                doneSignal.await()
            } catch (e: InterruptedException) {
                // After an interrupt the method just returns, and prepare goes on with whatever
                // URLs were stored by then.
                e.printStackTrace()
            }
        }

        private fun startDownload(logs: List<FileDownloadLog>, callback: FileDownloadCallback) {
            // The downloader is built on a plain new thread, and prepare keeps the task waiting
            // through downloadDoneSignal.
            Thread(object : Runnable {
                override fun run() {
                    val list = ArrayList<FileDownloadInfo>()
                    for (log in logs) {
                        val md5 = log.md5
                        // The local target is the log's directory joined with the md5 as the file
                        // name, for example dir "/d" and md5 "m" give "/d/m". Up to three URLs are
                        // passed as alternatives.
                        val downloadInfo = FileDownloadInfo(md5, log.dir + File.separator + md5,
                                log.url1, log.url2, log.url3)
                        list.add(downloadInfo)
                    }

                    val builder = FileDownloader()
                    builder.setHttpClient(CommonBizHttpService.getHttpClient())
                    builder.setListener(callback)
                    builder.setInfoList(list)
                    // The task's threadPool, set in startSync, runs the individual downloads.
                    builder.setExecutor(threadPool)
                    downloader = builder.build()
                    downloader!!.start()
                }
            }).start()
        }

        private inner class DownloadCallback constructor(private val latch: CountDownLatch)
            : FileDownloadCallback {

            /**
             * Holds the last value given to onProgress, and onSuccess uses it to scale the
             * progress it adds.
             */
            private var progress: Int = 0

            override fun onStart(fileDownloadInfo: FileDownloadInfo) {

            }

            override fun onProgress(progress: Int) {
                this.progress = progress
            }

            override fun onSuccess(downloadSuccess: DownloadSuccess) {
                val fileResourceList = ArrayList<FileResource>()
                val fileResource = FileResource()
                fileResource.path = downloadSuccess.path
                fileResource.url = downloadSuccess.url
                fileResource.md5 = downloadSuccess.md5

                fileResourceList.add(fileResource)
                // Removes the file resource entry matching the downloaded path, url and md5, then
                // deletes the download log keyed by that md5.
                fileResourceService.deleteFileResources(fileResourceList)
                fileDownloadService.deleteLog(downloadSuccess.md5)
                // If the last reported progress was 10, then 1f / 10 * 50 adds 5.
                addProgress(1f / progress * 50)
            }

            override fun onFail(downloadFail: DownloadFailure) {
                // A failure only records its message on the log. The latch is not touched until
                // onComplete.
                fileDownloadService.updateLogMessage(downloadFail)
            }

            override fun onComplete(success: Boolean, successList: List<DownloadSuccess>,
                                    failList: List<DownloadFailure>) {
                // Only onComplete releases prepare, whatever the success flag and lists hold.
                latch.countDown()
            }
        }
    }
}
