package cn.nordalix.building.ui.fragment.issue

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import cn.nordalix.building.BuildingConstants
import cn.nordalix.building.R
import cn.nordalix.building.data.area.BuildingIssueManager2
import cn.nordalix.building.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.epoxy.view.BasicAddPhotoRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextWithAudioRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueItemViewModel
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueTypeViewModel
import cn.nordalix.publicui.ui.epoxy.view.BasicPersonItemViewModel
import cn.nordalix.publicui.ui.epoxy.view.BasicScoreEditTextRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicSelectItemRow
import cn.nordalix.publicui.ui.epoxy.view.BasicSelectItemRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicSpaceModel
import cn.nordalix.widget.media.MediaConfig
import com.airbnb.epoxy.EpoxyController

/**
 * Implements the build callback type itself so it can be handed to the Epoxy controller. Every
 * state change rebuilds all rows from scratch, so rows show in the order they are added here.
 */
internal class AddIssueEpoxyController(
    private val f: AddIssueFragment
) : (EpoxyController, AddIssueState) -> Unit {
    /**
     * Forwards to buildModels. p1 is the controller the rows are added to, and p2 is the current
     * state.
     */
    override fun invoke(p1: EpoxyController, p2: AddIssueState) {
        buildModels(p1, p2)
    }
    fun buildModels(controller: EpoxyController, state: AddIssueState) {
        // This is set on every build. With it, no row inside the list can take focus, the edit
        // text rows included.
        f.recyclerView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        // With no task or no status, 10 is used. That value both shows the photo add button and
        // makes the description required.
        val descStatus = f.buildingTask?.issue_desc_status ?: 10
        val issueTypeRow = BasicIssueTypeViewModel()
        issueTypeRow.recordText("issue_type")
        issueTypeRow.onSelectIssueTypeListener(IssueTypeSelectionListener(this))
        // Category 29 gets its own header text. A null task falls through to the default text.
        when (f.buildingTask?.category_cls) {
            29 ->
                issueTypeRow.issueText(f.resources.getText(R.string.building_aqjc_add_issue))
            else ->
                issueTypeRow.issueText(f.resources.getText(R.string.building_add_issue))
        }
        controller.add(issueTypeRow)
        // The check item row is added in exactly one place per build: here normally, or after the
        // memo row in memo-only mode. Both copies use key "check_item", which stays unique because
        // the two conditions exclude each other.
        if (!f.onlyModifyMemoAudio) {
            val checkItemRow = cn.nordalix.publicui.ui.epoxy.view.BasicIssueCheckItemViewModel()
            checkItemRow.key("check_item")
            checkItemRow.isKeyRequired(true)
            checkItemRow.isLastItem(false)
            checkItemRow.nameTitle(f.getString(R.string.building_check_item))
            checkItemRow.noResultHintText(f.resources.getString(R.string.please_select))
            checkItemRow.resultText(state.tileTip)
            checkItemRow.clickable(true)
            checkItemRow.listener(PrimaryActionClickListener(this, state))
            checkItemRow.customListener(SecondaryActionClickListener(this, state))
            controller.add(checkItemRow)
        }
        val issuePicRow = BasicAddPhotoRowModel()
        issuePicRow.id("picture")
        issuePicRow.setHint(f.getString(R.string.building_issue_picture))
        val mediaConfig = MediaConfig()
        mediaConfig.setAddEnabled(true)
        mediaConfig.setItemSize(50)
        mediaConfig.setMaxCount(5)
        issuePicRow.setEditable(true)
        mediaConfig.setEditable(true)
        issuePicRow.config(mediaConfig)
        // The add button is shown only for status 10, 30 or 40, so 20 hides it.
        issuePicRow.setShowAddButton(descStatus == 30 || descStatus == 10 || descStatus == 40)
        issuePicRow.setPhotoCount(3)
        issuePicRow.setPhotoTitle("gongcheng")
        issuePicRow.setMaxCount(1)
        issuePicRow.setMinCount(1)
        issuePicRow.setPhotoList(state.photoInfoList)
        issuePicRow.setPhotoId(f.taskId)
        issuePicRow.setOnAddPhotoListener(PhotoListChangeListener(this, descStatus, state))
        issuePicRow.setOnMediaSelectListener(AudioToTextListener(this, descStatus, state))
        controller.add(issuePicRow)
        val issueDescRow = BasicIssueEditTextWithAudioRowModel()
        issueDescRow.id("issue_desc")
        issueDescRow.setTitle(f.getString(R.string.building_issue_desc))
        // Audio on the description row follows whether field 3 is shown, while the text itself
        // stays clickable either way.
        issueDescRow.setAudioClickable(BuildingIssueManager2.getInstance().isFieldShown(f.taskId, 3))
        issueDescRow.setDescClickable(true)
        issueDescRow.setShowEditText(true)
        issueDescRow.setMaxAudioNum(5)
        issueDescRow.setAudioInfoList(state.areaPath)
        // The description is required for status 10, 20 or 40, so 30 leaves it optional.
        issueDescRow.setKeyRequired(descStatus == 20 || descStatus == 10 || descStatus == 40)
        issueDescRow.setDescription(state.repairTimeHighLine)
        issueDescRow.setNeedNotifyUI(state.needNotifyAudioUI)
        issueDescRow.setOnManagerListener(AudioManagerListener(this, state, descStatus))
        issueDescRow.setTextRowClickListener(AudioTextRowClickListener(this, state, descStatus))
        issueDescRow.setShowRecognizeAudioText(true)
        issueDescRow.setAddAudioListener(RecordAudioClickListener(this, state, descStatus))
        issueDescRow.setListener(AudioListChangeListener(this, state, descStatus))
        controller.add(issueDescRow)
        // Each isFieldShown id gates one optional row. When it is false the row is left out
        // entirely, not added hidden.
        if (BuildingIssueManager2.getInstance().isFieldShown(f.taskId, 6)) {
            val issueMemoRow = BasicIssueEditTextWithAudioRowModel()
            issueMemoRow.id("issue_bwl")
            issueMemoRow.setTitle(f.getString(R.string.building_memo))
            issueMemoRow.setAudioClickable(true)
            issueMemoRow.setShowEditText(false)
            issueMemoRow.setMaxAudioNum(5)
            issueMemoRow.setAudioInfoList(state.memoAudioInfoList)
            issueMemoRow.setNeedNotifyUI(state.needNotifyMemoAudioUI)
            issueMemoRow.setOnManagerListener(RecordManagerListener(this, state))
            issueMemoRow.setAddAudioListener(AudioOnlyRecordClickListener(this, state))
            issueMemoRow.setListener(AudioOnlyListChangeListener(this, state))
            controller.add(issueMemoRow)
        }
        if (f.onlyModifyMemoAudio) {
            val checkItemRowModel = cn.nordalix.publicui.ui.epoxy.view.BasicIssueCheckItemViewModel()
            checkItemRowModel.key("check_item")
            checkItemRowModel.isKeyRequired(true)
            checkItemRowModel.isLastItem(false)
            checkItemRowModel.nameTitle(f.getString(R.string.building_check_item))
            checkItemRowModel.noResultHintText(f.resources.getString(R.string.please_select))
            checkItemRowModel.resultText(state.tileTip)
            checkItemRowModel.clickable(true)
            checkItemRowModel.listener(SixthActionClickListener(this, state))
            checkItemRowModel.customListener(SeventhActionClickListener(this, state))
            controller.add(checkItemRowModel)
        }
        if (f.showControlStage) {
            val controlStageRowModel = BasicIssueEditTextRowModel()
            controlStageRowModel.title("control_stage")
            controlStageRowModel.titleStr(f.getString(R.string.building_issue_control_stage))
            controlStageRowModel.clickable(true)
            controlStageRowModel.listener(EighthActionClickListener(this, state))
            controlStageRowModel.resultText(state.repairTimeStr)
            controller.add(controlStageRowModel)
        }
        if (BuildingIssueManager2.getInstance().isFieldShown(f.taskId, 4)) {
            val areaRow = BasicIssueItemViewModel()
            areaRow.title("area")
            areaRow.selected(true)
            areaRow.visible(false)
            areaRow.hint(f.getString(R.string.building_issue_area))
            areaRow.hintText(f.resources.getString(R.string.please_select))
            areaRow.subtitle(state.checkItemWholePath)
            areaRow.enabled(true)
            areaRow.clickListener(QuaternaryActionClickListener(this, state))
            controller.add(areaRow)
        }
        if (BuildingIssueManager2.getInstance().isFieldShown(f.taskId, 5)) {
            val tileRow = BasicIssueItemViewModel()
            tileRow.title("tile")
            tileRow.visible(false)
            tileRow.hint(f.getString(R.string.building_tile_position))
            tileRow.hintText(f.resources.getString(R.string.please_select))
            tileRow.subtitle(state.tileTipValue)
            tileRow.enabled(true)
            tileRow.clickListener(TilePositionClickListener(this, state))
            controller.add(tileRow)
        }
        val space1 = BasicSpaceModel()
        space1.setTitleText("space_1")
        space1.setValue(14f)
        controller.add(space1)
        // Both person rows are dropped when issueStatus is 10. The follower row is also dropped in
        // memo-only mode, while the leader row stays.
        if (BuildingIssueManager2.getInstance().isFieldShown(f.taskId, 7) && f.issueStatus != 10) {
            val leaderRow = BasicPersonItemViewModel()
            leaderRow.id("leader_repairer")
            leaderRow.isKeyRequired(true)
            leaderRow.showDivider(false)
            leaderRow.title(f.getString(R.string.building_leader_repairer))
            leaderRow.users(state.repairUserListValue)
            leaderRow.enabled(true)
            leaderRow.onClickListener(View.OnClickListener { f.selectLeaderRepairer() })
            controller.add(leaderRow)
        }
        if (BuildingIssueManager2.getInstance().isFieldShown(f.taskId, 8) && f.issueStatus != 10 && !f.onlyModifyMemoAudio) {
            val followerRow = BasicPersonItemViewModel()
            followerRow.id("repairer_follower")
            followerRow.showDivider(false)
            followerRow.title(f.getString(R.string.building_common_repairer))
            followerRow.users(state.repairFollowerUserList)
            followerRow.enabled(true)
            followerRow.onClickListener(View.OnClickListener { f.selectRepairerFollower() })
            controller.add(followerRow)
        }
        // The urgency row exists only in memo-only mode. The selected id goes to setLevel
        // unchanged.
        if (f.onlyModifyMemoAudio) {
            val spaceModel3 = BasicSpaceModel()
            spaceModel3.setTitleText("space_3")
            spaceModel3.setValue(14f)
            controller.add(spaceModel3)
            val severityItem = BasicSelectItemRowModel()
            severityItem.title("level")
            severityItem.hint("是否加急")
            severityItem.items(f.viewModel.getUrgencyItems(f.context!!))
            severityItem.textColor(state.orderOfSeverity)
            severityItem.clickable(true)
            severityItem.listener(object : BasicSelectItemRow.IdSelectListener {
                override fun onIdSelected(id: Int) {
                    f.viewModel.setLevel(id)
                }
            })
            controller.add(severityItem)
        }
        if (f.showScore) {
            val scoreRow = BasicScoreEditTextRowModel()
            scoreRow.title("score")
            scoreRow.value(state.minScore)
            scoreRow.maxValue(state.maxScore)
            scoreRow.minValue(state.repairUserList)
            scoreRow.flag(state.repairUserList == null)
            scoreRow.subtitle(f.getString(R.string.building_issue_score))
            scoreRow.enabled(true)
            scoreRow.onValueChanged(ScoreEditTextListener(this, state))
            controller.add(scoreRow)
        }
        // In memo-only mode the same condition row lists reason items instead, yet a pick is still
        // stored through setOrderOfSeverity.
        var severityItems = f.viewModel.getIssueConditionItems(f.context!!)
        var severitySelectedPosition = state.orderOfSeverityValue
        if (f.onlyModifyMemoAudio) {
            severityItems = f.viewModel.getIssueReasonItems(f.context!!)
        }
        val conditionValue = f.settingService.getSettingValue(f.taskId, "PROJ_ISSUE_CONDITION")
        // The row is shown only when field 10 is on, the project setting is non-empty and equals
        // yesText, and issueStatus is not 10.
        if (BuildingIssueManager2.getInstance().isFieldShown(f.taskId, 10) && !TextUtils.isEmpty(conditionValue) && conditionValue == BuildingConstants.yesText
                && f.issueStatus != 10) {
            val space2 = BasicSpaceModel()
            space2.setTitleText("space_2")
            space2.setValue(14f)
            controller.add(space2)
            val severityItem = BasicSelectItemRowModel()
            severityItem.title("orderOfSeverity")
            severityItem.hint(f.getString(R.string.building_issue_condition))
            severityItem.items(severityItems)
            severityItem.textColor(severitySelectedPosition)
            severityItem.clickable(true)
            severityItem.listener(object : BasicSelectItemRow.IdSelectListener {
                override fun onIdSelected(position: Int) {
                    f.viewModel.setOrderOfSeverity(position)
                    // Only memo-only mode recomputes the repair time from the pick. The new date
                    // is applied first, then refreshRepairTime is called.
                    if (f.onlyModifyMemoAudio) {
                        // repair deadline: 15 days for 2, 30 days for 3, otherwise 7 days
                        var repairTimeDate = f.getDateAfterDays(7)
                        when (position) {
                            2 -> repairTimeDate = f.getDateAfterDays(15)
                            3 -> repairTimeDate = f.getDateAfterDays(30)
                        }
                        f.applyRepairTime(repairTimeDate)
                        f.viewModel.refreshRepairTime(f.issueStatus, f.groupId)
                    }
                }
            })
            controller.add(severityItem)
        }
        if (BuildingIssueManager2.getInstance().isFieldShown(f.taskId, 9) && f.issueStatus != 10) {
            val repairTimeItem = BasicIssueItemViewModel()
            repairTimeItem.title("repair_time")
            repairTimeItem.selected(true)
            repairTimeItem.visible(true)
            // The icon is red when repairTimeHighLineValue is set, and uses the done color
            // otherwise.
            repairTimeItem.iconRes(if (state.repairTimeHighLineValue) R.color.base_red_1 else R.color.issue_field_result_input_done)
            repairTimeItem.hint(f.getString(R.string.building_corrective_time))
            repairTimeItem.hintText(f.resources.getString(R.string.please_select))
            repairTimeItem.subtitle(state.repairTimeStrValue)
            repairTimeItem.enabled(true)
            repairTimeItem.clickListener(TertiaryActionClickListener(this, state))
            controller.add(repairTimeItem)
        }
        // these task categories get no custom setting rows
        if (listOf(29, 32, 33, 34, 35, 36, 38).contains(f.buildingTask?.category_cls) || f.issueStatus == 10) {
            // Custom setting rows always come last. For these categories and for issueStatus 10,
            // everything above this return still renders.
            return
        }
        // One row is built per project custom setting and keyed by its id, so each setting needs a
        // distinct id to get its own row.
        val projCustomSettingValues = f.viewModel.getProjCustomSettings(f.taskId)
        for (proj in projCustomSettingValues) {
            val row = BasicIssueEditTextRowModel()
            row.title("custom_setting_${proj.id}")
            row.titleStr(proj.value)
            row.clickable(true)
            // Each listener captures its own proj, so a click opens input for that row's setting.
            row.listener({ rowModel, holder, clickView, position ->
                f.showCustomSettingInput(proj)
            })
            // A null or unrecognised s_key leaves the row without a result text.
            if (proj.s_key != null) {
                when (proj.s_key) {
                    "PROJ_ISSUE_SUGGEST_NAME" -> row.resultText(state.issueSuggest)
                    "PROJ_POTENTIAL_RISK_NAME" -> row.resultText(state.potentialRisk)
                    "PROJ_ISSUE_REASON_NAME" -> row.resultText(state.issueReasonStr)
                    "PROJ_PREVENTIVE_ACTION_NAME" -> row.resultText(state.preventiveActionDetail)
                    else -> {}
                }
            }
            controller.add(row)
        }
    }
}
