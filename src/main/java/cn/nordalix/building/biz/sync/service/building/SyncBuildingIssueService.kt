/*
 * Runs one building-issue sync task as a fixed sequence of blocking steps: it first uploads
 * locally dropped issues, then downloads issue members, issues, attachments and patches, and then
 * issue logs. Each network call runs on a scheduler from createScheduler while the calling thread
 * waits on a CountDownLatch, so prepare returns only after every step has counted down. The paging
 * steps share one pattern: request with lastId, save the page through BuildingIssueHelper, and
 * stop when the server returns last_id 0 or an error clears the shared hasMore flag. Incremental
 * timestamps are read from HttpPortService before a step and written back only when its last page
 * arrives.
 */
package cn.nordalix.building.biz.sync.service.building

import android.content.Context
import common.base.constant.BaseConstant
import cn.nordalix.bizcore.service.common.CustomLogService
import cn.nordalix.bizcore.service.common.HttpPortService
import cn.nordalix.bizcore.sync.HttpResultLogger
import cn.nordalix.bizsync.base.SyncBizService
import cn.nordalix.bizsync.base.SyncTask
import cn.nordalix.bizsync.entity.BizSyncTask
import cn.nordalix.bizsync.entity.SyncTask as SyncTaskInfo
import cn.nordalix.building.biz.service.issue.BuildingIssueSyncService
import cn.nordalix.building.biz.sync.api.BuildingHttpService
import cn.nordalix.building.domain.response.IssueAttachmentResponse
import cn.nordalix.building.domain.response.IssueLogResponse
import cn.nordalix.building.domain.response.IssuePatchResponse
import cn.nordalix.building.domain.response.IssueResponse
import cn.nordalix.building.domain.response.IssueRoleResponse
import cn.nordalix.building.sync.issue.BuildingIssueHelper
import com.google.gson.Gson
import com.tencent.mm.opensdk.utils.Log
import io.reactivex.functions.Consumer
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

/**
 * Entry point for the sync framework: init must run before startSync because context is lateinit,
 * and stop needs a prior startSync because process is only assigned there.
 */
class SyncBuildingIssueService : SyncBizService {
    private lateinit var context: Context
    private lateinit var process: SyncTask

    override fun startSync(config: BizSyncTask) {
        // A fresh Process is built for each run and given the config's listener and thread pool
        // before prepare, which blocks this thread until all steps have finished.
        process = Process(context, config.serviceName).apply {
            listener = config.listener
            threadPool = config.threadPool
        }
        process.prepare(config.task)
    }

    override fun stop() {
        process.stop()
    }

    override fun init(context: Context) {
        this.context = context
    }

    override fun configure(host: String, token: String) {}

    /**
     * Holds the services looked up through ARouter; every step uses issueSyncService for local
     * storage and httpPortService for the per-task timestamps.
     */
    private class Process(context: Context, serviceName: String) : SyncTask(context, serviceName) {
        /**
         * Passed to each helper call that stores issue logs, attachments or files locally.
         */
        private val moduleName = "gongcheng"
        private val issueSyncService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(BuildingIssueSyncService::class.java)
        private val httpPortService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(HttpPortService::class.java)

        init {
            com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CustomLogService::class.java)
        }

        override fun prepare(task: SyncTaskInfo) {
            initFromTask(task)
            val row = currentRow
            val projectId = row.rowBundle.getLong("PROJECT_ID")
            // A missing AREA_ID yields the LONG_INVALID_NUMBER default, which takeIf turns into
            // null so findIssues receives null instead of the sentinel.
            val areaId = row.rowBundle.getLong("AREA_ID", BaseConstant.LONG_INVALID_NUMBER).takeIf { it != BaseConstant.LONG_INVALID_NUMBER }
            val taskId = this.rowKey.toLong()
            val categoryCls = row.rowBundle.getInt("CATEGORY_CLS")
            // Bundle.getBoolean returns false when the key is absent, whereas the pass-audit
            // setting below is passed on as null when absent, keeping unset distinct from false.
            val downloadPhoto = row.rowBundle.getBoolean("DOWNLOAD_PHOTO_SETTING")
            val downloadPassAuditPhoto = if (row.rowBundle.containsKey("DOWNLOAD_PASS_AUDIT_PHOTO_SETTING")) {
                row.rowBundle.getBoolean("DOWNLOAD_PASS_AUDIT_PHOTO_SETTING")
            } else {
                null
            }
            // Read before syncIssues runs, because syncIssues saves a new timestamp under the same
            // B05 key; the patch step therefore asks for changes since the previous issue sync,
            // not the one about to happen.
            val issuePatchTimestamp = httpPortService.getUpdatedSecond("B05", taskId.toString())

            startSync()

            // Dropped issues are uploaded, and this wait completes, before any download starts;
            // the latch is counted down on empty input, on success and on error.
            val syncDropIssueFilesCountDown = CountDownLatch(1)
            syncDroppedIssues(projectId, taskId, categoryCls, areaId, syncDropIssueFilesCountDown)
            syncDropIssueFilesCountDown.await()

            // syncIssueMembers, syncIssues and syncIssueAttachments each block on their own
            // per-page latch. They run one after another on this thread, and each, like
            // syncIssuePatches, counts this latch down once.
            val syncIssueResultCountDown = CountDownLatch(4)

            // 下载查看问题被指定人列表
            syncIssueMembers(taskId, categoryCls, syncIssueResultCountDown)

            // 下载问题
            syncIssues(taskId, categoryCls, syncIssueResultCountDown)

            // 下载问题附件
            syncIssueAttachments(taskId, categoryCls, syncIssueResultCountDown)

            // 下载问题补丁
            syncIssuePatches(projectId, taskId, categoryCls, issuePatchTimestamp, downloadPhoto, downloadPassAuditPhoto, syncIssueResultCountDown)

            // The first three steps have already returned by the time syncIssuePatches is called,
            // so in practice this wait covers the patch response or its error.
            syncIssueResultCountDown.await()

            //下载问题日志
            val syncIssueLogCountDown = CountDownLatch(1)
            // Logs are downloaded only after patches are done, with the same photo settings the
            // patch step uses.
            syncIssueLogs(projectId, taskId, categoryCls, downloadPhoto, downloadPassAuditPhoto, syncIssueLogCountDown)
            syncIssueLogCountDown.await()

            // Stopping makes the paging loops and the patch step exit early while still counting
            // down, so completeStep is reached for a stopped run as well.
            completeStep {}
        }

        //同步被掉下的问题文件
        fun syncDroppedIssues(projectId: Long, taskId: Long, categoryCls: Int, areaId: Long?, countDownLatch: CountDownLatch) {
            val localDroppedIssues = issueSyncService.findIssues(taskId, areaId)
            val logs = issueSyncService.toUploadIssueLogs(localDroppedIssues)
            // With nothing to upload no request is made, but progress and the latch advance as on
            // success, so prepare does not wait forever.
            if (logs.isEmpty()) {
                updateProgress(1)
                countDownLatch.countDown()
                return
            }
            val body = Gson().toJson(logs).apply { Log.e("AAA", this) }
            BuildingHttpService.getInstance()
                .reportIssue(projectId, categoryCls, body, createScheduler())
                .doOnError { countDownLatch.countDown() }
                .subscribe(object : Consumer<List<String>> {
                    override fun accept(droppedInfos: List<String>) {
                        issueSyncService.uploadIssueLogsWithFiles(moduleName, taskId, logs, droppedInfos)
                        updateProgress(1)
                        countDownLatch.countDown()
                    }
                }, ErrorHandler("B07", currentRow))
        }

        // 问题被指定人
        private fun syncIssueMembers(taskId: Long, categoryCls: Int, latch: CountDownLatch) {
            var lastId = 0L
            // Shared with IssueRoleErrorHandler as a Ref.BooleanRef so an error on the scheduler
            // thread can end the loop.
            val hasMore = Ref.BooleanRef().apply { element = true }
            var issueMemberSize = 0
            // Read once, so every page of this run asks for changes since the same stored second.
            val issueMembersTimestamp = httpPortService.getUpdatedSecond("B02", taskId.toString())
            while (hasMore.element && !isStopped) {
                // A new latch per page; writes to lastId and the counter made in the callback are
                // visible here after await returns, through CountDownLatch's happens-before
                // guarantee.
                val latchTemp = CountDownLatch(1)
                BuildingHttpService.getInstance()
                    .getIssueRoles(taskId, categoryCls, issueMembersTimestamp, lastId)
                    .subscribeOn(createScheduler())
                    .doOnError(IssueRoleErrorHandler<Throwable>(hasMore))
                    .doOnError { latchTemp.countDown() }
                    .subscribe(
                            object : Consumer<IssueRoleResponse> {
                                override fun accept(response: IssueRoleResponse) {
                                    val issueRoleList = response.member_list
                                    issueMemberSize += issueRoleList.size
                                    BuildingIssueHelper.saveIssueRoles(issueRoleList)
                                    lastId = response.last_id
                                    // A last_id of 0 marks the final page: for example, responses
                                    // with last_id 50, 100, then 0 come from requests sent with
                                    // lastId 0, 50 and 100, and the loop stops after the third.
                                    // Only then is the server timestamp saved, so an interrupted
                                    // or failed run leaves the old timestamp in place and the next
                                    // run requests the same changes again.
                                    if (lastId == 0L) {
                                        //保存当次同步的issue_members时间戳
                                        val cur_timestamp = response.httpResponse.timestamp
                                        httpPortService.saveUpdatedSecond("B02", cur_timestamp, taskId.toString())
                                        hasMore.element = false
                                    }
                                    latchTemp.countDown()
                                }
                            }, ErrorHandler("B02", currentRow)
                    )
                latchTemp.await()
            }
            // Logging, progress and the outer latch all happen here even when the loop ended
            // through an error or a stop.
            HttpResultLogger.logResult(
                    "/buildingqm/v1/fb/buildingqm/issue_members/",
                    "taskId",
                    taskId.toString(),
                    "issue",
                    issueMemberSize
            )
            updateProgress(1)
            latch.countDown()
        }

        // 问题
        private fun syncIssues(taskId: Long, categoryCls: Int, latch: CountDownLatch) {
            var lastId = 0L
            val hasMore = Ref.BooleanRef().apply { element = true }
            val issueTimestamp = httpPortService.getUpdatedSecond("B05", taskId.toString())
            // Counts distinct uuids rather than list sizes, so an issue that appears on two pages
            // is logged once; for example, pages [a,b] and [b,c] log 3.
            val allSyncedIssueUuids: MutableSet<String> = hashSetOf()
            while (hasMore.element && !isStopped) {
                val cdLatch = CountDownLatch(1)
                BuildingHttpService.getInstance()
                    .getIssueList(taskId, categoryCls, lastId, issueTimestamp)
                    .subscribeOn(createScheduler())
                    .doOnError(IssueErrorHandler<Throwable>(hasMore))
                    .doOnError { cdLatch.countDown() }
                    .subscribe(object : Consumer<IssueResponse> {
                        override fun accept(response: IssueResponse) {
                            val issueList = response.issue_list
                            allSyncedIssueUuids.addAll(issueList.map { it.uuid })
                            BuildingIssueHelper.markAndSaveIssues(issueSyncService, issueList)
                            lastId = response.last_id
                            if (lastId == 0L) {
                                //保存当次同步的问题时间戳
                                val cur_timestamp = response.httpResponse.timestamp
                                httpPortService.saveUpdatedSecond("B05", cur_timestamp, taskId.toString())
                                hasMore.element = false
                            }
                            cdLatch.countDown()
                        }
                    }, ErrorHandler("B05", currentRow))
                cdLatch.await()
            }
            HttpResultLogger.logResult("issue", "taskId", taskId.toString(), "issue", allSyncedIssueUuids.size)
            updateProgress(1)
            latch.countDown()
        }

        // 问题附件
        private fun syncIssueAttachments(taskId: Long, categoryCls: Int, latch: CountDownLatch) {
            var lastId = 0L
            val hasMore = Ref.BooleanRef().apply { element = true }
            var addSyncIssueAttachmentSize = 0
            var deleteSyncIssueAttachmentSize = 0
            val issueAttachmentTimestamp = httpPortService.getUpdatedSecond("B10", taskId.toString())
            while (hasMore.element && !isStopped) {
                val latchTemp = CountDownLatch(1)
                BuildingHttpService.getInstance()
                    .getIssueAttachmentList(taskId, categoryCls, lastId, issueAttachmentTimestamp)
                    .subscribeOn(createScheduler())
                    .doOnError(IssueAttachmentErrorHandler<Throwable>(hasMore))
                    .doOnError { latchTemp.countDown() }
                    .subscribe(object : Consumer<IssueAttachmentResponse> {
                        override fun accept(response: IssueAttachmentResponse) {
                            // 处理问题附件
                            val issueAttachmentList = response.attachment_list
                            BuildingIssueHelper.uploadIssueAttachments(issueSyncService, moduleName, issueAttachmentList, taskId)
                            for (issueAttachment in issueAttachmentList) {
                                // Status 1 counts as an add and any other status as a delete; for
                                // example, statuses 1, 1, 0 give add 2 and delete 1.
                                if (issueAttachment.status == 1) {
                                    addSyncIssueAttachmentSize++
                                } else {
                                    deleteSyncIssueAttachmentSize++
                                }
                            }
                            lastId = response.last_id
                            if (lastId == 0L) {
                                //保存当次同步的问题附件时间戳
                                val cur_timestamp = response.httpResponse.timestamp
                                httpPortService.saveUpdatedSecond("B10", cur_timestamp, taskId.toString())
                                hasMore.element = false
                            }
                            latchTemp.countDown()
                        }
                    }, ErrorHandler("B10", currentRow))
                latchTemp.await()
            }
            val infoMap = HashMap<String, Int>()
            infoMap["add"] = addSyncIssueAttachmentSize
            infoMap["delete"] = deleteSyncIssueAttachmentSize
            HttpResultLogger.logMapResult("IssueAttachment", "taskId", taskId.toString(), infoMap)
            updateProgress(1)
            latch.countDown()
        }

        // 问题日志
        private fun syncIssueLogs(projectId: Long, taskId: Long, categoryCls: Int, downloadPhoto: Boolean, downloadPassAuditPhoto: Boolean?, latch: CountDownLatch) {
            var lastId = 0L
            val hasMore = Ref.BooleanRef().apply { element = true }
            var syncIssueLogSize = 0
            val issueLogTimestamp = httpPortService.getUpdatedSecond("B06", taskId.toString())
            while (hasMore.element && !isStopped) {
                val latchTemp = CountDownLatch(1)
                BuildingHttpService.getInstance()
                    .getIssueLogs(taskId, categoryCls, lastId, issueLogTimestamp)
                    .subscribeOn(createScheduler())
                    .doOnError(IssueLogErrorHandler<Throwable>(hasMore))
                    .doOnError { latchTemp.countDown() }
                    .subscribe(object : Consumer<IssueLogResponse> {
                        override fun accept(response: IssueLogResponse) {
                            val issueLogs = response.issue_list
                            // A null issue_list adds nothing to the count but is still passed on
                            // to uploadIssueLogs.
                            if (issueLogs != null) {
                                syncIssueLogSize += issueLogs.size
                            }
                            BuildingIssueHelper.uploadIssueLogs(issueSyncService, moduleName, projectId, issueLogs, downloadPhoto, downloadPassAuditPhoto, taskId)
                            lastId = response.last_id
                            if (lastId == 0L) {
                                //保存当次同步的问题日志时间戳
                                val cur_timestamp = response.httpResponse.timestamp
                                httpPortService.saveUpdatedSecond("B06", cur_timestamp, taskId.toString())
                                hasMore.element = false
                            }
                            latchTemp.countDown()
                        }
                    }, ErrorHandler("B06", currentRow))
                latchTemp.await()
            }
            HttpResultLogger.logResult("issueLog", "taskId", taskId.toString(), "issueLog", syncIssueLogSize)
            updateProgress(1)
            latch.countDown()
        }

        // 问题补丁
        private fun syncIssuePatches(projectId: Long, taskId: Long, categoryCls: Int, issuePatchTimestamp: Long, downloadPhoto: Boolean, downloadPassAuditPhoto: Boolean?, latch: CountDownLatch) {
            // When stopped no request is sent, but the shared latch still needs its count.
            if (isStopped) {
                latch.countDown()
                return
            }
            BuildingHttpService.getInstance()
                .getIssuePatches(taskId, categoryCls, issuePatchTimestamp)
                .subscribeOn(createScheduler())
                .doOnError { latch.countDown() }
                .subscribe(object : Consumer<IssuePatchResponse> {
                    override fun accept(issuePatchResponse: IssuePatchResponse) {
                        val issueLogs = issuePatchResponse.log_list
                        val issuePatchAttachments = issuePatchResponse.attachment_list
                        BuildingIssueHelper.uploadIssueLogs(issueSyncService, moduleName, projectId, issueLogs, downloadPhoto, downloadPassAuditPhoto, taskId)
                        // A null attachment_list skips the upload, and orEmpty below makes it
                        // count as zero adds and zero deletes.
                        issuePatchAttachments?.apply {
                            BuildingIssueHelper.uploadIssueAttachments(issueSyncService, moduleName, this, taskId)
                        }

                        // A null log_list is still passed to uploadIssueLogs but is logged as 0
                        // entries.
                        val syncIssueLogSize = issueLogs?.size ?: 0
                        var syncIssuePatchAttachmentSize = 0
                        var deleteSyncIssuePatchAttachmentSize = 0
                        for (attachment in issuePatchAttachments.orEmpty()) {
                            if (attachment.status == 1) {
                                syncIssuePatchAttachmentSize++
                            } else {
                                deleteSyncIssuePatchAttachmentSize++
                            }
                        }
                        val infoMap = HashMap<String, Int>()
                        infoMap["add"] = syncIssuePatchAttachmentSize
                        infoMap["delete"] = deleteSyncIssuePatchAttachmentSize
                        HttpResultLogger.logMapResult("IssuePatch:IssueAttachment", "taskId", taskId.toString(), infoMap)
                        HttpResultLogger.logResult("IssuePatch:IssueLog", "taskId", taskId.toString(), "issueLog", syncIssueLogSize)
                        updateProgress(1)
                        latch.countDown()
                    }
                }, ErrorHandler("B11", currentRow))
        }

    }
}
