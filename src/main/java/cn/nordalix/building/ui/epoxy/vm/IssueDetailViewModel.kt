/*
 * Holds the MvRx state of the issue detail screen and supplies the data that screen renders and
 * saves. Each setter copies one field into IssueDetailState through setState. Lookup methods call
 * services resolved from ARouter, or singleton managers, and hand results back to the caller
 * without touching state. buildLogsForDisplay walks an issue's logs in order and carries the
 * previous repairer, followers and deadline from one log to the next, so each entry can describe
 * what it changed. fetchPhotoUrls is the one asynchronous path: it raises loading, fetches URLs on
 * the io scheduler and clears loading on the main thread.
 */
package cn.nordalix.building.ui.epoxy.vm

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import common.base.app.BaseApplication
import common.base.constant.BizConstant
import common.base.util.log.Logger
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssue
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueLog
import cn.nordalix.bizcore.db.dataobject.building.BuildingProjCustomSetting
import cn.nordalix.bizcore.db.dataobject.building.BuildingTask
import cn.nordalix.bizcore.db.dataobject.common.MediaMd5
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.entity.biz.BasicItemEntity
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.service.base.CheckItemService
import cn.nordalix.bizcore.service.base.UserService
import cn.nordalix.bizcore.service.base.area.AreaBaseService
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.building.BuildingConstants
import cn.nordalix.building.R
import cn.nordalix.building.biz.service.issue.BuildingIssueUpdateService
import cn.nordalix.building.biz.service.task.BuildingTaskService
import cn.nordalix.building.data.area.IssueManager
import cn.nordalix.building.data.area.CustomSettingHelper
import cn.nordalix.building.data.area.FileResourceManager
import cn.nordalix.building.data.area.IssueHelper
import cn.nordalix.building.data.area.TaskRoleManager
import cn.nordalix.building.domain.biz.SaveDescInfo
import cn.nordalix.building.domain.biz.SaveIssueInfo
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.FileUtils
import cn.nordalix.util.common.ListUtils
import cn.nordalix.widget.epoxy.BaseEpoxyViewModel
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.alibaba.android.arouter.launcher.ARouter
import com.nordalix.audiorecordsdk.domain.AudioInfo
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Collections
import java.util.Date

class IssueDetailViewModel(issueDetailState: IssueDetailState): BaseEpoxyViewModel<IssueDetailState>(issueDetailState) {

    /**
     * Each service is resolved once, when the view model is constructed, and every later call
     * reuses it.
     */
    private val taskService = ARouter.getInstance().navigation(BuildingTaskService::class.java)
    private val issueUpdateService = ARouter.getInstance().navigation(BuildingIssueUpdateService::class.java)
    private val userService = ARouter.getInstance().navigation(UserService::class.java)
    private val fileResourceService = ARouter.getInstance().navigation(FileResourceService::class.java)
    private val checkItemService = ARouter.getInstance().navigation(CheckItemService::class.java)
    private val areaService = ARouter.getInstance().navigation(AreaBaseService::class.java)

    /**
     * MvRx calls create with the initial state; the view model context is not read.
     */
    companion object Factory: MvRxViewModelFactory<IssueDetailViewModel, IssueDetailState> {
        override fun create(viewModelContext: ViewModelContext, state: IssueDetailState): IssueDetailViewModel? {
            return IssueDetailViewModel(state)
        }
    }

    /**
     * Busy flag for the UI, set to true before the photo URL request and back to false in both its
     * success and error callbacks.
     */
    val loading = MutableLiveData<Boolean>(false)

    // 获取条件选项
    fun getSimpleConditionItems(context: Context): List<BasicItemEntity> {
        // Each call builds a new list from the given context's resources, so the labels follow
        // that context's locale; ids 1 and 2 follow the order of the two strings.
        val textConditionOK = context.resources.getString(R.string.building_issue_condition_1)
        val textConditionReject = context.resources.getString(R.string.building_issue_condition_2)
        val list = mutableListOf<BasicItemEntity>()
        list.add(BasicItemEntity(1, textConditionOK))
        list.add(BasicItemEntity(2, textConditionReject))
        return list
    }

    // 获取问题种类选项
    fun getReasonItems(context: Context): List<BasicItemEntity> {
        // Ids 1 to 3 are assigned in the order the three reason strings are listed.
        val reasonA = context.resources.getString(R.string.building_issue_condition_11)
        val reasonB = context.resources.getString(R.string.building_issue_condition_12)
        val reasonC = context.resources.getString(R.string.building_issue_condition_13)
        val list = mutableListOf<BasicItemEntity>()
        list.add(BasicItemEntity(1, reasonA))
        list.add(BasicItemEntity(2, reasonB))
        list.add(BasicItemEntity(3, reasonC))
        return list
    }
    // 设置问题种类
    fun setIssueReason(issueReason: Long?) {
        setState { copy(issueReason = issueReason) }
    }

    // 更新通知问题日志录音 UI 标识
    fun setNeedNotifyLogAudioUI(need: Boolean?) {
        setState { copy(needNotifyLogAudioUI = need) }
    }

    // 更新通知录音 UI 标识
    fun setNeedNotifyAudioUI(need: Boolean?) {
        setState { copy(needNotifyAudioUI = need) }
    }

    // 设置问题日志列表
    fun setIssueLogList(issueLogList: List<BuildingIssueLog>?) {
        setState { copy(issueLogList = issueLogList) }
    }

    // 获取第一条问题日志的语音
    fun getFirstLogAudioInfos(issueUuid: String): MutableList<AudioInfo>? {
        // Only the earliest log returned by getIssueLogs is used. elementAtOrNull gives null for
        // an empty list, and the method then returns null rather than an empty list.
        val firstLog = issueUpdateService
                .getIssueLogs(issueUuid)
                .elementAtOrNull(0)
        if (firstLog != null) {
            // The manager's list for that log is returned as is, so its contents depend entirely
            // on FileResourceManager.
            val fileResources = FileResourceManager.getInstance().getAudioInfosForIssueLog(firstLog)
            return fileResources
        }
        return null
    }
    //传入语音信息
    fun appendAudioInfo(audioInfo: AudioInfo) {
        // If audioInfoList in state is null, the safe call keeps it null, so appending does
        // nothing until setAudioInfoList has supplied a list; plus builds a new list and leaves
        // the old one unchanged.
        setState { copy(audioInfoList = this.audioInfoList?.plus(audioInfo)) }
    }
    //设置语音信息
    fun setAudioInfoList(audioInfoList: MutableList<AudioInfo>?) {
        setState { copy(audioInfoList = audioInfoList) }
    }
    /**
     * 通知问题备注语音 UI 组件刷新
     */
    fun setNeedNotifyMemoAudioUI(need: Boolean?) {
        setState { copy(needNotifyMemoAudioUI = need) }
    }
    //设置备注语音信息
    fun setMemoAudioInfoList(memoAudioInfoList: List<AudioInfo>?) {
        setState { copy(memoAudioInfoList = memoAudioInfoList) }
    }
    // 加载问题的所有备注语音数据
    fun loadMemoAudioInfos(issueUuid: String): MutableList<AudioInfo> {
        // Builds one AudioInfo for each log whose memo_audio_md5_list is non-empty and resolves to
        // a stored file resource. Logs whose lookup returns null are skipped. The result is never
        // null: it is empty when getIssueLogs returns null or no log qualifies.
        val issueLogs = issueUpdateService.getIssueLogs(issueUuid)
        val audioInfoList = mutableListOf<AudioInfo>()
        if (issueLogs != null) {
            for (log in issueLogs) {
                if (!TextUtils.isEmpty(log.memo_audio_md5_list)) {
                    val fileResource = FileResourceManager.getInstance()
                        .loadFileResource(log.memo_audio_md5_list)
                    if (fileResource != null) {
                        val audioInfo = AudioInfo()
                        audioInfo.path = fileResource.path
                        audioInfo.md5 = fileResource.md5
                        // Memo audio loaded from stored logs is marked as synced and stamped with
                        // the log's client creation time, not the file's.
                        audioInfo.setSyncFlag(true)
                        audioInfo.createTime = log.client_create_at
                        audioInfoList.add(audioInfo)
                    }
                }
            }
        }
        return audioInfoList
    }
    //传入备注语音信息
    fun appendMemoAudioInfo(audioInfo: AudioInfo) {
        // Same null rule as appendAudioInfo: nothing is appended while memoAudioInfoList in state
        // is null.
        setState { copy(memoAudioInfoList = this.memoAudioInfoList?.plus(audioInfo)) }
    }
    // 获取任务
    fun getTask(taskId: Long): BuildingTask? {
        return taskService.getTask(taskId)
    }
    // 设置问题所在位置
    fun setAreaPath(areaPath: String?) {
        setState { copy(areaPath = areaPath) }
    }
    // 设置检查项
    fun setCheckItemWholePath(fullCheckItem: String?) {
        setState { copy(checkItemWholePath = fullCheckItem) }
    }
    //设置照片信息列表
    fun setPhotoInfoList(infoList: MutableList<PhotoInfo>) {
        setState { copy(photoInfoList = infoList) }
    }
    // 根据媒体 md5 列表获取照片信息列表
    fun getPhotoInfoList(mediaMd5List: List<MediaMd5>?): List<PhotoInfo> {
        // A null list is replaced by an empty one, so the service always receives a list.
        return fileResourceService.getPhotoInfosByMd5s(mediaMd5List ?: emptyList<MediaMd5>())
    }
    // 设置描述内容
    fun setDesc(desc: String?) {
        setState { copy(desc = desc) }
    }
    // 追加描述内容
    fun appendDesc(appendDesc: String) {
        setState { copy(desc = desc + appendDesc) }
    }
    //设置控制阶段
    fun setControlStage(controlStage: String?) {
        setState { copy(control_stage = controlStage) }
    }
    // 获取紧急程度选项
    fun getSeverityItems(context: Context): List<BasicItemEntity> {
        val list = mutableListOf<BasicItemEntity>()
        // Options are listed with id 2 first and id 1 second, so the first option shown carries id
        // 2.
        list.add(BasicItemEntity(2, "普通"))
        list.add(BasicItemEntity(1, "加急"))
        return list
    }
    //设置严重程度排序
    fun setOrderOfSeverity(orderOfSeverity: Int) {
        setState { copy(orderOfSeverity = orderOfSeverity) }
    }
    //设置整改人
    fun setRepairerUserList(repairerUserList: MutableList<User>?) {
        setState { copy(repairUserList = repairerUserList) }
    }
    //设置抄送人
    fun setRepairFollowerUserList(repairFollowerUserList: MutableList<User>?) {
        setState { copy(repairFollowerUserList = repairFollowerUserList) }
    }
    // 根据 Id 获取用户对象
    fun getUser(userId: Long?): User? {
        // A null id returns null without a lookup. Any non-null id, including 0, is passed to the
        // service unchanged.
        userId?.let {
            return userService.getUser(it)
        }
        return null
    }
    // 设置整改期限
    fun setRepairTimeStr(repairTimeStr: String?) {
        setState { copy(repairTimeStr = repairTimeStr) }
    }
    // 根据整改期限设置期限文案和高亮状态
    fun setRepairTime(status: Int, planEndOn: Long) {
        // Sets both the deadline text and the highlight flag, and planEndOn is used as
        // milliseconds for Date. The highlight is on when daysBetween from the server's current
        // time to planEndOn is at most 1. For example, a result of 1 highlights and a result of 2
        // does not.
        setRepairTimeStr(IssueHelper.getInstance().formatDeadline(status, planEndOn))
        if (DateUtil.daysBetween(Date(ServerTimeHelper.getServerTimeMillis()), Date(planEndOn)) <= 1L) {
            setRepairTimeHighLine(true)
        } else {
            setRepairTimeHighLine(false)
        }
    }
    //设置整改倒计时警告颜色
    fun setRepairTimeHighLine(repairTimeHighLine: Boolean) {
        setState { copy(repairTimeHighLine = repairTimeHighLine) }
    }
    // 设置标题提示
    fun setTileTip(detailTileSubTip: String?) {
        setState { copy(tileTip = detailTileSubTip) }
    }
    //展开或折叠状态改变
    fun setExpandMap(expandMap: Map<String, Boolean>) {
        // toMutableMap stores a fresh copy, so later changes to the caller's map do not reach the
        // state.
        setState { copy(expandMap = expandMap.toMutableMap()) }
    }
    // 设置问题原因
    fun setIssueReasonStr(issueReasonStr: String?) {
        setState { copy(issueReasonStr = issueReasonStr) }
    }
    // 设置问题原因描述
    fun setIssueReasonDetail(issueReasonDetail: String?) {
        setState { copy(issueReasonDetail = issueReasonDetail) }
    }
    // 设置整改建议
    fun setIssueSuggest(issueSuggest: String?) {
        setState { copy(issueSuggest = issueSuggest) }
    }
    // 设置潜在风险
    fun setPotentialRisk(potentialRisk: String?) {
        setState { copy(potentialRisk = potentialRisk) }
    }
    // 设置预防措施
    fun setPreventiveActionDetail(preventiveActionDetail: String?) {
        setState { copy(preventiveActionDetail = preventiveActionDetail) }
    }
    //设置质量问题评分
    fun setScore(score: Double?) {
        setState { copy(score = score) }
    }
    //设置质量问题严重等级
    fun setLevel(level: Int) {
        setState { copy(level = level) }
    }
    // 特定状态原样返回，其余按是否有整改人得出状态
    fun computeIssueStatus(status: Int?, repairerId: Long?): Int {
        // Statuses 10, 50, 60, 70 and 80 pass through unchanged. Any other status, or null,
        // becomes 30 when a nonzero repairer id is given and 20 otherwise. For example, status 40
        // with repairer 0 gives 20, and status null with repairer 7 gives 30.
        if (status != null && (status == 10 || status == 50 || status == 60 || status == 70 || status == 80)) {
            return status
        }
        return if (repairerId != null && repairerId != 0L) 30 else 20
    }
    // 保存问题，并在每个附加位置各保存一份
    fun saveIssuesAtPositions(saveIssueInfo: SaveIssueInfo, saveDescInfo: SaveDescInfo, multiIssuePositionList: List<BuildingIssue>) {
        // The first save uses the info exactly as passed. Each extra position then overwrites area
        // id, pos_x and pos_y on the same SaveIssueInfo object before saving again. After the call
        // the caller's object therefore holds the last position's values.
        IssueManager.getInstance().saveIssue(saveIssueInfo, saveDescInfo)
        if (!ListUtils.isEmpty(multiIssuePositionList)) {
            for (multiIssuePos in multiIssuePositionList) {
                saveIssueInfo.setAreaId(multiIssuePos.area_id)
                saveIssueInfo.setPos_x(multiIssuePos.pos_x)
                saveIssueInfo.setPos_y(multiIssuePos.pos_y)
                IssueManager.getInstance().saveIssue(saveIssueInfo, saveDescInfo)
            }
        }
    }

    // region 问题日志展示
    // region 私有函数
    /**
     * 构造日志描述中的创建日志描述
     */
    private fun buildCreateIssueDesc(): String {
        // These helpers read strings through the application context, so they need no Context
        // argument from the caller.
        val context = BaseApplication.getContext()
        return context.resources.getString(R.string.building_create_issue)
    }

    /**
     * 构造日志描述中的位置描述
     */
    private fun buildPosDesc(): String {
        val context = BaseApplication.getContext()
        return context.resources.getString(R.string.building_add_pos_desc)
    }

    /**
     * 构造日志描述中的描述内容
     */
    private fun buildDesc(desc: String): String {
        val context = BaseApplication.getContext()
        return context.resources.getString(R.string.building_add_desc, desc)
    }

    /**
     * 构造日志描述中的图片&视频描述
     */
    private fun buildMediaDesc(): String {
        val context = BaseApplication.getContext()
        return context.resources.getString(R.string.building_add_media_desc)
    }

    /**
     * 构造日志描述中的检查项描述
     */
    private fun buildCheckItemDesc(checkItemKey: String): String {
        val context = BaseApplication.getContext()
        // The check item's full name is looked up by key and inserted into the template; what an
        // unknown key yields depends on the check item service.
        val checkItemStr = checkItemService.getFullNameByKey(checkItemKey)
        return context.resources.getString(R.string.building_add_check_item_desc, checkItemStr)
    }

    /**
     * 构造日志描述中的区域描述
     */
    private fun buildAreaDesc(areaId: Long): String {
        val context = BaseApplication.getContext()
        // The area's full name is looked up by id and inserted into the template.
        val areaName = areaService.getFullNameById(areaId)
        return context.resources.getString(R.string.building_add_area_desc, areaName)
    }

    /**
     * 构造日志描述中指定整改人的描述
     */
    private fun buildChangeRepairerDesc(repairerId: Long, prevRepairerId: Long, repairerFollowerIds: List<Long>,prevRepairerFollowerIds: List<Long>): MutableList<String> {
        // Returns zero, one or two lines, one for the leader and one for the followers. Previous
        // values of 0 or below, or an empty previous list, select the "added" wording; otherwise
        // the "changed" wording is used.
        val repairerDescList = mutableListOf<String>()

        val context = BaseApplication.getContext()
        val resources = context.resources
        //负责人
        if(prevRepairerId<=0){
            if (repairerId > 0) {
                val user = userService.getUser(repairerId)
                user?.let {
                    val repairerDesc = resources.getString(R.string.building_add_repairer_leader_desc, it.real_name)
                    repairerDescList.add(repairerDesc)
                }
            }
        }
        else {
            if (repairerId > 0 && prevRepairerId != repairerId) {
                val user = userService.getUser(repairerId)
                val prevUser = userService.getUser(prevRepairerId)
                user?.let {
                    prevUser?.let {
                        val repairerDesc = resources.getString(R.string.building_change_repairer_leader_desc, prevUser.real_name, user.real_name)
                        repairerDescList.add(repairerDesc)
                    }
                }
            }
        }
        //抄送人
        if (prevRepairerFollowerIds.isEmpty()) {
            if (repairerFollowerIds.isNotEmpty()) {
                val users = userService.queryUsersByIds(repairerFollowerIds)
                // Names are joined with commas in the order the service returns the users.
                val userName = users.joinToString(",") {
                    it.real_name }
                val repairerDesc = resources.getString(R.string.building_add_repairer_follower_desc, userName)
                repairerDescList.add(repairerDesc)
            }
        } else {
            if (repairerFollowerIds.isNotEmpty() && (repairerFollowerIds.size != prevRepairerFollowerIds.size || !repairerFollowerIds.containsAll(prevRepairerFollowerIds))) {
                val users = userService.queryUsersByIds(repairerFollowerIds)
                val userName = users.joinToString(",") { it.real_name }
                val lastUsers = userService.queryUsersByIds(prevRepairerFollowerIds)
                val lastUserName = lastUsers.joinToString(",") { it.real_name }
                val repairerDesc = resources.getString(R.string.building_change_repairer_follower_desc, lastUserName, userName)
                repairerDescList.add(repairerDesc)
            }
        }
        return repairerDescList
    }

    /**
     * 构造日志描述中设置整改期限的描述
     */
    private fun buildPlanEndOnDesc(planEndOn: Long, prevPlanEndOn: Long, uploadFlag: Int): String {
        val context = BaseApplication.getContext()
        val resources = context.resources
        // A deadline of 0 returns the clear-deadline text at once, without reading the previous
        // value.
        if(planEndOn == 0L){
            val clearDesc = resources.getString(R.string.building_clear_plan_end_on_desc)
            return clearDesc
        }

        var prevPlanEndOnStr = ""
        // Only a previous value other than BizConstant.BaseConstant and 0 is formatted. Otherwise
        // the text stays empty and the "add" template is chosen below.
        if (prevPlanEndOn != BizConstant.BaseConstant && prevPlanEndOn != 0L) {
            prevPlanEndOnStr = DateUtil.formatDate(prevPlanEndOn)
        }
        // With upload_flag 1 the value is formatted as milliseconds; any other flag converts it
        // from seconds first. The caller carries prevPlanEndOn already in milliseconds, so it is
        // formatted without conversion.
        val planEndOnStr = if (uploadFlag == 1) {
            (DateUtil.formatDate(planEndOn))
        }else{
            ( DateUtil.formatDate(DateUtil.secondsToMillis(planEndOn)))
        }

        var planEndOnDesc = "";
        if(TextUtils.isEmpty(prevPlanEndOnStr)){
            planEndOnDesc = resources.getString(R.string.building_add_plan_end_on_desc, planEndOnStr)
        }else{
            planEndOnDesc = resources.getString(R.string.building_change_plan_end_on_desc, prevPlanEndOnStr,planEndOnStr)
        }
        return planEndOnDesc
    }
    // endregion

    fun buildLogsForDisplay(issueUuid: String): List<BuildingIssueLog> {
        val issueLogs = issueUpdateService.getIssueLogs(issueUuid)
        val outputLogs = mutableListOf<BuildingIssueLog>()

        // Carried values start at -1 and empty. The first log skips the update below, so the
        // second log is compared against these starting values and any repairer, followers or
        // deadline it names reads as an addition.
        var prevRepairerId = -1L
        var prevRepairerFollowerIds:List<Long> = mutableListOf<Long>()
        var prevPlanEndOn:Long = -1L

        for ((index, issueLog) in issueLogs.withIndex()) {
            var mediaMd5List: List<MediaMd5> = emptyList()
            var attachmentMd5ListStrs = mutableListOf<String>()
            var description = ""
            var hasRepairer: Boolean
            var hasRepairerFollowers: Boolean
            var repairerId: Long = -1L
            var repairerFollowerIds: List<Long> = Collections.emptyList()
            var isMediaChange = false
            var buildDesc = false
            // The creation entry has its media and attachment lists cleared on the log object
            // itself, and its detail is not examined.
            if (index == 0) {
                issueLog.setCustomDesc(buildCreateIssueDesc())
                issueLog.setMedia_md5_list(null)
                issueLog.setAttachment_md5_list("")
                outputLogs.add(issueLog)
                continue
            }
            // Md5 strings from detail.media_info are collected so they can be compared with the
            // log's own media list.
            if (!ListUtils.isEmpty(issueLog.detail?.media_info)) {
                mediaMd5List = issueLog.detail?.media_info ?: emptyList()
                mediaMd5List.forEach { mediaInfo ->
                    attachmentMd5ListStrs.add(mediaInfo.md5)
                }
            }

            var logAttachmentMd5ListStr = issueLog.media_md5_list?.map { it.md5 }
            // Media counts as changed only when both lists are non-empty and the log's md5s do not
            // include every detail md5. For example, log [a,b] against detail [a,c] is a change,
            // while log [a,b,c] against detail [a,c] is not.
            if(!ListUtils.isEmpty(issueLog.media_md5_list) && !ListUtils.isEmpty(mediaMd5List) && logAttachmentMd5ListStr != null && !logAttachmentMd5ListStr.containsAll(attachmentMd5ListStrs)) {
                isMediaChange = true
            }
            // Desc counts as changed only when both texts are non-empty, neither is the literal
            // "-1", and they differ.
            var isDescChange = !TextUtils.isEmpty(issueLog.desc) && !TextUtils.isEmpty(issueLog.detail.desc) && issueLog.desc != "-1" && issueLog.detail.desc != "-1" && issueLog.desc != issueLog.detail.desc
            // 以 detail 里的创建信息为基准显示
            if (isDescChange
                    || isMediaChange
            ) {
                // The copy keeps the log's own desc, media and audio as a separate status entry
                // placed before the original. The original is then rewritten to show the detail's
                // media and description.
                val newLog = IssueManager.getInstance().buildStatusLog(issueLog.issue_uuid, issueLog.project_id, issueLog.task_id, issueLog.status)
                // 将 issueLog 里面的信息复制到 newLog
                newLog.sender_id = issueLog.sender_id
                newLog.desc = issueLog.desc
                newLog.audio_md5_list = issueLog.audio_md5_list
                newLog.attachment_md5_list = issueLog.attachment_md5_list
                newLog.media_md5_list = issueLog.media_md5_list
                newLog.audio_md5_list = issueLog.audio_md5_list
                newLog.memo_audio_md5_list = issueLog.memo_audio_md5_list
                newLog.client_create_at = issueLog.client_create_at
                newLog.update_at = issueLog.update_at
                newLog.delete_at = issueLog.delete_at
                outputLogs.add(newLog)

                // In this branch media always comes from detail: with no detail media, the log's
                // media and attachment lists are emptied.
                if (!ListUtils.isEmpty(mediaMd5List)) {
                    issueLog.media_md5_list = mediaMd5List
                    var attachmentMd5List = mutableListOf<String>()
                    mediaMd5List.forEach { mediaMd5 ->
                        attachmentMd5List.add(mediaMd5.md5)
                    }
                    issueLog.attachment_md5_list = TextUtils.join(",", attachmentMd5List)
                } else {
                    issueLog.media_md5_list = emptyList()
                    issueLog.attachment_md5_list = ""
                }
                description = issueLog.detail.desc ?: ""
                buildDesc = true
            } else {
                // A usable desc on the log is shown verbatim. Otherwise the detail desc is used,
                // and buildDesc = true wraps it in the add-description template below.
                if (!TextUtils.isEmpty(issueLog.desc) && issueLog.desc != "-1") {
                    description = issueLog.desc
                    buildDesc = false
                } else {
                    description = issueLog.detail.desc ?: ""
                    buildDesc = true
                }

                // Unlike the changed branch, an empty detail media list here leaves the log's own
                // lists untouched.
                if (!ListUtils.isEmpty(mediaMd5List)) {
                    issueLog.media_md5_list = mediaMd5List
                    var attachmentMd5List = mutableListOf<String>()
                    mediaMd5List.forEach { mediaMd5 ->
                        attachmentMd5List.add(mediaMd5.md5)
                    }
                    issueLog.attachment_md5_list = TextUtils.join(",", attachmentMd5List)
                }
            }

            // The flag starts true when attachments or audio remain after the rewrite above, and
            // each change line built below also sets it.
            var addIssueLog = !(TextUtils.isEmpty(issueLog.attachment_md5_list) && TextUtils.isEmpty(issueLog.audio_md5_list))

            // 指定整改人
            hasRepairer = IssueHelper.getInstance().hasDetailRepairer(issueLog)
            // 指定抄送人
            hasRepairerFollowers = IssueHelper.getInstance().hasDetailRepairerFollowers(issueLog)
            // When the detail names no repairer or followers, -1 and an empty list are compared
            // and then carried to the next log.
            if (hasRepairer) {
                repairerId = issueLog.detail.repairer_id
            }
            if (hasRepairerFollowers) {
                repairerFollowerIds = SqlUtils.parseLongIds(issueLog.detail.repairer_follower_ids)
            }

            val descList = mutableListOf<String>()
            // Detail fields that are null, empty, the literal "-1" or equal to the BizConstant
            // markers count as unset and add no line.
            if (issueLog.detail.media_md5_list != null && issueLog.detail.media_md5_list != "-1") {
                descList.add(buildMediaDesc())
                addIssueLog = true
            }
            if (!TextUtils.isEmpty(issueLog.detail.check_item_key) && issueLog.detail.check_item_key != "-1") {
                descList.add(buildCheckItemDesc(issueLog.detail.check_item_key))
                addIssueLog = true
            }
            if (!TextUtils.isEmpty(description) && description != "-1") {
                if (buildDesc) {
                    descList.add(buildDesc(description))
                } else {
                    descList.add(description)
                }
                addIssueLog = true
            }
            if (issueLog.detail.area_id != BizConstant.BaseConstant) {
                descList.add(buildAreaDesc(issueLog.detail.area_id))
                addIssueLog = true
            }
            // Either coordinate differing from POSITION_NONE is enough to add the single position
            // line.
            if (issueLog.detail.pos_x != BizConstant.POSITION_NONE || issueLog.detail.pos_y != BizConstant.POSITION_NONE) {
                descList.add(buildPosDesc())
                addIssueLog = true
            }

            // The comparison uses the previous log's values. The carried values are then replaced
            // even if this log is not output.
            val repairerDescItems = buildChangeRepairerDesc(repairerId, prevRepairerId, repairerFollowerIds, prevRepairerFollowerIds)
            if (!ListUtils.isEmpty(repairerDescItems)) {
                descList.addAll(repairerDescItems)
                addIssueLog = true
            }
            prevRepairerId = repairerId
            prevRepairerFollowerIds = repairerFollowerIds

            // A set deadline is always described, even when it equals the previous one. The
            // carried value is stored in milliseconds using the same upload_flag rule as
            // buildPlanEndOnDesc.
            if (issueLog.detail.plan_end_on != BizConstant.BaseConstant) {
                descList.add(buildPlanEndOnDesc(issueLog.detail.plan_end_on, prevPlanEndOn, issueLog.upload_flag))
                prevPlanEndOn = if (issueLog.upload_flag == 1) {
                    issueLog.detail.plan_end_on
            }else{
                    DateUtil.secondsToMillis(issueLog.detail.plan_end_on)
            }
                addIssueLog = true
            }

            if (addIssueLog) {
                if (!ListUtils.isEmpty(descList)) {
                    // Lines are joined with CRLF. With no lines, the log keeps whatever customDesc
                    // it already had.
                    issueLog.customDesc = descList.joinToString("\r\n")
                }
                outputLogs.add(issueLog)
            }
        }
        return outputLogs
    }
    // endregion

    // 获取合并过的未上传附件 md5 列表
    fun mergeAttachmentMd5s(attachment_md5_list: String, issueLogList: List<BuildingIssueLog>): List<String> {
        // A HashSet drops md5s shared between the issue and its logs, so the returned order is not
        // defined.
        val attachmentMd5s = HashSet<String>()
        attachmentMd5s.addAll(getUnuploadedPhotoMd5s(attachment_md5_list))
        for (issueLog in issueLogList) {
            attachmentMd5s.addAll(getUnuploadedPhotoMd5s(issueLog.attachment_md5_list))
        }
        return attachmentMd5s.toList()
    }
    // 获取未上传网络的照片的 md5 列表
    private fun getUnuploadedPhotoMd5s(md5Str: String): List<String> {
        // Empty input returns an empty list without a service call. Otherwise the comma-separated
        // string is split and looked up, and a photo is listed when its path is not a regular file
        // and it has no url.
        if (TextUtils.isEmpty(md5Str)) {
            return emptyList()
        }
        val unUploadedMd5List = mutableListOf<String>()
        val photoInfos = fileResourceService.getPhotoInfosByPaths(md5Str.split(","))
        if (!ListUtils.isEmpty(photoInfos)) {
            for (photoInfo in photoInfos) {
                if (!FileUtils.isRegularFile(photoInfo.path) && TextUtils.isEmpty(photoInfo.url)) {
                    unUploadedMd5List.add(photoInfo.md5)
                }
            }
        }
        return unUploadedMd5List
    }

    // 获取照片网络地址
    fun fetchPhotoUrls(lifecycleOwner: LifecycleOwner,md5List: List<String>,callback: () -> Unit) {
        // LiveData.setValue must run on the main thread, so this method has to be called from it.
        loading.value = true
        // The request runs on the io scheduler, and results are observed on the main thread.
        // bindToLifecycle ties the subscription to the owner's lifecycle.
        CommonBizHttpService.getInstance().getFileUrls(md5List, true, Schedulers.io())
                .bindToLifecycle(lifecycleOwner)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { stringListMap ->
                            val photoInfoList = mutableListOf<PhotoInfo>()
                            val pathList = mutableListOf<String>()
                            // For each md5 only the first url is kept. Md5s without urls are still
                            // added to the list, with url left unset.
                            for ((md5, urls) in stringListMap) {
                                val photoInfo = PhotoInfo()
                                photoInfo.md5 = md5
                                if (!ListUtils.isEmpty(urls)) {
                                    pathList.add(urls[0])
                                    photoInfo.url = urls[0]
                                }
                                photoInfoList.add(photoInfo)
                            }
                            // Photo infos are written back only when at least one url was found.
                            // The callback runs on both success and error, before loading is
                            // cleared.
                            if (!ListUtils.isEmpty(pathList)) {
                                fileResourceService.updatePhotoInfos(photoInfoList)
                            }
                            callback()
                            loading.value = false
                        },
                        { throwable ->
                            callback()
                            Logger.error(throwable.message)
                            loading.value = false
                        }
                )
    }
    // 是否显示控制字段
    fun isFieldShown(taskId: Long, allUserId: Int, allocateUserId: Long): Boolean{
        // True only when the current user is a checker on the task, is also the allocating user,
        // and allUserId is 20 or 30.
        return TaskRoleManager.getInstance().isChecker(UserPreferences.getInstance().userId,taskId) && allocateUserId == UserPreferences.getInstance().userId && (allUserId == 20 || allUserId == 30)
    }
    //获取自定义设置
    fun getProjectIssueSettings(projectId: Long): List<BuildingProjCustomSetting> {
        //原因描述自定义字段状态
        var ISSUE_REASON_NAME_SHOW = false
        //整改措施自定义字段状态
        var ISSUE_SUGGEST_NAME_SHOW = false
        //潜在风险自定义字段状态
        var POTENTIAL_RISK_NAME_SHOW = false
        //预防措施自定义字段状态
        var PREVENTIVE_ACTION_NAME_SHOW = false

        val list = mutableListOf<BuildingProjCustomSetting>()
        // Works in two passes over the list returned by getProjectSettings, removing entries from
        // it as it goes. The first pass drops each switch entry whose value equals
        // BuildingConstants.yesText and records which switches are on. The later loops each find
        // the first entry for one name key, keep it only if its switch was on, and remove it. The
        // result holds at most four settings, in the order reason, suggest, risk, preventive.
        val settings = CustomSettingHelper.getInstance().getProjectSettings(projectId, true)
        val iterator = settings.iterator()
        while (iterator.hasNext()) {
            val projCustomSetting = iterator.next()
            // A switch entry with any other value stays in the list, and its name setting is left
            // out of the result.
            if(projCustomSetting.s_key == "PROJ_ISSUE_REASON_SWITCH" && projCustomSetting.value == BuildingConstants.yesText){
                iterator.remove()
                ISSUE_REASON_NAME_SHOW = true
            }
            else if(projCustomSetting.s_key == "PROJ_ISSUE_SUGGEST_SWITCH" && projCustomSetting.value == BuildingConstants.yesText){
                iterator.remove()
                ISSUE_SUGGEST_NAME_SHOW = true
            }
            else if(projCustomSetting.s_key == "PROJ_POTENTIAL_RISK_SWITCH" && projCustomSetting.value == BuildingConstants.yesText){
                iterator.remove()
                POTENTIAL_RISK_NAME_SHOW = true
            }
            else if(projCustomSetting.s_key == "PROJ_PREVENTIVE_ACTION_SWITCH" && projCustomSetting.value == BuildingConstants.yesText){
                iterator.remove()
                PREVENTIVE_ACTION_NAME_SHOW = true
            }
        }
        val iterator2= settings.iterator()
        while (iterator2.hasNext()) {
            val projCustomSetting = iterator2.next()
            if (projCustomSetting.s_key == "PROJ_ISSUE_REASON_NAME") {

                if (ISSUE_REASON_NAME_SHOW) {
                    list.add(projCustomSetting)
                }
                iterator2.remove()
                // Because of the break, only the first entry with this key is examined; any later
                // duplicates stay in the list.
                break
            }
        }
        val iterator3= settings.iterator()
        while (iterator3.hasNext()) {
            val projCustomSetting = iterator3.next()
            if (projCustomSetting.s_key == "PROJ_ISSUE_SUGGEST_NAME") {

                if (ISSUE_SUGGEST_NAME_SHOW) {
                    list.add(projCustomSetting)
                }
                iterator3.remove()
                break
            }
        }
        val iterator4= settings.iterator()
        while (iterator4.hasNext()) {
            val projCustomSetting = iterator4.next()
            if (projCustomSetting.s_key == "PROJ_POTENTIAL_RISK_NAME") {

                if (POTENTIAL_RISK_NAME_SHOW) {
                    list.add(projCustomSetting)
                }
                iterator4.remove()
                break
            }
        }
        val iterator5= settings.iterator()
        while (iterator5.hasNext()) {
            val projCustomSetting = iterator5.next()
            if (projCustomSetting.s_key == "PROJ_PREVENTIVE_ACTION_NAME") {

                if (PREVENTIVE_ACTION_NAME_SHOW) {
                    list.add(projCustomSetting)
                }
                iterator5.remove()
                break
            }
        }

        return list
    }
    //设置媒体信息图片md5列表
    fun setMediaMd5List(compatMediaMd5List: List<MediaMd5>) {
        // Resolves the photos for the given md5 list and replaces photoInfoList in state with
        // them.
        val photoInfoList = fileResourceService.getPhotoInfosByMd5s(compatMediaMd5List)
        setPhotoInfoList(photoInfoList)
    }
}
