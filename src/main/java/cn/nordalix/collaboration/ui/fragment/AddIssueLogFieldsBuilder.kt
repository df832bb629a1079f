/*
 * Turns an AddIssueLogState into the rows of the add-issue-log form by adding Epoxy models to the
 * controller it is given. For each entry in state.issueFieldList.issue_fields, in list order, it
 * picks one row type by the field's key and fills it from the matching state value, then adds a
 * lot-area row at the end when the state holds lot areas. Built-in keys are matched by exact
 * string; custom fields are matched by key prefix, and only when isCustom_field is set. Each row's
 * listener is built from the same four values: the field, this builder, the controller and the
 * state passed to this pass. The builder stores nothing but the fragment, which supplies context,
 * resources, project id, job class id, issue status and the view model.
 */
package cn.nordalix.collaboration.ui.fragment

import android.text.TextUtils
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.collaboration.CollaborationConstants
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.attachment.AreaRepository
import cn.nordalix.collaboration.building.cache.IssueDisplayHelper
import cn.nordalix.collaboration.building.cache.SelectRouter
import cn.nordalix.collaboration.ui.epoxy.view.CategoryDescItemRowModel
import cn.nordalix.collaboration.ui.epoxy.view.IssueCheckItemRowFromPileColumnModel
import cn.nordalix.collaboration.ui.epoxy.view.IssueCheckItemRowModel
import cn.nordalix.collaboration.ui.epoxy.view.IssueLotOperateViewModel
import cn.nordalix.collaboration.ui.epoxy.view.IssuePersonItemViewModel
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueLogState
import cn.nordalix.publicui.ui.epoxy.view.BasicAddFileRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicAddPhotoRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueItemViewModel
import cn.nordalix.publicui.ui.epoxy.view.BasicMultiSelectItemRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicPercentEditTextRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicSelectItemRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicSignatureRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicSpaceModel
import cn.nordalix.publicui.ui.epoxy.view.BasicTextViewModel
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.ListUtils
import cn.nordalix.widget.media.MediaConfig
import com.airbnb.epoxy.EpoxyController

/**
 * The warning suppression covers the whole class, so unchecked casts and comparisons the compiler
 * marks as senseless produce no warnings anywhere in it. As a Function2 over a controller and a
 * state, an instance can be passed wherever such a build callback is expected. It holds only the
 * fragment reference, so one instance can be reused across passes.
 */
@Suppress("UNCHECKED_CAST", "SENSELESS_COMPARISON")
class AddIssueLogFieldsBuilder(
    val fragment: AddIssueLogFragment
) : Function2<EpoxyController, AddIssueLogState, Unit> {
    /**
     * Each call rebuilds the whole form from the state it receives and only adds models; it never
     * reads earlier passes. Rows come out in the same order as issue_fields, so reordering that
     * list reorders the form. Keys that match no branch add nothing, and a key can match only one
     * branch because the first true branch wins.
     */
    override fun invoke(epoxyController: EpoxyController, state: AddIssueLogState) {
        // If issueFieldList or its issue_fields list is null, no field rows are drawn, but the
        // lot-area row after this block can still appear.
        state.issueFieldList?.let { fields ->
            fields.issue_fields?.forEach { issueField ->
                when {
                    "audit_result" == issueField.key -> {
                        // Select row for the audit result: its option list comes from
                        // IssueDisplayHelper.getAuditResultItems, and textColor receives
                        // state.audit_result as the current value. Choices are routed to
                        // LogAuditResultSelectListener.
                        epoxyController.add(
                            BasicSelectItemRowModel().apply {
                                title(issueField.key)
                                hint(issueField.custom_name)
                                isMultiSelect(issueField.isMust_fill_in_value)
                                // Needs the fragment to be attached when the controller builds,
                                // because its context is force-unwrapped here and in the other
                                // helper calls below.
                                items(IssueDisplayHelper.getAuditResultItems(fragment.context!!))
                                textColor(state.audit_result)
                                clickable(true)
                                listener(LogAuditResultSelectListener(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                            }
                        )
                    }
                    "check_item_info" == issueField.key -> {
                        // The check-item row and its spacer are drawn only when
                        // state.checkItemInfoList is non-null; otherwise the whole check_item_info
                        // entry adds nothing.
                        state.checkItemInfoList?.let {
                            // The row type is chosen by comparing fragment.jobClsId with
                            // CollaborationConstants.retryCount widened to Long. When the two
                            // differ, the plain IssueCheckItemRowModel is used; when they are
                            // equal, the pile-column variant with its remark flag is used instead.
                            if ((CollaborationConstants.retryCount.toLong() != fragment.jobClsId)) {
                                epoxyController.add(
                                    IssueCheckItemRowModel().apply {
                                        // Both branches use the id "check_item", but only one of
                                        // them runs per pass, so the controller never receives
                                        // that id twice from this field.
                                        id("check_item")
                                        isKeyRequired(issueField.isMust_fill_in_value)
                                        checkItemInfoList(state.checkItemInfoList)
                                        nameTitle(issueField.custom_name)
                                        // Selections on the plain check-item row go to
                                        // CheckItemResultListener, while the pile-column variant
                                        // below routes to LogCheckItemSelectListener.
                                        onSelectListener(CheckItemResultListener(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                                    }
                                )
                            } else {
                                epoxyController.add(
                                    IssueCheckItemRowFromPileColumnModel().apply {
                                        id("check_item")
                                        keyRequired(issueField.isMust_fill_in_value)
                                        checkItemInfoList(state.checkItemInfoList)
                                        // remark is editable only for issue status 20 or 30
                                        remarkCanEdit(fragment.issueStatus == 20 || fragment.issueStatus == 30)
                                        nameTitle(issueField.custom_name)
                                        onSelectListener(LogCheckItemSelectListener(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                                    }
                                )
                            }
                            // A spacer follows whichever check-item row was drawn. Its id is built
                            // from the key, so for check_item_info it becomes
                            // "space_check_item_info".
                            epoxyController.add(
                                BasicSpaceModel().apply {
                                    setTitleText("space_" + issueField.key)
                                    setValue(14f)
                                }
                            )
                        }
                    }
                    "category_desc" == issueField.key -> {
                        // Gated on checkItemInfoList rather than on the description alone: even a
                        // non-empty categoryDesc is hidden while the check-item list is null.
                        // TextUtils.isEmpty is true for both null and "", so either value also
                        // skips the row.
                        state.checkItemInfoList?.let {
                            if (!TextUtils.isEmpty(state.categoryDesc))
                                epoxyController.add(
                                    CategoryDescItemRowModel().apply {
                                        id("category_desc")
                                        desc(state.categoryDesc)
                                        title(issueField.custom_name)
                                    }
                                )
                        }
                    }
                    "desc" == issueField.key -> {
                        // Free-text row for the description, showing state.desc. Taps go to
                        // LogDescClickListener, and with audio recognition turned on, recognized
                        // text is passed to TextResultChangeListener.
                        epoxyController.add(
                            BasicIssueEditTextRowModel().apply {
                                title(issueField.key)
                                keyRequired(issueField.isMust_fill_in_value)
                                titleStr(issueField.custom_name)
                                resultText(state.desc)
                                clickable(true)
                                listener(LogDescClickListener(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                                recognizeAudioText(true)
                                onAudioRecognizedListener(TextResultChangeListener(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                            }
                        )
                    }
                    "attachment_md5s" == issueField.key -> {
                        // Photo row for the built-in attachment field, showing
                        // state.photoInfoList. Because exact keys are tested before the custom
                        // prefixes, a field keyed "attachment_md5s" always lands here, never in
                        // the custom attachment_ branch.
                        epoxyController.add(
                            BasicAddPhotoRowModel().apply {
                                setTitle(issueField.key)
                                setShowAddButton(issueField.isMust_fill_in_value)
                                setHint(issueField.custom_name)
                                // extra and minimum are both optional, so a field with no extra
                                // data or no minimum passes null here instead of a number.
                                setMaxCountValue(issueField.extra?.minimum?.toInt())
                                setOnMediaSelectListener(
                                    MediaConfig().apply {
                                        addEnabled = true
                                        itemSize = 50
                                        maxCount = 100
                                        videoEnabled = true
                                    }
                                )
                                // Editing is the inverse of the field's only-photograph flag: a
                                // field with isOnly_photograph_value true gets a non-editable row.
                                setEditable(!issueField.isOnly_photograph_value)
                                setPhotoCount(3)
                                setPhotoTitle("collaboration")
                                setMaxCount(1)
                                setMinCount(1)
                                setPhotoList(state.photoInfoList)
                                setPhotoId(fragment.projectId)
                                // Delete events go to PhotoAddListener and add events to
                                // AudioTextListener. The custom picture_ branch registers only a
                                // delete listener.
                                setOnPhotoDeleteListener(PhotoAddListener(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                                setOnAddPhotoListener(AudioTextListener(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                            }
                        )
                    }
                    "area_id" == issueField.key -> {
                        // Row for the area, showing the area's path name as its subtitle and
                        // routing taps to IssueGroupClickListener.
                        epoxyController.add(
                            BasicIssueItemViewModel().apply {
                                title(issueField.key)
                                selected(issueField.isMust_fill_in_value)
                                visible(false)
                                hint(issueField.custom_name)
                                // Every picker-style row in this builder uses this same resource
                                // string as its hint text.
                                hintText(fragment.resources.getString(R.string.collaboration_issue_field_not_select))
                                // state.areaId is copied into a local so the null check and the
                                // Long conversion read the same value.
                                val areaId = state.areaId
                                val result: String? = if (areaId != null) {
                                    // The path name is looked up by the id widened to Long. If
                                    // AreaRepository.instance is null, the safe call makes the
                                    // result null as well.
                                    AreaRepository.instance?.getAreaPathNameById(areaId.toLong())
                                } else null
                                // Receives null when no area is selected or no repository instance
                                // exists.
                                subtitle(result)
                                clickListener(IssueGroupClickListener(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                            }
                        )
                    }
                    "drawing_md5" == issueField.key -> {
                        // Row for the drawing position. It does not show coordinates; it only
                        // switches to a fixed "already set" text once a position exists.
                        epoxyController.add(
                            BasicIssueItemViewModel().apply {
                                title(issueField.key)
                                selected(issueField.isMust_fill_in_value)
                                visible(false)
                                hint(issueField.custom_name)
                                hintText(fragment.resources.getString(R.string.collaboration_issue_field_not_select))
                                // Only posX is tested, so a state with posX set counts as
                                // positioned whatever else it holds.
                                if (state.posX != null)
                                    subtitle(fragment.resources.getString(R.string.collaboration_issue_area_already_set_position))
                                enabled(true)
                                clickListener(LogPositionClickListener(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                            }
                        )
                    }
                    "manager_id" == issueField.key -> {
                        // Person rows take their id from the key, here "manager_id", and show the
                        // list held in state.managerInfo. Taps go to ManagerIdListener.
                        epoxyController.add(
                            IssuePersonItemViewModel().apply {
                                id(issueField.key)
                                keyRequired(issueField.isMust_fill_in_value)
                                lastItem(false)
                                setNameTitle(issueField.custom_name)
                                setPersonList(state.managerInfo)
                                setClickable(true)
                                onClickListener(ManagerIdListener(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                            }
                        )
                    }
                    "auditor_ids" == issueField.key -> {
                        // Person row for auditors, filled from state.auditInfo, with taps routed
                        // to IssuePersonClickListener.
                        epoxyController.add(
                            IssuePersonItemViewModel().apply {
                                id(issueField.key)
                                keyRequired(issueField.isMust_fill_in_value)
                                lastItem(false)
                                setNameTitle(issueField.custom_name)
                                setPersonList(state.auditInfo)
                                setClickable(true)
                                onClickListener(IssuePersonClickListener(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                            }
                        )
                        // The text shown under the auditor row depends only on the fragment's
                        // jobClsId, not on the selected auditors.
                        val auditTypeText = IssueDisplayHelper.getAuditTypeText(
                            fragment.context!!,
                            fragment.jobClsId
                        )
                        // The note row is added only when the helper returns non-empty text; null
                        // or "" adds nothing. Its id becomes "text_auditor_ids".
                        if (!TextUtils.isEmpty(auditTypeText)) {
                            epoxyController.add(
                                BasicTextViewModel().apply {
                                    text("text_" + issueField.key)
                                    secondaryText(auditTypeText)
                                }
                            )
                        }
                    }
                    "recipient_ids" == issueField.key -> {
                        // Person row for recipients, filled from state.recipientInfo, with taps
                        // routed to LogRecipientClickListener.
                        epoxyController.add(
                            IssuePersonItemViewModel().apply {
                                id(issueField.key)
                                keyRequired(issueField.isMust_fill_in_value)
                                lastItem(false)
                                setNameTitle(issueField.custom_name)
                                setPersonList(state.recipientInfo)
                                setClickable(true)
                                onClickListener(LogRecipientClickListener(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                            }
                        )
                    }
                    "plan_start_time" == issueField.key -> {
                        // Date row for the planned start, with taps routed to
                        // DateSelectClickListener.
                        epoxyController.add(
                            BasicIssueItemViewModel().apply {
                                title(issueField.key)
                                selected(issueField.isMust_fill_in_value)
                                visible(false)
                                hint(issueField.custom_name)
                                hintText(fragment.resources.getString(R.string.collaboration_issue_field_not_select))
                                // The subtitle is set only for a non-null, positive value, so 0 or
                                // a negative time leaves the row showing its hint. The value is
                                // formatted with formatDate.
                                if (state.planStartTime != null && state.planStartTime!! > 0)
                                    subtitle(DateUtil.formatDate(state.planStartTime!!))
                                enabled(true)
                                clickListener(DateSelectClickListener(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                            }
                        )
                    }
                    "plan_end_time" == issueField.key -> {
                        // Same layout as the planned start, but taps go to
                        // BottomDialogClickListener, so the two planned dates do not share a
                        // handler.
                        epoxyController.add(
                            BasicIssueItemViewModel().apply {
                                title(issueField.key)
                                selected(issueField.isMust_fill_in_value)
                                visible(false)
                                hint(issueField.custom_name)
                                hintText(fragment.resources.getString(R.string.collaboration_issue_field_not_select))
                                if (state.planEndTime != null && state.planEndTime!! > 0)
                                    subtitle(DateUtil.formatDate(state.planEndTime!!))
                                enabled(true)
                                clickListener(BottomDialogClickListener(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                            }
                        )
                    }
                    "c_actual_start_time" == issueField.key -> {
                        // The actual start and end rows format their values with formatDateTime,
                        // where the planned dates use formatDate. Taps go to
                        // DateTimeClickListener.
                        epoxyController.add(
                            BasicIssueItemViewModel().apply {
                                title(issueField.key)
                                selected(issueField.isMust_fill_in_value)
                                visible(false)
                                hint(issueField.custom_name)
                                hintText(fragment.resources.getString(R.string.collaboration_issue_field_not_select))
                                if (state.cActualStartTime != null && state.cActualStartTime!! > 0)
                                    subtitle(DateUtil.formatDateTime(state.cActualStartTime!!))
                                enabled(true)
                                clickListener(DateTimeClickListener(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                            }
                        )
                    }
                    "c_actual_end_time" == issueField.key -> {
                        // Same positive-value rule as the other date rows; taps for the actual end
                        // go to DateFieldClickListener.
                        epoxyController.add(
                            BasicIssueItemViewModel().apply {
                                title(issueField.key)
                                selected(issueField.isMust_fill_in_value)
                                visible(false)
                                hint(issueField.custom_name)
                                hintText(fragment.resources.getString(R.string.collaboration_issue_field_not_select))
                                if (state.cActualEndTime != null && state.cActualEndTime!! > 0)
                                    subtitle(DateUtil.formatDateTime(state.cActualEndTime!!))
                                enabled(true)
                                clickListener(DateFieldClickListener(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                            }
                        )
                    }
                    "stage" == issueField.key -> {
                        // Select row for the stage, with options from getStageItems and the
                        // current value from state.stage.
                        epoxyController.add(
                            BasicSelectItemRowModel().apply {
                                title(issueField.key)
                                hint(issueField.custom_name)
                                isMultiSelect(issueField.isMust_fill_in_value)
                                items(IssueDisplayHelper.getStageItems(fragment.context!!))
                                textColor(state.stage)
                                clickable(true)
                                listener(LogStageSelectListener(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                            }
                        )
                    }
                    "priority" == issueField.key -> {
                        // Priority options come from getPriorityEntries, while the significance
                        // row below takes getPriorityItems; the two rows call different helpers.
                        epoxyController.add(
                            BasicSelectItemRowModel().apply {
                                title(issueField.key)
                                hint(issueField.custom_name)
                                isMultiSelect(issueField.isMust_fill_in_value)
                                items(IssueDisplayHelper.getPriorityEntries(fragment.context!!))
                                textColor(state.priority)
                                clickable(true)
                                listener(LogPrioritySelectListener(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                            }
                        )
                    }
                    "significance" == issueField.key -> {
                        // Significance select row, with the current value from state.significance
                        // and choices routed to LogSignificanceSelectListener.
                        epoxyController.add(
                            BasicSelectItemRowModel().apply {
                                title(issueField.key)
                                hint(issueField.custom_name)
                                isMultiSelect(issueField.isMust_fill_in_value)
                                items(IssueDisplayHelper.getPriorityItems(fragment.context!!))
                                textColor(state.significance)
                                clickable(true)
                                listener(LogSignificanceSelectListener(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                            }
                        )
                    }
                    "order_of_severity" == issueField.key -> {
                        // Severity select row, with options from getSeverityItems and the current
                        // value from state.orderOfSeverity.
                        epoxyController.add(
                            BasicSelectItemRowModel().apply {
                                title(issueField.key)
                                hint(issueField.custom_name)
                                isMultiSelect(issueField.isMust_fill_in_value)
                                items(IssueDisplayHelper.getSeverityItems(fragment.context!!))
                                textColor(state.orderOfSeverity)
                                clickable(true)
                                listener(LogSeverityOrderSelectListener(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                            }
                        )
                    }
                    "manage_party" == issueField.key -> {
                        // Text row for the managing party. EditIssueTextLauncher and
                        // LogTextAudioListener are shared with the three extra_str rows, and each
                        // row gets its own instance holding its own issueField.
                        epoxyController.add(
                            BasicIssueEditTextRowModel().apply {
                                title(issueField.key)
                                keyRequired(issueField.isMust_fill_in_value)
                                resultText(state.manageParty)
                                titleStr(issueField.custom_name)
                                clickable(true)
                                listener(EditIssueTextLauncher(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                                recognizeAudioText(true)
                                onAudioRecognizedListener(LogTextAudioListener(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                            }
                        )
                    }
                    "fines" == issueField.key -> {
                        // Numeric-style rows have no audio recognition. fines, amounts and
                        // extra_num_1 to 3 all use IssueFieldEdit120ClickListener.
                        epoxyController.add(
                            BasicIssueEditTextRowModel().apply {
                                title(issueField.key)
                                keyRequired(issueField.isMust_fill_in_value)
                                resultText(state.fines)
                                titleStr(issueField.custom_name)
                                clickable(true)
                                listener(IssueFieldEdit120ClickListener(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                            }
                        )
                    }
                    "num_of_people" == issueField.key -> {
                        // num_of_people is the only built-in row that uses
                        // IssueFieldEdit110ClickListener.
                        epoxyController.add(
                            BasicIssueEditTextRowModel().apply {
                                title(issueField.key)
                                keyRequired(issueField.isMust_fill_in_value)
                                resultText(state.numOfPeople)
                                titleStr(issueField.custom_name)
                                clickable(true)
                                listener(IssueFieldEdit110ClickListener(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                            }
                        )
                    }
                    "amounts" == issueField.key -> {
                        // Amount row, showing state.amounts and sharing the same click listener
                        // class as fines.
                        epoxyController.add(
                            BasicIssueEditTextRowModel().apply {
                                title(issueField.key)
                                keyRequired(issueField.isMust_fill_in_value)
                                titleStr(issueField.custom_name)
                                resultText(state.amounts)
                                clickable(true)
                                listener(IssueFieldEdit120ClickListener(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                            }
                        )
                    }
                    "extra_str_1" == issueField.key -> {
                        // First extra text field, showing state.extraStr1 and wired the same way
                        // as manage_party.
                        epoxyController.add(
                            BasicIssueEditTextRowModel().apply {
                                title(issueField.key)
                                keyRequired(issueField.isMust_fill_in_value)
                                titleStr(issueField.custom_name)
                                resultText(state.extraStr1)
                                clickable(true)
                                listener(EditIssueTextLauncher(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                                recognizeAudioText(true)
                                onAudioRecognizedListener(LogTextAudioListener(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                            }
                        )
                    }
                    "extra_str_2" == issueField.key -> {
                        // Second extra text field, showing state.extraStr2 and sharing the
                        // manage_party wiring.
                        epoxyController.add(
                            BasicIssueEditTextRowModel().apply {
                                title(issueField.key)
                                keyRequired(issueField.isMust_fill_in_value)
                                resultText(state.extraStr2)
                                titleStr(issueField.custom_name)
                                clickable(true)
                                listener(EditIssueTextLauncher(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                                recognizeAudioText(true)
                                onAudioRecognizedListener(LogTextAudioListener(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                            }
                        )
                    }
                    "extra_str_3" == issueField.key -> {
                        // Third extra text field, showing state.extraStr3 and sharing the
                        // manage_party wiring.
                        epoxyController.add(
                            BasicIssueEditTextRowModel().apply {
                                title(issueField.key)
                                keyRequired(issueField.isMust_fill_in_value)
                                titleStr(issueField.custom_name)
                                resultText(state.extraStr3)
                                clickable(true)
                                listener(EditIssueTextLauncher(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                                recognizeAudioText(true)
                                onAudioRecognizedListener(LogTextAudioListener(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                            }
                        )
                    }
                    "extra_num_1" == issueField.key -> {
                        // First extra number field, showing state.extraNum1 and using the same
                        // listener class as fines and amounts.
                        epoxyController.add(
                            BasicIssueEditTextRowModel().apply {
                                title(issueField.key)
                                keyRequired(issueField.isMust_fill_in_value)
                                titleStr(issueField.custom_name)
                                resultText(state.extraNum1)
                                clickable(true)
                                listener(IssueFieldEdit120ClickListener(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                            }
                        )
                    }
                    "extra_num_2" == issueField.key -> {
                        // Second extra number field, showing state.extraNum2.
                        epoxyController.add(
                            BasicIssueEditTextRowModel().apply {
                                title(issueField.key)
                                keyRequired(issueField.isMust_fill_in_value)
                                resultText(state.extraNum2)
                                titleStr(issueField.custom_name)
                                clickable(true)
                                listener(IssueFieldEdit120ClickListener(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                            }
                        )
                    }
                    "extra_num_3" == issueField.key -> {
                        // Third extra number field, showing state.extraNum3.
                        epoxyController.add(
                            BasicIssueEditTextRowModel().apply {
                                title(issueField.key)
                                keyRequired(issueField.isMust_fill_in_value)
                                resultText(state.extraNum3)
                                titleStr(issueField.custom_name)
                                clickable(true)
                                listener(IssueFieldEdit120ClickListener(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                            }
                        )
                    }
                    // Custom branches are reached only after every exact key has failed, and each
                    // one requires isCustom_field. A non-custom field keyed, for example, "text_1"
                    // matches nothing and draws no row.
                    issueField.isCustom_field && issueField.key.startsWith("text_") -> {
                        epoxyController.add(
                            BasicIssueEditTextRowModel().apply {
                                title(issueField.key)
                                keyRequired(issueField.isMust_fill_in_value)
                                // Custom values are kept in per-key maps; a key with no entry yet,
                                // such as "text_7" before any input, gives null.
                                resultText(state.customTextInfo[issueField.key])
                                titleStr(issueField.custom_name)
                                clickable(true)
                                // Taps go to OpenFieldEditListener and recognized speech to
                                // ResultTextChangeListener, which differ from the listeners of the
                                // built-in text rows.
                                listener(OpenFieldEditListener(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                                recognizeAudioText(true)
                                onAudioRecognizedListener(ResultTextChangeListener(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                            }
                        )
                    }
                    // Custom number rows read customNumberInfo by key and have no audio
                    // recognition. Taps go to EditIssueFieldClickListener.
                    issueField.isCustom_field && issueField.key.startsWith("number_") -> {
                        epoxyController.add(
                            BasicIssueEditTextRowModel().apply {
                                title(issueField.key)
                                keyRequired(issueField.isMust_fill_in_value)
                                resultText(state.customNumberInfo[issueField.key])
                                titleStr(issueField.custom_name)
                                clickable(true)
                                listener(EditIssueFieldClickListener(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                            }
                        )
                    }
                    // Custom single-choice row, with options built from the field's own value_set.
                    // If extra is null, null is passed to the helper.
                    issueField.isCustom_field && issueField.key.startsWith("radio_") -> {
                        epoxyController.add(
                            BasicSelectItemRowModel().apply {
                                title(issueField.key)
                                hint(issueField.custom_name)
                                isMultiSelect(issueField.isMust_fill_in_value)
                                items(IssueDisplayHelper.toBasicItemsFromValueSets(issueField.extra?.value_set))
                                // The current choice is read from customRadioInfo by the field's
                                // key.
                                textColor(state.customRadioInfo[issueField.key])
                                clickable(true)
                                listener(LogRadioSelectListener(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                            }
                        )
                    }
                    // Custom multi-choice row with a stable id equal to the key. Its options come
                    // from value_set, and the chosen ids come from customCheckboxInfo.
                    issueField.isCustom_field && issueField.key.startsWith("checkbox_") -> {
                        epoxyController.add(
                            BasicMultiSelectItemRowModel().apply {
                                setStableId(issueField.key)
                                setTitle(issueField.custom_name)
                                setKeyRequired(issueField.isMust_fill_in_value)
                                setItemList(IssueDisplayHelper.toBasicItemsFromValueSets(issueField.extra?.value_set))
                                setSelectedItemIdList(state.customCheckboxInfo[issueField.key])
                                setClickable(true)
                                setOnSelectListener(LogCheckboxSelectListener(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                            }
                        )
                    }
                    // Custom file row with adding and deleting both enabled. Its file list comes
                    // from customFileInfo and may be null for a key with no entry.
                    issueField.isCustom_field && issueField.key.startsWith("attachment_") -> {
                        epoxyController.add(
                            BasicAddFileRowModel().apply {
                                setNameTitle(issueField.key)
                                setKeyRequired(issueField.isMust_fill_in_value)
                                setNameTitleText(issueField.custom_name)
                                setEnableAdd(true)
                                setCanDelete(true)
                                setOnAddFileListener(AddFileListener(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                                setFileList(state.customFileInfo[issueField.key])
                            }
                        )
                    }
                    issueField.isCustom_field && issueField.key.startsWith("datetime_") -> {
                        // Custom date rows are drawn only when the view model's
                        // isFieldShownForCategory accepts the field for state.categoryKey. Only
                        // the datetime_ and percent_ branches apply this category check.
                        if (fragment.addIssueLogViewModel.isFieldShownForCategory(issueField, state.categoryKey))
                            epoxyController.add(
                                BasicIssueItemViewModel().apply {
                                    title(issueField.key)
                                    selected(issueField.isMust_fill_in_value)
                                    visible(false)
                                    hint(issueField.custom_name)
                                    hintText(fragment.resources.getString(R.string.collaboration_issue_field_not_select))
                                    // The stored value is converted with toLong and formatted with
                                    // a pattern chosen by the field's format_type. When extra or
                                    // format_type is missing, 4 is passed to getDatePattern.
                                    if (state.customDateInfo[issueField.key] != null)
                                        subtitle(
                                            DateUtil.formatMillisWithPattern(
                                                state.customDateInfo[issueField.key]!!.toLong(),
                                                SelectRouter.getDatePattern(issueField.extra?.format_type ?: 4)
                                            )
                                        )
                                    enabled(true)
                                    // Taps on custom date rows go to CachedDateFieldClickListener,
                                    // not to any of the built-in date listeners.
                                    clickListener(CachedDateFieldClickListener(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                                }
                            )
                    }
                    // Custom photo row configured like the built-in attachment row, except that
                    // video is not enabled and no add listener is registered.
                    issueField.isCustom_field && issueField.key.startsWith("picture_") -> {
                        epoxyController.add(
                            BasicAddPhotoRowModel().apply {
                                setTitle(issueField.key)
                                setShowAddButton(issueField.isMust_fill_in_value)
                                setHint(issueField.custom_name)
                                setMaxCountValue(issueField.extra?.minimum?.toInt())
                                setOnMediaSelectListener(
                                    MediaConfig().apply {
                                        addEnabled = true
                                        itemSize = 50
                                        maxCount = 100
                                    }
                                )
                                setEditable(!issueField.isOnly_photograph_value)
                                setPhotoCount(3)
                                setPhotoTitle("collaboration")
                                setMaxCount(1)
                                setMinCount(1)
                                // A key with no stored pictures gets a new empty ArrayList, so the
                                // row never receives null from this branch.
                                setPhotoList(state.customPictureInfo[issueField.key] ?: ArrayList<PhotoInfo>())
                                setPhotoId(fragment.projectId)
                                setOnPhotoDeleteListener(LogPictureListChangeListener(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                            }
                        )
                    }
                    // Custom person row showing the second element of the pair stored under the
                    // key. It is null when the key has no entry, and taps go to
                    // LogPersonnelClickListener.
                    issueField.isCustom_field && issueField.key.startsWith("personnel_") -> {
                        epoxyController.add(
                            BasicIssueItemViewModel().apply {
                                title(issueField.key)
                                selected(issueField.isMust_fill_in_value)
                                visible(false)
                                hint(issueField.custom_name)
                                hintText(fragment.resources.getString(R.string.collaboration_issue_field_not_select))
                                subtitle(state.customPersonInfo[issueField.key]?.second)
                                enabled(true)
                                clickListener(LogPersonnelClickListener(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                            }
                        )
                    }
                    // Divider-type custom fields draw only a spacer with the same spacing value as
                    // the check-item spacer. A key of "line_of_cut_a" gives the id
                    // "space_line_of_cut_a".
                    issueField.isCustom_field && issueField.key.startsWith("line_of_cut_") -> {
                        epoxyController.add(
                            BasicSpaceModel().apply {
                                setTitleText("space_" + issueField.key)
                                setValue(14f)
                            }
                        )
                    }
                    // Same category check as the datetime_ rows. The id prepends "percent_" to a
                    // key that already starts with it, so "percent_a" becomes "percent_percent_a".
                    issueField.isCustom_field && issueField.key.startsWith("percent_") -> {
                        if (fragment.addIssueLogViewModel.isFieldShownForCategory(issueField, state.categoryKey)) {
                            epoxyController.add(
                                BasicPercentEditTextRowModel().apply {
                                    id("percent_" + issueField.key)
                                    title(issueField.custom_name)
                                    isKeyRequired(issueField.isMust_fill_in_value)
                                    clickable(true)
                                    resultText(state.customPercentInfo[issueField.key])
                                    // Text changes in the percent row are passed to
                                    // FieldValueStorer, together with this field and the state of
                                    // this pass.
                                    onDescriptionChanged(FieldValueStorer(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                                }
                            )
                        }
                    }
                    // Signature row whose title id doubles the prefix, so "signature_x" becomes
                    // "signature_signature_x". The current image is read from customSignatureInfo
                    // by key, and changes go to LogSignatureChangeListener.
                    issueField.isCustom_field && issueField.key.startsWith("signature_") -> {
                        epoxyController.add(
                            BasicSignatureRowModel().apply {
                                title("signature_" + issueField.key)
                                hint(issueField.custom_name)
                                editable(issueField.isMust_fill_in_value)
                                clickable(true)
                                required(true)
                                text("collaboration")
                                titleRes(1)
                                textRes(2)
                                photo(state.customSignatureInfo[issueField.key])
                                signatureListener(LogSignatureChangeListener(issueField, this@AddIssueLogFieldsBuilder, epoxyController, state))
                            }
                        )
                    }
                }
            }
        }

        // Runs after the field loop and whether or not issueFieldList exists, so the lot-area row
        // always comes last. It is added only when ListUtils.isEmpty reports state.lotAreaInfoList
        // as non-empty.
        if (!ListUtils.isEmpty(state.lotAreaInfoList)) {
            epoxyController.add(
                IssueLotOperateViewModel().apply {
                    id("lot_area_list")
                    lotAreaInfoList(state.lotAreaInfoList)
                    // Unlike the field rows, this listener gets only the builder and the state,
                    // with no field and no controller.
                    onCheckedChangedListener(LotOperateListener(this@AddIssueLogFieldsBuilder, state))
                }
            )
        }
    }
}
