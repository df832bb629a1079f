/*
 * Backs the notice issue detail screen by holding its display fields in an MvRx state, loading an
 * issue together with its task configuration, and submitting issue logs with their pending file
 * uploads. Each setter replaces one field of NoticeIssueDetailState through setState, and the
 * build helpers turn server issue and log records into the AudioInfo and PhotoInfo lists those
 * fields hold. fetchIssueDetail zips the detail and config requests through IssueDetailCombiner,
 * and submitIssue zips the report request with uploadIssueFile through DroppedUuidChecker. Both
 * set a LiveData loading flag to true before starting and back to false in each terminal callback.
 * Results reach the caller through callbacks on the main thread, bound to the given
 * LifecycleOwner.
 */
package cn.nordalix.building.ui.epoxy.vm

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueLog
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper
import cn.nordalix.bizcore.service.file.FileUploadService
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.building.biz.service.issue.BuildingIssueSyncService
import cn.nordalix.building.biz.service.task.BuildingTaskService
import cn.nordalix.building.biz.sync.api.BuildingHttpService
import cn.nordalix.building.data.area.IssueHelper
import cn.nordalix.building.domain.notice.NoticeIssue
import cn.nordalix.building.domain.notice.NoticeIssueDetail
import cn.nordalix.building.domain.response.notice.NoticeIssueDetailResponse
import cn.nordalix.building.domain.response.notice.NoticeIssueTaskConfigResponse
import cn.nordalix.building.domain.statistics.StatisticsDescLog
import cn.nordalix.network.entity.FileUploadInfo
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.ListUtils
import cn.nordalix.widget.epoxy.BaseEpoxyViewModel
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.nordalix.audiorecordsdk.domain.AudioInfo
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import common.base.util.log.Logger
import lib.core.net.transfer.upload.PhotoUploadCallback
import lib.core.net.transfer.upload.PhotoUploader
import java.util.ArrayList
import java.util.Date
import kotlin.concurrent.thread

class NoticeIssueDetailViewModel(noticeIssueDetailState: NoticeIssueDetailState) :
    BaseEpoxyViewModel<NoticeIssueDetailState>(noticeIssueDetailState) {

    /**
     * Factory MvRx calls to build the view model from its initial state.
     */
    companion object : MvRxViewModelFactory<NoticeIssueDetailViewModel, NoticeIssueDetailState> {
        override fun create(viewModelContext: ViewModelContext, state: NoticeIssueDetailState): NoticeIssueDetailViewModel? {
            return NoticeIssueDetailViewModel(state)
        }
    }

    init {
        ARouter.getInstance().navigation(BuildingTaskService::class.java)
    }

    /**
     * Resolved through ARouter when the view model is built; submitIssue uses it to convert logs
     * to upload requests and to submit them.
     */
    private val issueSyncService: BuildingIssueSyncService = ARouter.getInstance()
        .navigation(BuildingIssueSyncService::class.java)
    /**
     * Supplies the pending upload records that uploadIssueFile sends.
     */
    private val fileUploadService: FileUploadService = ARouter.getInstance()
        .navigation(FileUploadService::class.java)
    /**
     * True while fetchIssueDetail is running. postValue lets the flag be set from any thread, and
     * observers receive it on the main thread.
     */
    private val detailLoading = MutableLiveData<Boolean>()
    /**
     * True while submitIssue is running, set the same way as detailLoading.
     */
    private val uploadLoading = MutableLiveData<Boolean>()

    private fun isHttpUrl(url: String): Boolean {
        return url.startsWith("http://") || url.startsWith("https://")
    }

    /**
     * Turns the issue's memo audio records into AudioInfo entries marked as already synced. An
     * issue with no records yields an empty list, not null.
     */
    fun buildMemoAudioInfoList(issue: NoticeIssue): MutableList<AudioInfo> {
        val audioInfoList = mutableListOf<AudioInfo>()
        for (audioInfoRes in issue.memo_audio_info_list) {
            audioInfoList.add(AudioInfo().apply {
                path = audioInfoRes.url
                createTime = audioInfoRes.create_at
                isSyncFlag = true
            })
        }
        return audioInfoList
    }

    /**
     * Builds synced AudioInfo entries for a log's audio URLs, turning relative paths into absolute
     * ones against the HTTP service base URL. Returns null for a null or empty URL list, so
     * callers must tell "no audio" apart from an empty list.
     */
    fun buildAudioInfoList(descLog: StatisticsDescLog): MutableList<AudioInfo>? {
        if (ListUtils.isEmpty(descLog.audio_url_list)) {
            return null
        }
        val audioInfoList = mutableListOf<AudioInfo>()
        for (audioUrl in descLog.audio_url_list) {
            audioInfoList.add(AudioInfo().apply {
                if (isHttpUrl(audioUrl)) {
                    path = audioUrl
                } else {
                    if (audioUrl.startsWith("/") || CommonBizHttpService.getBaseUrl().endsWith("/")) {
                        path = CommonBizHttpService.getBaseUrl().removeSuffix("/") + "/" + audioUrl.removePrefix("/")
                    } else {
                        path = "${CommonBizHttpService.getBaseUrl()}/${audioUrl}"
                    }
                }
                // Every entry takes the log's client creation time, not a time of its own.
                createTime = descLog.client_create_at
                isSyncFlag = true
            })
        }
        return audioInfoList
    }

    /**
     * Maps a log's media URLs to PhotoInfo entries. Returns null when the log is null or its list
     * is empty.
     */
    fun buildPhotoInfoList(descLog: StatisticsDescLog?): MutableList<PhotoInfo>? {
        if (descLog == null) {
            return null
        }
        if (ListUtils.isEmpty(descLog.media_url_list)) {
            return null
        }
        val photoInfoList = mutableListOf<PhotoInfo>()
        for (mediaUrl in descLog.media_url_list) {
            photoInfoList.add(PhotoInfo().apply {
                showType = 2
                mediaType = mediaUrl.type
                // The entry's main URL is taken from the md5_url field, and the thumbnail is kept
                // separately.
                url = mediaUrl.md5_url
                thumbnailUrl = mediaUrl.thumbnail_url
            })
        }
        return photoInfoList
    }

    fun getDetailLoading() = detailLoading

    fun getUploadLoading() = uploadLoading

    fun setIdStr(idStr: String?) {
        setState { copy(idStr = idStr) }
    }

    fun setCheckItemWholePath(checkItemWholePath: String?) {
        setState { copy(checkItemWholePath = checkItemWholePath) }
    }

    fun setAreaPath(areaPath: String?) {
        setState { copy(areaPath = areaPath) }
    }

    fun setTileTip(tileTip: String?) {
        setState { copy(tileTip = tileTip) }
    }

    fun setRepairTimeStr(repairTimeStr: String?) {
        setState { copy(repairTimeStr = repairTimeStr) }
    }

    fun setRepairTimeHighLine(repairTimeHighLine: Boolean) {
        setState { copy(repairTimeHighLine = repairTimeHighLine) }
    }

    fun setRepairerUserList(repairUserList: MutableList<User>?) {
        setState { copy(repairUserList = repairUserList) }
    }

    fun setRepairFollowerUserList(repairFollowerUserList: MutableList<User>?) {
        setState { copy(repairFollowerUserList = repairFollowerUserList) }
    }

    /**
     * toMutableList copies the caller's list, so later changes the caller makes do not alter the
     * state.
     */
    fun setPhotoInfoList(infoList: List<PhotoInfo>) {
        setState { copy(photoInfoList = infoList.toMutableList()) }
    }

    fun setDesc(desc: String?) {
        setState { copy(desc = desc) }
    }

    fun setNeedNotifyAudioUI(needNotifyAudioUI: Boolean?) {
        setState { copy(needNotifyAudioUI = needNotifyAudioUI) }
    }

    fun setAudioInfoList(audioInfoList: MutableList<AudioInfo>?) {
        setState { copy(audioInfoList = audioInfoList) }
    }

    fun setNeedNotifyMemoAudioUI(needNotifyMemoAudioUI: Boolean?) {
        setState { copy(needNotifyMemoAudioUI = needNotifyMemoAudioUI) }
    }

    fun setMemoAudioInfoList(memoAudioInfoList: List<AudioInfo>?) {
        setState { copy(memoAudioInfoList = memoAudioInfoList) }
    }

    /**
     * Builds a new list from the current memo audio and adds the new entry at the end. The
     * previous state's list is left unchanged, and a null list counts as empty.
     */
    fun appendMemoAudioInfo(audioInfo: AudioInfo) {
        setState {
            val list = ArrayList<AudioInfo>()
            memoAudioInfoList?.let { list.addAll(it) }
            list.add(audioInfo)
            copy(memoAudioInfoList = list)
        }
    }

    fun setIssueLogList(issueLogList: List<StatisticsDescLog>?) {
        setState { copy(issueLogList = issueLogList) }
    }

    fun setExpandMap(expandMap: Map<String, Boolean>) {
        setState { copy(expandMap = expandMap.toMutableMap()) }
    }

    fun setNeedNotifyLogAudioUI(needNotifyLogAudioUI: Boolean?) {
        setState { copy(needNotifyLogAudioUI = needNotifyLogAudioUI) }
    }

    /**
     * Loads the issue detail and its task configuration, then hands the combined NoticeIssueDetail
     * to successCallback. Any failure is turned into a BizException and passed to errorCallback.
     * Both callbacks run on the main thread, and detailLoading is reset after each one.
     */
    fun fetchIssueDetail(owner: LifecycleOwner, projectId: Long, teamId: Long, areaId: Long, issueId: Long,
        successCallback: ((NoticeIssueDetail) -> Unit), errorCallback: ((BizException) -> Unit)) {
        detailLoading.postValue(true)
        val issueDetail = BuildingHttpService.getInstance().getNoticeIssueDetail(projectId.toString(),
                teamId.toString(), areaId.toString(), issueId, Schedulers.io())
        val config = BuildingHttpService.getInstance().getNoticeIssueTaskConfig(projectId.toString(),
                teamId.toString(), issueId, Schedulers.io())
        // zip emits only after both requests succeed; if either fails, the whole chain goes to
        // onError.
        Single
                .zip(issueDetail, config, IssueDetailCombiner.instance)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(owner)
                .subscribe(object : SingleObserver<NoticeIssueDetail> {

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onSuccess(detail: NoticeIssueDetail) {
                        successCallback(detail)
                        detailLoading.postValue(false)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        // Every Throwable is converted, so errorCallback always receives a
                        // BizException.
                        val bizException = BizExceptionHelper.toBizException(e, null)
                        errorCallback(bizException)
                        detailLoading.postValue(false)
                    }

                })
    }

    /**
     * Returns the day count from the deadline to the current server time, but only for status 30
     * with a nonzero deadline. In every other case, including a null issue, it returns -1. For a
     * deadline three days earlier, it returns whatever DateUtil.daysBetween gives for those two
     * dates.
     */
    fun calculateOverdueDays(issue: NoticeIssue?): Long {
        val planEndOn = issue?.plan_end_on
        if (issue != null && planEndOn != null && planEndOn != 0L && issue.status == 30) {
            val planEndDate = Date(planEndOn)
            val currentDate = Date(ServerTimeHelper.getServerTimeMillis())
            return DateUtil.daysBetween(planEndDate, currentDate).toLong()
        }
        return -1L
    }

    /**
     * Formats the deadline text for the status, then highlights it when the deadline is at most
     * one day after server time.
     */
    fun updateRepairTime(status: Int, planEndOn: Long) {
        setRepairTimeStr(IssueHelper.getInstance().formatDeadline(status, planEndOn))
        var needHighLine = false
        val currentDate = Date(ServerTimeHelper.getServerTimeMillis())
        val deadlineDate = Date(planEndOn)
        val daysBetween = DateUtil.daysBetween(currentDate, deadlineDate)
        // Any value of 1 or less sets the highlight: 1, 0, and a deadline already passed.
        if (daysBetween <= 1) {
            needHighLine = true
        }
        setRepairTimeHighLine(needHighLine)
    }

    // Known statuses are kept; any other status is derived from whether a deadline is set
    fun normalizeStatus(status: Int?, planEndOn: Long?): Int {
        if (status != null && (status == 10 || status == 50 || status
                == 60 || status == 70)) {
            return status
        }
        val issueStatus: Int
        if (planEndOn == null || planEndOn != 0L) {
            issueStatus = 30
        } else {
            issueStatus = 20
        }
        return issueStatus
    }

    /**
     * Reports the issue logs and uploads the task's pending files. It calls successCallback only
     * when the server dropped no log and the upload reported success. In every other case,
     * including an error, errorCallback receives the same issue and logs that were passed in.
     */
    fun submitIssue(owner: LifecycleOwner, noticeIssue: NoticeIssue, issueLogs: List<BuildingIssueLog>,
        successCallback: () -> Unit, errorCallback: (NoticeIssue, List<BuildingIssueLog>) -> Unit) {
        uploadLoading.postValue(true)
        // The converted requests are used twice: as JSON in the report request and in
        // submitIssueLogs.
        val issueLogReqs = issueSyncService.toUploadLogs(issueLogs)
        val subscribe = BuildingHttpService.getInstance().reportIssue(noticeIssue.project_id, noticeIssue
                .category_cls, Gson().toJson(issueLogReqs), Schedulers.io())
        // The same module name goes to uploadIssueFile, so the upload looks up pending files under
        // the module and task id used here.
        issueSyncService.submitIssueLogs("gongcheng", issueLogReqs, noticeIssue.task_id)
        val combine = Single
                .zip(subscribe, uploadIssueFile(noticeIssue.task_id, "gongcheng"),
                        DroppedUuidChecker.instance)
        combine.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(owner)
                .subscribe(object : SingleObserver<Boolean> {

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onSuccess(result: Boolean) {
                        uploadLoading.postValue(false)
                        // uploadLoading is cleared before either callback runs.
                        if (result) successCallback() else errorCallback(noticeIssue, issueLogs)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        uploadLoading.postValue(false)
                        errorCallback(noticeIssue, issueLogs)
                    }
                })
    }

    /**
     * Wraps an asynchronous PhotoUploader run in a Single. The Single succeeds with the uploader's
     * success flag from onComplete, or fails with the error from onFailure. The pending upload
     * records for the module and task are read when the Single is subscribed.
     */
    private fun uploadIssueFile(taskId: Long, moduleName: String): Single<Boolean> {
        return Single.create<Boolean> {
            val needUploadFileList = fileUploadService.getUploadLogs(moduleName, taskId.toString(), null)
            val uploadListener = object : PhotoUploadCallback {
                override fun onSuccess(key: String?) {
                }

                override fun onProgress(progress: Int) {
                }

                // The completion flag becomes the Single's value, so a partial upload can arrive
                // as false rather than as an error.
                override fun onComplete(success: Boolean, successMd5List: MutableList<String>) {
                    it.onSuccess(success)
                }

                override fun onFailure(key: String?, error: Throwable) {
                    error.printStackTrace()
                    it.onError(error)
                }

            }
            // The uploader is configured and started on a new thread, and the subscribing thread
            // returns at once. A null record list is treated as empty.
            thread {
                val photoParams = ArrayList<FileUploadInfo>()
                for (fileUploadLog in needUploadFileList.orEmpty()) {
                    photoParams.add(FileUploadInfo(fileUploadLog.md5, fileUploadLog.path))
                }
                PhotoUploader().apply {
                    // The upload uses the stored user token and the configured service host.
                    setToken(UserPreferences.getInstance().token)
                    setHost(ServerConfigHelper.getServiceHost())
                    setCallback(uploadListener)
                    setFileList(photoParams)
                }.build().start()
            }
        }
    }

    /**
     * Merges the detail response and the config response into a single NoticeIssueDetail for
     * fetchIssueDetail's zip.
     */
    private class IssueDetailCombiner : BiFunction<NoticeIssueDetailResponse, NoticeIssueTaskConfigResponse,
            NoticeIssueDetail> {

        companion object {
            val instance = IssueDetailCombiner()
        }

        override fun apply(issueDetailResponse: NoticeIssueDetailResponse, config: NoticeIssueTaskConfigResponse)
                : NoticeIssueDetail {
            // The detail and logs come from the detail response; the deadline-change limit, the
            // repairer-only flag and the role list come from the config.
            return NoticeIssueDetail(issueDetailResponse.detail, issueDetailResponse.logs, config
                    .limit_change_fix_deadline, config.only_fix_by_repairer, config.role_list)
        }

    }

    // Succeeds only when no issue log was dropped and every file was uploaded
    private class DroppedUuidChecker : BiFunction<List<String>, Boolean, Boolean> {

        companion object {
            val instance = DroppedUuidChecker()
        }

        /**
         * The dropped UUIDs are logged on every call. For example, ["a"] with true gives false,
         * and [] with true gives true.
         */
        override fun apply(droppedIssueUuids: List<String>, isSuccess: Boolean): Boolean {
            Logger.log("upload issue_log dropped uuid = $droppedIssueUuids")
            return droppedIssueUuids.isEmpty() && isSuccess
        }

    }

}
