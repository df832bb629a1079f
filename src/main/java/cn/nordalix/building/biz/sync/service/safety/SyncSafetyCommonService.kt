/*
 * Runs one full sync pass for a single safety task, whose id comes from the row key and whose
 * company, team and project ids come from the current row's bundle. prepare runs five steps in a
 * fixed order, each blocked on its own single-count latch so the next starts only after the
 * previous one releases it: download the task list, set the task's authority, fetch inspection
 * objects limited by the task's stored object ids, refresh record statuses, then push locally
 * pending records and check items. Each step returns at once if the sync is stopped. The outer
 * service keeps the context, sets host and token on the HTTP services, and builds a fresh Process
 * for each startSync.
 */
package cn.nordalix.building.biz.sync.service.safety

import android.annotation.SuppressLint
import android.content.Context
import common.base.util.log.Logger
import cn.nordalix.bizcore.db.dataobject.safety.SafetyInspectionObject
import cn.nordalix.bizcore.db.dataobject.safety.SafetyTask
import cn.nordalix.bizcore.db.dataobject.safety.SafetyTaskRecordStatus
import cn.nordalix.bizsync.base.SyncBizService
import cn.nordalix.bizsync.base.SyncTask
import cn.nordalix.bizsync.entity.BizSyncTask
import cn.nordalix.bizsync.entity.SyncTask as EntitySyncTask
import cn.nordalix.building.biz.service.safety.SafetyInspectionObjectService
import cn.nordalix.building.biz.service.safety.SafetyRecordService
import cn.nordalix.building.biz.service.safety.SafetyTaskService
import cn.nordalix.building.biz.sync.api.BuildingHttpService
import cn.nordalix.building.biz.sync.api.SafetyHttpService
import cn.nordalix.building.domain.response.safety.MyAuthResponse
import cn.nordalix.building.sync.upload.SafetyRecordUploadHelper
import io.reactivex.functions.Consumer
import java.util.concurrent.CountDownLatch

class SyncSafetyCommonService : SyncBizService {

    /**
     * Both fields are lateinit, so init must run before startSync and startSync before stop;
     * reading either earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    private lateinit var process: SyncTask

    override fun init(context: Context) {
        this.context = context
    }

    /**
     * Process reaches both services through getInstance, so they are set up here with the same
     * host and token.
     */
    override fun configure(host: String, token: String) {
        BuildingHttpService.init(host, token)
        SafetyHttpService.init(host, token)
    }

    override fun startSync(config: BizSyncTask) {
        // Each call builds a new Process and copies listener and thread pool into it before
        // prepare, which blocks the calling thread until every step has released its latch.
        process = Process(context, config.serviceName)
        process.listener = config.listener
        process.threadPool = config.threadPool
        process.prepare(config.task)
    }

    override fun stop() {
        process.stop()
    }

    private class Process(context: Context, serviceName: String) : SyncTask(context, serviceName) {

        /**
         * The services are looked up through ARouter by interface when Process is built and kept
         * for the whole run.
         */
        private val taskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SafetyTaskService::class.java)
        private val inspectionObjectService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SafetyInspectionObjectService::class.java)
        private val recordService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SafetyRecordService::class.java)

        override fun prepare(task: EntitySyncTask) {
            initFromTask(task)

            // The row key is the task id; bundle key GROUP_ID feeds companyId and TEAM_ID feeds
            // groupId, and these ids are passed to every request below.
            val taskId: Long = rowKey.toLong()
            val companyId = currentRow.rowBundle.getLong("GROUP_ID")
            val groupId = currentRow.rowBundle.getLong("TEAM_ID")
            val projectId = currentRow.rowBundle.getLong("PROJECT_ID")

            startSync()

            // A CountDownLatch cannot be reset, so each step gets a new one of count 1, counted
            // down by the step's stopped check or its callback; await holds the next step back
            // until then.
            var latch = CountDownLatch(1)
            downloadTasks(companyId, groupId, projectId, latch)
            latch.await()

            // Read after downloadTasks has saved the task list, so the comma-separated ids come
            // from the fresh copy; a task absent from the database, or a null id field, gives
            // null.
            val ids = taskService.getTask(taskId)?.inspection_object_ids?.split(",")

            latch = CountDownLatch(1)
            syncTaskAuthority(companyId, groupId, projectId, taskId, latch)
            latch.await()

            latch = CountDownLatch(1)
            syncInspectionObjects(companyId, groupId, projectId, taskId, ids, latch)
            latch.await()

            latch = CountDownLatch(1)
            syncTaskRecordStatus(companyId, groupId, projectId, taskId, latch)
            latch.await()

            latch = CountDownLatch(1)
            uploadPendingRecords(companyId, groupId, projectId, taskId, latch)
            latch.await()

            completeStep { Logger.log("$serviceName finish ") }
        }

        @SuppressLint("CheckResult")
        private fun downloadTasks(companyId: Long, groupId: Long, projectId: Long, latch: CountDownLatch) {
            if (isStopped) {
                latch.countDown()
                return
            }
            // On success the whole list is saved in one call, one unit of progress is reported and
            // the latch is released; failures go to ErrorHandler with step code Safety01.
            SafetyHttpService.getInstance().getMyTasks(companyId, groupId, projectId, createScheduler())
                    .subscribe(Consumer<List<SafetyTask>> {
                        this.taskService.saveTasks(it)
                        updateProgress(1)
                        latch.countDown()
                    }, ErrorHandler("Safety01", currentRow))

        }

        @SuppressLint("CheckResult")
        private fun syncTaskAuthority(companyId: Long, groupId: Long, projectId: Long, taskId: Long, latch: CountDownLatch) {
            if (isStopped) {
                latch.countDown()
                return
            }
            SafetyHttpService.getInstance().getMyAuth(companyId, groupId, projectId, createScheduler())
                    .subscribe(Consumer<MyAuthResponse> {
                        val authorizedViewTaskIds: List<Long> = it.view_task
                        val authorizedCheckTaskIds: List<Long> = it.check_task

                        // check authority takes precedence over view authority
                        taskService.getTask(taskId)?.run {
                            // Example: for taskId 7, check_task [7] gives authority 2 even if
                            // view_task also holds 7; view_task [7] alone gives 1; in neither list
                            // the task is not saved and keeps its old authority.
                            if (authorizedCheckTaskIds.contains(taskId)) {
                                authority = 2
                                taskService.saveTask(this)
                            } else if (authorizedViewTaskIds.contains(taskId)) {
                                authority = 1
                                taskService.saveTask(this)
                            }
                        }

                        updateProgress(1)
                        latch.countDown()
                    }, ErrorHandler("Safety02", currentRow))

        }

        @SuppressLint("CheckResult")
        private fun syncInspectionObjects(companyId: Long, groupId: Long, projectId: Long, taskId: Long, ids: List<String>?, latch: CountDownLatch) {
            if (isStopped) {
                latch.countDown()
                return
            }
            // Besides the success callback, doOnError also counts the latch down when the request
            // fails, before the error reaches ErrorHandler.
            SafetyHttpService.getInstance().getInspectionObjects(companyId, groupId, projectId, taskId, createScheduler())
                    .doOnError { latch.countDown() }
                    .subscribe(Consumer<List<SafetyInspectionObject>?> {
                        // A null response leaves stored objects untouched, but progress is still
                        // reported.
                        if (it != null) {
                            // ids is copied into a new mutable list, or stays null, and handed to
                            // saveObjects with the fetched objects.
                            this.inspectionObjectService.saveObjects(it, ids?.toMutableList())
                        }
                        updateProgress(1)
                        latch.countDown()
                    },
                            ErrorHandler("/safety_inspection/v1/papi/graphqls/classifications", currentRow))

        }

        @SuppressLint("CheckResult")
        private fun syncTaskRecordStatus(companyId: Long, groupId: Long, projectId: Long, taskId: Long, latch: CountDownLatch) {
            if (isStopped) {
                latch.countDown()
                return
            }
            SafetyHttpService.getInstance().getRecentRecordStatuses(companyId, groupId, projectId, taskId, createScheduler())
                    .subscribe(Consumer<List<SafetyTaskRecordStatus>> {
                        // The fetched statuses are stored against this task id through the task
                        // service.
                        taskService.updateTaskRecordStatus(taskId, it)
                        updateProgress(1)
                        latch.countDown()
                    }, ErrorHandler("Safety11", currentRow))


        }

        /**
         * Records are uploaded first, then check items. Each group waits until every item in it
         * has answered before the next group starts; a failed record skips the check items.
         */
        @SuppressLint("CheckResult")
        private fun uploadPendingRecords(companyId: Long, groupId: Long, projectId: Long, taskId: Long, latch: CountDownLatch) {
            if (isStopped) {
                latch.countDown()
                return
            }
            // Each entry returned here is sent below and gets upload_flag 0 once the server
            // answers with success.
            val uploadedRecords = this.recordService.listUploadedRecordsByTask(taskId)
            val uploadedCheckItems = this.recordService.listUploadedCheckItemsByTask(taskId)
            // With nothing to send, progress still advances by one and the task flags are left as
            // they are.
            if (uploadedRecords.isEmpty() && uploadedCheckItems.isEmpty()) {
                updateProgress(1)

                latch.countDown()
                return
            }

            // Shared by every callback of both groups; once any upload fails it stays true for the
            // rest of this call.
            var uploadFailed = false
            if (uploadedRecords.isNotEmpty()) {
                // The count equals the number of records, and each answered upload counts down
                // once. For example, 3 records need 3 responses before await returns.
                var uploadedRecordCountDownLatch = CountDownLatch(uploadedRecords.size)
                uploadedRecords.forEach { uploadRecord ->
                    SafetyRecordUploadHelper.uploadRecordAttachments(uploadedRecords, taskId)
                    SafetyHttpService.getInstance().addCheckRecord(companyId, groupId, projectId, taskId, uploadRecord.exec_task_id, uploadRecord, createScheduler())
                            .subscribe(Consumer {
                                // The local copy is marked and saved only after success; a failed
                                // record keeps its old flag.
                                uploadRecord.upload_flag = 0
                                this.recordService.updateRecord(uploadRecord)
                                uploadedRecordCountDownLatch.countDown()
                            }, Consumer<Throwable> {
                                // accept runs inside try so that, even if it throws, finally still
                                // marks the failure and counts down; without that countdown the
                                // await below would not return.
                                try {
                                    ErrorHandler("Safety08", currentRow).accept(it)
                                } finally {
                                    uploadFailed = true
                                    uploadedRecordCountDownLatch.countDown()
                                }
                            })
                }
                // Blocks the thread running prepare until every record has had a response.
                uploadedRecordCountDownLatch.await()
            }

            // Check items are sent only after every record upload has returned, and none failed.
            if (uploadedCheckItems.isNotEmpty() && !uploadFailed) {
                // Example: with 3 records of which 1 fails, this block is skipped and no check
                // item is sent in this run.
                val checkItemCountDownLatch = CountDownLatch(uploadedCheckItems.size)
                uploadedCheckItems.forEach { uploadCheckItem ->
                    SafetyHttpService.getInstance().addRecordCheckItem(companyId, groupId, projectId, taskId, uploadCheckItem.exec_task_id, uploadCheckItem, createScheduler())
                            .subscribe(Consumer {
                                // Same rule as for records: the flag is cleared and saved only on
                                // success.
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

            // Task flags are cleared only after both groups have finished without a failed upload.
            if (!uploadFailed) {
                // Only this task's id is passed, with false.
                taskService.updateTaskFlags(mutableListOf(taskId), false)
            }

            // Progress advances by one whether or not an upload failed.
            updateProgress(1)

            // Released last, after both groups have been awaited, so prepare reaches completeStep
            // only when every response is in.
            latch.countDown()


        }
    }
}
