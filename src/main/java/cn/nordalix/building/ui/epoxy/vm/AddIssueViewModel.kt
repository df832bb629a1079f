/*
 * Holds the form state for an issue-entry screen and the calls that fill it, check it and save it.
 * Each setter and append helper replaces one field of the immutable AddIssueState through
 * setState. The other methods each do one job: build fixed option lists, compute the repair
 * deadline text and highlight, fetch two server lookups as Single values, pick which optional
 * project fields to show, and derive the issue type. Saving goes to IssueManager once, then once
 * more for each extra position, reusing one SaveIssueInfo whose position fields are overwritten in
 * turn.
 */
package cn.nordalix.building.ui.epoxy.vm

import android.content.Context
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssue
import cn.nordalix.bizcore.db.dataobject.building.BuildingProjCustomSetting
import cn.nordalix.bizcore.db.dataobject.building.BuildingTask
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.entity.biz.BasicItemEntity
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.building.BuildingConstants
import cn.nordalix.building.R
import cn.nordalix.building.biz.service.task.BuildingTaskService
import cn.nordalix.building.biz.sync.api.BuildingHttpService
import cn.nordalix.building.data.area.IssueManager
import cn.nordalix.building.data.area.CustomSettingHelper
import cn.nordalix.building.data.area.IssueHelper
import cn.nordalix.building.domain.biz.SaveDescInfo
import cn.nordalix.building.domain.biz.SaveIssueInfo
import cn.nordalix.building.domain.response.statistics.LastProblemLocationResponse
import cn.nordalix.building.domain.response.statistics.ProgramDirectorResponse
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.ListUtils
import cn.nordalix.widget.epoxy.BaseEpoxyViewModel
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.nordalix.audiorecordsdk.domain.AudioInfo
import io.reactivex.Single
import java.util.Date
import java.util.TreeMap

class AddIssueViewModel(addIssueState: AddIssueState) : BaseEpoxyViewModel<AddIssueState>(addIssueState) {

    /**
     * Looked up through ARouter by interface type when the view model is built, and held for its
     * lifetime; getTaskById is the only user.
     */
    private val taskService: BuildingTaskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(BuildingTaskService::class.java)

    private val buildingHttpService = BuildingHttpService.getInstance()

    /**
     * MvRx calls this factory to build the view model from the initial state; no dependencies are
     * passed in, so both services come from the field initializers above.
     */
    companion object : MvRxViewModelFactory<AddIssueViewModel, AddIssueState> {
        override fun create(viewModelContext: ViewModelContext, state: AddIssueState): AddIssueViewModel {
            return AddIssueViewModel(state)
        }
    }

    /**
     * Runs on the calling thread and returns whatever the task service gives, null included,
     * without touching state.
     */
    fun getTaskById(taskId: Long): BuildingTask? {
        return taskService.getTask(taskId)
    }

    fun setAreaPath(areaPath: String?) {
        setState { copy(areaPath = areaPath) }
    }

    fun setCheckItemWholePath(checkItemWholePath: String?) {
        setState { copy(checkItemWholePath = checkItemWholePath) }
    }

    fun setRepairFollowerUserList(repairFollowerUserList: MutableList<User>?) {
        setState { copy(repairFollowerUserList = repairFollowerUserList) }
    }

    fun setRepairerUserList(repairUserList: MutableList<User>?) {
        setState { copy(repairUserList = repairUserList) }
    }

    fun setIssueReasonDetail(issueReasonDetail: String?) {
        setState { copy(issueReasonDetail = issueReasonDetail) }
    }

    fun setIssueReasonStr(issueReasonStr: String?) {
        setState { copy(issueReasonStr = issueReasonStr) }
    }

    fun setIssueSuggest(issueSuggest: String?) {
        setState { copy(issueSuggest = issueSuggest) }
    }

    fun setPotentialRisk(potentialRisk: String?) {
        setState { copy(potentialRisk = potentialRisk) }
    }

    fun setPreventiveActionDetail(preventiveActionDetail: String?) {
        setState { copy(preventiveActionDetail = preventiveActionDetail) }
    }

    fun setRepairTimeStr(repairTimeStr: String?) {
        setState { copy(repairTimeStr = repairTimeStr) }
    }

    fun setTileTip(tileTip: String?) {
        setState { copy(tileTip = tileTip) }
    }

    /**
     * Private because only refreshRepairTime decides the highlight, so it always stays in step
     * with the deadline text set just before it.
     */
    private fun setRepairTimeHighLine(needHighLine: Boolean) {
        setState { copy(repairTimeHighLine = needHighLine) }
    }

    fun setOrderOfSeverity(orderOfSeverity: Int) {
        setState { copy(orderOfSeverity = orderOfSeverity) }
    }

    fun setPhotoInfoList(infoList: MutableList<PhotoInfo>) {
        setState { copy(photoInfoList = infoList) }
    }

    fun setControlStage(control_stage: String?) {
        setState { copy(control_stage = control_stage) }
    }

    fun setDesc(desc: String?) {
        setState { copy(desc = desc) }
    }

    fun setLevel(level: Int) {
        setState { copy(level = level) }
    }

    fun setNeedNotifyMemoAudioUI(needNotifyMemoAudioUI: Boolean?) {
        setState { copy(needNotifyMemoAudioUI = needNotifyMemoAudioUI) }
    }

    fun setMinScore(minScore: Double?) {
        setState { copy(min_score = minScore) }
    }

    fun setScore(score: Double?) {
        setState { copy(score = score) }
    }

    fun setNeedNotifyAudioUI(needNotifyAudioUI: Boolean?) {
        setState { copy(needNotifyAudioUI = needNotifyAudioUI) }
    }

    fun setMemoAudioInfoList(memoAudioInfoList: MutableList<AudioInfo>?) {
        setState { copy(memoAudioInfoList = memoAudioInfoList) }
    }

    /**
     * The numeric ids are what a selection hands back; the labels come from string resources so
     * they follow the device locale.
     */
    fun getIssueConditionItems(context: Context): List<BasicItemEntity> {
        val itemList = mutableListOf<BasicItemEntity>()
        itemList.add(BasicItemEntity(1, context.resources.getString(R.string.building_issue_condition_1)))
        itemList.add(BasicItemEntity(2, context.resources.getString(R.string.building_issue_condition_2)))
        return itemList
    }

    fun setAudioInfoList(audioInfoList: MutableList<AudioInfo>?) {
        setState { copy(audioInfoList = audioInfoList) }
    }

    fun setMaxScore(maxScore: Double?) {
        setState { copy(max_score = maxScore) }
    }

    fun setIssueReason(issueReason: Long?) {
        setState { copy(issueReason = issueReason) }
    }

    /**
     * A new list is built rather than adding to the old one, so the previous state's list is left
     * as it was and the new state holds a different list; a null list counts as empty, so null
     * plus one recording gives a list of one.
     */
    fun appendMemoAudioInfo(audioInfo: AudioInfo) {
        setState {
            val audioInfoList = mutableListOf<AudioInfo>()
            val old = this.memoAudioInfoList
            if (old != null) {
                audioInfoList.addAll(old)
            }
            audioInfoList.add(audioInfo)
            copy(memoAudioInfoList = audioInfoList)
        }
    }

    fun setFixedScore(fixedScore: Double?) {
        setState { copy(fixed_score = fixedScore) }
    }

    /**
     * Same pattern as the condition items, with three resource-backed choices numbered 1 to 3.
     */
    fun getIssueReasonItems(context: Context): List<BasicItemEntity> {
        val itemList = mutableListOf<BasicItemEntity>()
        itemList.add(BasicItemEntity(1, context.resources.getString(R.string.building_issue_condition_11)))
        itemList.add(BasicItemEntity(2, context.resources.getString(R.string.building_issue_condition_12)))
        itemList.add(BasicItemEntity(3, context.resources.getString(R.string.building_issue_condition_13)))
        return itemList
    }

    /**
     * Same copy-then-add approach as appendMemoAudioInfo, applied to the main audio list.
     */
    fun appendAudioInfo(audioInfo: AudioInfo) {
        setState {
            val audioInfoList = mutableListOf<AudioInfo>()
            val old = this.audioInfoList
            if (old != null) {
                audioInfoList.addAll(old)
            }
            audioInfoList.add(audioInfo)
            copy(audioInfoList = audioInfoList)
        }
    }

    /**
     * A null description counts as empty and no separator is inserted: "ab" followed by
     * appendDesc("c") gives "abc".
     */
    fun appendDesc(appendDesc: String) {
        setState {
            val sb = StringBuilder()
            val old = this.desc
            if (old != null) {
                sb.append(old)
            }
            copy(desc = sb.append(appendDesc).toString())
        }
    }

    /**
     * The deadline text and the highlight flag are set in two separate setState calls, text first.
     */
    fun refreshRepairTime(issueType: Int, repairTime: Long) {
        setRepairTimeStr(IssueHelper.getInstance().formatDeadline(issueType, repairTime))

        // Measured from the server clock rather than the device clock; any result of
        // DateUtil.daysBetween that is 1 or less turns the highlight on, and anything larger turns
        // it off.
        if (DateUtil.daysBetween(Date(ServerTimeHelper.getServerTimeMillis()), Date(repairTime)) <= 1) {
            setRepairTimeHighLine(true)
        } else {
            setRepairTimeHighLine(false)
        }
    }

    fun getLastProblemLocation(categoryCls: Int, projectId: Long): Single<LastProblemLocationResponse> {
        // A TreeMap keeps the parameters sorted by key; a missing token is sent as an empty string
        // rather than being left out.
        val paramMap = TreeMap<String, String>()
        paramMap["token"] = CommonBizHttpService.getToken() ?: ""
        paramMap["category_cls"] = categoryCls.toString()
        paramMap["project_id"] = projectId.toString()

        // The response wrapper is stripped, so subscribers get only its data payload; nothing is
        // subscribed here, and the caller chooses the threads and handles errors.
        return buildingHttpService.getLastProblemLocation(paramMap)
                .map { response ->
                    response.data
                }
    }

    /**
     * The labels are literal strings, not resources, and id 2 comes before id 1 in display order.
     */
    fun getUrgencyItems(context: Context): List<BasicItemEntity> {
        val itemList = mutableListOf<BasicItemEntity>()
        itemList.add(BasicItemEntity(2, "普通"))
        itemList.add(BasicItemEntity(1, "加急"))
        return itemList
    }

    fun getProgramDirector(categoryCls: Int, projectId: Long, groupId: Long, teamId: Long,
                           taskId: Long): Single<ProgramDirectorResponse> {
        // Built the same way as the last-location request, with fixed _ct and page_level values
        // added to the ids.
        val paramMap = TreeMap<String, String>()
        paramMap["token"] = CommonBizHttpService.getToken() ?: ""
        paramMap["_ct"] = "json"
        paramMap["page_level"] = "project"
        paramMap["category_cls"] = categoryCls.toString()
        paramMap["project_id"] = projectId.toString()
        paramMap["group_id"] = groupId.toString()
        paramMap["team_id"] = teamId.toString()
        paramMap["task_id"] = taskId.toString()
        return buildingHttpService.getProgramDirector(paramMap).map { response ->
            response.data
        }
    }

    /**
     * Returns the name settings whose switch setting is on; switch and name entries
     * are removed from the loaded settings list along the way.
     */
    fun getProjCustomSettings(projectId: Long): MutableList<BuildingProjCustomSetting> {
        val itemList = mutableListOf<BuildingProjCustomSetting>()
        // The list comes back from the helper and is changed in place by the passes below.
        val projCustomSettingList = CustomSettingHelper.getInstance().getProjectSettings(projectId, true)
        val it = projCustomSettingList.iterator()
        var isNeedIssueReason = false
        var isNeedIssueSuggest = false
        var isNeedPotentialRisk = false
        var isNeedPreventiveAction = false
        // First pass: only a switch entry whose value equals yesText is removed and sets its flag;
        // a switch with any other value, null included, stays in the list and leaves its flag
        // false.
        while (it.hasNext()) {
            val projCustomSetting = it.next()
            if (projCustomSetting.getS_key() == "PROJ_ISSUE_REASON_SWITCH" &&
                    projCustomSetting.getValue() == BuildingConstants.yesText) {
                it.remove()
                isNeedIssueReason = true
            } else if (projCustomSetting.getS_key() == "PROJ_ISSUE_SUGGEST_SWITCH" &&
                    projCustomSetting.getValue() == BuildingConstants.yesText) {
                it.remove()
                isNeedIssueSuggest = true
            } else if (projCustomSetting.getS_key() == "PROJ_POTENTIAL_RISK_SWITCH" &&
                    projCustomSetting.getValue() == BuildingConstants.yesText) {
                it.remove()
                isNeedPotentialRisk = true
            } else if (projCustomSetting.getS_key() == "PROJ_PREVENTIVE_ACTION_SWITCH" &&
                    projCustomSetting.getValue() == BuildingConstants.yesText) {
                it.remove()
                isNeedPreventiveAction = true
            }
        }

        // Each of the four name passes removes only the first entry with its key and then stops.
        // That entry goes into the result only if its switch was on, so the result order is always
        // reason, suggest, potential risk, preventive action, whatever order the settings came in.
        // Example: reason and risk switches on gives [reason name, risk name].
        val iter = projCustomSettingList.iterator()
        while (iter.hasNext()) {
            val projCustomSetting = iter.next()
            if (projCustomSetting.getS_key() == "PROJ_ISSUE_REASON_NAME") {
                if (isNeedIssueReason) {
                    itemList.add(projCustomSetting)
                }
                iter.remove()
                break
            }
        }

        // Starts a new iterator because the previous pass may have ended early with break.
        val iterSuggest = projCustomSettingList.iterator()
        while (iterSuggest.hasNext()) {
            val projCustomSetting = iterSuggest.next()
            if (projCustomSetting.getS_key() == "PROJ_ISSUE_SUGGEST_NAME") {
                if (isNeedIssueSuggest) {
                    itemList.add(projCustomSetting)
                }
                iterSuggest.remove()
                break
            }
        }

        val iterPotentialRisk = projCustomSettingList.iterator()
        while (iterPotentialRisk.hasNext()) {
            val projCustomSetting = iterPotentialRisk.next()
            if (projCustomSetting.getS_key() == "PROJ_POTENTIAL_RISK_NAME") {
                if (isNeedPotentialRisk) {
                    itemList.add(projCustomSetting)
                }
                iterPotentialRisk.remove()
                break
            }
        }

        val iterPreventiveAction = projCustomSettingList.iterator()
        while (iterPreventiveAction.hasNext()) {
            val projCustomSetting = iterPreventiveAction.next()
            if (projCustomSetting.getS_key() == "PROJ_PREVENTIVE_ACTION_NAME") {
                if (isNeedPreventiveAction) {
                    itemList.add(projCustomSetting)
                }
                iterPreventiveAction.remove()
                break
            }
        }
        return itemList
    }

    fun resolveIssueType(issueType: Int?, inspection_count: Long?): Int {
        // Types 10, 50, 60 and 70 are kept as given. Any other or null type is derived from
        // inspection_count: (null, 0) gives 20, (40, 3) gives 30, (null, null) gives 20.
        return if (issueType != null && (issueType == 10 || issueType == 50 || issueType == 60 || issueType == 70)) {
            issueType
        } else {
            // A count of zero or null maps to 20; any other count maps to 30.
            if (inspection_count != null && inspection_count != 0L) 30 else 20
        }
    }

    /**
     * The first save uses the position already in saveIssueInfo. When the list is empty only that
     * one save happens, and with two extra positions there are three saves in total.
     */
    fun saveMultiIssueInfo(saveIssueInfo: SaveIssueInfo, saveDescInfo: SaveDescInfo, multiIssuePositionList: List<BuildingIssue>) {
        IssueManager.getInstance().saveIssue(saveIssueInfo, saveDescInfo)
        if (ListUtils.isEmpty(multiIssuePositionList)) {
            return
        }

        // The same SaveIssueInfo and SaveDescInfo are reused for every extra save. Only areaId,
        // pos_x and pos_y change each time, so after the loop the caller's saveIssueInfo holds the
        // last entry's position.
        for (buildingIssue in multiIssuePositionList) {
            saveIssueInfo.areaId = buildingIssue.area_id
            saveIssueInfo.pos_x = buildingIssue.pos_x
            saveIssueInfo.pos_y = buildingIssue.pos_y
            IssueManager.getInstance().saveIssue(saveIssueInfo, saveDescInfo)
        }
    }
}
