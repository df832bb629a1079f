/*
 * Drives a notice issue detail screen through NoticeIssueDetailView: it formats the fix deadline,
 * loads issue detail and task config in parallel, and uploads issue logs and their files before
 * closing the page. Network work runs on the io scheduler and results return on the main thread,
 * with each subscription added to compositeDisposable. onEvent clears that container and drops the
 * view, so pending streams stop and later view calls do nothing. Files go through PhotoUploader on
 * a separate thread, and its callback completes the Single that exportIssueLogs zips with the log
 * push.
 */
package cn.nordalix.house.biz.presenter.notice

import android.content.Context

import common.base.util.log.Logger
import lib.core.net.transfer.upload.PhotoUploadCallback
import lib.core.net.transfer.upload.PhotoUploader

import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.house.HouseIssueLog
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper
import cn.nordalix.bizcore.service.file.FileUploadService
import cn.nordalix.house.biz.service.HouseIssueHelper
import cn.nordalix.house.biz.service.issue.IssueSyncService
import cn.nordalix.house.biz.service.task.TaskService
import cn.nordalix.house.domain.notice.NoticeIssue
import cn.nordalix.house.domain.notice.NoticeIssueDetail
import cn.nordalix.house.domain.notice.NoticeIssueDetailResponse
import cn.nordalix.house.domain.notice.NoticeIssueTaskConfigResponse
import cn.nordalix.house.sync.api.HouseSyncApi
import cn.nordalix.network.entity.FileUploadInfo
import cn.nordalix.util.common.DateUtil

import com.nordalix.audiorecordsdk.domain.AudioInfo

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction

import java.util.ArrayList
import java.util.Date

import kotlin.concurrent.thread

class NoticeIssueViewPresenter(view: NoticeIssueDetailView?) : NoticeIssueDataSource {

    var view: NoticeIssueDetailView? = view
        private set

    /**
     * Services are resolved through ARouter when the presenter is created.
     */
    private val issueSyncService: IssueSyncService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(IssueSyncService::class.java)
    private val taskService: TaskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TaskService::class.java)
    protected val fileUploadService: FileUploadService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileUploadService::class.java)

    /**
     * Holds the subscriptions from updateNoticeTimes and exportIssueLogs so onEvent can dispose
     * them together.
     */
    protected val compositeDisposable = io.reactivex.disposables.CompositeDisposable()

    override fun onIssueChanged(status: Int, issueFixDeadline: Long) {
        val formatRepairTimeStr = HouseIssueHelper.getInstance().formatTimeDescription(status, issueFixDeadline)
        view?.showMessage(formatRepairTimeStr)
        val daysBetween = DateUtil.daysBetween(Date(ServerTimeHelper.getServerTimeMillis()), Date(issueFixDeadline))
        // Example: a daysBetween result of 1 or less, including any negative value, enables sync;
        // a result of 2 disables it.
        if (daysBetween <= 1) {
            view?.setSyncEnabled(true)
        } else {
            view?.setSyncEnabled(false)
        }
    }

    override fun updateNoticeTimes(sceneId: Long, dataId: Long, actionId: Long, logTimestamp: Long) {
        view?.showProgress()
        // zip waits for both requests; if either fails, onError runs once and no combined detail
        // is shown.
        Single.zip(
                HouseSyncApi.getInstance().pullNoticeIssueDetail("$sceneId", "$dataId", actionId.toString(), logTimestamp, io.reactivex.schedulers.Schedulers.io()),
                HouseSyncApi.getInstance().pullNoticeIssueTaskConfig("$sceneId", "$dataId", io.reactivex.schedulers.Schedulers.io()), IssueDetailCombiner())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<NoticeIssueDetail> {
                    override fun onSubscribe(disposable: Disposable) {
                        compositeDisposable.add(disposable)
                    }

                    override fun onSuccess(issueDetail: NoticeIssueDetail) {
                        view?.showNoticeIssueDetail(issueDetail)
                        view?.hideLoading()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        val be = BizExceptionHelper.toBizException(e, null)
                        view?.showError(be)
                        view?.hideLoading()
                    }

                })
    }

    override fun onEvent() {
        compositeDisposable.clear()
        view = null
    }

    /**
     * Returns a status code rather than a count, falling back to the fix deadline when the status
     * is not one of the pass-through values.
     */
    override fun countIssuesByIds(status: Int?, fixDeadline: Long?): Int {
        // 这些状态原样返回，其余按整改期限取值
        if (status != null) {
            if (status == 10 || status == 90 || status == 50
                    || status == 60 || status == 70) {
                return status
            }
        }

        // Example: status 40 with deadline 0 returns 20, status 40 with deadline 500 returns 30,
        // and null status with null deadline falls through to 30.
        fixDeadline?.also {
            return if (it != 0L) 30 else 20
        }

        return 30
    }

    override fun exportIssueLogs(context: Context, noticeIssue: NoticeIssue, logs: List<HouseIssueLog>) {
        view?.showLoading()
        // The logs are converted once, and the same items feed both the push request and
        // uploadIssueLogs.
        val logItems = issueSyncService.toUploadIssueLogs(context, logs)
        val request = HouseSyncApi.getInstance().pushIssues(noticeIssue.project_id, com.google.gson.Gson().toJson(logItems), io.reactivex.schedulers.Schedulers.io())
        // This call is made right away, before the zipped push and file upload are subscribed.
        issueSyncService.uploadIssueLogs("yanfang", logItems, noticeIssue.task_id)
        // The push yields dropped uuids and the file upload yields a success flag; any emitted
        // value finishes the page, while an error in either source re-shows the detail with the
        // original logs.
        val zip = Single.zip(request, uploadIssueFile(noticeIssue.task_id, "yanfang"), DroppedUuidChecker())
        zip.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Boolean> {

                    override fun onSubscribe(disposable: Disposable) {
                        compositeDisposable.add(disposable)
                    }

                    override fun onSuccess(isSuccess: Boolean) {
                        view?.hideLoading()
                        view?.finishPage()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        view?.hideLoading()
                        view?.showIssueDetail(noticeIssue, logs)
                    }
                })
    }

    /**
     * Wraps each memo audio entry's url and creation time in an AudioInfo marked as already
     * synced, keeping the list order.
     */
    override fun getAudioInfoList(issue: NoticeIssue): List<AudioInfo> {
        val audioInfoList = ArrayList<AudioInfo>()
        for (audioInfo in issue.memo_audio_info_list) {
            val createTaskAudioInfo = AudioInfo()
            createTaskAudioInfo.setPath(audioInfo.url)
            createTaskAudioInfo.setCreateTime(audioInfo.create_at)
            createTaskAudioInfo.setSyncFlag(true)
            audioInfoList.add(createTaskAudioInfo)
        }
        return audioInfoList
    }

    /**
     * Merges the detail response (detail, logs, process type) with the task config (deadline
     * change limit, repairer-only fixing, role list) into one NoticeIssueDetail.
     */
    internal class IssueDetailCombiner : BiFunction<NoticeIssueDetailResponse, NoticeIssueTaskConfigResponse, NoticeIssueDetail> {
        override fun apply(issueDetailResponse: NoticeIssueDetailResponse, issueTaskConfigResponse: NoticeIssueTaskConfigResponse): NoticeIssueDetail {
            return NoticeIssueDetail(issueDetailResponse.detail, issueDetailResponse.logs, issueDetailResponse.process_type, issueTaskConfigResponse.limit_change_fix_deadline, issueTaskConfigResponse.only_fix_by_repairer, issueTaskConfigResponse.role_list)
        }
    }

    /**
     * Yields true only when no uuids were dropped and ret is true; for example, one dropped uuid
     * gives false even when ret is true.
     */
    internal class DroppedUuidChecker : BiFunction<List<String>, Boolean, Boolean> {
        override fun apply(droppedIssueUuids: List<String>, ret: Boolean): Boolean {
            Logger.debug("upload issue_log dropped uuid = " + droppedIssueUuids.toString())
            return droppedIssueUuids.isEmpty() && ret
        }
    }

    // 同步
    private fun uploadIssueFile(taskId: Long, businessSource: String): Single<Boolean> {

        // The upload logs are read inside create, so they are fetched when the Single is
        // subscribed, which exportIssueLogs does on the io scheduler.
        return Single.create<Boolean> { emitter ->
            val uploadLogs = fileUploadService.getUploadLogs(businessSource,
                    taskId.toString(), null)

            // Progress and per-file success are ignored; the Single settles with an error on
            // failure or with the overall flag on completion.
            val callback = object : PhotoUploadCallback {
                override fun onFailure(msg: String?, throwable: Throwable) {
                    throwable.printStackTrace()
                    emitter.onError(throwable)
                }

                override fun onProgress(progress: Int) {
                }

                override fun onSuccess(msg: String?) {
                }

                override fun onComplete(isSuccess: Boolean, successMd5List: List<String>) {

                    emitter.onSuccess(isSuccess)
                }
            }
            // Building the file list and starting the uploader happen on a separate thread, and
            // the Single stays pending until the callback fires.
            thread {
                val list = ArrayList<FileUploadInfo>()
                // Each upload log becomes one FileUploadInfo of md5 and path; an empty log list
                // still starts the uploader with an empty list.
                for (uploadLog in uploadLogs) {
                    list.add(FileUploadInfo(uploadLog.md5, uploadLog.path))
                }
                PhotoUploader().apply {
                    setToken(UserPreferences.getInstance().token)
                    setHost(ServerConfigHelper.getServiceHost())
                    setCallback(callback)
                    setFileList(list)
                    build().start()
                }
            }
        }
    }
}
