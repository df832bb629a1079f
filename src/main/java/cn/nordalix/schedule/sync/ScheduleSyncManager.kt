/*
 * Runs the schedule module's server exchanges: fetching review task ids, task logs and copied-to
 * tasks, uploading stored adjustment logs, posting a review result, requesting a task restart, and
 * uploading photos. Each request is given the IO scheduler and observed on the main thread, where
 * a pair of private consumer classes handles the answer. Success consumers write results through
 * the ARouter-provided services and call the caller's callback. Error consumers turn the throwable
 * into a business exception, show a dialog whose confirm button reruns the same public method with
 * the same arguments, and then report failure. Task log sync passes through the attachment
 * download, which resolves attachment MD5s to URLs in batches before the logs are saved and read
 * back.
 */
package cn.nordalix.schedule.sync

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import common.ui.dialog.listener.ConfirmDialogListener
import lib.core.net.transfer.upload.PhotoUploadCallback
import lib.core.net.transfer.upload.PhotoUploader
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.entity.bo.FoldFileMd5BO
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleAdjustTaskLog
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTaskLog
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.service.common.HttpPortService
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.network.entity.FileUploadInfo
import cn.nordalix.network.response.EmptyResponse
import cn.nordalix.schedule.entity.NoticeTask
import cn.nordalix.schedule.entity.response.AuditTaskResponse
import cn.nordalix.schedule.entity.response.NoticeTaskResponse
import cn.nordalix.schedule.query.toLogcat
import cn.nordalix.schedule.sync.api.ScheduleSyncApi
import cn.nordalix.schedule.workbench.service.ScheduleAuditTaskService
import cn.nordalix.schedule.workbench.service.ScheduleTaskAdjustLogService
import cn.nordalix.schedule.workbench.service.ScheduleTaskLogService
import cn.nordalix.util.common.ListUtils
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

@SuppressLint("StaticFieldLeak")
object ScheduleSyncManager {

    /**
     * The services are looked up once, when the object is first used, and every consumer class
     * below shares them.
     */
    private val scheduleTaskLogService = ARouter.getInstance().navigation(ScheduleTaskLogService::class.java)
    private val scheduleTaskAdjustLogService = ARouter.getInstance().navigation(ScheduleTaskAdjustLogService::class.java)
    private val scheduleAuditTaskService = ARouter.getInstance().navigation(ScheduleAuditTaskService::class.java)
    private val httpPortService = ARouter.getInstance().navigation(HttpPortService::class.java)

    /**
     * On success the returned task ids are stored through saveTaskIds before onSuccess runs, so a
     * null callback still gets the ids saved.
     */
    fun fetchAuditTasks(activity: Activity?, projectId: Long, callback: AuditTaskCallback?) {
        ScheduleSyncApi.getInstance()
                .getAuditList(projectId, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AuditTaskSuccessConsumer(callback), AuditTaskErrorConsumer(activity, projectId, callback))
    }

    fun syncTaskLogs(activity: Activity?, projectId: Long, listener: TaskLogCallback) {
        // The value from getUpdatedSecond for this project and the current user is sent with the
        // log request; the code passes it on without reading it.
        val secondId = httpPortService.getUpdatedSecond(
                "S02",
                projectId.toString(),
                UserPreferences.getInstance().userId.toString())
        // A fresh list for each call; the success consumer fills it from local storage, so results
        // from earlier syncs are not appended twice.
        val taskLogList: ArrayList<ScheduleTaskLog> = arrayListOf()

        ScheduleSyncApi.getInstance()
                .getTaskLogList(projectId, UserPreferences.getInstance().userId, Schedulers.io(), secondId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TaskLogSuccessConsumer(activity, taskLogList, projectId, listener), TaskLogErrorConsumer(activity, projectId, listener))
    }

    /**
     * The stored adjustment logs are sent in one request and deleted locally only by the success
     * consumer, so a failed upload leaves them in place for a retry or the next call.
     */
    fun uploadAdjustLogs(activity: Activity, projectId: Long, listener: AdjustLogCallback) {
        val adjustLogList: List<ScheduleAdjustTaskLog> = scheduleTaskAdjustLogService.getAdjustLogs()
        if (adjustLogList.isNotEmpty()) {
            // 当调整记录不为空，上传调整记录
            ScheduleSyncApi.getInstance()
                    .adjustTask(adjustLogList, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(AdjustLogSuccessConsumer(listener), AdjustLogErrorConsumer(activity, projectId, listener))
        } else {
            // 当调整记录为空，直接返回
            listener.onEmpty()
        }
    }

    /**
     * The error consumer keeps approveStatus and the reason, so a confirmed retry resends exactly
     * the same values.
     */
    fun reportAuditFailure(activity: Activity?, projectId: Long, approveStatus: Int, audit_failure_reason: String, listener: AuditReportCallback) {
        ScheduleSyncApi.getInstance()
                .approveTask(projectId, approveStatus, audit_failure_reason, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        AuditReportSuccessConsumer(listener),
                        AuditReportErrorConsumer(activity, projectId, approveStatus, audit_failure_reason, listener)
                )
    }

    fun requestTaskSync(activity: Activity?, projectId: Long, listener: SyncCallback) {
        ScheduleSyncApi.getInstance()
                .restartTask(projectId, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SyncSuccessConsumer(listener), SyncErrorConsumer(activity, projectId, listener))
    }

    /**
     * 抄送任务同步
     * @param callback 回调接口
     */
    fun fetchNoticeTasks(activity: Activity?, stat_id: String, callback: NoticeTaskCallback?) {
        // The response's task_list goes straight to the callback; nothing is stored locally on
        // this path.
        ScheduleSyncApi.getInstance()
                .getNoticeTaskIdList(stat_id, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(NoticeTaskSuccessConsumer(callback), NoticeTaskErrorConsumer(activity, stat_id, callback))
    }

    fun uploadPhotos(needUploadFileList: List<PhotoInfo>, callback: PhotoUploadCallback?) {
        // Each call starts a new plain thread rather than using Rx, and results reach the caller
        // only through the PhotoUploadCallback.
        Thread(PhotoUploadRunnable(needUploadFileList, callback)).start()
    }

    /**
     * Resolves every attachment MD5 of the given logs to URLs, fills each log's imageList, and
     * calls callback.onComplete once every batch has answered.
     */
    private fun downloadTaskLogAttachments(activity: Activity?, list: List<ScheduleTaskLog>, callback: DownloadCallback) {
        val attachmentMd5Map = HashMap<String, String>()
        val allLogAttMd5List = ArrayList<String>()
        val hasAttachmentLogIndexList: ArrayList<Int> = arrayListOf()
        // Logs whose attachment_md5_list is empty are skipped here, so they never enter the MD5
        // map or the request.
        for (i in list.indices) {
            if (list[i].attachment_md5_list.isNotEmpty()) {
                hasAttachmentLogIndexList.add(i)
            }
        }
        val allAttMd5List = ArrayList<List<String>>()
        for (i in hasAttachmentLogIndexList) {
            // Example: a log with uuid u1 and list "m1,m2" gives map entry u1 -> "m1,m2" and adds
            // [m1, m2] to the batch input; consumers split the stored string again for each log.
            attachmentMd5Map[list[i].log_uuid] = list[i].attachment_md5_list
            allAttMd5List.add(list[i].attachment_md5_list.split(","))
        }
        for (attList in allAttMd5List) {
            allLogAttMd5List.addAll(attList)
        }
        // With nothing to resolve, completion is reported at once on the calling thread, so the
        // caller saves its logs without any request.
        if (allLogAttMd5List.isEmpty()) {
            callback.onComplete()
            return
        } else {
            val foldFileList = arrayListOf<FoldFileMd5BO>()
            //去掉原本图片地址
            for (log in list) {
                // Every imageList is emptied because batch consumers only append; this also makes
                // a confirmed retry start from empty lists rather than doubling images.
                log.imageList = arrayListOf()
            }
            // The flat MD5 list is grouped with ListUtils.partition using 50, and each group
            // becomes one request object.
            val lists = ListUtils.partition(50, allLogAttMd5List)
            for (ls in lists) {
                val fileMd5BO = FoldFileMd5BO()
                // Every batch gets extension 2, so isFold below is true for each request made
                // here.
                fileMd5BO.extension = 2
                fileMd5BO.md5List = ls
                foldFileList.add(fileMd5BO)
            }

            // One request per batch is fired at once, with no ordering between the answers. Each
            // consumer gets its batch index for logging, and the callback completes once every
            // batch has answered.
            var answeredBatches = 0
            val batchCallback = object : DownloadCallback {
                override fun onComplete() {
                    // The counter has no locking; every onComplete arrives on the main thread
                    // through observeOn, so increments do not interleave. Example: with 3 batches
                    // the count goes 1, 2, 3 and the outer callback runs on the third answer.
                    answeredBatches++
                    if (answeredBatches == foldFileList.size) {
                        callback.onComplete()
                    }
                }
            }
            for (i in 0..foldFileList.size - 1) {
                val fileMd5BO = foldFileList[i]
                //判断文件是否折叠存放
                val isFold = fileMd5BO.extension == 2
                CommonBizHttpService.getInstance()
                        .getFileUrls(fileMd5BO.md5List, isFold, Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(AttachmentUrlConsumer(i, list, attachmentMd5Map, batchCallback), AttachmentErrorConsumer(activity, list, callback))
            }
        }
    }

    interface AuditTaskCallback {
        fun onSuccess()
        fun onFailure()
    }

    /**
     * onSuccess receives every log stored locally for the project after the save, not only those
     * just downloaded.
     */
    interface TaskLogCallback {
        fun onSuccess(list: List<ScheduleTaskLog>)
        fun onFailure()
    }

    interface AdjustLogCallback {
        fun onSuccess()
        /**
         * Called when no adjustment logs are stored; no request is sent.
         */
        fun onEmpty()
        fun onFailure()
    }

    interface SyncCallback {
        fun onSuccess()
        fun onFailure()
    }

    /**
     * There is no failure method, so a download either completes or waits on a retry from the
     * error dialog.
     */
    interface DownloadCallback {
        fun onComplete()
    }

    interface NoticeTaskCallback {
        fun onSuccess(list: ArrayList<NoticeTask>)
        fun onFailure()
    }

    interface AuditReportCallback {
        fun onSuccess()
        fun onFailure()
    }

    /**
     * 接受复核任务，一个对应多个：
     *  1. 成功 onSuccess
     *  2. 失败 onFailure
     *  3. 提示操作 showExceptionDialog
     */
    private class AuditTaskSuccessConsumer(private val callback: AuditTaskCallback?) : Consumer<AuditTaskResponse> {
        override fun accept(t: AuditTaskResponse) {
            scheduleAuditTaskService.saveTaskIds(t.task_id_list)
            callback?.onSuccess()
        }
    }

    /**
     * 接受复核任务，一个对应多个：
     *  1. 成功 onSuccess
     *  2. 失败 onFailure
     *  3. 提示操作 showExceptionDialog
     */
    private class AuditTaskErrorConsumer(private val activity: Activity?, private val projectId: Long, private val callback: AuditTaskCallback?) : Consumer<Throwable> {

        override fun accept(t: Throwable) {
            val bizException = BizExceptionHelper.toBizException(t, "S08")
            BizExceptionHelper.showExceptionDialog(activity, bizException, object : ConfirmDialogListener {
                override fun onCancel(dialog: DialogInterface) {
                    dialog.dismiss()
                }

                override fun onConfirm(dialog: DialogInterface) {
                    fetchAuditTasks(activity, projectId, callback)
                    dialog.dismiss()
                }
            })
            // onFailure runs right after the dialog is shown, without waiting for the user; a
            // confirmed retry may later call onSuccess on the same callback.
            callback?.onFailure()
        }
    }

    /**
     * 抄送任务的几种处理
     */
    private class NoticeTaskSuccessConsumer(private val callback: NoticeTaskCallback?) : Consumer<NoticeTaskResponse> {
        override fun accept(t: NoticeTaskResponse) {
            callback?.onSuccess(t.task_list)

        }
    }

    private class NoticeTaskErrorConsumer(private val activity: Activity?, private val stat_id: String, private val callback: NoticeTaskCallback?) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            val bizException = BizExceptionHelper.toBizException(t, "S08")
            BizExceptionHelper.showExceptionDialog(activity, bizException, object : ConfirmDialogListener {
                override fun onCancel(dialog: DialogInterface) {
                    dialog.dismiss()
                }

                override fun onConfirm(dialog: DialogInterface) {
                    fetchNoticeTasks(activity, stat_id, callback)
                    dialog.dismiss()
                }
            })
            callback?.onFailure()
        }
    }

    /**
     * 同步任务日志
     */
    private class TaskLogSuccessConsumer(private val activity: Activity?, private val list: ArrayList<ScheduleTaskLog>, private val projectId: Long, private val listener: TaskLogCallback) : Consumer<ArrayList<ScheduleTaskLog>> {
        override fun accept(taskLogList: ArrayList<ScheduleTaskLog>) {
            downloadTaskLogAttachments(activity, taskLogList, object : DownloadCallback {
                override fun onComplete() {
                    // The logs are saved only after the attachment download has filled their
                    // imageList, then everything stored for the project is read back into the
                    // caller's list.
                    scheduleTaskLogService.saveTaskLogs(taskLogList)
                    list.addAll(scheduleTaskLogService.getTaskLogs(projectId))
                    listener.onSuccess(list)
                }
            })
        }
    }

    private class TaskLogErrorConsumer(private val activity: Activity?, private val projectId: Long, private val listener: TaskLogCallback) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            // The same code is used for the update-second lookup in syncTaskLogs.
            val bizException = BizExceptionHelper.toBizException(t, "S02")
            BizExceptionHelper.showExceptionDialog(activity, bizException, object : ConfirmDialogListener {
                override fun onCancel(dialog: DialogInterface) {
                    dialog.dismiss()
                }

                override fun onConfirm(dialog: DialogInterface) {
                    syncTaskLogs(activity, projectId, listener)
                    dialog.dismiss()
                }
            })
            listener.onFailure()
        }

    }

    /**
     * 调整日志
     */
    private class AdjustLogSuccessConsumer(private val listener: AdjustLogCallback) : Consumer<EmptyResponse> {
        override fun accept(t: EmptyResponse?) {
            // Local adjustment logs are cleared only once the server has accepted them.
            scheduleTaskAdjustLogService.clearAdjustLogs()
            listener.onSuccess()
        }
    }

    private class AdjustLogErrorConsumer(private val activity: Activity, private val projectId: Long, private val listener: AdjustLogCallback) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            val bizException = BizExceptionHelper.toBizException(t, "S04")
            BizExceptionHelper.showExceptionDialog(activity, bizException, object : ConfirmDialogListener {
                override fun onCancel(dialog: DialogInterface) {
                    dialog.dismiss()
                }

                override fun onConfirm(dialog: DialogInterface) {
                    uploadAdjustLogs(activity, projectId, listener)
                    dialog.dismiss()
                }
            })
            listener.onFailure()
        }

    }

    /**
     * 复核任务
     */
    private class AuditReportSuccessConsumer(private val listener: AuditReportCallback) : Consumer<EmptyResponse> {
        override fun accept(t: EmptyResponse) {
            listener.onSuccess()
        }
    }

    private class AuditReportErrorConsumer(private val activity: Activity?, private val projectId: Long, private val approveStatus: Int, private val audit_failure_reason: String, private val listener: AuditReportCallback) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            val bizException = BizExceptionHelper.toBizException(t, "S04")
            BizExceptionHelper.showExceptionDialog(activity, bizException, object : ConfirmDialogListener {
                override fun onCancel(dialog: DialogInterface) {
                    dialog.dismiss()
                }

                override fun onConfirm(dialog: DialogInterface) {
                    reportAuditFailure(activity, projectId, approveStatus, audit_failure_reason, listener)
                    dialog.dismiss()
                }
            })
            listener.onFailure()
        }
    }

    /**
     * 任务状态同步
     */
    private class SyncSuccessConsumer(private val listener: SyncCallback) : Consumer<EmptyResponse> {
        override fun accept(t: EmptyResponse?) {
            listener.onSuccess()
        }
    }

    private class SyncErrorConsumer(private val activity: Activity?, private val projectId: Long, private val listener: SyncCallback) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            val bizException = BizExceptionHelper.toBizException(t, "S10")
            BizExceptionHelper.showExceptionDialog(activity, bizException, object : ConfirmDialogListener {
                override fun onCancel(dialog: DialogInterface) {
                    dialog.dismiss()
                }

                override fun onConfirm(dialog: DialogInterface) {
                    requestTaskSync(activity, projectId, listener)
                    dialog.dismiss()
                }
            })
            listener.onFailure()
        }
    }

    /**
     * 网络请求处理：
     * 1. 根据MD5值获取URL
     * 2. 更新taskLogList中对应的图片列表
     *
     */
    private class AttachmentUrlConsumer(
            private val index: Int,
            private val taskLogList: List<ScheduleTaskLog>,
            private val attachmentMd5Map: HashMap<String, String>,
            private val callback: DownloadCallback
    ) : Consumer<Map<String, List<String>>> {

        override fun accept(urlMap: Map<String, List<String>>) {
            handleAttachmentUrls(urlMap)
        }

        /**
         * Example: a log with "m1,m2" where this batch's map has m1 -> [url1, url2] but no m2 gets
         * url1 appended; m2 is handled when its own batch answers, so for logs spanning batches
         * image order follows answer order.
         */
        private fun handleAttachmentUrls(urlMap: Map<String, List<String>>) {
            "获取第${index} 批文件url信息成功".toLogcat("Logcat.d")
            // Logs without attachments are not in attachmentMd5Map. Their imageList was reset to
            // empty before the requests were fired.
            for (i in 0 until taskLogList.size) {
                // Logs without attachments have no map entry and are left with the empty imageList
                // set before the requests.
                val md5s = attachmentMd5Map[taskLogList[i].log_uuid]

                if (md5s != null) {
                    val logAttMd5s = md5s.split(",")
                    val paths: MutableList<List<String>?> = mutableListOf()
                    for (j in logAttMd5s.indices) {
                        //得到某个log对应的图片URL列表
                        val attPaths = urlMap[logAttMd5s[j]]
                        paths.add(attPaths)
                    }
                    for (pathsList in paths) {
                        // MD5s with no entry or an empty URL list add nothing, so imageList can
                        // hold fewer entries than the log has MD5s.
                        if (pathsList != null && pathsList.isNotEmpty()) {
                            //取第一个
                            taskLogList[i].imageList.add(pathsList[0])
                        }
                    }
                }
            }
            // This batch's answer is saved and then reported; the callback completes only after
            // every batch has answered.
            scheduleTaskLogService.saveTaskLogs(taskLogList)
            // Every batch saves the whole log list, then advances the shared counter in
            // downloadTaskLogAttachments.
            callback.onComplete()
        }
    }

    private class AttachmentErrorConsumer(private val activity: Activity?, private val list: List<ScheduleTaskLog>, private val callback: DownloadCallback) : Consumer<Throwable> {
        /**
         * This consumer never calls the callback; completion comes only from a retry started by
         * the confirm button, which reruns the whole download.
         */
        override fun accept(t: Throwable) {
            val bizException = BizExceptionHelper.toBizException(t, "S04")
            BizExceptionHelper.showExceptionDialog(activity, bizException, object : ConfirmDialogListener {
                override fun onCancel(dialog: DialogInterface) {
                    dialog.dismiss()
                }

                override fun onConfirm(dialog: DialogInterface) {
                    downloadTaskLogAttachments(activity, list, callback)
                    dialog.dismiss()
                }
            })
        }

    }

    /**
     * 图片上传请求
     */
    private class PhotoUploadRunnable(private val photos: List<PhotoInfo>, private val callback: PhotoUploadCallback?) : Runnable {
        override fun run() {
            // Each photo becomes one upload entry built from its md5 and path, in the same order
            // as the input list.
            val photosToBeUploaded = ArrayList<FileUploadInfo>(photos.size)
            photos.forEach { photo ->
                photosToBeUploaded.add(FileUploadInfo(photo.md5, photo.path))
            }

             // The uploader is set up with the current user token and the shared host and HTTP
             // client before the file list is handed over and the upload starts.
             PhotoUploader().apply {
                 setToken(UserPreferences.getInstance().token)
                 setHost(CommonBizHttpService.getHost())
                 setHttpClient(CommonBizHttpService.getHttpClient())
                 setCallback(callback)
                 setFileList(photosToBeUploaded)
             }.build().start()

        }
    }
}
