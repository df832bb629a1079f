/*
 * Turns one IssueDetailState snapshot into the ordered row list of an issue detail screen, adding
 * each row to the given EpoxyController through addTo, so the list order is the call order. invoke
 * fills three blocks in sequence: an optional status row, then one row per entry of
 * issueFieldList.issue_fields, then a log section with a group of rows for each issue log and each
 * recorded change inside it. Fields are matched first on fixed keys such as "desc" or
 * "manager_id", then on key prefixes for custom fields. Each row gets a listener built from the
 * field, this controller, the Epoxy controller and the state. The fragment is the shared source of
 * resources, context, projectId, jobClsId and the view model.
 */
package cn.nordalix.collaboration.ui.fragment

import android.text.TextUtils
import androidx.core.content.ContextCompat
import common.base.constant.BizConstant
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.collaboration.IssueLogExtraInfo
import cn.nordalix.bizcore.db.dataobject.common.CusAttachmentInfo
import cn.nordalix.bizcore.helper.convertToPhotoInfo
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.building.cache.SelectRouter
import cn.nordalix.collaboration.building.cache.CollaborationJobInfoProvider
import cn.nordalix.collaboration.building.cache.IssueDisplayHelper
import cn.nordalix.collaboration.entity.vo.CustomPictureEntity
import cn.nordalix.collaboration.entity.vo.convertToPhotoInfo
import cn.nordalix.collaboration.ui.epoxy.view.IssueStatusRowModel
import cn.nordalix.collaboration.ui.epoxy.view.IssueSubTaskItemRowModel
import cn.nordalix.collaboration.ui.epoxy.view.CategoryDescItemRowModel
import cn.nordalix.collaboration.ui.epoxy.view.IssueCheckItemRowModel
import cn.nordalix.collaboration.ui.epoxy.view.IssueCheckItemRowFromPileColumnModel
import cn.nordalix.collaboration.ui.epoxy.view.IssueLogChangeTextItemRowModel
import cn.nordalix.collaboration.ui.epoxy.view.IssueLogFileItemRowModel
import cn.nordalix.collaboration.ui.epoxy.view.IssueLogPhotoItemRowModel
import cn.nordalix.collaboration.ui.epoxy.view.IssueLogSignatureItemRowModel
import cn.nordalix.collaboration.ui.epoxy.view.IssueLogTextItemRowModel
import cn.nordalix.collaboration.ui.epoxy.view.IssuePersonItemViewModel
import cn.nordalix.collaboration.ui.epoxy.view.LogInfoBottomCornerRowModel
import cn.nordalix.collaboration.ui.epoxy.view.LogInfoTopCornerRowModel
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import cn.nordalix.publicui.ui.epoxy.view.BasicAddPhotoRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicAddFileRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueItemViewModel
import cn.nordalix.publicui.ui.epoxy.view.BasicMultiSelectItemRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicPercentEditTextRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicSelectItemRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicSignatureRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicSpaceModel
import cn.nordalix.publicui.ui.epoxy.view.BasicColorSpaceModel
import cn.nordalix.publicui.ui.epoxy.view.BasicTextViewModel
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRowModel
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.ListUtils
import cn.nordalix.widget.media.MediaConfig
import com.airbnb.epoxy.EpoxyController
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Implements the (EpoxyController, IssueDetailState) -> Unit function type, so an instance can be
 * passed wherever such a build lambda is expected. The only state it holds is the fragment, which
 * it reads for resources, context, projectId, jobClsId and issueDetailViewModel on every build.
 * Calls that use fragment.context!! throw if the fragment has no context when invoke runs.
 */
class IssueDetailEpoxyController(val fragment: IssueDetailFragment) : (EpoxyController, IssueDetailState) -> Unit {

    /**
     * Rebuilds the whole row list from the given state on each call. Ids must stay unique within
     * one build. They come from field keys for form rows, and from the log index, the change index
     * and the change key for log rows.
     */
    override fun invoke(controller: EpoxyController, issueDetailState: IssueDetailState) {
        // The status row is added only when status is non-null, and the refresh below is posted
        // only in that case too.
        issueDetailState.status?.let {
            IssueStatusRowModel()
                    .id("issue_status")
                    .status(it)
                    .personList(issueDetailState.auditInfo)
                    .issueId(CollaborationJobInfoProvider.getModuleSourceId())
                    .addTo(controller)
            // The ?. call means nothing is posted when the fragment has no activity. Otherwise one
            // RefreshRunnable, carrying this controller, the Epoxy controller and the same state,
            // is queued on the UI thread for each build that has a status.
            fragment.activity?.runOnUiThread(RefreshRunnable(this, controller, issueDetailState))
        }
        // Rows appear in the order of issue_fields.
        // Each branch works only through addTo.
        issueDetailState.issueFieldList?.issue_fields?.forEach {
            // The first matching branch wins. Fixed keys are tested before the custom prefixes,
            // and each prefix branch also needs isCustom_field. For example, a field keyed
            // "text_note" with isCustom_field false matches nothing and falls to the empty else,
            // so it gets no row.
            when {
                // The subtitle is the name of the first categoryInfoList entry whose key equals
                // state.categoryKey. If the list is null or nothing matches, the subtitle is null.
                // The row is built disabled but still carries a click listener.
                it.key == "category_key" -> {
                    BasicIssueItemViewModel()
                            .id(it.key)
                            .selected(it.isMust_fill_in_value)
                            .visible(false)
                            .hint(it.custom_name)
                            .hintText(fragment.resources.getString(R.string.collaboration_issue_field_not_select))
                            .subtitle(issueDetailState.categoryInfoList?.firstOrNull { categoryInfo -> categoryInfo.key == issueDetailState.categoryKey }?.name)
                            .enabled(false)
                            .clickListener(SelectRoleCategoryClickListener(it, this, controller, issueDetailState))
                            .addTo(controller)
                }
                // Nothing, not even the spacer, is added unless checkItemInfoList is non-null. The
                // same list is then read again from the state for the row itself.
                it.key == "check_item_info" -> {
                    issueDetailState.checkItemInfoList?.let { checkItemInfoList ->

                        if (issueDetailState.skipId == null || issueDetailState.skipId?.toInt() != 1) {
                            // The standard check-item row is used when skipId is null or converts
                            // to any value other than 1. A skipId of 1 selects the pile-column
                            // variant below. Both share the id "check_item", so exactly one of
                            // them is added per build.
                            IssueCheckItemRowModel()
                                    .id("check_item")
                                    .keyRequired(it.isMust_fill_in_value)
                                    .checkItemInfoList(issueDetailState.checkItemInfoList)
                                    .nameTitle(it.custom_name)
                                    .onSelectListener(null)
                                    .addTo(controller)
                        } else {
                            // Pile-column variant: remark editing is turned off and no select
                            // listener is set, just like the standard row above.
                            IssueCheckItemRowFromPileColumnModel()
                                    .id("check_item")
                                    .keyRequired(it.isMust_fill_in_value)
                                    .checkItemInfoList(issueDetailState.checkItemInfoList)
                                    .remarkCanEdit(false)
                                    .nameTitle(it.custom_name)
                                    .onSelectListener(null)
                                    .addTo(controller)
                        }
                        // The 14F spacer follows the check items only when the list has entries. A
                        // non-null but empty list gets the row and no spacer.
                        if (!ListUtils.isEmpty(checkItemInfoList)) {
                            BasicSpaceModel()
                                    .setTitleText("space_${it.key}")
                                    .setValue(14F)
                                    .addTo(controller)
                        }
                    }
                }

                // The description row depends on checkItemInfoList being non-null, although only
                // categoryDesc is shown. It is skipped when either the list is null or
                // categoryDesc is null or empty.
                it.key == "category_desc" -> {
                    issueDetailState.checkItemInfoList?.let { _ ->
                        if (!TextUtils.isEmpty(issueDetailState.categoryDesc)) {
                            CategoryDescItemRowModel()
                                    .id("category_desc")
                                    .desc(issueDetailState.categoryDesc)
                                    .title(it.custom_name)
                                    .addTo(controller)
                        }
                    }
                }

                // Both tapping to edit and audio recognition are gated by canEditBaseInfo. The
                // edit tap goes to EditIssueFieldClickHandler and a recognized audio result goes
                // to TextResultListener, and both get the field, this controller, the Epoxy
                // controller and the state.
                it.key == "desc" -> {
                    BasicIssueEditTextRowModel()
                            .id(it.key)
                            .keyRequired(it.isMust_fill_in_value)
                            .titleStr(it.custom_name)
                            .resultText(issueDetailState.desc)
                            .clickable(issueDetailState.canEditBaseInfo)
                            .listener(EditIssueFieldClickHandler(it, this, controller, issueDetailState))
                            .recognizeAudioText(issueDetailState.canEditBaseInfo)
                            .onAudioRecognizedListener(TextResultListener(it, this, controller, issueDetailState))
                            .addTo(controller)
                }

                // This photo row is labeled with setTitle(it.key) and has no id call. It is
                // editable unless the field is marked only_photograph, and the add button is shown
                // according to isMust_fill_in_value. Photos come from state.photoInfoList, and
                // deletions go to PhotoListListener.
                it.key == "attachment_md5s" -> {
                    BasicAddPhotoRowModel()
                            .setTitle(it.key)
                            .setEditable(!it.isOnly_photograph_value)
                            .setOnMediaSelectListener(MediaConfig().apply {
                                this.editable = false
                                this.itemSize = 50
                                this.maxCount = 100
                            })
                            .setPhotoCount(3)
                            .setHint(it.custom_name)
                            .setShowAddButton(it.isMust_fill_in_value)
                            .setPhotoTitle("collaboration")
                            .setMaxCount(1)
                            .setMinCount(1)
                            .setPhotoList(issueDetailState.photoInfoList)
                            .setPhotoId(fragment.projectId)
                            .setOnPhotoDeleteListener(PhotoListListener(it, this, controller, issueDetailState))
                            .addTo(controller)
                }

                // Read-only area row: it has no click listener, and its subtitle is the area names
                // joined by IssueDisplayHelper.joinAreaNames from state.areaInfoList.
                it.key == "area_id" -> {
                    BasicIssueItemViewModel()
                            .id(it.key)
                            .selected(it.isMust_fill_in_value)
                            .visible(false)
                            .hint(it.custom_name)
                            .hintText(fragment.resources.getString(R.string.collaboration_issue_field_not_select))
                            .subtitle(IssueDisplayHelper.joinAreaNames(issueDetailState.areaInfoList))
                            .addTo(controller)
                }

                // The subtitle depends only on posX, but enabling needs both a non-empty
                // drawingMD5 and a set posX. For example, with posX set and drawingMD5 "", the row
                // says a position is set yet stays disabled.
                it.key == "drawing_md5" -> {
                    BasicIssueItemViewModel()
                            .id(it.key)
                            .selected(it.isMust_fill_in_value)
                            .visible(false)
                            .hint(it.custom_name)
                            .hintText(fragment.resources.getString(R.string.collaboration_issue_field_not_select))
                            .apply {
                                // Used inside apply so the chain continues. When posX equals
                                // POSITION_NONE, the subtitle is simply left unset.
                                if (issueDetailState.posX != BizConstant.POSITION_NONE) {
                                    subtitle(fragment.resources.getString(R.string.collaboration_issue_area_already_set_position))
                                }
                            }
                            .enabled(!TextUtils.isEmpty(issueDetailState.drawingMD5) && issueDetailState.posX != BizConstant.POSITION_NONE)
                            .clickListener(SelectAreaPositionClickListener(it, this, controller, issueDetailState))
                            .addTo(controller)
                }

                // Manager row. It is clickable only when canEditStakeholder allows it, and it
                // shows state.managerInfo with PersonSelectClickHandler handling taps.
                it.key == "manager_id" -> {
                    IssuePersonItemViewModel()
                            .id(it.key)
                            .keyRequired(it.isMust_fill_in_value)
                            .lastItem(false)
                            .nameTitle(it.custom_name)
                            .personList(issueDetailState.managerInfo)
                            .clickable(issueDetailState.canEditStakeholder)
                            .onClickListener(PersonSelectClickHandler(it, this, controller, issueDetailState))
                            .addTo(controller)
                }
                // Auditor row. It uses the same stakeholder gate as the manager row but shows
                // auditInfo, which is also the person list given to the status row, and it has its
                // own click listener.
                it.key == "auditor_ids" -> {
                    IssuePersonItemViewModel()
                            .id(it.key)
                            .keyRequired(it.isMust_fill_in_value)
                            .lastItem(false)
                            .nameTitle(it.custom_name)
                            .personList(issueDetailState.auditInfo)
                            .clickable(issueDetailState.canEditStakeholder)
                            .onClickListener(IssuePersonModelClickListener(it, this, controller, issueDetailState))
                            .addTo(controller)

                    // The audit type text is derived from the fragment context and jobClsId, and
                    // the !! throws if the fragment is detached. The extra text row, with id
                    // "text_auditor_ids", is added only when this text is non-empty.
                    val auditTypeText = IssueDisplayHelper.getAuditTypeText(fragment.context!!, fragment.jobClsId)
                    if (!TextUtils.isEmpty(auditTypeText)) {
                        BasicTextViewModel()
                                .id("text_${it.key}")
                                .secondaryText(auditTypeText)
                                .addTo(controller)
                    }
                }
                // Recipient row. It follows the same pattern as the other person rows, with
                // recipientInfo and SelectPersonClickListener.
                it.key == "recipient_ids" -> {
                    IssuePersonItemViewModel()
                            .id(it.key)
                            .keyRequired(it.isMust_fill_in_value)
                            .lastItem(false)
                            .nameTitle(it.custom_name)
                            .personList(issueDetailState.recipientInfo)
                            .clickable(issueDetailState.canEditStakeholder)
                            .onClickListener(SelectPersonClickListener(it, this, controller, issueDetailState))
                            .addTo(controller)
                }
                // Editable only when canEditInitialValue is exactly true (== true also covers a
                // null value) and status converts to 10. For example, with status 20 the row is
                // disabled even when initial values may be edited.
                it.key == "plan_start_time" -> {
                    BasicIssueItemViewModel()
                            .id(it.key)
                            .selected(it.isMust_fill_in_value)
                            .visible(false)
                            .hint(it.custom_name)
                            .hintText(fragment.resources.getString(R.string.collaboration_issue_field_not_select))
                            .apply {
                                // takeIf drops null, 0 and negative times, so the subtitle is set
                                // only for a positive timestamp, formatted by DateUtil.formatDate.
                                issueDetailState.planStartTime?.takeIf { planStartTime ->
                                    planStartTime > 0
                                }?.run {
                                    subtitle(DateUtil.formatDate(this))
                                }
                            }
                            .enabled(issueDetailState.canEditInitialValue == true && issueDetailState.status?.toInt() == 10)
                            .clickListener(SelectDateClickListener(it, this, controller, issueDetailState))
                            .addTo(controller)
                }
                // Unlike the plan start row, enabling depends only on canEditInitialValue, with no
                // status check. The listener receives just the field and this controller.
                it.key == "plan_end_time" -> {
                    BasicIssueItemViewModel()
                            .id(it.key)
                            .selected(it.isMust_fill_in_value)
                            .visible(false)
                            .hint(it.custom_name)
                            .hintText(fragment.resources.getString(R.string.collaboration_issue_field_not_select))
                            .apply {
                                issueDetailState.planEndTime?.takeIf { planEndTime ->
                                    planEndTime > 0
                                }?.run {
                                    subtitle(DateUtil.formatDate(this))
                                }
                            }
                            .enabled(issueDetailState.canEditInitialValue)
                            .clickListener(PlanEndDateClickListener(it, this))
                            .addTo(controller)
                }
                // Always disabled and given no listener. When no positive time is recorded, a
                // fixed dash hint is shown instead of the "not selected" string.
                it.key == "actual_start_time" -> {
                    BasicIssueItemViewModel()
                            .id(it.key)
                            .selected(it.isMust_fill_in_value)
                            .visible(false)
                            .hint(it.custom_name)
                            .hintText("——")
                            .apply {
                                issueDetailState.actualStartTime?.takeIf { actualStartTime ->
                                    actualStartTime > 0
                                }?.run {
                                    subtitle(DateUtil.formatDate(this))
                                }
                            }
                            .enabled(false)
                            .addTo(controller)
                }
                // Same read-only pattern as actual_start_time, using actualEndTime.
                it.key == "actual_end_time" -> {
                    BasicIssueItemViewModel()
                            .id(it.key)
                            .selected(it.isMust_fill_in_value)
                            .visible(false)
                            .hint(it.custom_name)
                            .hintText("——")
                            .apply {
                                issueDetailState.actualEndTime?.takeIf { actualEndTime ->
                                    actualEndTime > 0
                                }?.run {
                                    subtitle(DateUtil.formatDate(this))
                                }
                            }
                            .enabled(false)
                            .addTo(controller)
                }
                // Select row: isMultiSelect is fed from isMust_fill_in_value, and the current
                // stage value is passed through textColor. The items come from getStageItems, and
                // the listener gets only this controller.
                it.key == "stage" -> {
                    BasicSelectItemRowModel()
                            .id(it.key)
                            .hint(it.custom_name)
                            .isMultiSelect(it.isMust_fill_in_value)
                            .items(IssueDisplayHelper.getStageItems(fragment.context!!))
                            .textColor(issueDetailState.stage)
                            .clickable(issueDetailState.canEditBaseInfo)
                            .listener(SingleSelectValueListener(this))
                            .addTo(controller)
                }
                // Priority select. It has the same shape as stage, with items from
                // getPriorityEntries and SingleSelectOptionListener.
                it.key == "priority" -> {
                    BasicSelectItemRowModel()
                            .id(it.key)
                            .hint(it.custom_name)
                            .isMultiSelect(it.isMust_fill_in_value)
                            .items(IssueDisplayHelper.getPriorityEntries(fragment.context!!))
                            .textColor(issueDetailState.priority)
                            .clickable(issueDetailState.canEditBaseInfo)
                            .listener(SingleSelectOptionListener(this))
                            .addTo(controller)
                }
                // Significance select. Its items come from getPriorityItems, a different helper
                // from the priority row, and its listener gets the field, both controllers and the
                // state.
                it.key == "significance" -> {
                    BasicSelectItemRowModel()
                            .id(it.key)
                            .hint(it.custom_name)
                            .isMultiSelect(it.isMust_fill_in_value)
                            .items(IssueDisplayHelper.getPriorityItems(fragment.context!!))
                            .textColor(issueDetailState.significance)
                            .clickable(issueDetailState.canEditBaseInfo)
                            .listener(SignificanceSelectListener(it, this, controller, issueDetailState))
                            .addTo(controller)
                }
                // Severity select, with items from getSeverityItems and the current value taken
                // from orderOfSeverity.
                it.key == "order_of_severity" -> {
                    BasicSelectItemRowModel()
                            .id(it.key)
                            .hint(it.custom_name)
                            .isMultiSelect(it.isMust_fill_in_value)
                            .items(IssueDisplayHelper.getSeverityItems(fragment.context!!))
                            .textColor(issueDetailState.orderOfSeverity)
                            .clickable(issueDetailState.canEditBaseInfo)
                            .listener(OptionSelectListener(it, this, controller, issueDetailState))
                            .addTo(controller)
                }
                // Text row gated by canEditBaseInfo, like desc. Edits go to ShortTextEditListener
                // and recognized audio goes to RemarkTextListener.
                it.key == "manage_party" -> {
                    BasicIssueEditTextRowModel()
                            .id(it.key)
                            .keyRequired(it.isMust_fill_in_value)
                            .resultText(issueDetailState.manageParty)
                            .titleStr(it.custom_name)
                            .clickable(issueDetailState.canEditBaseInfo)
                            .listener(ShortTextEditListener(it, this, controller, issueDetailState))
                            .recognizeAudioText(issueDetailState.canEditBaseInfo)
                            .onAudioRecognizedListener(RemarkTextListener(it, this, controller, issueDetailState))
                            .addTo(controller)
                }
                // Unlike desc, this text row has no audio recognition, so only taps through
                // LongTextEditListener can change it. The same holds for the num_of_people and
                // amounts rows below.
                it.key == "fines" -> {
                    BasicIssueEditTextRowModel()
                            .id(it.key)
                            .keyRequired(it.isMust_fill_in_value)
                            .resultText(issueDetailState.fines)
                            .titleStr(it.custom_name)
                            .clickable(issueDetailState.canEditBaseInfo)
                            .listener(LongTextEditListener(it, this, controller, issueDetailState))
                            .addTo(controller)
                }
                // Text row for numOfPeople, edited through EditIssueField110ClickListener.
                it.key == "num_of_people" -> {
                    BasicIssueEditTextRowModel()
                            .id(it.key)
                            .keyRequired(it.isMust_fill_in_value)
                            .resultText(issueDetailState.numOfPeople)
                            .titleStr(it.custom_name)
                            .clickable(issueDetailState.canEditBaseInfo)
                            .listener(EditIssueField110ClickListener(it, this, controller, issueDetailState))
                            .addTo(controller)
                }
                // Text row for amounts, edited through EditIssueField120ClickListener.
                it.key == "amounts" -> {
                    BasicIssueEditTextRowModel()
                            .id(it.key)
                            .keyRequired(it.isMust_fill_in_value)
                            .titleStr(it.custom_name)
                            .resultText(issueDetailState.amounts)
                            .clickable(issueDetailState.canEditBaseInfo)
                            .listener(EditIssueField120ClickListener(it, this, controller, issueDetailState))
                            .addTo(controller)
                }
                // Text row for extraStr1, with audio recognition gated by canEditBaseInfo.
                it.key == "extra_str_1" -> {
                    BasicIssueEditTextRowModel()
                            .id(it.key)
                            .keyRequired(it.isMust_fill_in_value)
                            .titleStr(it.custom_name)
                            .resultText(issueDetailState.extraStr1)
                            .clickable(issueDetailState.canEditBaseInfo)
                            .listener(EditIssueField100ClickListener(it, this, controller, issueDetailState))
                            .recognizeAudioText(issueDetailState.canEditBaseInfo)
                            .onAudioRecognizedListener(IssueFieldTextResultListener(it, this, controller, issueDetailState))
                            .addTo(controller)
                }
                // Text row for extraStr2. It has its own edit and audio listeners, both built with
                // the full field, controller and state arguments.
                it.key == "extra_str_2" -> {
                    BasicIssueEditTextRowModel()
                            .id(it.key)
                            .keyRequired(it.isMust_fill_in_value)
                            .resultText(issueDetailState.extraStr2)
                            .titleStr(it.custom_name)
                            .clickable(issueDetailState.canEditBaseInfo)
                            .listener(EditExtraStr2FieldClickListener(it, this, controller, issueDetailState))
                            .recognizeAudioText(issueDetailState.canEditBaseInfo)
                            .onAudioRecognizedListener(IssueFieldRemarkResultListener(it, this, controller, issueDetailState))
                            .addTo(controller)
                }
                // The listeners here take only the field and this controller, or only this
                // controller, instead of the full argument set.
                it.key == "extra_str_3" -> {
                    BasicIssueEditTextRowModel()
                            .id(it.key)
                            .keyRequired(it.isMust_fill_in_value)
                            .titleStr(it.custom_name)
                            .resultText(issueDetailState.extraStr3)
                            .clickable(issueDetailState.canEditBaseInfo)
                            .listener(EditTextFieldClickListenerLimit100(it, this))
                            .recognizeAudioText(issueDetailState.canEditBaseInfo)
                            .onAudioRecognizedListener(EditTextFieldChangeListener(this))
                            .addTo(controller)
                }
                // Numeric extra rows 1 to 3 all follow this shape: a text row with no audio
                // recognition and a two-argument edit listener.
                it.key == "extra_num_1" -> {
                    BasicIssueEditTextRowModel()
                            .id(it.key)
                            .keyRequired(it.isMust_fill_in_value)
                            .titleStr(it.custom_name)
                            .resultText(issueDetailState.extraNum1)
                            .clickable(issueDetailState.canEditBaseInfo)
                            .listener(EditExtraNum1FieldClickListener(it, this))
                            .addTo(controller)
                }
                it.key == "extra_num_2" -> {
                    BasicIssueEditTextRowModel()
                            .id(it.key)
                            .keyRequired(it.isMust_fill_in_value)
                            .resultText(issueDetailState.extraNum2)
                            .titleStr(it.custom_name)
                            .clickable(issueDetailState.canEditBaseInfo)
                            .listener(EditExtraNum2FieldClickListener(it, this))
                            .addTo(controller)
                }
                it.key == "extra_num_3" -> {
                    BasicIssueEditTextRowModel()
                            .id(it.key)
                            .keyRequired(it.isMust_fill_in_value)
                            .resultText(issueDetailState.extraNum3)
                            .titleStr(it.custom_name)
                            .clickable(issueDetailState.canEditBaseInfo)
                            .listener(EditExtraNum3FieldClickListener(it, this))
                            .addTo(controller)
                }
                // Before the items are built, value_set entries whose key is 0 are filtered out.
                // If extra or value_set is null, the filter yields null and that null is passed to
                // the helper.
                it.key == "level" -> {
                    BasicSelectItemRowModel()
                            .id(it.key)
                            .hint(it.custom_name)
                            .isMultiSelect(it.isMust_fill_in_value)
                            .items(IssueDisplayHelper.toBasicItemsFromValueSets(it.extra?.value_set?.filter { valueSet ->
                                valueSet.key != 0
                            }))
                            .textColor(issueDetailState.level)
                            .clickable(issueDetailState.canEditBaseInfo)
                            .listener(SelectItemChangeListener(this))
                            .addTo(controller)
                }
                // Subtask list row. It shows state.subTaskList, and taps on a subtask go to
                // SubTaskClickListener.
                it.key == "subtask" -> {
                    IssueSubTaskItemRowModel()
                            .id(it.key)
                            .title(it.custom_name)
                            .subTaskList(issueDetailState.subTaskList)
                            .onSubTaskClickListener(SubTaskClickListener(it, this, controller, issueDetailState))
                            .addTo(controller)
                }
                // The current value is looked up in customTextInfo under the full key. A key with
                // no entry leaves the result text null.
                it.isCustom_field && it.key.startsWith("text_") -> {
                    BasicIssueEditTextRowModel()
                            .id(it.key)
                            .keyRequired(it.isMust_fill_in_value)
                            .resultText(issueDetailState.customTextInfo[it.key])
                            .titleStr(it.custom_name)
                            .clickable(issueDetailState.canEditBaseInfo)
                            .listener(EditTextFieldMax100Listener(it, this, controller, issueDetailState))
                            .recognizeAudioText(issueDetailState.canEditBaseInfo)
                            .onAudioRecognizedListener(IssueFieldTextChangeListener(it, this, controller, issueDetailState))
                            .addTo(controller)
                }
                // Custom number fields use customNumberInfo and have no audio recognition.
                it.isCustom_field && it.key.startsWith("number_") -> {
                    BasicIssueEditTextRowModel()
                            .id(it.key)
                            .keyRequired(it.isMust_fill_in_value)
                            .resultText(issueDetailState.customNumberInfo[it.key])
                            .titleStr(it.custom_name)
                            .clickable(issueDetailState.canEditBaseInfo)
                            .listener(EditTextFieldMax120Listener(it, this, controller, issueDetailState))
                            .addTo(controller)
                }
                // Unlike level, the full value_set is used here, so an entry with key 0 stays
                // selectable.
                it.isCustom_field && it.key.startsWith("radio_") -> {
                    BasicSelectItemRowModel()
                            .id(it.key)
                            .hint(it.custom_name)
                            .isMultiSelect(it.isMust_fill_in_value)
                            .items(IssueDisplayHelper.toBasicItemsFromValueSets(it.extra?.value_set))
                            .textColor(issueDetailState.customRadioInfo[it.key])
                            .clickable(issueDetailState.canEditBaseInfo)
                            .listener(IssueDetailSingleSelectListener(it, this, issueDetailState))
                            .addTo(controller)
                }
                // Inside run, this is the model, so the outer controller has to be passed as
                // this@IssueDetailEpoxyController. The selected ids come from customCheckboxInfo
                // under the full key.
                it.isCustom_field && it.key.startsWith("checkbox_") -> {
                    BasicMultiSelectItemRowModel().run {
                        id(it.key)
                        title(it.custom_name)
                        keyRequired(it.isMust_fill_in_value)
                        itemList(IssueDisplayHelper.toBasicItemsFromValueSets(it.extra?.value_set))
                        selectedItemIdList(issueDetailState.customCheckboxInfo[it.key])
                        clickable(issueDetailState.canEditBaseInfo)
                        onSelectListener(IssueDetailMultiSelectListener(it, this@IssueDetailEpoxyController, issueDetailState))
                        addTo(controller)
                    }
                }
                // Both adding and deleting are turned off. The file list comes from
                // customFileInfo, and actions go to IssueDetailFileActionListener.
                it.isCustom_field && it.key.startsWith("attachment_") -> {
                    BasicAddFileRowModel().run {
                        id(it.key)
                        setKeyRequired(it.isMust_fill_in_value)
                        setNameTitle(it.custom_name)
                        setCanDelete(false)
                        setEnableAdd(false)
                        setOnAddFileListener(IssueDetailFileActionListener(it, this@IssueDetailEpoxyController, issueDetailState))
                        setFileList(issueDetailState.customFileInfo[it.key])
                        addTo(controller)
                    }
                }
                // Shown only when the view model reports the field shown for the current
                // categoryKey. Percent rows use the same check; the other custom fields do not.
                it.isCustom_field && it.key.startsWith("datetime_") -> {
                    if (fragment.issueDetailViewModel.isFieldShownForCategory(it, issueDetailState.categoryKey)) {
                        BasicIssueItemViewModel()
                                .id(it.key)
                                .selected(it.isMust_fill_in_value)
                                .visible(false)
                                .hint(it.custom_name)
                                .hintText(fragment.resources.getString(R.string.collaboration_issue_field_not_select))
                                .apply {
                                    // The subtitle is set only when customDateInfo has a value for
                                    // this key. The pattern comes from extra.format_type, and 4 is
                                    // used when extra or format_type is null.
                                    issueDetailState.customDateInfo[it.key]?.let { time ->
                                        subtitle(DateUtil.formatMillisWithPattern(time, SelectRouter.getDatePattern(it.extra?.format_type ?: 4)))
                                    }
                                }
                                .enabled(issueDetailState.canEditBaseInfo)
                                .clickListener(DatetimeClickListener(it, this, controller, issueDetailState))
                                .addTo(controller)
                    }
                }
                // This row uses the same media configuration as attachment_md5s, but its photos
                // come from customPictureInfo. A missing entry becomes an empty ArrayList, so the
                // row always gets a non-null list.
                it.isCustom_field && it.key.startsWith("picture_") -> {
                    BasicAddPhotoRowModel().run {
                        setTitle(it.key)
                        setShowAddButton(it.isMust_fill_in_value)
                        setHint(it.custom_name)
                        setEditable(!it.isOnly_photograph_value)
                        setOnMediaSelectListener(MediaConfig().apply {
                            this.editable = false
                            this.itemSize = 50
                            this.maxCount = 100
                        })
                        setPhotoCount(3)
                        setPhotoTitle("collaboration")
                        setMaxCount(1)
                        setMinCount(1)
                        setPhotoList(issueDetailState.customPictureInfo[it.key] ?: arrayListOf<PhotoInfo>())
                        setPhotoId(fragment.projectId)
                        setOnPhotoDeleteListener(PhotoMapListener(it, this@IssueDetailEpoxyController, controller, issueDetailState))
                        addTo(controller)
                    }
                }
                // The subtitle is the second element of the pair stored in customPersonInfo for
                // this key. It is null when there is no entry.
                it.isCustom_field && it.key.startsWith("personnel_") -> {
                    BasicIssueItemViewModel()
                            .id(it.key)
                            .selected(it.isMust_fill_in_value)
                            .visible(false)
                            .hint(it.custom_name)
                            .hintText(fragment.resources.getString(R.string.collaboration_issue_field_not_select))
                            .subtitle(issueDetailState.customPersonInfo[it.key]?.second)
                            .enabled(issueDetailState.canEditBaseInfo)
                            .clickListener(IssueDetailRoleSelectClickListener(it, this, controller, issueDetailState))
                            .addTo(controller)
                }
                // This field only adds a 14F spacer and has no input.
                it.isCustom_field && it.key.startsWith("line_of_cut_") -> {
                    BasicSpaceModel()
                            .setTitleText("space_${it.key}")
                            .setValue(14F)
                            .addTo(controller)
                }
                // The model id adds another "percent_" prefix, so a key "percent_rate" gets the id
                // "percent_percent_rate". Edits are handed to IssueFieldSaveFunction through
                // onDescriptionChanged.
                it.isCustom_field && it.key.startsWith("percent_") -> {
                    if (fragment.issueDetailViewModel.isFieldShownForCategory(it, issueDetailState.categoryKey)) {
                        BasicPercentEditTextRowModel().run {
                            id("percent_${it.key}")
                            title(it.custom_name)
                            isKeyRequired(it.isMust_fill_in_value)
                            resultText(issueDetailState.customPercentInfo[it.key])
                            clickable(issueDetailState.canEditBaseInfo)
                            onDescriptionChanged(IssueFieldSaveFunction(it, this@IssueDetailEpoxyController, controller, issueDetailState))
                            addTo(controller)
                        }
                    }
                }
                // The id is doubled in the same way, for example "signature_signature_a". Once
                // customSignatureInfo has an entry, the row is neither clickable nor required. It
                // is required only while canEditBaseInfo is true and no signature is stored.
                it.isCustom_field && it.key.startsWith("signature_") -> {
                    BasicSignatureRowModel().run {
                        id("signature_${it.key}")
                        title(it.custom_name)
                        editable(it.isMust_fill_in_value)
                        required(issueDetailState.canEditBaseInfo == true && issueDetailState.customSignatureInfo[it.key] == null)
                        clickable(issueDetailState.customSignatureInfo[it.key] == null)
                        text("collaboration")
                        titleRes(1)
                        textRes(2)
                        photo(issueDetailState.customSignatureInfo[it.key])
                        signatureListener(SignatureFieldListener(it, this@IssueDetailEpoxyController, controller, issueDetailState))
                        addTo(controller)
                    }
                }

                else -> null
            }
        }
        // The log section appears only when issueLogList is non-null. An empty list still adds the
        // title row but nothing after it.
        issueDetailState.issueLogList?.let { issueLogList ->
            BasicTextViewModel()
                    .id("log_title")
                    .secondaryText(fragment.resources.getString(R.string.collaboration_issue_log_title))
                    .textSize(14F)
                    .textColor(ContextCompat.getColor(fragment.context!!, R.color.issue_field_result_input_done))
                    .addTo(controller)
            // Each log adds, in order: a top spacer, a description, an optional top corner, one
            // row per change, an optional bottom corner and a bottom spacer. The spacer ids depend
            // on each log's uuid being distinct within the list.
            issueLogList.forEachIndexed { index, collaborationIssueLog ->
                BasicColorSpaceModel()
                        .id("space_issue_log_top_${collaborationIssueLog.uuid}")
                        .heightInDp(10F)
                        .spaceColor(fragment.resources.getColor(R.color.white))
                        .addTo(controller)
                // The description text comes from IssueDisplayHelper.buildLogDescription and is
                // shown on a white background. Its id uses the list index, so it changes if logs
                // are reordered.
                BasicTextViewModel()
                        .id("issue_log_$index")
                        .secondaryText(IssueDisplayHelper.buildLogDescription(fragment.context!!, collaborationIssueLog))
                        .textSize(13F)
                        .setBackgroundColorInt(ContextCompat.getColor(fragment.context!!, R.color.white))
                        .addTo(controller)
                // The corner rows depend on extra_info, while the change rows below iterate
                // extra_info_v2. So the corners can appear with no rows between them, or rows can
                // appear without corners.
                if (!ListUtils.isEmpty(collaborationIssueLog.extra_info)) {
                    LogInfoTopCornerRowModel()
                            .id("log_top_corner_$index")
                            .addTo(controller)
                }
                // Change row ids join the log index, the change index and the key. For example,
                // the first change of the third log with key "desc" gets
                // "issue_log_text_2_0_desc".
                collaborationIssueLog.extra_info_v2?.forEachIndexed { doubleIndex, extra_info ->
                    when {
                        // The desc change is shown with only its new content, and it is skipped
                        // when that content is null or empty.
                        extra_info.key == "desc" -> {
                            if (!TextUtils.isEmpty(extra_info.new_content)) {
                                IssueLogTextItemRowModel()
                                        .id("issue_log_text_${index}_${doubleIndex}_${extra_info.key}")
                                        .title(extra_info.name)
                                        .value(extra_info.new_content)
                                        .addTo(controller)
                            }
                        }
                        // This row is added only when the log carries a drawing_md5, and it always
                        // shows the fixed "position set" text. A tap passes both indices, the
                        // change, the log, both controllers and the state to
                        // IssueLogPlanClickListener.
                        extra_info?.key == "drawing_md5" -> {
                            if (collaborationIssueLog.drawing_md5 != null) {
                                IssueLogTextItemRowModel()
                                        .id("issue_log_text_${index}_${doubleIndex}_${extra_info.key}")
                                        .title(extra_info.name)
                                        .value(fragment.resources.getString(R.string.collaboration_issue_area_already_set_position))
                                        .onClickListener(IssueLogPlanClickListener(doubleIndex, extra_info, index, collaborationIssueLog, this@IssueDetailEpoxyController, controller, issueDetailState))
                                        .addTo(controller)
                            }
                        }
                        // A fresh IssueLogExtraInfo is built with isChange false. Its new content
                        // is the check-item names joined from the log's category_info, so the row
                        // shows the current value instead of an old-to-new change.
                        extra_info?.key == "category_key" -> {
                            if (!TextUtils.isEmpty(collaborationIssueLog.category_key)) {
                                val textInfo = IssueLogExtraInfo()
                                textInfo.name = extra_info.name
                                textInfo.isChange = false
                                textInfo.new_content = IssueDisplayHelper.joinCheckItemNames(collaborationIssueLog.category_info)

                                IssueLogChangeTextItemRowModel()
                                        .id("issue_log_change_text_${index}_${doubleIndex}_${extra_info.key}")
                                        .extraInfo(textInfo)
                                        .addTo(controller)
                            }
                        }
                        // An area_id of 0L counts as unset and adds no row. Otherwise the area
                        // names from the log's area_info are shown as unchanged content.
                        extra_info?.key == "area_id" -> {
                            if (collaborationIssueLog.area_id != 0L) {
                                val textInfo = IssueLogExtraInfo()
                                textInfo.name = extra_info.name
                                textInfo.isChange = false
                                textInfo.new_content = IssueDisplayHelper.joinAreaNames(collaborationIssueLog.area_info)

                                IssueLogChangeTextItemRowModel()
                                        .id("issue_log_change_text_${index}_${doubleIndex}_${extra_info.key}")
                                        .extraInfo(textInfo)
                                        .addTo(controller)
                            }
                        }
                        // Results are counted as 1 qualified, 2 unqualified and -1 as the third
                        // count, and any other result value is not counted. For example, results
                        // [1, 1, 2, -1, 0] give 2, 1 and 1.
                        extra_info?.key == "check_item_info" -> {
                            if (collaborationIssueLog.check_item_info != null) {
                                var checkItemQualifiedCount = 0
                                var checkItemUnqualifiedCount = 0
                                var checkItemDisable = 0
                                collaborationIssueLog.check_item_info.forEach {
                                    when (it.result) {
                                        1 -> {
                                            checkItemQualifiedCount++
                                        }
                                        2 -> {
                                            checkItemUnqualifiedCount++
                                        }
                                        -1 -> {
                                            checkItemDisable++
                                        }
                                    }
                                }
                                // The three counts fill the resource string in the order
                                // qualified, unqualified, third count. The same text is also
                                // handed to the dialog listener.
                                val string = fragment.resources.getString(R.string.collaboration_issue_check_item_info_combine, checkItemQualifiedCount, checkItemUnqualifiedCount, checkItemDisable)
                                IssueLogTextItemRowModel()
                                        .id("issue_log_text_${index}_${doubleIndex}_${extra_info.key}")
                                        .title(extra_info.name)
                                        .value(string)
                                        .onClickListener(CheckItemDialogClickListener(string, collaborationIssueLog, this@IssueDetailEpoxyController, issueDetailState))
                                        .addTo(controller)
                            }
                        }
                        // Whether this row appears depends on media_md5_list being non-null. The
                        // photos themselves are built from media_url_list, one PhotoInfo per
                        // entry.
                        extra_info?.key == "attachment_md5s" -> {
                            if (collaborationIssueLog.media_md5_list != null) {
                                val photoInfoList = mutableListOf<PhotoInfo>()
                                collaborationIssueLog.media_url_list.forEach {
                                    photoInfoList.add(it.convertToPhotoInfo())
                                }
                                IssueLogPhotoItemRowModel()
                                        .id("issue_log_photo_${index}_${doubleIndex}_${extra_info.key}")
                                        .title(extra_info.name)
                                        .logPhotos(photoInfoList)
                                        .addTo(controller)
                            }
                        }
                        // Among the generic change rows, text_ and the attachment, picture,
                        // percent and signature branches below require custom_field. number_,
                        // radio_, checkbox_ and datetime_ match on the prefix alone.
                        extra_info.custom_field && extra_info.key.startsWith("text_") -> {
                            IssueLogChangeTextItemRowModel()
                                    .id("issue_log_change_text_${index}_${doubleIndex}_${extra_info.key}")
                                    .extraInfo(extra_info)
                                    .addTo(controller)
                        }
                        // No custom_field check here. These prefix branches all render the same
                        // generic change-text row as else, with the change passed through
                        // unchanged.
                        extra_info.key.startsWith("number_") -> {
                            IssueLogChangeTextItemRowModel()
                                    .id("issue_log_change_text_${index}_${doubleIndex}_${extra_info.key}")
                                    .extraInfo(extra_info)
                                    .addTo(controller)
                        }
                        extra_info.key.startsWith("radio_") -> {
                            IssueLogChangeTextItemRowModel()
                                    .id("issue_log_change_text_${index}_${doubleIndex}_${extra_info.key}")
                                    .extraInfo(extra_info)
                                    .addTo(controller)
                        }
                        extra_info.key.startsWith("checkbox_") -> {
                            IssueLogChangeTextItemRowModel()
                                    .id("issue_log_change_text_${index}_${doubleIndex}_${extra_info.key}")
                                    .extraInfo(extra_info)
                                    .addTo(controller)
                        }
                        // new_content is parsed as a JSON array of CusAttachmentInfo. The
                        // anonymous TypeToken subclass keeps the generic list type for Gson, and a
                        // JsonSyntaxException from malformed content propagates out of invoke.
                        extra_info.custom_field && extra_info.key.startsWith("attachment_") -> {
                            val fileList: List<CusAttachmentInfo> = Gson().fromJson(extra_info.new_content,
                                    object : TypeToken<List<CusAttachmentInfo>>() {

                                    }.type)
                            IssueLogFileItemRowModel()
                                    .id("issue_log_file_${index}_${doubleIndex}_${extra_info.key}")
                                    .title(extra_info.name)
                                    .logAppendFiles(fileList)
                                    .listener(FileRowClickListener(this@IssueDetailEpoxyController))
                                    .addTo(controller)
                        }
                        // Datetime changes are shown as stored, with no date formatting applied
                        // here.
                        extra_info.key.startsWith("datetime_") -> {
                            IssueLogChangeTextItemRowModel()
                                    .id("issue_log_change_text_${index}_${doubleIndex}_${extra_info.key}")
                                    .extraInfo(extra_info)
                                    .addTo(controller)
                        }
                        // Skipped when new_content is null. Each parsed CustomPictureEntity
                        // becomes one PhotoInfo through its convertToPhotoInfo extension, and map
                        // is used here only for its side effect.
                        extra_info.custom_field && extra_info.key.startsWith("picture_") -> {
                            extra_info.new_content?.let { str ->
                                val customPictureList: List<CustomPictureEntity> = Gson().fromJson(str,
                                        object : TypeToken<List<CustomPictureEntity>>() {

                                        }.type)
                                var photoList: MutableList<PhotoInfo> = arrayListOf()
                                customPictureList.map {
                                    photoList.add(it.convertToPhotoInfo())
                                }
                                IssueLogPhotoItemRowModel()
                                        .id("issue_log_photo_${index}_${doubleIndex}_${extra_info.key}")
                                        .title(extra_info.name)
                                        .logPhotos(photoList)
                                        .addTo(controller)
                            }
                        }
                        // A copy is shown instead of the original change. A "%" is appended to
                        // each non-empty content, so old "30" and new "45" display as "30%" and
                        // "45%", while empty contents are left unset on the copy.
                        extra_info.custom_field && extra_info.key.startsWith("percent_") -> {
                            extra_info.new_content?.let {
                                IssueLogChangeTextItemRowModel()
                                        .id("issue_log_percent_${index}_${doubleIndex}_${extra_info.key}")
                                        .extraInfo(IssueLogExtraInfo().apply {
                                            this.custom_field = extra_info.custom_field
                                            this.isChange = extra_info.isChange
                                            this.name = extra_info.name
                                            if (!TextUtils.isEmpty(extra_info.old_content)) {
                                                this.old_content = "${extra_info.old_content}%"
                                            }
                                            if (!TextUtils.isEmpty(extra_info.new_content)) {
                                                this.new_content = "${extra_info.new_content}%"
                                            }
                                        })
                                        .addTo(controller)
                            }
                        }
                        // Only the first parsed picture is used. An empty array gives a null
                        // PhotoInfo, and then no row is added.
                        extra_info.custom_field && extra_info.key.startsWith("signature_") -> {
                            extra_info.new_content?.let {
                                val customPictureList: List<CustomPictureEntity> = Gson().fromJson(extra_info.new_content,
                                        object : TypeToken<List<CustomPictureEntity>>() {

                                        }.type)
                                val photoInfo = customPictureList.getOrNull(0)?.convertToPhotoInfo()
                                photoInfo?.let {
                                    IssueLogSignatureItemRowModel()
                                            .id("issue_log_signature_${index}_${doubleIndex}_${extra_info.key}")
                                            .title(extra_info.name)
                                            .photoInfo(photoInfo)
                                            .signListener(SignaturePhotoListener(photoInfo, this@IssueDetailEpoxyController))
                                            .addTo(controller)
                                }
                            }
                        }
                        else -> {
                            // Any key not matched above, including non-custom keys with text_,
                            // attachment_, picture_, percent_ or signature_ prefixes, falls here
                            // and is shown as a generic change-text row.
                            IssueLogChangeTextItemRowModel()
                                    .id("issue_log_change_text_${index}_${doubleIndex}_${extra_info.key}")
                                    .extraInfo(extra_info)
                                    .addTo(controller)
                        }
                    }
                }
                if (!ListUtils.isEmpty(collaborationIssueLog.extra_info)) {
                    LogInfoBottomCornerRowModel()
                            .id("log_bottom_corner_$index")
                            .addTo(controller)
                }
                // The closing spacer mirrors the top one, and its id also uses the log's uuid.
                BasicColorSpaceModel()
                        .id("space_issue_log_bottom_${collaborationIssueLog.uuid}")
                        .heightInDp(10F)
                        .spaceColor(fragment.resources.getColor(R.color.white))
                        .addTo(controller)
            }
        }
    }

}
