/*
 * Serves as the row builder for the add-issue form; being a function of an Epoxy controller and an
 * AddIssueState, it can be passed wherever such a lambda is expected, and invoke only forwards to
 * buildModels. Each row takes its shown value from the state and gets a listener object built from
 * this controller and the current state, often with the task's description rule too, so user
 * actions flow back through those listeners to the fragment and its view model. Flags on the
 * fragment, the project's field switches and one project setting decide which rows exist.
 * Listeners are created anew on every build, so each one holds the state of the build that made
 * it.
 */
package cn.nordalix.building.ui.fragment.issue

import android.text.TextUtils
import cn.nordalix.building.BuildingConstants
import cn.nordalix.building.R
import cn.nordalix.building.data.area.IssueManager
import cn.nordalix.building.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.epoxy.view.BasicAddPhotoRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueCheckItemViewModel
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRow
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextWithAudioRow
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
 * Builds the rows of the add-issue form (AddIssueFragment). Every state change rebuilds all rows,
 * in the order they are added here. The optional rows follow the project's field switches
 * (IssueManager.isFieldShown: 3 audio on the description, 4 area, 5 position mark, 6 memo
 * audio, 7 repairer, 8 followers, 9 deadline, 10 condition); a record without a problem (status
 * 10) has no people, deadline, condition or custom rows.
 */
class AddIssueEpoxyController(val fragment: AddIssueFragment) : (EpoxyController, AddIssueState) -> Unit {

    /**
     * Satisfies the function type this class implements; all the work is in buildModels.
     */
    override fun invoke(controller: EpoxyController, state: AddIssueState) {
        buildModels(controller, state)
    }

    /**
     * Adds rows in a fixed order on every call; the custom-setting rows come last because the
     * early return below leaves them out and ends the build.
     */
    fun buildModels(controller: EpoxyController, state: AddIssueState) {
        val f = fragment
        val projectId = f.projectId
        // The IssueManager singleton; every optional row asks isFieldShown with the project id and
        // a field number.
        val fields = IssueManager.getInstance()
        // The task's description rule: 10 photo or text, 20 text, 30 photo, 40 both, 50 default
        // text. A task without it counts as 10.
        val descStatus = f.buildingTask?.issue_desc_status ?: 10

        // The header row; tasks of category 29 get a different title string, all others the
        // default one.
        BasicIssueTypeViewModel()
                .id("issue_type")
                .issueText(f.resources.getText(
                        if (f.buildingTask?.category_cls == 29) R.string.building_aqjc_add_issue else R.string.building_add_issue))
                .onSelectIssueTypeListener(IssueTypeSelectionListener(this))
                .addTo(controller)

        // One check item row; the memo-only variant opens the same pickers.
        val checkItemRow = BasicIssueCheckItemViewModel()
                .key("check_item")
                .isKeyRequired(true)
                .isLastItem(false)
                .nameTitle(f.getString(R.string.building_check_item))
                .noResultHintText(f.resources.getString(R.string.please_select))
                .resultText(state.checkItemWholePath)
                .clickable(true)
        // Compared with true so that a null flag takes the normal pair of listeners; only an
        // explicit true switches to the memo-only pair.
        if (f.onlyModifyMemoAudio != true) {
            checkItemRow.listener(PrimaryActionClickListener(this, state))
                    .customListener(SecondaryActionClickListener(this, state))
        } else {
            checkItemRow.listener(SixthActionClickListener(this, state))
                    .customListener(SeventhActionClickListener(this, state))
        }
        checkItemRow.addTo(controller)

        // The photo row; its delete and add listeners get descStatus so they can apply the
        // description rule whenever the photo list changes.
        BasicAddPhotoRowModel().apply {
            id("picture")
            setHint(f.getString(R.string.building_issue_picture))
            setPhotoCount(3)
            setPhotoTitle("gongcheng")
            setMaxCount(1)
            setMinCount(1)
            config(MediaConfig().apply {
                addEnabled = true
                editable = true
                itemSize = 50
                maxCount = 5
            })
            setEditable(true)
            // Photos may be added unless the task asks for text only (20).
            setShowAddButton(descStatus == 10 || descStatus == 30 || descStatus == 40)
            // Photos are required only for rule 30 or 40; under rule 10 the add button shows but
            // photos stay optional, since text may stand in for them.
            isKeyRequired(descStatus == 30 || descStatus == 40)
            projectId(projectId)
            setPhotoList(state.photoInfoList)
            setOnPhotoDeleteListener(PhotoListChangeListener(this@AddIssueEpoxyController, descStatus, state))
            setOnAddPhotoListener(AudioToTextListener(this@AddIssueEpoxyController, descStatus, state))
        }.addTo(controller)

        // The description row combines text and audio; the text stays editable, but recording is
        // enabled only when field 3 is switched on for the project.
        ListenedAudioRowModel().apply {
            id("issue_desc")
            setTitle(f.getString(R.string.building_issue_desc))
            setAudioClickable(fields.isFieldShown(projectId, 3))
            setDescClickable(true)
            setShowEditText(true)
            setShowRecognizeAudioText(true)
            setMaxAudioNum(5)
            setAudioInfoList(state.audioInfoList)
            setDescription(state.desc)
            // Text is required unless the task asks for a photo only (30).
            setKeyRequired(descStatus == 10 || descStatus == 20 || descStatus == 40)
            setNeedNotifyUI(state.needNotifyAudioUI)
            // All four description listeners get the state and descStatus, so any audio or text
            // change can be checked against the same rule the row shows.
            setOnManagerListenerImpl(AudioManagerListener(this@AddIssueEpoxyController, state, descStatus))
            setListenerImpl(AudioTextRowClickListener<BasicIssueEditTextWithAudioRowModel, BasicIssueEditTextWithAudioRow>(
                    this@AddIssueEpoxyController, state, descStatus))
            setAddAudioListenerImpl(RecordAudioClickListener<BasicIssueEditTextWithAudioRowModel, BasicIssueEditTextWithAudioRow>(
                    this@AddIssueEpoxyController, state, descStatus))
            audioChangeListener = AudioListChangeListener(this@AddIssueEpoxyController, state, descStatus)
        }.addTo(controller)

        // The memo row holds audio only, with no text field, and its listeners are built without
        // descStatus, since the description rule does not govern the memo.
        if (fields.isFieldShown(projectId, 6)) {
            ListenedAudioRowModel().apply {
                id("issue_bwl")
                setTitle(f.getString(R.string.building_memo))
                setAudioClickable(true)
                setShowEditText(false)
                setMaxAudioNum(5)
                setAudioInfoList(state.memoAudioInfoList)
                setNeedNotifyUI(state.needNotifyMemoAudioUI)
                setOnManagerListenerImpl(RecordManagerListener(this@AddIssueEpoxyController, state))
                setAddAudioListenerImpl(AudioOnlyRecordClickListener<BasicIssueEditTextWithAudioRowModel, BasicIssueEditTextWithAudioRow>(
                        this@AddIssueEpoxyController, state))
                audioChangeListener = AudioOnlyListChangeListener(this@AddIssueEpoxyController, state)
            }.addTo(controller)
        }

        // The control stage row is read-only; its value changes only through clicks, which
        // EditTextRowClickListener handles with the current state.
        if (f.controlStageEnabled) {
            BasicIssueEditTextRowModel().apply {
                id("control_stage")
                title(f.getString(R.string.building_issue_control_stage))
                resultText(state.control_stage)
                isEdit(false)
                clickable(true)
                listener(EditTextRowClickListener<BasicIssueEditTextRowModel, BasicIssueEditTextRow>(this@AddIssueEpoxyController, state))
            }.addTo(controller)
        }

        // The area row is marked as required whenever the project shows it.
        if (fields.isFieldShown(projectId, 4)) {
            BasicIssueItemViewModel().apply {
                id("area")
                setNameTitle(f.getString(R.string.building_issue_area))
                setNoResultHintText(f.resources.getString(R.string.please_select))
                setResultText(state.areaPath)
                setKeyRequired(true)
                setClickable(true)
                setListener(QuaternaryActionClickListener(this@AddIssueEpoxyController, state))
            }.addTo(controller)
        }

        // The position mark row is optional and shows the state's tileTip as its result.
        if (fields.isFieldShown(projectId, 5)) {
            BasicIssueItemViewModel().apply {
                id("tile")
                setNameTitle(f.getString(R.string.building_tile_position))
                setNoResultHintText(f.resources.getString(R.string.please_select))
                setResultText(state.tileTip)
                setClickable(true)
                setListener(TilePositionClickListener(this@AddIssueEpoxyController, state))
            }.addTo(controller)
        }

        // A fixed 14 dp gap between the place rows above and the people and grading rows below.
        BasicSpaceModel().apply {
            setIdString("space_1")
            setHeightInDp(14f)
        }.addTo(controller)

        // The lead repairer row; a click calls selectLeaderRepairer on the fragment, and the row
        // lists the users held in the state.
        if (fields.isFieldShown(projectId, 7) && f.issueStatus != 10) {
            BasicPersonItemViewModel()
                    .id("leader_repairer")
                    .showDivider(false)
                    .title(f.getString(R.string.building_leader_repairer))
                    .users(state.repairUserList)
                    .enabled(true)
                    .onClickListener { f.selectLeaderRepairer() }
                    .addTo(controller)
        }
        if (fields.isFieldShown(projectId, 8) && f.issueStatus != 10) {
            BasicPersonItemViewModel()
                    .id("repairer_follower")
                    .showDivider(false)
                    .title(f.getString(R.string.building_common_repairer))
                    .users(state.repairFollowerUserList)
                    .enabled(true)
                    .onClickListener { f.selectCommonRepairer() }
                    .addTo(controller)
        }

        // Tasks graded by urgency (category 38) pick the level here.
        if (f.levelEnabled) {
            // The urgency row; its title is a fixed string rather than a resource, the selection
            // is shown from state.level, and a pick goes to the view model's setLevel.
            BasicSelectItemRowModel().apply {
                id("level")
                title("是否加急")
                items(f.viewModel.getUrgencyItems(f.requireContext()))
                selectedIndex(state.level)
                clickable(true)
                listener(object : BasicSelectItemRow.IdSelectListener {
                    override fun onIdSelected(id: Int) {
                        f.viewModel.setLevel(id)
                    }
                })
            }.addTo(controller)
        }

        // The score row draws its limits and any fixed value from the state; a null score shows no
        // text.
        if (f.scoreEnabled) {
            BasicScoreEditTextRowModel().apply {
                id("score")
                setTitle(f.getString(R.string.building_issue_score))
                setMinScore(state.min_score)
                setMaxScore(state.max_score)
                setFixedScore(state.fixed_score)
                setResultText(state.score?.toString())
                setKeyRequired(true)
                // A fixed score from the category cannot be changed.
                setClickable(state.fixed_score == null)
                setOnChangeListener(ScoreEditTextListener(this@AddIssueEpoxyController, state))
            }.addTo(controller)
        }

        // Read on each build; the condition row appears only when field 10 is switched on, this
        // setting equals BuildingConstants.yesText and the record is not status 10.
        val conditionValue = f.settingService.getSettingValue(projectId, "PROJ_ISSUE_CONDITION")
        if (fields.isFieldShown(projectId, 10) && !TextUtils.isEmpty(conditionValue)
                && conditionValue == BuildingConstants.yesText && f.issueStatus != 10) {
            BasicSpaceModel().apply {
                setIdString("space_2")
                setHeightInDp(14f)
            }.addTo(controller)
            BasicSelectItemRowModel().apply {
                id("orderOfSeverity")
                title(f.getString(R.string.building_issue_condition))
                items(f.viewModel.getIssueConditionItems(f.requireContext()))
                selectedIndex(state.orderOfSeverity)
                clickable(true)
                listener(object : BasicSelectItemRow.IdSelectListener {
                    override fun onIdSelected(id: Int) {
                        f.viewModel.setOrderOfSeverity(id)
                        // Urgency-graded tasks take the deadline from the condition: 15 days for
                        // 2, 30 days for 3, otherwise 7 days.
                        if (f.levelEnabled) {
                            val days = when (id) {
                                2 -> 15
                                3 -> 30
                                else -> 7
                            }
                            // The day count goes through getDateAfterDays into applyRepairTime;
                            // picking condition 3, for example, passes getDateAfterDays(30).
                            f.applyRepairTime(f.getDateAfterDays(days))
                        }
                    }
                })
            }.addTo(controller)
        }

        // The deadline row is left out for status 10 records, like the people rows.
        if (fields.isFieldShown(projectId, 9) && f.issueStatus != 10) {
            BasicIssueItemViewModel().apply {
                id("repair_time")
                setNameTitle(f.getString(R.string.building_corrective_time))
                setNoResultHintText(f.resources.getString(R.string.please_select))
                setResultText(state.repairTimeStr)
                // An overdue deadline is drawn in red.
                setResultTextColor(if (state.repairTimeHighLine) R.color.base_red_1 else R.color.issue_field_result_input_done)
                // A deadline is required only for status 30; for any other status shown here it is
                // optional.
                setKeyRequired(f.issueStatus == 30)
                setClickable(true)
                setListener(TertiaryActionClickListener(this@AddIssueEpoxyController, state))
            }.addTo(controller)
        }

        // These task categories, and records without a problem, get no custom setting rows.
        if (listOf(29, 32, 33, 34, 35, 36, 38).contains(f.buildingTask?.category_cls) || f.issueStatus == 10) {
            // Ends the build at this point, so nothing may be added after the custom rows if it
            // should still appear for these cases.
            return
        }
        // One row per custom setting, in the order the view model returns them; the setting id in
        // each row id keeps rows distinct, so two settings with the same id would clash.
        for (setting in f.viewModel.getProjCustomSettings(projectId)) {
            BasicIssueEditTextRowModel().apply {
                id("custom_setting_${setting.id}")
                title(setting.value)
                isEdit(false)
                clickable(true)
                // Only these four keys map to values in the state; a setting with any other key
                // shows no result text.
                resultText(when (setting.s_key) {
                    "PROJ_ISSUE_SUGGEST_NAME" -> state.issueSuggest
                    "PROJ_POTENTIAL_RISK_NAME" -> state.potentialRisk
                    "PROJ_ISSUE_REASON_NAME" -> state.issueReasonStr
                    "PROJ_PREVENTIVE_ACTION_NAME" -> state.preventiveActionDetail
                    else -> null
                })
                // Each row's listener opens the input of its own setting.
                listener { _, _, _, _ -> f.showCustomSettingInput(setting) }
            }.addTo(controller)
        }
    }
}
