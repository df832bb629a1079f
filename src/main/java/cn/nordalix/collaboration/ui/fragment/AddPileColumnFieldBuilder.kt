/*
 * Builds the rows of the add-issue form for a pile-column issue by walking the field definitions
 * in AddIssueState and adding one or more Epoxy models per field to the controller, in list order.
 * Each branch reads the field's current value from the state and attaches a listener object built
 * from the same four values: the field, this builder, the controller and the state. The `when`
 * takes the first matching branch, so fixed keys are tested before the custom-field prefixes, and
 * a field that matches no branch adds no row. Some branches also read or change fragment state,
 * such as the pile-column categories, the lot mode and the one-shot dataReady flag. The controller
 * invokes the builder through invoke, which only forwards to buildFields.
 */
package cn.nordalix.collaboration.ui.fragment

import android.text.TextUtils
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.building.cache.IssueDisplayHelper
import cn.nordalix.collaboration.building.cache.SelectRouter
import cn.nordalix.collaboration.attachment.AreaRepository
import cn.nordalix.collaboration.attachment.CategoryManager
import cn.nordalix.collaboration.ui.epoxy.view.CategoryDescItemRowModel
import cn.nordalix.collaboration.ui.epoxy.view.IssueCheckItemRowFromPileColumnModel
import cn.nordalix.collaboration.ui.epoxy.view.IssuePersonItemViewModel
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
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
import cn.nordalix.widget.media.MediaConfig
import com.airbnb.epoxy.EpoxyController

/**
 * Builder class for the pile column issue fragment to programmatically build the available fields.
 */
class AddPileColumnFieldBuilder(override val fragment: AddPileColumnIssueFragment) :
    EpoxyControllerBuilder(fragment) {

    /**
     * Adds models to the controller and returns nothing, so the caller has to rebuild with a fresh
     * state to show any change. Rows appear in the order of issue_fields, and one field can add
     * zero, one or two models.
     */
    fun buildFields(controller: EpoxyController, addIssueState: AddIssueState) {
        // 字段
        val issueFieldList = addIssueState.issueFieldList
        // If issueFieldList or its issue_fields is null, the loop body never runs and the
        // controller gets no field rows at all.
        issueFieldList?.issue_fields?.forEach { field ->
            when {
                // 分类：有桩柱分类时固定显示，否则可选择
                field.key == "category_key" -> {
                    // When the fragment carries a pile-column category, the category cannot be
                    // changed here. Two disabled rows are added instead: the pile row, then the
                    // processes row. Otherwise a single selectable category row is added.
                    if (fragment.pileColumnCategory != null) {
                        val pileItem = BasicIssueItemViewModel()
                        pileItem.title(field.key)
                        pileItem.selected(field.isMust_fill_in_value)
                        pileItem.visible(false)
                        // This row takes its hint from a string resource, not from
                        // field.custom_name as the other rows do, so the label stays the same
                        // whatever the field is named.
                        pileItem.hint(fragment.resources.getString(R.string.pile_no))
                        pileItem.hintText("")
                        // The `!!` repeats the null check from the branch condition. Smart casts
                        // do not apply to a property read through another object, so the compiler
                        // needs the check here.
                        pileItem.subtitle(fragment.pileColumnCategory!!.name)
                        // Disabled and given no click listener, so this row only displays the
                        // category name.
                        pileItem.enabled(false)
                        controller.add(pileItem)

                        fragment.processesPileColumnCategory
                        val item = BasicIssueItemViewModel()
                        // A fixed title, not field.key, keeps this second row apart from the pile
                        // row above, which already uses the field key.
                        item.title("processesItem")
                        item.selected(false)
                        item.visible(false)
                        item.hint(field.custom_name)
                        item.hintText("")
                        // Safe call: if processesPileColumnCategory is null, a null subtitle is
                        // passed. The row is still added.
                        item.subtitle(fragment.processesPileColumnCategory?.name)
                        item.enabled(false)
                        controller.add(item)
                    } else {
                        val item = BasicIssueItemViewModel()
                        item.title(field.key)
                        item.selected(field.isMust_fill_in_value)
                        item.visible(false)
                        item.hint(field.custom_name)
                        item.hintText(fragment.resources.getString(R.string.collaboration_issue_field_not_select))
                        // The subtitle is resolved on every build from the stored key. It is null
                        // when no key is set or when CategoryManager cannot load the category.
                        item.subtitle(addIssueState.categoryKey?.let { key ->
                            CategoryManager.getInstance().loadCategory(key)?.name
                        })
                        item.enabled(true)
                        // The selection listener gets the controller and state so that it can act
                        // on them when the user picks a category.
                        item.clickListener(
                            GroupSelectClickListener(
                                field, this, controller, addIssueState
                            )
                        )
                        controller.add(item)
                    }
                }

                // 检查项
                field.key == "check_item_info" -> {
                    // When checkItemInfoList is null, this branch adds nothing, neither the
                    // check-item row nor the spacer after it.
                    val checkItemInfoList = addIssueState.checkItemInfoList
                    if (checkItemInfoList != null) {
                        val item =
                            IssueCheckItemRowFromPileColumnModel()
                        item.id("check_item")
                        item.keyRequired(field.isMust_fill_in_value)
                        item.checkItemInfoList(checkItemInfoList)
                        item.remarkCanEdit(true)
                        item.nameTitle(field.custom_name)
                        // The same list instance that is shown in the row is also handed to the
                        // listener, so both refer to one set of check items.
                        item.onSelectListener(
                            CheckItemRowListener(
                                checkItemInfoList, field, this, controller, addIssueState
                            )
                        )
                        controller.add(item)
                        // The spacer's title is "space_" plus the key, which keeps it apart from
                        // the check-item row's id. The custom line_of_cut_ branch builds its
                        // spacer the same way.
                        val space = BasicSpaceModel()
                        space.setTitleText("space_" + field.key)
                        space.setValue(14f)
                        controller.add(space)
                    }
                }

                // 检查项描述
                field.key == "category_desc" -> {
                    // Both conditions must hold. With no category key, or with a description that
                    // is null or "" (TextUtils.isEmpty treats them alike), the field adds no row.
                    if (addIssueState.categoryKey != null) {
                        if (!TextUtils.isEmpty(addIssueState.categoryDesc)) {
                            val categoryDescItem =
                                CategoryDescItemRowModel()
                            categoryDescItem.id(field.key)
                            categoryDescItem.desc(addIssueState.categoryDesc)
                            categoryDescItem.title(field.custom_name)
                            controller.add(categoryDescItem)
                        }
                    }
                }

                // 问题描述
                field.key == "desc" -> {
                    // Typed edits and audio recognition go to separate listeners. Both listeners
                    // get the same field, builder, controller and state.
                    val item = BasicIssueEditTextRowModel()
                    item.title(field.key)
                    item.keyRequired(field.isMust_fill_in_value)
                    item.titleStr(field.custom_name)
                    item.resultText(addIssueState.desc)
                    item.clickable(true)
                    item.listener(TextEditClickListener(field, this, controller, addIssueState))
                    item.recognizeAudioText(true)
                    item.onAudioRecognizedListener(DescriptionChangeListener(field, this, controller, addIssueState))
                    controller.add(item)
                }

                // 图片(问题照片)
                field.key == "attachment_md5s" -> {
                    // The issue photo row. Its values come from addIssueState.photoInfoList, not
                    // from the custom-picture map that the picture_ branch uses.
                    val item =
                        BasicAddPhotoRowModel()
                    item.setTitle(field.key)
                    item.setShowAddButton(field.isMust_fill_in_value)
                    item.setHint(field.custom_name)
                    // extra.minimum is converted to Int. The result is null when extra or minimum
                    // is absent, and the model then receives null.
                    item.setMaxCountValue(field.extra?.minimum?.toInt())
                    val mediaConfig = MediaConfig()
                    mediaConfig.addEnabled = true
                    mediaConfig.itemSize = 50
                    mediaConfig.maxCount = 100
                    // Editability is the inverse of isOnly_photograph_value: a field limited to
                    // taking photos gives false.
                    item.setEditable(!field.isOnly_photograph_value)
                    // This branch also sets editable on the MediaConfig. The custom picture_
                    // branch below leaves that config flag at its default.
                    mediaConfig.editable = true
                    item.setOnMediaSelectListener(mediaConfig)
                    item.setPhotoCount(3)
                    item.setPhotoTitle("collaboration")
                    item.setMaxCount(1)
                    item.setMinCount(1)
                    item.setPhotoList(addIssueState.photoInfoList)
                    item.setPhotoId(fragment.projectId)
                    // Deleting a photo and adding one use two separate listener objects, and both
                    // get the same state. The custom picture_ branch sets only the delete
                    // listener.
                    item.setOnPhotoDeleteListener(PhotoSelectListener(field, this, controller, addIssueState))
                    item.setOnAddPhotoListener(AudioToTextListener(field, this, controller, addIssueState))
                    controller.add(item)
                }

                // 区域
                field.key == "area_id" -> {
                    // The area row. Below it, a tip row follows when more than one area is chosen.
                    val item = BasicIssueItemViewModel()
                    item.title(field.key)
                    item.selected(field.isMust_fill_in_value)
                    item.visible(false)
                    item.hint(field.custom_name)
                    item.hintText(fragment.resources.getString(R.string.collaboration_issue_field_not_select))
                    // Each area id is converted with toLong and mapped to its path name, and the
                    // names are joined with "、". For example, ids for areas A and B give
                    // "pathA、pathB". A null areaIds gives a null subtitle. Whenever areaIds is
                    // non-null, AreaRepository.instance must be set, because `!!` throws
                    // otherwise.
                    item.subtitle(addIssueState.areaIds?.map { AreaRepository.instance!!.getAreaPathNameById(it.toLong()) }?.toList()?.let { TextUtils.join("、", it) })
                    item.enabled(true)
                    item.clickListener(
                        AreaSelectClickListener(field, this, controller, addIssueState)
                    )
                    controller.add(item)
                    // The tip appears only for two or more areas. With exactly one area, or a null
                    // list, only the area row is added.
                    if (addIssueState.areaIds != null && addIssueState.areaIds.size > 1) {
                        val textViewModel = BasicTextViewModel()
                        // The "text_" prefix keeps this tip row's id distinct from the area
                        // row, which uses field.key.
                        textViewModel.id("text_" + field.key)
                        // When lotIssueMode is 30, the audit variant of the tip string is used;
                        // any other value uses the plain tip. Both formats receive the area count,
                        // so 3 areas pass 3 into the format.
                        val tipString =
                            if (fragment.lotIssueMode == 30) {
                                String.format(
                                    fragment.resources.getString(R.string.collaboration_add_lot_issue_with_audit_tip),
                                    addIssueState.areaIds.size
                                )
                            } else {
                                String.format(
                                    fragment.resources.getString(R.string.collaboration_add_lot_issue_tip),
                                    addIssueState.areaIds.size
                                )
                            }
                        textViewModel.secondaryText(tipString)
                        controller.add(textViewModel)
                    }
                }
                // 位置
                field.key == "drawing_md5" -> {
                    val item = BasicIssueItemViewModel()
                    item.title(field.key)
                    item.selected(field.isMust_fill_in_value)
                    item.visible(false)
                    item.hint(field.custom_name)
                    item.hintText(fragment.resources.getString(R.string.collaboration_issue_field_not_select))
                    // Only posX is tested. Any non-null posX shows the "position already set"
                    // text, and otherwise the subtitle is left unset and the hint text shows.
                    if (addIssueState.posX != null) {
                        item.subtitle(fragment.resources.getString(R.string.collaboration_issue_area_already_set_position))
                    }
                    item.enabled(true)
                    item.clickListener(FieldClickListener(field, this, controller, addIssueState))
                    controller.add(item)
                }
                // 整改责任人
                field.key == "manager_id" -> {
                    // A one-shot default. On the first build after dataReady is set, the logged-in
                    // user becomes the manager, and the flag is then cleared. Later builds
                    // therefore do not overwrite a manager the user has picked.
                    if (fragment.dataReady) {
                        // 默认设置为当前用户
                        val user = UserPreferences.getInstance().loginInfo.user
                        // With no user in the login info, no manager is set, but the flag is still
                        // cleared below. The default is then not tried again on later builds.
                        user?.let {
                            // context!! throws if the fragment is detached while this branch runs.
                            // This build still reads managerInfo from the addIssueState passed in.
                            fragment.addIssueViewModel.setManagerInfo(
                                fragment.context!!,
                                it.id,
                                it.real_name,
                                it.mobile
                            )
                        }
                        fragment.dataReady = false
                    }

                    val item =
                        IssuePersonItemViewModel()
                    item.id(field.key)
                    item.keyRequired(field.isMust_fill_in_value)
                    item.lastItem(false)
                    item.nameTitle(field.custom_name)
                    // The row shows whatever managerInfo list the state holds. Picking people goes
                    // through PersonRowClickListener.
                    item.personList(addIssueState.managerInfo)
                    item.clickable(true)
                    item.onClickListener(PersonRowClickListener(field, this, controller, addIssueState))
                    controller.add(item)
                }
                // 审批人
                field.key == "auditor_ids" -> {
                    val item =
                        IssuePersonItemViewModel()
                    item.id(field.key)
                    item.keyRequired(field.isMust_fill_in_value)
                    item.lastItem(false)
                    item.nameTitle(field.custom_name)
                    // Built like the manager row but with no default-user step. The auditor list
                    // comes only from addIssueState.auditInfo.
                    item.personList(addIssueState.auditInfo)
                    item.clickable(true)
                    item.onClickListener(AuditorRowClickListener(field, this, controller, addIssueState))
                    controller.add(item)

                    // The audit type text depends on the fragment's jobClsId. The hint row below
                    // is added only when this text is neither null nor empty.
                    val text = IssueDisplayHelper.getAuditTypeText(fragment.context!!, fragment.jobClsId)
                    if (!TextUtils.isEmpty(text)) {
                        val textViewModel = BasicTextViewModel()
                        // The "text_" prefix keeps this hint row's id distinct from the auditor
                        // row.
                        textViewModel.id("text_" + field.key)
                        textViewModel.secondaryText(text)
                        controller.add(textViewModel)
                    }
                }
                // 通知人
                field.key == "recipient_ids" -> {
                    val item =
                        IssuePersonItemViewModel()
                    item.id(field.key)
                    item.keyRequired(field.isMust_fill_in_value)
                    item.lastItem(false)
                    item.nameTitle(field.custom_name)
                    // The recipient row, built like the auditor row. It has no extra hint row.
                    item.personList(addIssueState.recipientInfo)
                    item.clickable(true)
                    item.onClickListener(RecipientClickListener(field, this, controller, addIssueState))
                    controller.add(item)
                }
                // 计划开始时间
                field.key == "plan_start_time" -> {
                    val item = BasicIssueItemViewModel()
                    item.title(field.key)
                    item.selected(field.isMust_fill_in_value)
                    item.visible(false)
                    item.hint(field.custom_name)
                    item.hintText(fragment.resources.getString(R.string.collaboration_issue_field_not_select))
                    // The start time shows only when it is positive. A null or zero value leaves
                    // the subtitle unset, so the "not selected" hint text shows instead.
                    if (addIssueState.planStartTime != null && addIssueState.planStartTime!! > 0) {
                        item.subtitle(DateUtil.formatDate(addIssueState.planStartTime!!))
                    }
                    item.enabled(true)
                    item.clickListener(PlanStartDateClickListener(field, this, controller, addIssueState))
                    controller.add(item)
                }

                // 计划完成时间
                field.key == "plan_end_time" -> {
                    val item = BasicIssueItemViewModel()
                    item.title(field.key)
                    item.selected(field.isMust_fill_in_value)
                    item.visible(false)
                    item.hint(field.custom_name)
                    item.hintText(fragment.resources.getString(R.string.collaboration_issue_field_not_select))
                    // The same rule as for the start time: for example, planEndTime 0 shows no
                    // date, and any positive millis value is formatted with DateUtil.formatDate.
                    if (addIssueState.planEndTime != null && addIssueState.planEndTime!! > 0) {
                        item.subtitle(DateUtil.formatDate(addIssueState.planEndTime!!))
                    }
                    item.enabled(true)
                    // The end date uses its own listener class, separate from the start date's
                    // PlanStartDateClickListener, so each date writes back through a different
                    // object.
                    item.clickListener(FilterDialogClickListener(field, this, controller, addIssueState))
                    controller.add(item)
                }

                // 施工阶段
                field.key == "stage" -> {
                    // The four fixed select fields (stage, priority, significance,
                    // order_of_severity) share this shape. They differ only in where their option
                    // list comes from, which state value they pass, and which listener they use.
                    val item = BasicSelectItemRowModel()
                    item.title(field.key)
                    item.hint(field.custom_name)
                    item.isMultiSelect(field.isMust_fill_in_value)
                    item.items(IssueDisplayHelper.getStageItems(fragment.context!!))
                    // The stored stage value is what the row receives through textColor. Each
                    // select branch passes its current state value through this same setter.
                    item.textColor(addIssueState.stage)
                    item.clickable(true)
                    item.listener(SingleSelectCallback(field, this, controller, addIssueState))
                    controller.add(item)
                }

                // 紧急程度
                field.key == "priority" -> {
                    val item = BasicSelectItemRowModel()
                    item.title(field.key)
                    item.hint(field.custom_name)
                    item.isMultiSelect(field.isMust_fill_in_value)
                    // Priority options come from getPriorityEntries. The significance branch below
                    // uses getPriorityItems, a different helper.
                    item.items(IssueDisplayHelper.getPriorityEntries(fragment.context!!))
                    item.textColor(addIssueState.priority)
                    item.clickable(true)
                    item.listener(OptionSelectCallback(field, this, controller, addIssueState))
                    controller.add(item)
                }

                // 重要程度
                field.key == "significance" -> {
                    val item = BasicSelectItemRowModel()
                    item.title(field.key)
                    item.hint(field.custom_name)
                    item.isMultiSelect(field.isMust_fill_in_value)
                    item.items(IssueDisplayHelper.getPriorityItems(fragment.context!!))
                    item.textColor(addIssueState.significance)
                    item.clickable(true)
                    item.listener(ItemSelectCallback(field, this, controller, addIssueState))
                    controller.add(item)
                }

                // 严重程度
                field.key == "order_of_severity" -> {
                    val item = BasicSelectItemRowModel()
                    item.title(field.key)
                    item.hint(field.custom_name)
                    item.isMultiSelect(field.isMust_fill_in_value)
                    // Severity options come from IssueDisplayHelper and need a context. context!!
                    // throws if the fragment is detached.
                    item.items(IssueDisplayHelper.getSeverityItems(fragment.context!!))
                    item.textColor(addIssueState.orderOfSeverity)
                    item.clickable(true)
                    item.listener(ItemSelectListener(field, this, controller, addIssueState))
                    controller.add(item)
                }

                // 单位
                field.key == "manage_party" -> {
                    val item =
                        BasicIssueEditTextRowModel()
                    item.title(field.key)
                    item.keyRequired(field.isMust_fill_in_value)
                    // The text fields that follow are built the same way. The fines,
                    // num_of_people, amounts and extra_num_* fields have no audio-recognition
                    // listener; manage_party and extra_str_* do.
                    item.resultText(addIssueState.manageParty)
                    item.titleStr(field.custom_name)
                    item.clickable(true)
                    // Each text field gets its own listener class, so any limit on input length or
                    // content lives in that class, not in this builder.
                    item.listener(EditLimit100Listener(field, this, controller, addIssueState))
                    item.recognizeAudioText(true)
                    item.onAudioRecognizedListener(RemarkChangeListener(field, this, controller, addIssueState))
                    controller.add(item)
                }

                // 罚款金额
                field.key == "fines" -> {
                    val item =
                        BasicIssueEditTextRowModel()
                    item.title(field.key)
                    item.keyRequired(field.isMust_fill_in_value)
                    // Fines are shown from the stored state value. Typed edits go through
                    // EditLimit120Listener.
                    item.resultText(addIssueState.fines)
                    item.titleStr(field.custom_name)
                    item.clickable(true)
                    item.listener(EditLimit120Listener(field, this, controller, addIssueState))
                    controller.add(item)
                }

                // 受罚责任人数
                field.key == "num_of_people" -> {
                    val item =
                        BasicIssueEditTextRowModel()
                    item.title(field.key)
                    item.keyRequired(field.isMust_fill_in_value)
                    // The head count is read back from numOfPeople as the row's result text.
                    item.resultText(addIssueState.numOfPeople)
                    item.titleStr(field.custom_name)
                    item.clickable(true)
                    item.listener(EditLimit110Listener(field, this, controller, addIssueState))
                    controller.add(item)
                }

                // 金额
                field.key == "amounts" -> {
                    val item = BasicIssueEditTextRowModel()
                    item.title(field.key)
                    item.keyRequired(field.isMust_fill_in_value)
                    item.titleStr(field.custom_name)
                    // The amount field's only listener is EditTextRow120Listener. There is no
                    // audio input for it.
                    item.resultText(addIssueState.amounts)
                    item.clickable(true)
                    item.listener(EditTextRow120Listener(field, this, controller, addIssueState))
                    controller.add(item)
                }

                // 机构扩展1
                field.key == "extra_str_1" -> {
                    val itemRowModel =
                        BasicIssueEditTextRowModel()
                    itemRowModel.title(field.key)
                    itemRowModel.keyRequired(field.isMust_fill_in_value)
                    itemRowModel.titleStr(field.custom_name)
                    // The three extra_str fields differ only in the state value they show and in
                    // their edit and audio listener classes.
                    itemRowModel.resultText(addIssueState.extraStr1)
                    itemRowModel.clickable(true)
                    itemRowModel.listener(
                        EditExtraStr1RowListener(
                            field, this, controller, addIssueState
                        )
                    )
                    itemRowModel.recognizeAudioText(true)
                    itemRowModel.onAudioRecognizedListener(ResultTextSetter(field, this, controller, addIssueState))
                    controller.add(itemRowModel)
                }

                // 机构扩展2
                field.key == "extra_str_2" -> {
                    val itemRowModel =
                        BasicIssueEditTextRowModel()
                    itemRowModel.title(field.key)
                    itemRowModel.keyRequired(field.isMust_fill_in_value)
                    // Here resultText is set before titleStr. The order of setter calls on the
                    // model does not change what the row receives.
                    itemRowModel.resultText(addIssueState.extraStr2)
                    itemRowModel.titleStr(field.custom_name)
                    itemRowModel.clickable(true)
                    itemRowModel.listener(EditExtraStr2RowListener(field, this, controller, addIssueState))
                    itemRowModel.recognizeAudioText(true)
                    itemRowModel.onAudioRecognizedListener(
                        ResultTextSetterAlt(
                            field, this, controller, addIssueState
                        )
                    )
                    controller.add(itemRowModel)
                }

                // 机构扩展3
                field.key == "extra_str_3" -> {
                    val itemRowModel =
                        BasicIssueEditTextRowModel()
                    itemRowModel.title(field.key)
                    itemRowModel.keyRequired(field.isMust_fill_in_value)
                    itemRowModel.titleStr(field.custom_name)
                    itemRowModel.resultText(addIssueState.extraStr3)
                    itemRowModel.clickable(true)
                    itemRowModel.listener(
                        EditExtraStr3RowListener(
                            field, this, controller, addIssueState
                        )
                    )
                    itemRowModel.recognizeAudioText(true)
                    // Each extra_str field has its own result-setter class for recognized audio,
                    // so the text lands in the matching state value.
                    itemRowModel.onAudioRecognizedListener(ResultTextSetterB(field, this, controller, addIssueState))
                    controller.add(itemRowModel)
                }

                // 机构扩展4
                field.key == "extra_num_1" -> {
                    val item =
                        BasicIssueEditTextRowModel()
                    item.title(field.key)
                    item.keyRequired(field.isMust_fill_in_value)
                    item.titleStr(field.custom_name)
                    // The numeric extension fields show their stored value as text and accept
                    // typed input only.
                    item.resultText(addIssueState.extraNum1)
                    item.clickable(true)
                    item.listener(EditExtraNum1RowListener(field, this, controller, addIssueState))
                    controller.add(item)
                }

                // 机构扩展5
                field.key == "extra_num_2" -> {
                    val item =
                        BasicIssueEditTextRowModel()
                    item.title(field.key)
                    item.keyRequired(field.isMust_fill_in_value)
                    // Shows extraNum2 from the state and edits it through
                    // EditExtraNum2RowListener.
                    item.resultText(addIssueState.extraNum2)
                    item.titleStr(field.custom_name)
                    item.clickable(true)
                    item.listener(EditExtraNum2RowListener(field, this, controller, addIssueState))
                    controller.add(item)
                }

                // 机构扩展6
                field.key == "extra_num_3" -> {
                    val item =
                        BasicIssueEditTextRowModel()
                    item.title(field.key)
                    item.keyRequired(field.isMust_fill_in_value)
                    // The third numeric extension uses a click-listener class instead of a
                    // row-listener class. It is otherwise built like the other two.
                    item.resultText(addIssueState.extraNum3)
                    item.titleStr(field.custom_name)
                    item.clickable(true)
                    item.listener(EditExtraNum3ClickListener(field, this, controller, addIssueState))
                    controller.add(item)
                }

                // 问题等级
                field.key == "level" -> {
                    val item = BasicSelectItemRowModel()
                    item.title(field.key)
                    item.hint(field.custom_name)
                    item.isMultiSelect(field.isMust_fill_in_value)
                    // Value-set entries with key 0 are dropped before the options are built. For
                    // example, keys [0, 1, 2] become [1, 2]. When extra or value_set is null, the
                    // helper receives null.
                    val valueSetList = field.extra?.value_set?.filter { it.key != 0 }
                    item.items(IssueDisplayHelper.toBasicItemsFromValueSets(valueSetList))
                    item.textColor(addIssueState.level)
                    item.clickable(true)
                    item.listener(LevelSelectListener(field, this, controller, addIssueState))
                    controller.add(item)
                }

                // 自定义文本
                field.isCustom_field && field.key.startsWith("text_") -> {
                    val item =
                        BasicIssueEditTextRowModel()
                    item.title(field.key)
                    item.keyRequired(field.isMust_fill_in_value)
                    // Custom values are kept in per-type maps keyed by field.key. A missing entry
                    // gives null, which the row receives as its result text.
                    item.resultText(addIssueState.customTextInfo[field.key])
                    item.titleStr(field.custom_name)
                    item.clickable(true)
                    item.listener(EditTextRow100Listener(field, this, controller, addIssueState))
                    item.recognizeAudioText(true)
                    item.onAudioRecognizedListener(ResultTextListener(field, this, controller, addIssueState))
                    controller.add(item)
                }

                // 自定义数字
                field.isCustom_field && field.key.startsWith("number_") -> {
                    val item =
                        BasicIssueEditTextRowModel()
                    item.title(field.key)
                    item.keyRequired(field.isMust_fill_in_value)
                    // Custom numbers are read from customNumberInfo and edited through
                    // EditIssueTextWideClickListener. They have no audio input.
                    item.resultText(addIssueState.customNumberInfo[field.key])
                    item.titleStr(field.custom_name)
                    item.clickable(true)
                    item.listener(EditIssueTextWideClickListener(field, this, controller, addIssueState))
                    controller.add(item)
                }

                // 自定义单选
                field.isCustom_field && field.key.startsWith("radio_") -> {
                    val item = BasicSelectItemRowModel()
                    item.title(field.key)
                    item.hint(field.custom_name)
                    item.isMultiSelect(field.isMust_fill_in_value)
                    // Unlike the level branch, the radio options keep every value-set entry,
                    // including key 0.
                    item.items(IssueDisplayHelper.toBasicItemsFromValueSets(field.extra?.value_set))
                    // The selected radio value is looked up by field key and passed through
                    // textColor, in the same way as the fixed select fields.
                    item.textColor(addIssueState.customRadioInfo[field.key])
                    item.clickable(true)
                    item.listener(SingleSelectListener(field, this, controller, addIssueState))
                    controller.add(item)
                }

                // 自定义多选
                field.isCustom_field && field.key.startsWith("checkbox_") -> {
                    val item =
                        BasicMultiSelectItemRowModel()
                    // The multi-select row uses its own setter API. Its stable id is the field
                    // key, and its title is the custom name.
                    item.setStableId(field.key)
                    item.setTitle(field.custom_name)
                    item.setKeyRequired(field.isMust_fill_in_value)
                    item.setItemList(IssueDisplayHelper.toBasicItemsFromValueSets(field.extra?.value_set))
                    // The selected ids come from customCheckboxInfo. A missing entry passes null
                    // as the selection.
                    item.setSelectedItemIdList(addIssueState.customCheckboxInfo[field.key])
                    item.setClickable(true)
                    item.setOnSelectListener(MultiSelectCallback(field, this, controller, addIssueState))
                    controller.add(item)
                }

                // 自定义附件
                field.isCustom_field && field.key.startsWith("attachment_") -> {
                    val item =
                        BasicAddFileRowModel()
                    item.setNameTitle(field.key)
                    item.setKeyRequired(field.isMust_fill_in_value)
                    item.setNameTitleText(field.custom_name)
                    item.setEnableAdd(true)
                    item.setCanDelete(true)
                    item.setOnAddFileListener(FileRowCallback(field, this, controller, addIssueState))
                    // The file list is looked up per field key. When there is no entry,
                    // setFileList receives null.
                    val customFileInfoList = addIssueState.customFileInfo[field.key]
                    item.setFileList(customFileInfoList)
                    controller.add(item)
                }

                // 自定义日期
                field.isCustom_field && field.key.startsWith("datetime_") -> {
                    // Whether the row appears depends on the view model's check for this field and
                    // the current category key. When the check fails, the field adds no row.
                    if(fragment.addIssueViewModel.isCustomFieldVisible(field, addIssueState.categoryKey)) {
                        val item = BasicIssueItemViewModel()
                        item.title(field.key)
                        item.selected(field.isMust_fill_in_value)
                        item.visible(false)
                        item.hint(field.custom_name)
                        item.hintText(fragment.resources.getString(R.string.collaboration_issue_field_not_select))
                        // The date shows only once a value is stored for this key. The map is read
                        // twice, and the `!!` relies on the null check above.
                        if (addIssueState.customDateInfo[field.key] != null) {
                            item.subtitle(
                                DateUtil.formatMillisWithPattern(
                                    addIssueState.customDateInfo[field.key]!!,
                                    SelectRouter.getDatePattern(field.extra?.format_type ?: 4)
                                )
                            )
                        }
                        item.enabled(true)
                        item.clickListener(
                            DatePickerClickListener(
                                field, this, controller, addIssueState
                            )
                        )
                        controller.add(item)
                    }
                }

                // 自定义图片
                field.isCustom_field && field.key.startsWith("picture_") -> {
                    val item =
                        BasicAddPhotoRowModel()
                    item.setTitle(field.key)
                    item.setShowAddButton(field.isMust_fill_in_value)
                    item.setHint(field.custom_name)
                    item.setMaxCountValue(field.extra?.minimum?.toInt())
                    val mediaConfig = MediaConfig()
                    mediaConfig.addEnabled = true
                    mediaConfig.itemSize = 50
                    mediaConfig.maxCount = 100
                    item.setEditable(!field.isOnly_photograph_value)
                    item.setOnMediaSelectListener(mediaConfig)
                    item.setPhotoCount(3)
                    item.setPhotoTitle("collaboration")
                    item.setMaxCount(1)
                    item.setMinCount(1)
                    // Unlike the issue photo row, a missing entry falls back to a new empty list,
                    // so the model never receives null here.
                    item.setPhotoList(
                        addIssueState.customPictureInfo[field.key]
                            ?: ArrayList<PhotoInfo>())
                    item.setPhotoId(fragment.projectId)
                    // Only a delete listener is set. This row gets no add-photo listener, unlike
                    // the issue photo row.
                    item.setOnPhotoDeleteListener(PhotoSelectCallback(field, this, controller, addIssueState))
                    controller.add(item)
                }

                // 自定义人员
                field.isCustom_field && field.key.startsWith("personnel_") -> {
                    val item = BasicIssueItemViewModel()
                    item.title(field.key)
                    item.selected(field.isMust_fill_in_value)
                    item.visible(false)
                    item.hint(field.custom_name)
                    item.hintText(fragment.resources.getString(R.string.collaboration_issue_field_not_select))
                    // The stored value for a personnel key is a pair, and only its second element
                    // is shown. A missing entry gives a null subtitle.
                    item.subtitle(addIssueState.customPersonInfo[field.key]?.second)
                    item.enabled(true)
                    item.clickListener(
                        PersonnelClickListener(
                            field, this, controller, addIssueState
                        )
                    )
                    controller.add(item)
                }

                // 自定义截线
                field.isCustom_field && field.key.startsWith("line_of_cut_") -> {
                    // A cut-line field adds only a 14f spacer. It has no input and no listener.
                    val space = BasicSpaceModel()
                    space.setTitleText("space_" + field.key)
                    space.setValue(14f)
                    controller.add(space)
                }

                // 自定义百分比
                field.isCustom_field && field.key.startsWith("percent_") -> {
                    // Like the datetime branch, visibility is decided on every build for the
                    // current category key.
                    if(fragment.addIssueViewModel.isCustomFieldVisible(field, addIssueState.categoryKey)) {
                        val item =
                            BasicPercentEditTextRowModel()
                        // The key already starts with "percent_", so the id repeats the prefix.
                        // For example, key "percent_x" gives "percent_percent_x".
                        item.id("percent_" + field.key)
                        item.title(field.custom_name)
                        item.isKeyRequired(field.isMust_fill_in_value)
                        item.clickable(true)
                        // The stored percent value is shown as text, and edits come back through
                        // FieldValueCallback.
                        item.resultText(addIssueState.customPercentInfo[field.key])
                        item.onDescriptionChanged(
                            FieldValueCallback(
                                field, this, controller, addIssueState
                            )
                        )
                        controller.add(item)
                    }
                }

                // 自定义签名
                field.isCustom_field && field.key.startsWith("signature_") -> {
                    val item =
                        BasicSignatureRowModel()
                    // The key already starts with "signature_", so the id doubles the prefix.
                    // For example, key "signature_a" gives "signature_signature_a".
                    item.id("signature_" + field.key)
                    item.hint(field.custom_name)
                    // Editability follows isMust_fill_in_value, while required is set to true for
                    // every signature field.
                    item.editable(field.isMust_fill_in_value)
                    item.clickable(true)
                    item.required(true)
                    item.text("collaboration")
                    item.titleRes(1)
                    item.textRes(2)
                    // The signature image comes from customSignatureInfo for this key. It is null
                    // until a signature has been stored.
                    item.photo(addIssueState.customSignatureInfo[field.key])
                    item.signatureListener(SignatureListener(field, this, controller, addIssueState))
                    controller.add(item)
                }
            }
        }
    }

    /**
     * Overrides the parent's invoke, so the controller can call this builder with a controller and
     * a state. All work is done by buildFields.
     */
    override fun invoke(p1: EpoxyController, p2: AddIssueState) {
        buildFields(p1, p2)
    }
}
