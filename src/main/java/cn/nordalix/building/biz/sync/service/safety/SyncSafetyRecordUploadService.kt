/*
 * Uploads the pending inspection records and check items of one task, with no download steps.
 * prepare reads the task id from the row key and the company, team and project ids from the row
 * bundle, then blocks on one latch while uploadRecords sends records first and check items second,
 * each group waiting for all of its responses. A failed record upload skips the check items, and
 * any failure leaves the task flags set. configure sets host and token on three HTTP services
 * before Process calls them.
 */
package cn.nordalix.building.biz.sync.service.safety

import android.annotation.SuppressLint
import android.content.Context
import common.base.util.log.Logger
import cn.nordalix.bizsync.base.SyncBizService
import cn.nordalix.bizsync.base.SyncTask
import cn.nordalix.bizsync.entity.BizSyncTask
import cn.nordalix.bizsync.entity.SyncTask as EntitySyncTask
import cn.nordalix.building.biz.service.safety.SafetyRecordService
import cn.nordalix.building.biz.service.safety.SafetyTaskService
import cn.nordalix.building.biz.sync.api.BuildingHttpService
import cn.nordalix.building.biz.sync.api.SafetyHttpService
import cn.nordalix.building.sync.upload.SafetyRecordUploadHelper
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import io.reactivex.functions.Consumer
import java.util.concurrent.CountDownLatch

class SyncSafetyRecordUploadService : SyncBizService {

    /**
     * lateinit: init must precede startSync, and startSync must precede stop.
     */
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
        BuildingHttpService.init(host, token)
        CommonBizHttpService.setHost(host)
        CommonBizHttpService.setToken(token)
        SafetyHttpService.init(host, token)
    }

    override fun stop() {
        process.stop()
    }

    private class Process(context: Context, serviceName: String) :
            SyncTask(context, serviceName) {

        /**
         * Looked up through ARouter by interface when Process is built.
         */
        private val taskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SafetyTaskService::class.java)
        private val recordService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SafetyRecordService::class.java)

        override fun prepare(task: EntitySyncTask) {
            initFromTask(task)

            // Bundle key GROUP_ID feeds companyId and TEAM_ID feeds groupId; the row key is the
            // task id.
            val taskId: Long = rowKey.toLong()
            val companyId = currentRow.rowBundle.getLong("GROUP_ID")
            val groupId = currentRow.rowBundle.getLong("TEAM_ID")
            val projectId = currentRow.rowBundle.getLong("PROJECT_ID")

            startSync()
            // One latch of count 1 covers the whole upload, because uploadRecords does its own
            // waiting for each group before releasing it.
            val latch = CountDownLatch(1)

            uploadRecords(companyId, groupId, projectId, taskId, latch)
            latch.await()

            completeStep { Logger.log("$serviceName finish ") }
        }

        @SuppressLint("CheckResult")
        private fun uploadRecords(companyId: Long, groupId: Long, projectId: Long, taskId: Long, latch: CountDownLatch) {
            if (isStopped) {
                latch.countDown()
                return
            }
            val uploadedRecords = this.recordService.listUploadedRecordsByTask(taskId)
            val uploadedCheckItems = this.recordService.listUploadedCheckItemsByTask(taskId)
            // With nothing to send the latch is released at once; this class makes no
            // updateProgress call on any path.
            if (uploadedRecords.isEmpty() && uploadedCheckItems.isEmpty()) {
                latch.countDown()
                return
            }
            // Written from every upload callback in both groups; one failure keeps it true for the
            // rest of the call.
            var uploadFailed = false
            if (uploadedRecords.isNotEmpty()) {
                // One countdown per record. await returns only when every record has had a
                // response, successful or failed.
                var uploadedRecordCountDownLatch = CountDownLatch(uploadedRecords.size)
                uploadedRecords.forEach { uploadRecord ->
                    SafetyRecordUploadHelper.uploadRecordAttachments(uploadedRecords, taskId)
                    SafetyHttpService.getInstance().addCheckRecord(companyId, groupId, projectId, taskId, uploadRecord.exec_task_id, uploadRecord, createScheduler())
                            .subscribe(Consumer {
                                // Flag cleared and saved only after the server accepts the record;
                                // a failed record keeps its flag.
                                uploadRecord.upload_flag = 0
                                this.recordService.updateRecord(uploadRecord)
                                uploadedRecordCountDownLatch.countDown()
                            }, Consumer<Throwable> {
                                // finally still sets the flag and counts down even if accept
                                // throws, so the await below can return.
                                try {
                                    ErrorHandler("Safety08", currentRow).accept(it)
                                } finally {
                                    uploadFailed = true
                                    uploadedRecordCountDownLatch.countDown()
                                }
                            })
                }
                // Blocks until every record has had a response, successful or failed.
                uploadedRecordCountDownLatch.await()
            }

            // Check items start only after all record uploads have returned, and none failed.
            if (uploadedCheckItems.isNotEmpty() && !uploadFailed) {
                // Example: 4 records all accepted lets 2 check items start here, and this latch
                // then needs 2 responses.
                val checkItemCountDownLatch = CountDownLatch(uploadedCheckItems.size)
                uploadedCheckItems.forEach { uploadCheckItem ->
                    SafetyHttpService.getInstance().addRecordCheckItem(companyId, groupId, projectId, taskId, uploadCheckItem.exec_task_id, uploadCheckItem, createScheduler())
                            .subscribe(Consumer {
                                uploadCheckItem.upload_flag = 0
                                this.recordService.updateCheckItem(uploadCheckItem)
                                checkItemCountDownLatch.countDown()
                            }, Consumer<Throwable> {
                                try {
                                    ErrorHandler("Safety09", currentRow).accept(it)
                                } finally {
                                    uploadFailed = true
                                    checkItemCountDownLatch.countDown()
                                }
                            })
                }
                checkItemCountDownLatch.await()
            }
            // Task flags are cleared only once both groups have completed without a failed upload.
            if (!uploadFailed) {
                // Only this task's id is passed, with false.
                this.taskService.updateTaskFlags(mutableListOf(taskId), false)
            }
            // Released only after both groups have been awaited, so prepare then reaches
            // completeStep.
            latch.countDown()
        }
    }
}
