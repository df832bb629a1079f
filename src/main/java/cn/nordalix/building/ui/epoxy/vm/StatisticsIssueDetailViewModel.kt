/*
 * Holds the issue detail screen's MvRx view model. Each setter replaces one state field through
 * setState and copy. fetchIssueDetail loads an issue and its log entries from the server, and
 * reports progress through the loading LiveData. It hands the results to caller callbacks instead
 * of storing them. The build methods turn a log entry's media and audio URLs, and an issue's path
 * names, into the list and string forms the setters accept.
 */
package cn.nordalix.building.ui.epoxy.vm

import androidx.lifecycle.MutableLiveData
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.building.biz.service.task.BuildingTaskService
import cn.nordalix.building.biz.sync.api.BuildingHttpService
import cn.nordalix.building.domain.statistics.StatisticsDescLog
import cn.nordalix.building.domain.statistics.StatisticsIssueLog
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.ListUtils
import cn.nordalix.widget.epoxy.BaseEpoxyViewModel
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.nordalix.audiorecordsdk.domain.AudioInfo
import java.util.ArrayList
import java.util.Date

class StatisticsIssueDetailViewModel(statisticsIssueDetailState: StatisticsIssueDetailState) : BaseEpoxyViewModel<StatisticsIssueDetailState>(statisticsIssueDetailState) {
    /**
     * This loading flag lives outside the MvRx state. It is posted true when a fetch starts and
     * false after either callback has run.
     */
    private val loading = MutableLiveData<Boolean?>()

    init {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(BuildingTaskService::class.java)
    }

    /**
     * The prefix check is case-sensitive, so any other spelling of the scheme counts as a relative
     * path and gets the base URL prepended.
     */
    private fun isHttpUrl(url: String): Boolean {
        return url.startsWith("http://") || url.startsWith("https://")
    }

    /**
     * Returns null, not an empty list, when the log has no audio URLs. Otherwise it builds one
     * AudioInfo per URL, in order, each stamped with the log's client_create_at and with
     * isSyncFlag set to true.
     */
    fun buildAudioInfoList(descLog: StatisticsDescLog): MutableList<AudioInfo>? {
        var audioInfoList: MutableList<AudioInfo>? = null
        if (!ListUtils.isEmpty(descLog.audio_url_list)) {
            audioInfoList = ArrayList<AudioInfo>()
            for (audioUrl in descLog.audio_url_list) {
                val audioInfo = AudioInfo()
                if (isHttpUrl(audioUrl)) {
                    audioInfo.path = audioUrl
                } else if (audioUrl.startsWith("/") && CommonBizHttpService.getBaseUrl()
                                .endsWith("/")) {
                    audioInfo.path = CommonBizHttpService.getBaseUrl() + audioUrl.substring(1)
                } else if (audioUrl.startsWith("/") || CommonBizHttpService.getBaseUrl()
                                .endsWith("/")) {
                    // Reached only when exactly one side has the slash, because the both-sides
                    // case was handled above, so plain concatenation leaves a single separator.
                    audioInfo.path = CommonBizHttpService.getBaseUrl() + audioUrl
                } else {
                    audioInfo.path = CommonBizHttpService.getBaseUrl() + "/" + audioUrl
                }
                audioInfo.createTime = descLog.client_create_at
                audioInfo.isSyncFlag = true
                audioInfoList.add(audioInfo)
            }
        }
        return audioInfoList
    }

    /**
     * Returns null when the log is null or has no media URLs. Otherwise it maps each media entry
     * to a PhotoInfo, using md5_url as the full URL and thumbnail_url as the thumbnail, and keeps
     * the entry's type.
     */
    fun buildPhotoInfoList(statisticsDescLog: StatisticsDescLog?): MutableList<PhotoInfo>? {
        var photoInfoList: MutableList<PhotoInfo>? = null
        if (null != statisticsDescLog && !ListUtils.isEmpty(statisticsDescLog.media_url_list)) {
            val statisticsMediaUrlList = statisticsDescLog.media_url_list
            photoInfoList = ArrayList<PhotoInfo>()
            for (statisticsMediaUrl in statisticsMediaUrlList) {
                val photoInfo = PhotoInfo()
                photoInfo.showType = 2
                photoInfo.mediaType = statisticsMediaUrl.type
                photoInfo.url = statisticsMediaUrl.md5_url
                photoInfo.thumbnailUrl = statisticsMediaUrl.thumbnail_url
                photoInfoList.add(photoInfo)
            }
        }
        return photoInfoList
    }

    /**
     * Like every setter below, this replaces a single field through copy. The object passed in is
     * stored by reference, not cloned.
     */
    fun setDesc(desc: String?) {
        setState {
            copy(desc = desc)
        }
    }

    fun setRepairFollowerUserList(repairFollowerUserList: MutableList<User>?) {
        setState {
            copy(repairFollowerUserList = repairFollowerUserList)
        }
    }

    fun setRepairTimeStr(repairTimeStr: String?) {
        setState {
            copy(repairTimeStr = repairTimeStr)
        }
    }

    fun setTileTip(tileTip: String?) {
        setState {
            copy(tileTip = tileTip)
        }
    }

    fun setPhotoInfoList(infoList: MutableList<PhotoInfo>) {
        setState {
            copy(photoInfoList = infoList)
        }
    }

    fun setIdStr(idStr: String?) {
        setState {
            copy(idStr = idStr)
        }
    }

    fun setRepairerUserList(repairUserList: MutableList<User>?) {
        setState {
            copy(repairUserList = repairUserList)
        }
    }

    /**
     * Returns the MutableLiveData itself, so anyone holding it can post to it as well as observe
     * it.
     */
    fun getLoading(): MutableLiveData<Boolean?> {
        return loading
    }

    fun setCheckItemWholePath(checkItemWholePath: String?) {
        setState {
            copy(checkItemWholePath = checkItemWholePath)
        }
    }

    fun setIssueLogList(issueLogList: List<StatisticsDescLog>?) {
        setState {
            copy(issueLogList = issueLogList)
        }
    }

    fun setNeedNotifyLogAudioUI(needNotifyLogAudioUI: Boolean?) {
        setState {
            copy(needNotifyLogAudioUI = needNotifyLogAudioUI)
        }
    }

    fun setAreaPath(areaPath: String?) {
        setState {
            copy(areaPath = areaPath)
        }
    }

    /**
     * Joins the category and check-item path names with dashes, and adds a dash between the two
     * parts only when both are non-empty. For example, [A, B] and [C] give A-B-C, while an empty
     * category path gives just C.
     */
    fun buildIssuePathName(issue: StatisticsIssueLog): String {
        val pathNameBuffer = StringBuilder()
        val categoryPath = ListUtils.join("-", issue.category_path_name)
        val checkItemPath = ListUtils.join("-", issue.check_item_path_name)
        pathNameBuffer.append(categoryPath)
        if ("" != pathNameBuffer.toString() && "" != checkItemPath) {
            pathNameBuffer.append("-")
        }
        pathNameBuffer.append(checkItemPath)
        return pathNameBuffer.toString()
    }

    fun setRepairTimeHighLine(repairTimeHighLine: Boolean) {
        setState {
            copy(repairTimeHighLine = repairTimeHighLine)
        }
    }

    fun setNeedNotifyAudioUI(needNotifyAudioUI: Boolean?) {
        setState {
            copy(needNotifyAudioUI = needNotifyAudioUI)
        }
    }

    fun setAudioInfoList(audioInfoList: MutableList<AudioInfo>?) {
        setState {
            copy(audioInfoList = audioInfoList)
        }
    }

    fun setExpandMap(expandMap: MutableMap<String, Boolean>) {
        setState {
            copy(expandMap = expandMap)
        }
    }

    /**
     * The result is not written to state; successCallback receives the issue and its log list.
     * postValue lets the loading flag be set from whatever thread the Rx callbacks run on.
     */
    fun fetchIssueDetail(projectId: Long, categoryCls: Int, uuid: String, successCallback: (StatisticsIssueLog, List<StatisticsDescLog>) -> Unit, errorCallback: (BizException) -> Unit) {
        loading.postValue(true)
        val http = BuildingHttpService.getInstance().getPullLogByIssue(projectId, 0L, uuid, categoryCls)
        http.subscribe({ pullLogByIssueResponse ->
            val statisticsIssueLog = pullLogByIssueResponse.issue
            val statisticsDescLogList = pullLogByIssueResponse.issue_log_list
            successCallback(statisticsIssueLog, statisticsDescLogList)
            getLoading().postValue(false)
        }, { throwable ->
            val error = BizExceptionHelper.toBizException(throwable, "B17")
            errorCallback(error)
            getLoading().postValue(false)
        })
    }

    /**
     * Returns -1 unless the issue exists, has a non-null, non-zero plan_end_on and has status 30.
     * Only then does it count the days between the planned end and the current server time with
     * DateUtil.daysBetween.
     */
    fun getOverdueDays(statisticsIssueLog: StatisticsIssueLog?): Long {
        if (statisticsIssueLog != null
                && statisticsIssueLog.plan_end_on != null
                && statisticsIssueLog.plan_end_on != 0L
                && statisticsIssueLog.status == 30) {
            // The !! is covered by the null check above, and Date reads plan_end_on as epoch
            // milliseconds.
            val planEndOnDate = Date(statisticsIssueLog.plan_end_on!!)
            val serverDate = Date(ServerTimeHelper.getServerTimeMillis())
            return DateUtil.daysBetween(planEndOnDate, serverDate).toLong()
        }
        return -1L
    }

    /**
     * MvRx uses this factory to build the view model. create wraps whatever state it is given, and
     * initialState defers to the library default.
     */
    companion object Factory : MvRxViewModelFactory<StatisticsIssueDetailViewModel, StatisticsIssueDetailState> {
        override fun create(viewModelContext: ViewModelContext, state: StatisticsIssueDetailState): StatisticsIssueDetailViewModel {
            return StatisticsIssueDetailViewModel(state)
        }

        override fun initialState(viewModelContext: ViewModelContext): StatisticsIssueDetailState? {
            return super.initialState(viewModelContext)
        }
    }
}
