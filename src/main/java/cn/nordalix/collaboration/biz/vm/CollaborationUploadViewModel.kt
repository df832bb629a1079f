/*
 * Uploads locally pending collaboration data in four stages run one after another: attachment
 * files, issues, issue logs, then speech results. upload runs the stages inside a Completable on
 * an IO thread and gives each stage a CountDownLatch; the IO thread blocks on it, so a stage never
 * starts before the previous one has released its latch. Request callbacks run on the main thread,
 * update or delete the local records, and report each failed item through UploadCallback.onError
 * without stopping the chain. Once all four latches are released, UploadCallback.onSuccess is
 * called on the main thread.
 */
package cn.nordalix.collaboration.biz.vm

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import common.base.util.log.Logger
import lib.core.net.transfer.upload.PhotoUploadCallback
import lib.core.net.transfer.upload.PhotoUploader
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssue
import cn.nordalix.bizcore.db.dataobject.common.FileUploadLog
import cn.nordalix.bizcore.db.dataobject.common.IssueSpeechInfo
import cn.nordalix.bizcore.helper.UploadHostHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.service.common.CustomLogService
import cn.nordalix.bizcore.service.file.FileUploadService
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.bizcore.util.IssueSpeechHelper
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.biz.service.IssueLogService
import cn.nordalix.collaboration.biz.service.IssueService
import cn.nordalix.collaboration.biz.sync.CollaborationSyncApi
import cn.nordalix.collaboration.building.cache.IssueIdGroups
import cn.nordalix.collaboration.attachment.AttachmentManager
import cn.nordalix.network.entity.FileUploadInfo
import cn.nordalix.network.response.EmptyResponse
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.NetworkUtil
import framework.service.core.api.locator.ServiceLocator
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CountDownLatch
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

class CollaborationUploadViewModel : ViewModel() {

    private val issueService: IssueService = ServiceLocator.getInstance()
            .getService(IssueService::class.java)
    private val issueLogService: IssueLogService = ServiceLocator.getInstance()
            .getService(IssueLogService::class.java)
    private val fileUploadService: FileUploadService = ServiceLocator.getInstance()
            .getService(FileUploadService::class.java)
    private val customLogService: CustomLogService = ServiceLocator.getInstance()
            .getService(CustomLogService::class.java)

    /**
     * Written from the background thread in uploadFileList; each run replaces it with a newly
     * built uploader.
     */
    private var fileUploader: PhotoUploader? = null

    /**
     * startTime and endTime may be null and are passed unchanged to each query that selects
     * pending records; bindToLifecycle disposes the run when lifecycleOwner's lifecycle ends.
     */
    fun upload(context: Context?, lifecycleOwner: LifecycleOwner, projectId: Long, schemeId: Long, startTime: Long?, endTime: Long?, uploadCallback: UploadCallback?) {
        // Without a network the method returns at once, and uploadCallback receives neither
        // onSuccess nor onError.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return
        }

        // 各步骤依次执行，每一步通过 CountDownLatch 等待上一步完成
        val completable = Completable.create { emitter ->
            // 上传文件
            var countDownLatch = CountDownLatch(1)
            uploadFiles(projectId, schemeId, startTime, endTime, countDownLatch, uploadCallback)
            // Only the file uploader's onComplete releases this latch; per-file success or
            // failure does not.
            countDownLatch.await()

            // 上传问题
            countDownLatch = CountDownLatch(1)
            // uploadIssues blocks this IO thread on its own inner latch until every issue request
            // has answered, and only then releases this one.
            uploadIssues(context, projectId, schemeId, startTime, endTime, countDownLatch, uploadCallback)
            countDownLatch.await()

            // 上传问题日志
            countDownLatch = CountDownLatch(1)
            uploadIssueLogs(projectId, schemeId, startTime, endTime, countDownLatch, uploadCallback)
            countDownLatch.await()

            // 上传问题语音信息
            countDownLatch = CountDownLatch(1)
            // Speech results are not filtered by project, scheme or time; all pending entries of
            // the collaboration module are sent.
            uploadSpeechInfos(countDownLatch)
            countDownLatch.await()

            // Reached even if single items failed, because failed items still release their
            // latches; those failures were already reported through onError.
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // UploadErrorHandler only receives throwables that escape the create block, such as an
        // interrupted await, and never per-item request failures.
        completable.bindToLifecycle(lifecycleOwner).subscribe(UploadCompleteAction(uploadCallback), UploadErrorHandler(uploadCallback))
    }

    /**
     * Returns before any file is sent; the latch travels on to UploadResultListener.
     */
    private fun uploadFiles(projectId: Long, schemeId: Long, startTime: Long?, endTime: Long?, countDownLatch: CountDownLatch, uploadCallback: UploadCallback?) {
        val list = AttachmentManager.getUploadLogs(projectId, schemeId, startTime, endTime)
        Logger.debug("upload file:" + list.size)
        // 上传文件及更新文件上传状态
        uploadFileList(list, UploadResultListener(countDownLatch, uploadCallback))
    }

    /**
     * 上传所有文件
     */
    private fun uploadFileList(list: List<FileUploadLog>, callback: PhotoUploadCallback) {
        // The uploader is built and started on a separate plain thread, while the IO thread goes
        // back to upload() and waits on the latch.
        Thread(Runnable {
            val fileUploadInfos = ArrayList<FileUploadInfo>()
            // 构建文件上传信息
            for (log in list) {
                // The md5 becomes the key the callbacks later use to delete or mark the matching
                // FileUploadLog.
                fileUploadInfos.add(FileUploadInfo(log.md5, log.path))
            }
            // 上传文件
            val builder = PhotoUploader()
            // Token and host are read when this thread runs, so each upload uses the values
            // current at that moment.
            builder.setToken(UserPreferences.getInstance().token)
            builder.setHost(UploadHostHelper.uploadHost)
            builder.setCallback(callback)
            builder.setFileList(fileUploadInfos)
            this.fileUploader = builder.build()
            this.fileUploader?.start()
        }).start()
    }

    /**
     * Maps uploader events onto the local upload log by md5; onComplete is its only event that
     * releases the stage latch.
     */
    private inner class UploadResultListener(
            private val latch: CountDownLatch,
            private val uploadCallback: UploadCallback?
    ) : PhotoUploadCallback {

        override fun onSuccess(md5: String) {
            fileUploadService.deleteUploadLog(md5)
        }

        override fun onProgress(progress: Int) {
        }

        override fun onFailure(md5: String, throwable: Throwable) {
            // The failed file's log is kept and marked failed, the error is logged through
            // CustomLogService, and the caller gets tag E200; the stage continues.
            fileUploadService.markUploadFailed(md5, throwable)
            val bizException = BizExceptionHelper.createException("E200", throwable)
            customLogService.logUploadException(bizException)
            uploadCallback?.onError("E200", bizException)
        }

        override fun onComplete(success: Boolean, successMd5List: List<String>) {
            // Releases the latch whatever success says; per-file outcomes were already handled in
            // onSuccess and onFailure.
            latch.countDown()
        }
    }

    /**
     * Issues with upload_flag 1 are created and those with upload_flag 2 are edited. The responses
     * arrive on the main thread and count down uploadLatch, while the calling IO thread waits for
     * it to reach zero before releasing the stage latch.
     */
    private fun uploadIssues(context: Context?, projectId: Long, schemeId: Long, startTime: Long?, endTime: Long?, countDownLatch: CountDownLatch, uploadCallback: UploadCallback?) {
        val list = issueService.listIssuesByGroup(projectId, schemeId, startTime, endTime)
        Logger.debug("upload issue:" + list.size)
        // With nothing to send, the stage latch is released at once so upload() moves on to the
        // logs.
        if (ListUtils.isEmpty(list)) {
            countDownLatch.countDown()
            return
        }

        // 上传问题
        val uploadLatch = CountDownLatch(list.size)
        for (issue in list) {
            if (issue.upload_flag == 1) {
                CollaborationSyncApi.getInstance().createIssueWithLot(issue.skip_id, issue.job_cls_id, issue.issue_grp_id, issue.issue_type,
                        issue.project_id, listOf(issue), Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer<EmptyResponse> { response ->
                            issue.upload_flag = 0
                            issueService.saveIssue(issue)
                            uploadLatch.countDown()
                        }, Consumer<Throwable> { throwable ->
                            throwable.printStackTrace()
                            val bizException = BizExceptionHelper.toBizException(throwable, "Collaboration05")
                            // For a code in the primary group the local issue is deleted. Any
                            // other failure leaves it stored with upload_flag still 1.
                            if (IssueIdGroups.isInPrimaryIds(bizException?.serverResult)) {
                                issueService.deleteIssue(issue.uuid)

                                // For result 11010029 the hint text becomes a localized message,
                                // or an empty string when context is null.
                                if (bizException?.serverResult == 11010029) {
                                    val hintMsg = context?.resources?.let {
                                        it.getString(R.string.collaboration_not_fit_audit_condition_in_reupload)
                                    } ?: ""

                                    bizException.hintMsg = hintMsg
                                }
                            }

                            // Every failure is reported and still counted down, so a failed
                            // request cannot stall the stage.
                            uploadCallback?.onError("Collaboration05", bizException)
                            uploadLatch.countDown()
                        })
            } else if (issue.upload_flag == 2) {
                // The numeric fields are sent as strings through toString().
                CollaborationSyncApi.getInstance()
                        .editIssue(issue.uuid, issue.issue_grp_id, issue.job_cls_id, issue.project_id,
                                issue.desc, issue.manager_id, issue.auditor_ids, issue.recipient_ids,
                                issue.check_item_info, issue.plan_start_time, issue.plan_end_time,
                                issue.area_id, issue.area_path_and_id, issue.stage,
                                issue.priority, issue.significance, issue.order_of_severity, issue.manage_party,
                                issue.num_of_people.toString(), issue.fines.toString(), issue.amounts.toString(),
                                issue.extra_str_1, issue.extra_str_2, issue.extra_str_3,
                                issue.extra_num_1.toString(), issue.extra_num_2.toString(), issue.extra_num_3.toString(),
                                issue.level,issue.custom_field_info,
                                Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer<CollaborationIssue> {
                            // The issue returned by the server, not the local object, is marked as
                            // sent and saved.
                            it.upload_flag = 0
                            issueService.saveIssue(it)
                            uploadLatch.countDown()
                        }, Consumer<Throwable> { throwable ->

                            throwable.printStackTrace()
                            val bizException = BizExceptionHelper.toBizException(throwable, "Collaboration07")
                            if (IssueIdGroups.isInPrimaryIds(bizException?.serverResult)) {
                                issueService.deleteIssue(issue.uuid)

                                if (bizException?.serverResult == 11010029) {
                                    val hintMsg = context?.resources?.let {
                                        it.getString(R.string.collaboration_not_fit_audit_condition_in_reupload)
                                    } ?: ""

                                    bizException.hintMsg = hintMsg
                                }

                            } else if (IssueIdGroups.isInSecondaryIds(bizException.serverResult)) {
                                issue.upload_flag = 0
                                issueService.saveIssue(issue)
                            }
                            uploadCallback?.onError("Collaboration07", bizException)
                            uploadLatch.countDown()
                        })
            }
        }
        uploadLatch.await()
        countDownLatch.countDown()
    }

    /**
     * Works the same way as uploadIssues: one createIssueLog request per log, each with a
     * single-element list, and an inner latch sized to the list.
     */
    private fun uploadIssueLogs(projectId: Long, schemeId: Long, startTime: Long?, endTime: Long?, countDownLatch: CountDownLatch, uploadCallback: UploadCallback?) {
        // 获取待上传日志列表并上传
        val list = issueLogService.listLogsToUpload(projectId, schemeId, startTime, endTime)
        Logger.debug("upload issue log:" + list.size)
        if (ListUtils.isEmpty(list)) {
            countDownLatch.countDown()
            return
        }
        val uploadLatch = CountDownLatch(list.size)
        for (issueLog in list) {
            CollaborationSyncApi.getInstance()
                    .createIssueLog(issueLog.issue_grp_id,
                            issueLog.job_cls_id, issueLog.project_id,
                            issueLog.typ, listOf(issueLog),
                            null,
                            Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<EmptyResponse> {
                        issueLog.upload_flag = 0
                        issueLogService.saveLog(issueLog)
                        uploadLatch.countDown()
                    }, Consumer<Throwable> { throwable ->

                        throwable.printStackTrace()
                        val bizException = BizExceptionHelper.toBizException(throwable, "Collaboration08")
                        // Only a code in the primary group deletes the local log; after any other
                        // failure it stays unchanged.
                        if (IssueIdGroups.isInPrimaryIds(bizException?.serverResult)) {
                            issueLogService.deleteLog(issueLog.uuid)
                        }

                        uploadCallback?.onError("Collaboration08", bizException)
                        uploadLatch.countDown()
                    }
                    )
        }
        uploadLatch.await()
        countDownLatch.countDown()
    }

    /**
     * Sends a single request, so the stage latch alone is enough and no inner latch is needed.
     */
    private fun uploadSpeechInfos(countDownLatch: CountDownLatch) {
        val infos = IssueSpeechHelper.getSpeechInfosByModule("collaboration")
        if (ListUtils.isEmpty(infos)) {
            countDownLatch.countDown()
            return
        }
        // Both success and error release the stage latch; after an error the speech entries remain
        // stored.
        CommonBizHttpService.getInstance()
                .reportIssueSpeechResult(infos, UserPreferences.getInstance().enterpriseHost)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SpeechUploadSuccessHandler(infos, countDownLatch), LatchCountDownErrorHandler(countDownLatch))
    }

    private class UploadCompleteAction(
            private val uploadCallback: UploadCallback?
    ) : Action {

        override fun run() {
            uploadCallback?.onSuccess()
        }
    }

    /**
     * After the server accepts the report, the sent entries are deleted by issue_uuid.
     */
    private class SpeechUploadSuccessHandler(
            private val infos: List<IssueSpeechInfo>,
            private val countDownLatch: CountDownLatch
    ) : Consumer<EmptyResponse> {

        override fun accept(response: EmptyResponse?) {
            val uuids = ArrayList<String>(infos.size)
            for (info in infos) {
                uuids.add(info.issue_uuid)
            }
            IssueSpeechHelper.deleteSpeechInfos(uuids)
            countDownLatch.countDown()
        }
    }

    /**
     * This failure never reaches UploadCallback.
     */
    private class LatchCountDownErrorHandler(
            private val countDownLatch: CountDownLatch
    ) : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
            countDownLatch.countDown()
        }
    }

    private class UploadErrorHandler(
            private val uploadCallback: UploadCallback?
    ) : Consumer<Throwable> {

        override fun accept(throwable: Throwable?) {
            throwable?.printStackTrace()
            throwable?.let {
                it.printStackTrace()
                val bizException = BizExceptionHelper.toBizException(it, "E200")
                uploadCallback?.onError("E200", bizException)
            }
        }
    }

    /**
     * onError can fire several times in one run, once per failed file, issue or log, with tag
     * E200, Collaboration05, Collaboration07 or Collaboration08.
     */
    interface UploadCallback {
        fun onError(tag: String, e: BizException)
        fun onSuccess()
    }
}
