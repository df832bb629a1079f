/*
 * Turns the issue field list in an AddIssueState into the add-issue form's Epoxy rows, one group
 * of rows per field and in the list's order. A when over each field's key picks the rows: built-in
 * fields match their key exactly, and custom fields match a key prefix only when isCustom_field is
 * set. Most fields go through four shared row builders (picker, person, select and text rows), and
 * addTip and addSpace add helper lines. Every row listener is built from the field, this builder,
 * the controller and the state, so it can act on the state the rows were built from. The builder
 * keeps no state of its own beyond the fragment, and invoke only forwards to buildRows, so each
 * call rebuilds the rows from the state it is given.
 */
package cn.nordalix.collaboration.ui.fragment

import android.text.TextUtils
import android.view.View
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.bizcore.entity.biz.BasicItemEntity
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.building.cache.IssueDisplayHelper
import cn.nordalix.collaboration.building.cache.SelectRouter
import cn.nordalix.collaboration.attachment.AreaRepository
import cn.nordalix.collaboration.attachment.CategoryManager
import cn.nordalix.collaboration.ui.epoxy.view.CategoryDescItemRowModel
import cn.nordalix.collaboration.ui.epoxy.view.IssueCheckItemRowFromPileColumnModel
import cn.nordalix.collaboration.ui.epoxy.view.IssuePersonItemView
import cn.nordalix.collaboration.ui.epoxy.view.IssuePersonItemViewModel
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.epoxy.view.BasicAddFileRowModel
import cn.nordalix.publicui.entity.bo.vo.PersonSection
import cn.nordalix.publicui.ui.epoxy.view.BasicAddPhotoRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRow
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueItemViewModel
import cn.nordalix.publicui.ui.epoxy.view.BasicMultiSelectItemRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicPercentEditTextRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicSelectItemRow
import cn.nordalix.publicui.ui.epoxy.view.BasicSelectItemRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicSignatureRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicSpaceModel
import cn.nordalix.publicui.ui.epoxy.view.BasicTextViewModel
import cn.nordalix.util.common.DateUtil
import cn.nordalix.widget.media.MediaConfig
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.OnModelClickListener

/**
 * Builds the rows of the add-issue form (AddIssueFragment), one group of rows per issue field. The
 * pile-column form's builder is one too, so the form's row listeners serve both.
 */
open class EpoxyControllerBuilder(open val fragment: AddIssueFragment) :
    Function2<EpoxyController, AddIssueState, Unit> {

    /**
     * Adds rows straight to the controller. Branches are tried top to bottom and the first match
     * wins. A field whose key matches no branch adds no row. Built-in keys are compared in full,
     * so a custom key such as "text_1" fails every equality test and only reaches the prefix
     * branches. A built-in key sent with isCustom_field set still takes its built-in branch,
     * because those branches come first and do not test the flag.
     */
    fun buildRows(controller: EpoxyController, addIssueState: AddIssueState) {
        // 字段
        val issueFieldList = addIssueState.issueFieldList
        // The safe calls mean that a null field list, or a null issue_fields inside it, builds no
        // rows at all, and the form stays empty.
        issueFieldList?.issue_fields?.forEach { field ->
            when {
                // 分类: if categoryKey is null, or the manager finds no category for it, the
                // subtitle is null and the hint text shows.
                field.key == "category_key" -> addPickerRow(controller, field,
                        addIssueState.categoryKey?.let { key -> CategoryManager.getInstance().loadCategory(key)?.name },
                        CategoryClickListener(field, this, controller, addIssueState))

                // 检查项: the row and the spacer after it are added only when checkItemInfoList
                // is non-null.
                field.key == "check_item_info" -> {
                    val checkItemInfoList = addIssueState.checkItemInfoList
                    if (checkItemInfoList != null) {
                        // The listener gets the same checkItemInfoList instance that the row
                        // shows, so both work on one list.
                        val item = IssueCheckItemRowFromPileColumnModel()
                        item.id("check_item")
                        // The must-fill flag marks the row as required. The row's title is the
                        // field's custom name, and its id is the fixed string "check_item".
                        item.keyRequired(field.isMust_fill_in_value)
                        item.checkItemInfoList(checkItemInfoList)
                        item.remarkCanEdit(true)
                        item.nameTitle(field.custom_name)
                        item.onSelectListener(CheckItemRowListener(checkItemInfoList, field, this, controller, addIssueState))
                        controller.add(item)
                        addSpace(controller, field)
                    }
                }

                // 检查项描述: needs both a chosen category and a non-empty description.
                field.key == "category_desc" -> {
                    if (addIssueState.categoryKey != null && !TextUtils.isEmpty(addIssueState.categoryDesc)) {
                        val categoryDescItem = CategoryDescItemRowModel()
                        // The id is the field key, which is "category_desc" in this branch.
                        categoryDescItem.id(field.key)
                        categoryDescItem.desc(addIssueState.categoryDesc)
                        categoryDescItem.title(field.custom_name)
                        controller.add(categoryDescItem)
                    }
                }

                // 问题描述
                field.key == "desc" -> addTextRow(controller, field, addIssueState.desc,
                        EditIssueTextClickListener(field, this, controller, addIssueState),
                        IssueDescriptionChangeListener(field, this, controller, addIssueState))

                // 图片(问题照片)
                field.key == "attachment_md5s" -> {
                    // The issue photo row is keyed by field.key and uses the custom name as its
                    // hint.
                    val item = BasicAddPhotoRowModel()
                    item.setTitle(field.key)
                    item.setShowAddButton(field.isMust_fill_in_value)
                    item.setHint(field.custom_name)
                    // The maximum photo count comes from field.extra.minimum, which toInt
                    // truncates. For example, 9.0 gives 9. It is null when extra or minimum is
                    // missing.
                    item.setMaxCountValue(field.extra?.minimum?.toInt())
                    // These media settings are fixed for every photo field: an item size of 50 and
                    // at most 100 media items. They do not depend on the field's extra.
                    val mediaConfig = MediaConfig()
                    mediaConfig.addEnabled = true
                    mediaConfig.itemSize = 50
                    mediaConfig.maxCount = 100
                    // The row's editable flag follows the only-photograph flag, while the media
                    // config below always has editable set to true.
                    item.setEditable(!field.isOnly_photograph_value)
                    mediaConfig.editable = true
                    item.setOnMediaSelectListener(mediaConfig)
                    item.setPhotoCount(3)
                    item.setPhotoTitle("collaboration")
                    item.setMaxCount(1)
                    item.setMinCount(1)
                    // The photos come straight from photoInfoList and can be null here, unlike the
                    // custom picture branch, which puts an empty list in place of null.
                    item.setPhotoList(addIssueState.photoInfoList)
                    item.setPhotoId(fragment.projectId)
                    item.setOnPhotoDeleteListener(PhotoListChangeListener(field, this, controller, addIssueState))
                    // Adding a photo is reported to AudioToTextListener, and deleting one is
                    // reported to PhotoListChangeListener.
                    item.setOnAddPhotoListener(AudioToTextListener(field, this, controller, addIssueState))
                    controller.add(item)
                }

                // 区域: each area id shown as its full path name, joined with "、"; the batch tip,
                // formatted with the area count, only when more than one area is chosen.
                field.key == "area_id" -> {
                    // Each area id string is turned into a Long for the lookup, so an id that is
                    // not numeric throws NumberFormatException. The !! throws if AreaRepository
                    // has no instance. For example, ids ["12","15"] show as the two path names
                    // joined with "、". A null areaIds gives a null subtitle and shows the hint
                    // instead.
                    addPickerRow(controller, field,
                            addIssueState.areaIds?.map { AreaRepository.instance!!.getAreaPathNameById(it.toLong()) }?.let { TextUtils.join("、", it) },
                            AreaClickListener(field, this, controller, addIssueState))
                    // For example, 3 chosen areas format the tip with 3, and a single area adds no
                    // tip. The tip is added after the picker row, so it appears below it.
                    if (addIssueState.areaIds != null && addIssueState.areaIds.size > 1) {
                        addTip(controller, field, String.format(
                                fragment.resources.getString(R.string.collaboration_add_lot_issue_tip), addIssueState.areaIds.size))
                    }
                }
                // 位置: only whether a position is set is shown, not the coordinates.
                field.key == "drawing_md5" -> addPickerRow(controller, field,
                        addIssueState.posX?.let { fragment.resources.getString(R.string.collaboration_issue_area_already_set_position) },
                        PlanClickListener(field, this, controller, addIssueState))
                // 整改责任人
                field.key == "manager_id" -> addPersonRow(controller, field, addIssueState.managerInfo,
                        PersonRowClickListener(field, this, controller, addIssueState))
                // 审批人, with the audit type hint of the fragment's jobClsId below it when there is one
                field.key == "auditor_ids" -> {
                    // The row shows auditInfo, and a click goes to AuditorRowClickListener.
                    addPersonRow(controller, field, addIssueState.auditInfo,
                            AuditorRowClickListener(field, this, controller, addIssueState))
                    // context!! throws if the fragment has no context while the rows are built.
                    // The tip is looked up from the fragment's jobClsId, not from the state. An
                    // empty or null text adds no tip line.
                    val text = IssueDisplayHelper.getAuditTypeText(fragment.context!!, fragment.jobClsId)
                    if (!TextUtils.isEmpty(text)) {
                        addTip(controller, field, text)
                    }
                }
                // 通知人
                field.key == "recipient_ids" -> addPersonRow(controller, field, addIssueState.recipientInfo,
                        PersonSelectClickListener(field, this, controller, addIssueState))
                // 计划开始时间: a time of 0 or less counts as unset
                field.key == "plan_start_time" -> addPickerRow(controller, field,
                        addIssueState.planStartTime?.takeIf { it > 0 }?.let { DateUtil.formatDate(it) },
                        DateDialogOpener(field, this, controller, addIssueState))
                // 计划完成时间
                field.key == "plan_end_time" -> addPickerRow(controller, field,
                        addIssueState.planEndTime?.takeIf { it > 0 }?.let { DateUtil.formatDate(it) },
                        FillTimeDialogOpener(field, this, controller, addIssueState))

                // 施工阶段
                field.key == "stage" -> addSelectRow(controller, field, IssueDisplayHelper.getStageItems(fragment.context!!),
                        addIssueState.stage, SelectOptionListener(field, this, controller, addIssueState))
                // 紧急程度
                field.key == "priority" -> addSelectRow(controller, field, IssueDisplayHelper.getPriorityEntries(fragment.context!!),
                        addIssueState.priority, SelectChoiceListener(field, this, controller, addIssueState))
                // 重要程度
                field.key == "significance" -> addSelectRow(controller, field, IssueDisplayHelper.getPriorityItems(fragment.context!!),
                        addIssueState.significance, SelectItemListener(field, this, controller, addIssueState))
                // 严重程度
                field.key == "order_of_severity" -> addSelectRow(controller, field, IssueDisplayHelper.getSeverityItems(fragment.context!!),
                        addIssueState.orderOfSeverity, SeverityOrderSelectListener(field, this, controller, addIssueState))

                // 单位
                field.key == "manage_party" -> addTextRow(controller, field, addIssueState.manageParty,
                        EditManagePartyClickListener(field, this, controller, addIssueState),
                        EditIssueTextChangeListener(field, this, controller, addIssueState))
                // 罚款金额
                field.key == "fines" -> addTextRow(controller, field, addIssueState.fines,
                        EditIssueFieldTextClickListener120(field, this, controller, addIssueState))
                // 受罚责任人数
                field.key == "num_of_people" -> addTextRow(controller, field, addIssueState.numOfPeople,
                        EditIssueTextNarrowClickListener(field, this, controller, addIssueState))
                // 金额
                field.key == "amounts" -> addTextRow(controller, field, addIssueState.amounts,
                        EditAmountsClickListener(field, this, controller, addIssueState))
                // 机构扩展1
                field.key == "extra_str_1" -> addTextRow(controller, field, addIssueState.extraStr1,
                        EditExtraStr1ClickListener(field, this, controller, addIssueState),
                        IssueFirstTextResultListener(field, this, controller, addIssueState))
                // 机构扩展2
                field.key == "extra_str_2" -> addTextRow(controller, field, addIssueState.extraStr2,
                        EditExtraStr2ClickListener(field, this, controller, addIssueState),
                        IssueSecondTextResultListener(field, this, controller, addIssueState))
                // 机构扩展3
                field.key == "extra_str_3" -> addTextRow(controller, field, addIssueState.extraStr3,
                        EditIssueFieldTextClickListener100(field, this, controller, addIssueState),
                        IssueThirdTextResultListener(field, this, controller, addIssueState))
                // 机构扩展4
                field.key == "extra_num_1" -> addTextRow(controller, field, addIssueState.extraNum1,
                        EditExtraNum1ClickListener(field, this, controller, addIssueState))
                // 机构扩展5
                field.key == "extra_num_2" -> addTextRow(controller, field, addIssueState.extraNum2,
                        EditExtraNum2ClickListener(field, this, controller, addIssueState))
                // 机构扩展6
                field.key == "extra_num_3" -> addTextRow(controller, field, addIssueState.extraNum3,
                        EditExtraNum3ClickListener(field, this, controller, addIssueState))

                // 问题等级: value-set entries with key 0 are never offered as a level
                field.key == "level" -> addSelectRow(controller, field,
                        IssueDisplayHelper.toBasicItemsFromValueSets(field.extra?.value_set?.filter { it.key != 0 }),
                        addIssueState.level, IssueSelectItemListener(field, this, controller, addIssueState))

                // 自定义文本 (the custom maps are keyed by field.key; a missing entry gives null)
                field.isCustom_field && field.key.startsWith("text_") -> addTextRow(controller, field,
                        addIssueState.customTextInfo[field.key],
                        EditTextClickListener(field, this, controller, addIssueState),
                        ResultTextListener(field, this, controller, addIssueState))
                // 自定义数字
                field.isCustom_field && field.key.startsWith("number_") -> addTextRow(controller, field,
                        addIssueState.customNumberInfo[field.key],
                        EditIssueTextWideClickListener(field, this, controller, addIssueState))
                // 自定义单选
                field.isCustom_field && field.key.startsWith("radio_") -> addSelectRow(controller, field,
                        IssueDisplayHelper.toBasicItemsFromValueSets(field.extra?.value_set),
                        addIssueState.customRadioInfo[field.key], SingleSelectListener(field, this, controller, addIssueState))

                // 自定义多选
                field.isCustom_field && field.key.startsWith("checkbox_") -> {
                    // The custom multi-choice row is built inline, because none of the shared
                    // builders takes a list of selected ids.
                    val item = BasicMultiSelectItemRowModel()
                    item.setStableId(field.key)
                    item.setTitle(field.custom_name)
                    item.setKeyRequired(field.isMust_fill_in_value)
                    // The options come from the field's value set. When extra or value_set is
                    // missing, null is what gets passed to the conversion.
                    item.setItemList(IssueDisplayHelper.toBasicItemsFromValueSets(field.extra?.value_set))
                    // The selected ids are read by field.key, so no entry means null and no box is
                    // ticked by the state.
                    item.setSelectedItemIdList(addIssueState.customCheckboxInfo[field.key])
                    item.setClickable(true)
                    item.setOnSelectListener(MultiSelectListener(field, this, controller, addIssueState))
                    controller.add(item)
                }

                // 自定义附件
                field.isCustom_field && field.key.startsWith("attachment_") -> {
                    // The custom attachment row always allows both adding and deleting. Its file
                    // list is read from customFileInfo by field.key and is null when there is no
                    // entry.
                    val item = BasicAddFileRowModel()
                    item.setNameTitle(field.key)
                    item.setKeyRequired(field.isMust_fill_in_value)
                    item.setNameTitleText(field.custom_name)
                    item.setEnableAdd(true)
                    item.setCanDelete(true)
                    item.setOnAddFileListener(FileActionListener(field, this, controller, addIssueState))
                    item.setFileList(addIssueState.customFileInfo[field.key])
                    controller.add(item)
                }

                // 自定义日期: shown only if the view model reports the field visible for the
                // current category; a hidden field adds no row.
                field.isCustom_field && field.key.startsWith("datetime_") -> {
                    // The row's visibility depends on the current categoryKey, so changing the
                    // category can add or remove this row when the rows are rebuilt.
                    if (fragment.addIssueViewModel.isCustomFieldVisible(field, addIssueState.categoryKey)) {
                        addPickerRow(controller, field,
                                addIssueState.customDateInfo[field.key]?.let {
                                    // When the field has no extra or no format_type, pattern 4 is
                                    // asked for. A field with no stored date gives a null subtitle
                                    // and shows the not-selected hint.
                                    DateUtil.formatMillisWithPattern(it, SelectRouter.getDatePattern(field.extra?.format_type ?: 4))
                                },
                                FillDatePickerClickListener(field, this, controller, addIssueState))
                    }
                }

                // 自定义图片
                field.isCustom_field && field.key.startsWith("picture_") -> {
                    // This mirrors the issue photo branch, with the same fixed media settings. It
                    // differs in three ways: it has no add-photo listener, mediaConfig.editable is
                    // left unset, and its own listener handles deletes.
                    val item = BasicAddPhotoRowModel()
                    item.setTitle(field.key)
                    item.setShowAddButton(field.isMust_fill_in_value)
                    item.setHint(field.custom_name)
                    item.setMaxCountValue(field.extra?.minimum?.toInt())
                    val mediaConfig = MediaConfig()
                    mediaConfig.addEnabled = true
                    mediaConfig.itemSize = 50
                    mediaConfig.maxCount = 100
                    // The row is not editable when the field is flagged only-photograph.
                    item.setEditable(!field.isOnly_photograph_value)
                    item.setOnMediaSelectListener(mediaConfig)
                    item.setPhotoCount(3)
                    item.setPhotoTitle("collaboration")
                    item.setMaxCount(1)
                    item.setMinCount(1)
                    // A missing entry becomes a new empty list, so the row never gets null.
                    item.setPhotoList(addIssueState.customPictureInfo[field.key] ?: ArrayList<PhotoInfo>())
                    item.setPhotoId(fragment.projectId)
                    item.setOnPhotoDeleteListener(PhotoChangeListener(field, this, controller, addIssueState))
                    controller.add(item)
                }

                // 自定义人员: only the pair's second element (the name) is shown
                field.isCustom_field && field.key.startsWith("personnel_") -> addPickerRow(controller, field,
                        addIssueState.customPersonInfo[field.key]?.second,
                        RoleSelectClickListener(field, this, controller, addIssueState))

                // 自定义截线: only a spacer, with no input row
                field.isCustom_field && field.key.startsWith("line_of_cut_") -> addSpace(controller, field)

                // 自定义百分比: the same category visibility check as the custom date field
                field.isCustom_field && field.key.startsWith("percent_") -> {
                    if (fragment.addIssueViewModel.isCustomFieldVisible(field, addIssueState.categoryKey)) {
                        // The percent row is added only for visible fields. Its text is read from
                        // customPercentInfo by field.key, and edits are reported through
                        // FieldValueCallback.
                        val item = BasicPercentEditTextRowModel()
                        // The key already starts with "percent_", so the id doubles the prefix.
                        item.id("percent_" + field.key)
                        item.title(field.custom_name)
                        item.isKeyRequired(field.isMust_fill_in_value)
                        item.clickable(true)
                        item.resultText(addIssueState.customPercentInfo[field.key])
                        item.onDescriptionChanged(FieldValueCallback(field, this, controller, addIssueState))
                        controller.add(item)
                    }
                }

                // 自定义签名
                field.isCustom_field && field.key.startsWith("signature_") -> {
                    val item = BasicSignatureRowModel()
                    // As with the percent row, the key already carries "signature_", so a key of
                    // "signature_1" gives the id "signature_signature_1".
                    item.id("signature_" + field.key)
                    item.hint(field.custom_name)
                    item.editable(field.isMust_fill_in_value)
                    item.clickable(true)
                    item.required(true)
                    item.text("collaboration")
                    item.titleRes(1)
                    item.textRes(2)
                    // The signature shown is read by field.key and is null while none has been
                    // stored for this field.
                    item.photo(addIssueState.customSignatureInfo[field.key])
                    item.signatureListener(SignatureChangeListener(field, this, controller, addIssueState))
                    controller.add(item)
                }
            }
        }
    }

    /** A row that opens a picker: the picked value as its subtitle, or the not-selected hint while there is none. */
    private fun addPickerRow(controller: EpoxyController, field: CollaborationIssueField, subtitle: String?,
                             listener: View.OnClickListener) {
        // The row is keyed by field.key and shows the custom name as its title hint. The
        // not-selected text is read from the fragment's resources on each build.
        val item = BasicIssueItemViewModel()
        item.title(field.key)
        item.selected(field.isMust_fill_in_value)
        item.visible(false)
        item.hint(field.custom_name)
        item.hintText(fragment.resources.getString(R.string.collaboration_issue_field_not_select))
        // When subtitle is null the row shows hintText. Callers rely on this by mapping unset
        // state values (no key, no position, a time of 0 or less) to null.
        item.subtitle(subtitle)
        item.enabled(true)
        item.clickListener(listener)
        controller.add(item)
    }

    /** A row of the people chosen for the field. */
    private fun addPersonRow(controller: EpoxyController, field: CollaborationIssueField, people: List<PersonSection>?,
                             listener: OnModelClickListener<IssuePersonItemViewModel, IssuePersonItemView>) {
        // The id is the field key, so each person field gets its own row even though all of them
        // use this builder. A null people list is passed through unchanged.
        val item = IssuePersonItemViewModel()
        item.id(field.key)
        item.keyRequired(field.isMust_fill_in_value)
        item.lastItem(false)
        item.nameTitle(field.custom_name)
        item.personList(people)
        item.clickable(true)
        item.onClickListener(listener)
        controller.add(item)
    }

    /** A single-choice row: the field's options and the chosen one (null while none is chosen). */
    private fun addSelectRow(controller: EpoxyController, field: CollaborationIssueField, items: List<BasicItemEntity>,
                             selected: Int?, listener: BasicSelectItemRow.IdSelectListener) {
        // The row is titled by field.key and hinted with the custom name. The items list is
        // whatever the caller built, such as a value set converted with IssueDisplayHelper.
        val item = BasicSelectItemRowModel()
        item.title(field.key)
        item.hint(field.custom_name)
        item.isMultiSelect(field.isMust_fill_in_value)
        item.items(items)
        item.textColor(selected)
        item.clickable(true)
        item.listener(listener)
        controller.add(item)
    }

    /** A text row that opens the field editor; with a speech listener it also takes spoken text. */
    private fun addTextRow(controller: EpoxyController, field: CollaborationIssueField, text: String?,
                           listener: OnModelClickListener<BasicIssueEditTextRowModel, BasicIssueEditTextRow>,
                           speechListener: BasicIssueEditTextRow.AudioTextListener? = null) {
        // Built-in and custom text fields share this row. The caller passes the state value, or
        // null when nothing has been entered.
        val item = BasicIssueEditTextRowModel()
        item.title(field.key)
        item.keyRequired(field.isMust_fill_in_value)
        item.titleStr(field.custom_name)
        item.resultText(text)
        item.clickable(true)
        item.listener(listener)
        // Only the desc, manage_party and extra_str_1 to extra_str_3 fields, and custom text
        // fields, pass a speech listener. The other text rows, such as numbers, amounts and fines,
        // never switch on speech recognition here.
        if (speechListener != null) {
            item.recognizeAudioText(true)
            item.onAudioRecognizedListener(speechListener)
        }
        controller.add(item)
    }

    /** A hint line below the field's row; "text_" keeps its id apart from the row's. */
    private fun addTip(controller: EpoxyController, field: CollaborationIssueField, text: String) {
        val textViewModel = BasicTextViewModel()
        // For example, the area_id tip gets the id "text_area_id". Tips are added only for the
        // area_id and auditor_ids fields.
        textViewModel.id("text_" + field.key)
        textViewModel.secondaryText(text)
        controller.add(textViewModel)
    }

    /** A 14dp spacer; "space_" keeps its title apart from the field's row. */
    private fun addSpace(controller: EpoxyController, field: CollaborationIssueField) {
        val space = BasicSpaceModel()
        // This is used after the check item row and for every custom line_of_cut_ field. For
        // example, a key of "line_of_cut_1" gives "space_line_of_cut_1".
        space.setTitleText("space_" + field.key)
        // The spacer height is always 14, whatever the field is.
        space.setValue(14f)
        controller.add(space)
    }

    /**
     * invoke lets this builder be passed wherever an (EpoxyController, AddIssueState) -> Unit
     * function is expected. It only delegates to buildRows.
     */
    override fun invoke(p1: EpoxyController, p2: AddIssueState) {
        // p1 is the controller the rows are added to, and p2 is the state they are read from.
        buildRows(p1, p2)
    }
}
