/*
 * Runs one document sync pass for a project: it reports local mark changes, then pulls settings,
 * share roots, users, files, extend resources and marks into local services. The outer class is
 * the SyncBizService entry point, and init and configure have to run before startSync. startSync
 * builds a Process and runs its prepare on the calling thread. prepare blocks on CountDownLatch
 * phases, and every step counts its latch down on success, on error or when stopped, so a failed
 * step never stalls the pass. Paged pulls save a per-project fetch time after each page, so a
 * later pass resumes from there.
 */
package cn.nordalix.document.biz.sync

import android.content.Context
import cn.nordalix.bizbase.util.JsonUtils
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.db.dataobject.document.DocumentExtendResource
import cn.nordalix.bizcore.db.dataobject.document.DocumentFile
import cn.nordalix.bizcore.db.dataobject.document.DocumentMark
import cn.nordalix.bizcore.db.dataobject.document.DocumentShareRoot
import cn.nordalix.bizcore.service.base.UserService
import cn.nordalix.bizcore.service.common.HttpPortService
import cn.nordalix.bizcore.sync.HttpResultLogger
import cn.nordalix.bizcore.sync.TimestampConverter
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.bizsync.base.SyncBizService
import cn.nordalix.bizsync.base.SyncTask
import cn.nordalix.bizsync.entity.BizSyncTask as SyncBizTask
import cn.nordalix.bizsync.entity.SyncTask as SyncTaskEntity
import cn.nordalix.document.biz.helper.ShareDocPrefs
import cn.nordalix.document.biz.service.DocumentFileService
import cn.nordalix.document.biz.service.ExtendResourceService
import cn.nordalix.document.biz.service.MarkService
import cn.nordalix.document.biz.service.ShareRootService
import cn.nordalix.document.biz.sync.api.DocumentRequestManager
import cn.nordalix.document.entity.extend.generateLocalUuid
import cn.nordalix.document.entity.response.ExtendResourceUpdatesResponse
import cn.nordalix.document.entity.response.FileUpdatesResponse
import cn.nordalix.document.entity.response.MarkUpdatesResponse
import cn.nordalix.document.entity.response.SettingListResponse
import cn.nordalix.network.response.BaseBizResponse
import java.util.concurrent.CountDownLatch

class SyncDocumentService : SyncBizService {
    /**
     * Application context kept by init; startSync reads it, so init has to run first.
     */
    private lateinit var context: Context
    /**
     * Set only by startSync; stop reads it, so calling stop before any startSync throws because
     * the property is lateinit.
     */
    private lateinit var process: SyncTask

    /**
     * Gives a fresh Process the task's listener and thread pool before prepare, which runs the
     * whole pass and returns only when every phase has ended.
     */
    override fun startSync(config: SyncBizTask) {
        process = Process(context, config.serviceName)
        process.listener = config.listener
        process.threadPool = config.threadPool
        process.prepare(config.task)
    }

    /**
     * Gives the shared HTTP service and the document request manager the same host and token
     * before any sync request is built.
     */
    override fun configure(host: String, token: String) {
        CommonBizHttpService.setHost(host)
        CommonBizHttpService.setToken(token)
        DocumentRequestManager.initialize(host, token)
    }

    override fun stop() {
        process.stop()
    }

    override fun init(context: Context) {
        this.context = context.applicationContext
    }

    /**
     * Holds one sync pass. The services below are looked up through ARouter when the Process is
     * constructed, so each startSync does its own lookups.
     */
    private class Process(context: Context, serviceName: String) : SyncTask(context, serviceName) {
        private val httpPortService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(HttpPortService::class.java)
        private val userService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(UserService::class.java)
        private val shareRootService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ShareRootService::class.java)
        private val documentFileService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(DocumentFileService::class.java)
        private val markService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(MarkService::class.java)
        private val extendResourceService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ExtendResourceService::class.java)
        /**
         * Phases run strictly in order: report local marks, then settings and share roots, then
         * users, files and extend resources, then marks. Settings go before the pulls because a
         * share_doc change clears the file, mark and extend resource fetch times those pulls read.
         * Users subscribe asynchronously, but syncFiles and syncExtendResources each loop on this
         * thread until done. In the third phase, users therefore overlap with files, and extend
         * resources start only after files finish.
         */
        override fun prepare(task: SyncTaskEntity) {
            initFromTask(task)
            // The project id is read from the current row's bundle, which initFromTask has to fill
            // first.
            val projectId = currentRow.rowBundle.getLong("PROJECT_ID")
            startSync()
            // prepare上报本地批注
            val reportMarkLatch = CountDownLatch(1)
            reportMarks(projectId, reportMarkLatch)
            // Reporting finishes before any pull, so local mark changes are sent before server
            // marks are pulled and saved.
            reportMarkLatch.await()
            // prepare完成后，先同步settings和shareRoot
            val prepareCount = 2
            val prepareLatch = CountDownLatch(prepareCount)
            syncSettings(prepareLatch)
            syncShareRoots(projectId, prepareLatch)
            prepareLatch.await()
            // 同步user，file和extend resource
            val prepareAfterCount = 3
            val prepareAfterLatch = CountDownLatch(prepareAfterCount)
            syncUsers(projectId, prepareAfterLatch)
            syncFiles(projectId, prepareAfterLatch)
            syncExtendResources(projectId, prepareAfterLatch)
            prepareAfterLatch.await()
            // 同步Mark
            val syncLatch = CountDownLatch(1)
            syncMarks(projectId, syncLatch)
            syncLatch.await()
            completeStep {
                // do nothing
            }
        }

        /**
         * Pulls mark updates page by page and waits for each page before requesting the next. It
         * counts the caller's latch down once the loop ends for any reason.
         */
        private fun syncMarks(projectId: Long, latch: CountDownLatch) {
            if (isStopped) {
                latch.countDown()
                return
            }
            var fetchTime = httpPortService.getUpdatedSecond(FETCH_TIME_KEY_SYNC_MARK, projectId.toString())
            // 分页拉取，请求时间取上次fetch_time减1
            var requestTime = if (fetchTime > 0) fetchTime - 1 else fetchTime
            var isMoreMark = true
            var totalMarkCount = 0
            var syncMarkCount = 0
            while (isMoreMark && !isStopped) {
                val itemLatch = CountDownLatch(1)
                DocumentRequestManager.getInstance().getMarkUpdates(projectId, requestTime, createScheduler())
                        .doOnError { isMoreMark = false }
                        .subscribe({
                            // The total comes from the first page that reports a non-zero count
                            // and is then kept for progress scaling.
                            if (totalMarkCount == 0) {
                                totalMarkCount = it.count
                            }
                            val markList = it.mark_list
                            TimestampConverter.toMillis(DocumentMark::class.java, markList)
                            markService.saveMarks(markList)
                            syncMarkCount += markList.size
                            httpPortService.saveUpdatedSecond(FETCH_TIME_KEY_SYNC_MARK, it.fetch_time, projectId.toString())
                            // The request always goes one second back, so a page returning the
                            // same fetch time as the last one would lead to the same request
                            // again; this ends the loop instead.
                            if (fetchTime == it.fetch_time) {
                                isMoreMark = false
                            }
                            fetchTime = it.fetch_time
                            requestTime = if (fetchTime > 0) fetchTime - 1 else fetchTime
                            if (markList.isEmpty()) {
                                isMoreMark = false
                            }

                            // Marks are worth 3 progress units. A page adds 3 when the total is 0;
                            // otherwise it adds a share by page size, so 50 of 200 marks adds
                            // 0.75. Pages that push the running count past the total add nothing.
                            if (totalMarkCount == 0) {
                                addProgress(3f)
                            } else {
                                if (syncMarkCount <= totalMarkCount && !markList.isEmpty()) {
                                    addProgress(3f * markList.size / totalMarkCount)
                                }
                            }
                            itemLatch.countDown()
                        }, { ErrorHandler(SYNC_TYPE_SYNC_MARK, currentRow).accept(it); itemLatch.countDown() })
                itemLatch.await()
            }
            HttpResultLogger.logResult("MarkUpdates", "projectId", projectId.toString(), "marks", syncMarkCount)
            latch.countDown()
        }

        /**
         * Converts each root's file timestamps and sets its local_file_uuid from
         * generateLocalUuid. It then hands the whole server list to replaceRoots for the project
         * in a single call.
         */
        private fun syncShareRoots(projectId: Long, latch: CountDownLatch) {
            if (isStopped) {
                latch.countDown()
                return
            }
            DocumentRequestManager.getInstance().getParentShareRoot(projectId, createScheduler())
                    .subscribe({
                        for (root in it) {
                            TimestampConverter.toMillis(DocumentFile::class.java, root.file_list)
                            root.local_file_uuid = root.generateLocalUuid()
                        }
                        shareRootService.replaceRoots(projectId, it)
                        latch.countDown()
                    }, { ErrorHandler(SYNC_TYPE_SYNC_SHARE_ROOT, currentRow).accept(it); latch.countDown() })
        }

        /**
         * Saves the project's user list. The request is asynchronous, so it runs alongside the
         * blocking file loop in the third phase.
         */
        private fun syncUsers(projectId: Long, latch: CountDownLatch) {
            if (isStopped) {
                latch.countDown()
                return
            }
            CommonBizHttpService.getInstance().getUserList(projectId.toString(), createScheduler())
                    .subscribe({
                        userService.saveUsers(it)
                        updateProgress(2)
                        latch.countDown()
                    }, { ErrorHandler(SYNC_TYPE_SYNC_USERS, currentRow).accept(it); latch.countDown() })
        }


        /**
         * Uploads the marks that findMarksByTimestamp returns and deletes them locally once the
         * server accepts them, so they are not sent again. On error they stay for the next pass.
         */
        private fun reportMarks(projectId: Long, latch: CountDownLatch) {
            val markList = markService.findMarksByTimestamp(projectId)
            // With nothing to report, the step still advances progress and releases the latch.
            if (markList.isEmpty()) {
                updateProgress(2)
                latch.countDown()
                return
            }
            val marks = markService.findMarksByEntities(markList)
            val reqJson = JsonUtils.toJson(marks)
            // The stop check comes after the database reads, so a stopped pass skips only the
            // upload.
            if (isStopped) {
                latch.countDown()
                return
            }
            DocumentRequestManager.getInstance().reportMarkChange(projectId, reqJson, createScheduler())
                    .subscribe({
                        // Deletes the entity list found at the start, not the converted marks that
                        // were serialized.
                        markService.deleteMarks(markList)
                        updateProgress(2)
                        HttpResultLogger.logResult("reportMark", "projectId", projectId.toString(), "marks", markList.size)
                        latch.countDown()
                    }, { ErrorHandler(SYNC_TYPE_REPORT_MARK, currentRow).accept(it); latch.countDown() })
        }


        /**
         * Follows the same paging scheme as syncMarks with a progress weight of 1. The stored
         * fetch time is sent unchanged, though, and the loop ends only on an empty page, an error
         * or a stop.
         */
        private fun syncExtendResources(projectId: Long, latch: CountDownLatch) {
            if (isStopped) {
                latch.countDown()
                return
            }
            var fetchTime = httpPortService.getUpdatedSecond(FETCH_TIME_KEY_SYNC_EXTEND_RES, projectId.toString())
            var isMoreResource = true
            var totalResourceCount = 0
            var syncResourceCount = 0
            while (isMoreResource && !isStopped) {
                val itemLatch = CountDownLatch(1)
                DocumentRequestManager.getInstance().getExtendResourceUpdates(projectId, fetchTime, createScheduler())
                        .doOnError { isMoreResource = false }
                        .subscribe({
                            if (totalResourceCount == 0) {
                                totalResourceCount = it.count
                            }
                            val extendResourceList = it.extend_resource_list
                            TimestampConverter.toMillis(DocumentExtendResource::class.java, extendResourceList)
                            extendResourceService.saveExtendResources(extendResourceList)
                            syncResourceCount += extendResourceList.size
                            httpPortService.saveUpdatedSecond(FETCH_TIME_KEY_SYNC_EXTEND_RES, it.fetch_time, projectId.toString())
                            fetchTime = it.fetch_time
                            if (extendResourceList.isEmpty()) {
                                isMoreResource = false
                            }

                            if (totalResourceCount == 0) {
                                addProgress(1f)
                            } else {
                                // For example, a page of 10 resources out of a total of 40 adds
                                // 0.25.
                                if (syncResourceCount <= totalResourceCount && !extendResourceList.isEmpty()) {
                                    addProgress(1f * extendResourceList.size / totalResourceCount)
                                }
                            }
                            itemLatch.countDown()
                        }, { ErrorHandler(SYNC_TYPE_SYNC_EXTEND_RES, currentRow).accept(it); itemLatch.countDown() })
                itemLatch.await()
            }
            HttpResultLogger.logResult("extendResourceUpdates", "projectId", projectId.toString(), "resource", syncResourceCount)
            latch.countDown()
        }

        /**
         * Runs in the second phase, ahead of every paged pull in this pass.
         */
        private fun syncSettings(latch: CountDownLatch) {
            if (isStopped) {
                latch.countDown()
                return
            }
            DocumentRequestManager.getInstance().getSettingList(createScheduler())
                    .subscribe({
                        // 配置share_doc改变时清空文件、批注和扩展资源的拉取时间
                        if (ShareDocPrefs.isShareDocEnabled() != it.share_doc) {
                            // Because this runs before the third phase, the file, mark and extend
                            // resource pulls of this same pass already read the cleared keys.
                            httpPortService.deleteByKey(FETCH_TIME_KEY_SYNC_FILE)
                            httpPortService.deleteByKey(FETCH_TIME_KEY_SYNC_MARK)
                            httpPortService.deleteByKey(FETCH_TIME_KEY_SYNC_EXTEND_RES)
                        }
                        // The server value is stored on every success, changed or not, so the next
                        // comparison uses it.
                        ShareDocPrefs.setShareDocEnabled(it.share_doc)
                        latch.countDown()
                    }, { ErrorHandler(SYNC_TYPE_SYNC_SETTINGS, currentRow).accept(it); latch.countDown() })
        }

        /**
         * Follows the same paging scheme as syncExtendResources with a progress weight of 2. The
         * stored fetch time is sent as is, and an empty page, an error or a stop ends the loop.
         */
        private fun syncFiles(projectId: Long, latch: CountDownLatch) {
            if (isStopped) {
                latch.countDown()
                return
            }
            var fetchTime = httpPortService.getUpdatedSecond(FETCH_TIME_KEY_SYNC_FILE, projectId.toString())

            var isMoreFile = true
            var totalFileCount = 0
            var syncFileCount = 0
            while (isMoreFile && !isStopped) {
                val itemLatch = CountDownLatch(1)
                DocumentRequestManager.getInstance().getFileUpdates(projectId, fetchTime, createScheduler())
                        .doOnError { isMoreFile = false }
                        .subscribe({
                            if (totalFileCount == 0) {
                                totalFileCount = it.count
                            }
                            val fileList = it.file_detail_list
                            TimestampConverter.toMillis(DocumentFile::class.java, fileList)
                            // 初始化用来保存原始文件路径的字段
                            for (documentFile in fileList) {
                                documentFile.original_path = documentFile.path
                            }
                            // 处理关联关系表
                            documentFileService.replaceFiles(projectId, fileList)
                            // 保存目录信息
                            documentFileService.saveFiles(fileList)
                            syncFileCount += fileList.size
                            httpPortService.saveUpdatedSecond(FETCH_TIME_KEY_SYNC_FILE, it.fetch_time, projectId.toString())
                            fetchTime = it.fetch_time
                            if (fileList.isEmpty()) {
                                isMoreFile = false
                            }

                            if (totalFileCount == 0) {
                                addProgress(2f)
                            } else {
                                if (syncFileCount <= totalFileCount && !fileList.isEmpty()) {
                                    // For example, a page of 30 files out of a total of 120 adds
                                    // 0.5.
                                    addProgress(2f * fileList.size / totalFileCount)
                                }
                            }
                            itemLatch.countDown()
                        }, { ErrorHandler(SYNC_TYPE_SYNC_DOCUMENT, currentRow).accept(it); itemLatch.countDown() })
                itemLatch.await()
            }
            HttpResultLogger.logResult("fileUpdates", "projectId", projectId.toString(), "files", syncFileCount)
            latch.countDown()
        }
    }

    /**
     * The SYNC_TYPE codes tell ErrorHandler which step failed. The FETCH_TIME keys name stored
     * fetch times, which are read and saved together with the project id but deleted by key alone.
     * The file, mark and extend resource keys hold the same strings as their type codes.
     */
    companion object {
        const val SYNC_TYPE_REPORT_MARK = "D04"
        const val SYNC_TYPE_SYNC_MARK = "D03"
        const val SYNC_TYPE_SYNC_EXTEND_RES = "D05"
        const val SYNC_TYPE_SYNC_SHARE_ROOT = "D09"
        const val SYNC_TYPE_SYNC_SETTINGS = "D08"
        const val SYNC_TYPE_SYNC_USERS = "C11"
        const val SYNC_TYPE_SYNC_DOCUMENT = "D01"
        const val FETCH_TIME_KEY_SYNC_FILE = "D01"
        const val FETCH_TIME_KEY_SYNC_MARK = "D03"
        const val FETCH_TIME_KEY_SYNC_EXTEND_RES = "D05"
    }
}
