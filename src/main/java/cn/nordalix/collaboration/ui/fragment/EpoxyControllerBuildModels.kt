/*
 * Turns one IssueDetailState into the Epoxy row models of an issue detail list and adds them to
 * the given controller in three sections: a status row, one row per entry of the configured field
 * list, and a history block per log entry. The field section walks issue_fields in their given
 * order and picks a row type by key, trying fixed keys first and then custom-field prefixes; a key
 * that matches nothing adds no row. Text, labels and colours come from the fragment's resources
 * and context. Some rows report edits back, either through setters on the fragment's
 * issueDetailViewModel or by writing into maps held by the state itself. Several branches read the
 * fragment's context with !!, so any build that reaches them needs the fragment attached.
 */
package cn.nordalix.collaboration.ui.fragment

import android.graphics.Bitmap
import android.text.Editable
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueFieldExtra
import cn.nordalix.bizcore.db.dataobject.collaboration.IssueLogExtraInfo
import cn.nordalix.bizcore.db.dataobject.common.MediaUrl
import cn.nordalix.bizcore.helper.convertToPhotoInfo
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.building.cache.CollaborationJobInfoProvider
import cn.nordalix.collaboration.building.cache.IssueDisplayHelper
import cn.nordalix.collaboration.building.cache.SelectRouter
import cn.nordalix.collaboration.entity.vo.CustomPictureEntity
import cn.nordalix.collaboration.entity.vo.convertToPhotoInfo
import cn.nordalix.collaboration.ui.epoxy.view.IssueStatusRowModel
import cn.nordalix.collaboration.ui.epoxy.view.IssueSubTaskItemRowModel
import cn.nordalix.collaboration.ui.epoxy.view.CategoryDescItemRowModel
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
import cn.nordalix.publicui.ui.epoxy.view.BasicAddFileRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicAddPhotoRow
import cn.nordalix.publicui.ui.epoxy.view.BasicAddPhotoRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicColorSpaceModel
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRow
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueItemViewModel
import cn.nordalix.publicui.ui.epoxy.view.BasicMultiSelectItemRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicPercentEditTextRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicSelectItemRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicSignatureRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicSpaceModel
import cn.nordalix.publicui.ui.epoxy.view.BasicTextViewModel
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.DateUtil
import cn.nordalix.widget.media.MediaConfig
import com.airbnb.epoxy.EpoxyController
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import common.base.constant.BizConstant
import java.lang.reflect.Type
import java.util.ArrayList
import kotlin.jvm.internal.Lambda

/**
 * Holds only the fragment and acts as a two-argument function, (EpoxyController, IssueDetailState)
 * -> Unit; the 2 passed to Lambda is that arity. The fragment supplies resources, context,
 * projectId, jobClsId, setupBottomButtons and issueDetailViewModel.
 */
internal class EpoxyControllerBuildModels(
    private val fragment: PileColumnIssueDetailFragment,
) : Lambda<Unit>(2), (EpoxyController, IssueDetailState) -> Unit {

    /**
     * Adds models in a fixed order: status, then fields, then logs. A section is skipped whenever
     * its source in the state (status, issueFieldList or issueLogList) is null. Model ids come
     * from fixed strings, field keys or log indices and uuids, so field rows keep distinct ids
     * only while the keys in issue_fields are distinct.
     */
    override fun invoke(type: EpoxyController, issueDetailState: IssueDetailState) {
        issueDetailState.status?.let { status ->
            val statusModel = IssueStatusRowModel()
            // A constant id is enough here, since at most one status row is built per pass.
            statusModel.id("issue_status")
            statusModel.status(status)
            // The status row gets auditInfo, the same list that the auditor_ids row shows further
            // down.
            statusModel.personList(issueDetailState.auditInfo)
            // The issue id is read from the static CollaborationJobInfoProvider, not from the
            // state.
            statusModel.issueId(CollaborationJobInfoProvider.getModuleSourceId())
            type.add(statusModel)
            // The bottom buttons are set up on the UI thread rather than inside the build. When the
            // fragment has no activity it is skipped.
            fragment.activity?.runOnUiThread {
                fragment.setupBottomButtons()
            }
        }
        // A null issue_fields inside the list also adds no field rows, and the build moves on to
        // the log section.
        issueDetailState.issueFieldList?.let { issueFieldList ->
            //区域ID   -- area_id
            //问题描述/Description -- desc
            //隐患类型 -- category_key
            //核检项信息 --check_item_info -- category_desc
            //巡检位置 -- drawing_md5
            //责任人 -- manager_id
            //管理员 -- auditor_ids
            //抄送人 -- recipient_ids
            //计划开始时间 -- plan_start_time
            //计划结束时间 -- plan_end_time
            //附件/横版 -- attachment_md5s
            issueFieldList.issue_fields?.forEach {
                // Branches are tried from top to bottom and the first true one wins, so fixed keys
                // beat the custom prefixes. For example, a custom field keyed "attachment_md5s"
                // takes the fixed attachment branch. The prefix branches also require
                // isCustom_field, so a non-custom field keyed "text_a" matches nothing and adds no
                // row. Throughout this loop, `it` is the field entry, including inside the nested
                // listeners below.
                when {
                    // Read-only row: enabled is false and the click listener does nothing.
                    it.key == "category_key" -> {
                        //隐患类型 -- category_key
                        val model = BasicIssueItemViewModel()
                        // The field key serves as the model id here and in most branches below.
                        model.id(it.key)
                        // The must-fill flag is passed as selected, and every
                        // BasicIssueItemViewModel branch does the same.
                        model.selected(it.isMust_fill_in_value)
                        model.visible(false)
                        model.hint(
                            it.custom_name
                        )
                        model.hintText(fragment.resources.getString(R.string.collaboration_issue_field_not_select))
                        // Shows the name of the first category whose key equals categoryKey. With
                        // categoryKey "k2" and categories k1 "A" and k2 "B", the subtitle is "B".
                        // A null list or no match gives a null subtitle.
                        model.subtitle(issueDetailState.categoryInfoList?.firstOrNull { category ->
                            category.key == issueDetailState.categoryKey
                        }?.name)
                        model.enabled(false)
                        model.clickListener(View.OnClickListener {
                        })
                        type.add(model)
                    }
                    // Built only when checkItemInfoList is non-null. Inside apply, `this` is that
                    // list while `it` is still the field entry. An empty list still gets the
                    // check-item row itself.
                    it.key == "check_item_info" -> {
                        //核检项信息 --check_item_info -- category_desc

                        issueDetailState.checkItemInfoList?.apply {
                            val model = IssueCheckItemRowFromPileColumnModel()
                            // A fixed id, unlike most rows, which use the field key.
                            model.id("check_item")
                            model.keyRequired(it.isMust_fill_in_value)
                            model.checkItemInfoList(this)
                            model.remarkCanEdit(false)
                            model.nameTitle(it.custom_name)
                            model.onSelectListener(null)
                            type.add(model)
                            // The 14 dp gap follows only a non-empty list, and its id becomes
                            // "space_check_item_info".
                            if (!ListUtils.isEmpty(this)) {
                                val space = BasicSpaceModel()
                                space.id("space_" + it.key)
                                space.setHeightInDp(14F)
                                type.add(space)
                            }
                        }
                    }
                    // Needs both a non-null checkItemInfoList and a non-empty categoryDesc.
                    // TextUtils.isEmpty treats null and "" alike, so either one hides the row.
                    it.key == "category_desc" -> {
                        //隐患描述 -- category_desc
                        issueDetailState.checkItemInfoList?.apply {
                            if (!TextUtils.isEmpty(issueDetailState.categoryDesc)) {
                                val model = CategoryDescItemRowModel()
                                model.id("category_desc")
                                model.title(issueDetailState.categoryDesc)
                                model.title(it.custom_name)
                                type.add(model)
                            }
                        }
                    }
                    // Description row whose tapping and voice input both follow canEditBaseInfo.
                    it.key == "desc" -> {
                        //问题描述/Description -- desc
                        val model = BasicIssueEditTextRowModel()
                        model.id(it.key)
                        model.keyRequired(it.isMust_fill_in_value)
                        model.titleStr(it.custom_name)
                        model.resultText(issueDetailState.desc)
                        model.clickable(issueDetailState.canEditBaseInfo)
                        // Recognised speech replaces the row's text and is handed to the view
                        // model through setDesc. The manage_party and extra_str branches repeat
                        // this pattern with their own setters.
                        model.onAudioRecognizedListener(object : BasicIssueEditTextRow.AudioTextListener {
                            override fun onAudioText(audioText: String) {
                                model.resultText(audioText)
                                fragment.issueDetailViewModel.setDesc(audioText)
                            }
                        })
                        model.recognizeAudioText(issueDetailState.canEditBaseInfo)
                        model.listener(View.OnClickListener {
                        })
                        type.add(model)
                    }
                    // Shows the issue's main photos with adding switched off. The config allows up
                    // to 100 items at item size 50.
                    it.key == "attachment_md5s" -> {
                        //附件/横版 -- attachment_md5s
                        val model = BasicAddPhotoRowModel()
                        model.id(it.key)
                        val config = MediaConfig()
                        config.addEnabled = false
                        config.itemSize = 50
                        config.maxCount = 100
                        // The flag is inverted: isOnly_photograph_value set to true gives a
                        // non-editable row.
                        model.setEditable(!it.isOnly_photograph_value)
                        model.config(config)
                        model.minNum(3)
                        model.setHint(it.custom_name)
                        model.isKeyRequired(it.isMust_fill_in_value)
                        model.moduleLocalName("collaboration")
                        model.resourceType(1)
                        model.resourceBizType(1)
                        // The row reads photoInfoList from the state, and its changes go back
                        // through setPhotoInfoList below.
                        model.photoInfos(issueDetailState.photoInfoList)
                        model.projectId(fragment.projectId)
                        model.onPhotoCountChangeListener(object : BasicAddPhotoRow.PhotoListListener {
                            override fun onPhotoListChanged(photoInfoList: List<PhotoInfo>) {
                                // toMutableList builds a new list, so the view model receives a
                                // copy rather than the list instance the row passed in.
                                fragment.issueDetailViewModel.setPhotoInfoList(photoInfoList.toMutableList())
                            }
                        })
                        type.add(model)

                    }
                    // Unlike category_key, this row gets no enabled call and no click listener.
                    // Its subtitle is the joined names of areaInfoList.
                    it.key == "area_id" -> {
                        //区域ID   -- area_id
                        val model = BasicIssueItemViewModel()
                        model.id(it.key)
                        model.selected(it.isMust_fill_in_value)
                        model.visible(false)
                        model.hint(
                            it.custom_name
                        )
                        model.hintText(fragment.resources.getString(R.string.collaboration_issue_field_not_select))
                        model.subtitle(IssueDisplayHelper.joinAreaNames(issueDetailState.areaInfoList))
                        type.add(model)
                    }
                    it.key == "drawing_md5" -> {
                        //巡检位置 -- drawing_md5
                        val model = BasicIssueItemViewModel()
                        model.id(it.key)
                        model.selected(it.isMust_fill_in_value)
                        model.visible(false)
                        model.hint(
                            it.custom_name
                        )
                        model.hintText(fragment.resources.getString(R.string.collaboration_issue_field_not_select))
                        // a position has been picked on the drawing
                        if (issueDetailState.posX != BizConstant.POSITION_NONE) {
                            model.subtitle(fragment.resources.getString(R.string.collaboration_issue_area_already_set_position))
                        }
                        // Both conditions must hold: a non-empty drawingMD5 and a chosen position.
                        // A drawingMD5 of "" gives a disabled row even when posX is set. The
                        // isNotEmpty() == true test already rejects null on its own.
                        model.enabled(issueDetailState.drawingMD5 != null && issueDetailState.drawingMD5?.isNotEmpty() == true && issueDetailState.posX != BizConstant.POSITION_NONE)
                        model.clickListener(View.OnClickListener {
                        })
                        type.add(model)
                    }
                    // Person row for manager_id, fed from managerInfo. Tap handling follows
                    // canEditStakeholder.
                    it.key == "manager_id" -> {
                        //责任人 -- manager_id
                        val model = IssuePersonItemViewModel()
                        model.id(it.key)
                        model.keyRequired(it.isMust_fill_in_value)
                        model.clickable(false)
                        model.nameTitle(it.custom_name)
                        model.personList(issueDetailState.managerInfo)
                        model.clickable(issueDetailState.canEditStakeholder)
                        model.onClickListener(View.OnClickListener {
                        })
                        type.add(model)
                    }
                    // Adds the person row and, right after it, an optional text row. Both ids
                    // derive from the field key: "auditor_ids" and "text_auditor_ids".
                    it.key == "auditor_ids" -> {
                        //管理员 -- auditor_ids
                        val model = IssuePersonItemViewModel()
                        model.id(it.key)
                        model.keyRequired(it.isMust_fill_in_value)
                        model.clickable(false)
                        model.nameTitle(it.custom_name)
                        model.personList(issueDetailState.auditInfo)
                        model.clickable(issueDetailState.canEditStakeholder)
                        model.onClickListener(View.OnClickListener {
                        })
                        type.add(model)
                        // The text depends on the fragment's jobClsId, not on the state. The call
                        // needs an attached fragment because context is read with !!. When the
                        // returned text is null or empty, no text row is added.
                        val auditStatus =
                            IssueDisplayHelper.getAuditTypeText(
                                fragment.context!!,
                                fragment.jobClsId
                            )
                        if (!TextUtils.isEmpty(auditStatus)) {
                            val textModel = BasicTextViewModel()
                            textModel.id("text_" + it.key)
                            textModel.text(auditStatus)
                            type.add(textModel)
                        }
                    }
                    // Same layout as the manager_id row, but fed from recipientInfo.
                    it.key == "recipient_ids" -> {
                        //抄送人 -- recipient_ids
                        val model = IssuePersonItemViewModel()
                        model.id(it.key)
                        model.keyRequired(it.isMust_fill_in_value)
                        model.clickable(false)
                        model.nameTitle(it.custom_name)
                        model.personList(issueDetailState.recipientInfo)
                        model.clickable(issueDetailState.canEditStakeholder)
                        model.onClickListener(View.OnClickListener {
                        })
                        type.add(model)
                    }
                    it.key == "plan_start_time" -> {
                        //计划开始时间 -- plan_start_time
                        val model = BasicIssueItemViewModel()
                        model.id(it.key)
                        model.selected(it.isMust_fill_in_value)
                        model.visible(false)
                        model.hint(
                            it.custom_name
                        )
                        model.hintText(fragment.resources.getString(R.string.collaboration_issue_field_not_select))
                        // A null, zero or negative start time leaves the subtitle unset, so only
                        // positive times are formatted.
                        if (issueDetailState.planStartTime != null && issueDetailState.planStartTime!! > 0L) {
                            model.subtitle(DateUtil.formatDate(issueDetailState.planStartTime!!))
                        }
                        // The plan start time is enabled only when canEditInitialValue is true and
                        // status equals 10. The plan end time below depends on canEditInitialValue
                        // alone.
                        model.enabled(
                            issueDetailState.canEditInitialValue == true && issueDetailState.status == 10
                        )
                        model.clickListener(View.OnClickListener {
                        })
                        type.add(model)
                    }
                    it.key == "plan_end_time" -> {
                        //计划结束时间 -- plan_end_time
                        val model = BasicIssueItemViewModel()
                        model.id(it.key)
                        model.selected(it.isMust_fill_in_value)
                        model.visible(false)
                        model.hint(
                            it.custom_name
                        )
                        model.hintText(fragment.resources.getString(R.string.collaboration_issue_field_not_select))
                        // Same rule as the start time: only a positive planEndTime is formatted
                        // into the subtitle.
                        if (issueDetailState.planEndTime != null && issueDetailState.planEndTime!! > 0L) {
                            model.subtitle(DateUtil.formatDate(issueDetailState.planEndTime!!))
                        }
                        model.enabled(issueDetailState.canEditInitialValue)
                        model.clickListener(View.OnClickListener {
                        })
                        type.add(model)
                    }
                    // Actual times are display-only. The row is always disabled, has no click
                    // listener, and uses a literal dash as its hint text instead of the "not
                    // selected" string.
                    it.key == "actual_start_time" -> {
                        //实际开始时间 -- actual_start_time
                        val model = BasicIssueItemViewModel()
                        model.id(it.key)
                        model.selected(it.isMust_fill_in_value)
                        model.visible(false)
                        model.hint(
                            it.custom_name
                        )
                        model.hintText("——")
                        if (issueDetailState.actualStartTime != null && issueDetailState.actualStartTime!! > 0L) {
                            model.subtitle(DateUtil.formatDate(issueDetailState.actualStartTime!!))
                        }
                        model.enabled(false)
                        type.add(model)
                    }
                    it.key == "actual_end_time" -> {
                        //实际结束时间 -- actual_end_time
                        val model = BasicIssueItemViewModel()
                        model.id(it.key)
                        model.selected(it.isMust_fill_in_value)
                        model.visible(false)
                        model.hint(
                            it.custom_name
                        )
                        model.hintText("——")
                        if (issueDetailState.actualEndTime != null && issueDetailState.actualEndTime!! > 0L) {
                            model.subtitle(DateUtil.formatDate(issueDetailState.actualEndTime!!))
                        }
                        model.enabled(false)
                        type.add(model)
                    }
                    // Select row for the stage, with options from
                    // IssueDisplayHelper.getStageItems. The must-fill flag goes to isMultiSelect
                    // and the current stage value goes to textColor. No listener is attached here.
                    it.key == "stage" -> {
                        /**
                         * 隐患阶段
                         */
                        val model = BasicSelectItemRowModel()
                        model.id(it.key)
                        model.hint(
                            it.custom_name
                        )
                        model.isMultiSelect(it.isMust_fill_in_value)
                        // getStageItems receives the context through !!, so this branch needs an
                        // attached fragment.
                        model.items(IssueDisplayHelper.getStageItems(fragment.context!!))
                        model.textColor(issueDetailState.stage)
                        model.clickable(issueDetailState.canEditBaseInfo)
                        model.listener(null)
                        type.add(model)
                    }
                    // Same shape as the stage row, with options from getPriorityEntries and the
                    // value from priority.
                    it.key == "priority" -> {
                        /**
                         * 优先级
                         */
                        val model = BasicSelectItemRowModel()
                        model.id(it.key)
                        model.hint(
                            it.custom_name
                        )
                        model.isMultiSelect(it.isMust_fill_in_value)
                        model.items(IssueDisplayHelper.getPriorityEntries(fragment.context!!))
                        model.textColor(issueDetailState.priority)
                        model.clickable(issueDetailState.canEditBaseInfo)
                        model.listener(null)
                        type.add(model)
                    }
                    // The significance and order_of_severity branches both draw their options from
                    // getSeverityItems. Only the state value passed to textColor differs between
                    // them.
                    it.key == "significance" -> {
                        /**
                         * 隐患等级
                         */
                        val model = BasicSelectItemRowModel()
                        model.id(it.key)
                        model.hint(
                            it.custom_name
                        )
                        model.isMultiSelect(it.isMust_fill_in_value)
                        model.items(IssueDisplayHelper.getSeverityItems(fragment.context!!))
                        model.textColor(issueDetailState.significance)
                        model.clickable(issueDetailState.canEditBaseInfo)
                        model.listener(null)
                        type.add(model)
                    }
                    it.key == "order_of_severity" -> {
                        //严重程度
                        val model = BasicSelectItemRowModel()
                        model.id(it.key)
                        model.hint(
                            it.custom_name
                        )
                        model.isMultiSelect(it.isMust_fill_in_value)
                        model.items(IssueDisplayHelper.getSeverityItems(fragment.context!!))
                        model.textColor(issueDetailState.orderOfSeverity)
                        model.clickable(issueDetailState.canEditBaseInfo)
                        model.listener(null)
                        type.add(model)
                    }
                    // Free-text row with voice input, which sends recognised text to
                    // setManageParty.
                    it.key == "manage_party" -> {
                        //管理方
                        val model = BasicIssueEditTextRowModel()
                        model.id(it.key)
                        model.keyRequired(it.isMust_fill_in_value)
                        model.resultText(issueDetailState.manageParty)
                        model.titleStr(it.custom_name)
                        model.clickable(issueDetailState.canEditBaseInfo)
                        model.listener(View.OnClickListener {
                        })
                        model.recognizeAudioText(issueDetailState.canEditBaseInfo)
                        model.onAudioRecognizedListener(object : BasicIssueEditTextRow.AudioTextListener {

                            override fun onAudioText(audioText: String) {

                                model.resultText(audioText)

                                fragment.issueDetailViewModel.setManageParty(audioText)

                            }

                        })
                        type.add(model)
                    }
                    // A plain text row with no voice input. The fines, num_of_people, amounts and
                    // extra_num branches only set the text, title, required flag and tappability.
                    it.key == "fines" -> {
                        //罚款
                        val model = BasicIssueEditTextRowModel()
                        model.id(it.key)
                        model.keyRequired(it.isMust_fill_in_value)
                        model.resultText(issueDetailState.fines)
                        model.titleStr(it.custom_name)
                        model.clickable(issueDetailState.canEditBaseInfo)
                        model.listener(View.OnClickListener {
                        })
                        type.add(model)
                    }
                    it.key == "num_of_people" -> {
                        //人数
                        val model = BasicIssueEditTextRowModel()
                        model.id(it.key)
                        model.keyRequired(it.isMust_fill_in_value)
                        model.resultText(issueDetailState.numOfPeople)
                        model.titleStr(it.custom_name)
                        model.clickable(issueDetailState.canEditBaseInfo)
                        model.listener(View.OnClickListener {
                        })
                        type.add(model)
                    }
                    it.key == "amounts" -> {
                        //金额
                        val model = BasicIssueEditTextRowModel()
                        model.id(it.key)
                        model.keyRequired(it.isMust_fill_in_value)
                        model.titleStr(it.custom_name)
                        model.resultText(issueDetailState.amounts)
                        model.clickable(issueDetailState.canEditBaseInfo)
                        model.listener(View.OnClickListener {
                        })
                        type.add(model)
                    }
                    // The three extra_str branches repeat one pattern. Each has its own state
                    // value and view-model setter: setExtraStr1, setExtraStr2 or setExtraStr3.
                    it.key == "extra_str_1" -> {
                        //动态字段
                        val model = BasicIssueEditTextRowModel()
                        model.id(it.key)
                        model.keyRequired(it.isMust_fill_in_value)
                        model.titleStr(it.custom_name)
                        model.resultText(issueDetailState.extraStr1)
                        model.clickable(issueDetailState.canEditBaseInfo)
                        model.listener(View.OnClickListener {
                        })
                        model.recognizeAudioText(issueDetailState.canEditBaseInfo)
                        model.onAudioRecognizedListener(
                            object : BasicIssueEditTextRow.AudioTextListener {

                                override fun onAudioText(audioText: String) {

                                    model.resultText(audioText)

                                    fragment.issueDetailViewModel.setExtraStr1(audioText)

                                }

                            }
                        )
                        type.add(model)
                    }
                    it.key == "extra_str_2" -> {
                        //动态字段
                        val model = BasicIssueEditTextRowModel()
                        model.id(it.key)
                        model.keyRequired(it.isMust_fill_in_value)
                        model.resultText(issueDetailState.extraStr2)
                        model.titleStr(it.custom_name)
                        model.clickable(issueDetailState.canEditBaseInfo)
                        model.listener(View.OnClickListener {
                        })
                        model.recognizeAudioText(issueDetailState.canEditBaseInfo)
                        model.onAudioRecognizedListener(
                            object : BasicIssueEditTextRow.AudioTextListener {

                                override fun onAudioText(audioText: String) {

                                    model.resultText(audioText)

                                    fragment.issueDetailViewModel.setExtraStr2(audioText)

                                }

                            }
                        )
                        type.add(model)
                    }
                    it.key == "extra_str_3" -> {
                        //动态字段
                        val model = BasicIssueEditTextRowModel()
                        model.id(it.key)
                        model.keyRequired(it.isMust_fill_in_value)
                        model.titleStr(it.custom_name)
                        model.resultText(issueDetailState.extraStr3)
                        model.clickable(issueDetailState.canEditBaseInfo)
                        model.listener(View.OnClickListener {
                        })
                        model.recognizeAudioText(issueDetailState.canEditBaseInfo)
                        model.onAudioRecognizedListener(
                            object : BasicIssueEditTextRow.AudioTextListener {

                                override fun onAudioText(audioText: String) {

                                    model.resultText(audioText)

                                    fragment.issueDetailViewModel.setExtraStr3(audioText)

                                }

                            }
                        )
                        type.add(model)
                    }
                    it.key == "extra_num_1" -> {
                        //动态字段
                        val model = BasicIssueEditTextRowModel()
                        model.id(it.key)
                        model.keyRequired(it.isMust_fill_in_value)
                        model.titleStr(it.custom_name)
                        model.resultText(issueDetailState.extraNum1)
                        model.clickable(issueDetailState.canEditBaseInfo)
                        model.listener(View.OnClickListener {
                        })
                        type.add(model)
                    }
                    it.key == "extra_num_2" -> {
                        //动态字段
                        val model = BasicIssueEditTextRowModel()
                        model.id(it.key)
                        model.keyRequired(it.isMust_fill_in_value)
                        model.resultText(issueDetailState.extraNum2)
                        model.titleStr(it.custom_name)
                        model.clickable(issueDetailState.canEditBaseInfo)
                        model.listener(View.OnClickListener {
                        })
                        type.add(model)
                    }
                    it.key == "extra_num_3" -> {
                        //动态字段
                        val model = BasicIssueEditTextRowModel()
                        model.id(it.key)
                        model.keyRequired(it.isMust_fill_in_value)
                        model.resultText(issueDetailState.extraNum3)
                        model.titleStr(it.custom_name)
                        model.clickable(issueDetailState.canEditBaseInfo)
                        model.listener(View.OnClickListener {
                        })
                        type.add(model)
                    }
                    // Options come from the field's own value_set, minus every entry whose key is
                    // 0. For example, keys 0, 1 and 2 give options for 1 and 2 only.
                    it.key == "level" -> {
                        //级别
                        val model = BasicSelectItemRowModel()
                        model.id(it.key)
                        model.hint(
                            it.custom_name
                        )
                        model.isMultiSelect(it.isMust_fill_in_value)
                        // Null when extra or value_set is null. Otherwise it is a new list that
                        // keeps the original order.
                        val items = it.extra?.value_set?.let { valueSets ->
                            ArrayList<CollaborationIssueFieldExtra.ValueSet>().apply {
                                valueSets.forEach { valueSet ->
                                    if (valueSet.key != 0) {
                                        this.add(valueSet)
                                    }
                                }
                            }
                        }
                        // Passes the filtered list when extra exists, and null otherwise.
                        model.items(
                            IssueDisplayHelper.toBasicItemsFromValueSets(
                                it.extra?.let { items }
                            )
                        )
                        model.textColor(issueDetailState.level)
                        model.clickable(issueDetailState.canEditBaseInfo)
                        model.listener(null)
                        type.add(model)
                    }
                    // Shows subTaskList under the field's custom name, with no click listener
                    // attached.
                    it.key == "subtask" -> {
                        val model = IssueSubTaskItemRowModel()
                        model.id(it.key)
                        model.title(it.custom_name)
                        model.subTaskList(issueDetailState.subTaskList)
                        model.onSubTaskClickListener(null)
                        type.add(model)
                    }
                    // Custom single-line text row; its value is read from customTextInfo under the
                    // field key.
                    it.isCustom_field && it.key.startsWith("text_") -> {
                        //单行文本（文本框）
                        val model = BasicIssueEditTextRowModel()
                        model.id(it.key)
                        model.keyRequired(it.isMust_fill_in_value)
                        model.resultText(issueDetailState.customTextInfo[it.key])
                        model.titleStr(it.custom_name)
                        model.clickable(issueDetailState.canEditBaseInfo)
                        model.listener(View.OnClickListener {
                        })
                        model.recognizeAudioText(issueDetailState.canEditBaseInfo)
                        model.onAudioRecognizedListener(object : BasicIssueEditTextRow.AudioTextListener {

                            override fun onAudioText(audioText: String) {

                                model.resultText(audioText)

                                // Voice input writes straight into the state's customTextInfo map,
                                // not through a view-model setter, so the new text is stored in
                                // this state object's map.
                                issueDetailState.customTextInfo[it.key] = audioText

                            }

                        })
                        type.add(model)
                    }
                    // Number row with no voice input, showing the value stored under the field key
                    // in customNumberInfo.
                    it.isCustom_field && it.key.startsWith("number_") -> {
                        //数字输入框
                        val model = BasicIssueEditTextRowModel()
                        model.id(it.key)
                        model.keyRequired(it.isMust_fill_in_value)
                        model.resultText(issueDetailState.customNumberInfo[it.key])
                        model.titleStr(it.custom_name)
                        model.clickable(issueDetailState.canEditBaseInfo)
                        model.listener(View.OnClickListener {
                        })
                        type.add(model)
                    }
                    // Options come from the whole value_set; unlike the level branch, entries with
                    // key 0 are kept. The value from customRadioInfo goes to textColor.
                    it.isCustom_field && it.key.startsWith("radio_") -> {
                        //单选
                        val model = BasicSelectItemRowModel()
                        model.id(it.key)
                        model.hint(
                            it.custom_name
                        )
                        model.isMultiSelect(it.isMust_fill_in_value)
                        model.items(IssueDisplayHelper.toBasicItemsFromValueSets(it.extra?.value_set))
                        model.textColor(issueDetailState.customRadioInfo[it.key])
                        model.clickable(issueDetailState.canEditBaseInfo)
                        model.listener(null)
                        type.add(model)
                    }
                    // Multi-select over the same value_set conversion. The selected ids come from
                    // customCheckboxInfo under the field key.
                    it.isCustom_field && it.key.startsWith("checkbox_") -> {
                        //多选
                        val model = BasicMultiSelectItemRowModel()
                        model.id(it.key)
                        model.title(
                            it.custom_name
                        )
                        model.keyRequired(it.isMust_fill_in_value)
                        model.itemList(IssueDisplayHelper.toBasicItemsFromValueSets(it.extra?.value_set))
                        model.selectedItemIdList(issueDetailState.customCheckboxInfo[it.key])
                        model.clickable(issueDetailState.canEditBaseInfo)
                        model.onSelectListener(null)
                        type.add(model)
                    }
                    it.isCustom_field && it.key.startsWith("percent_") -> {
                        //百分比
                        if (fragment.issueDetailViewModel.isFieldShownForCategory(it, issueDetailState.categoryKey)
                        ) {
                            // The id adds a second "percent_" prefix, so key "percent_a" gives the
                            // id "percent_percent_a". The row is added only when the view model
                            // reports the field shown for the current categoryKey.
                            val model = BasicPercentEditTextRowModel()
                            model.id("percent_" + it.key)
                            model.title(it.custom_name)
                            model.isKeyRequired(it.isMust_fill_in_value)
                            // The map lookup uses the bare field key, not the prefixed model id.
                            model.resultText(issueDetailState.customPercentInfo[it.key])
                            model.clickable(issueDetailState.canEditBaseInfo)
                            model.onDescriptionChanged { value ->
                                // The text is trimmed before it is stored. For input " 40 " the
                                // stored value is "40".
                                val text = value.trim()
                                // Stores the text in the state's customPercentInfo under the bare
                                // field key; no view-model setter is called.
                                issueDetailState.customPercentInfo[it.key]  = text
                            }
                            type.add(model)
                        }
                    }
                    // Read-only file list from customFileInfo, with both adding and deleting
                    // switched off and no add listener.
                    it.isCustom_field && it.key.startsWith("attachment_") -> {
                        //附件
                        val model = BasicAddFileRowModel()
                        model.id(it.key)
                        model.setKeyRequired(it.isMust_fill_in_value)
                        model.setNameTitle(it.custom_name)
                        model.setEnableAdd(false)
                        model.setCanDelete(false)
                        model.setOnAddFileListener(null)
                        model.setFileList( issueDetailState.customFileInfo[it.key])
                        type.add(model)
                    }
                    it.isCustom_field && it.key.startsWith("datetime_") -> {
                        //日期时间
                        if (fragment.issueDetailViewModel.isFieldShownForCategory(it, issueDetailState.categoryKey)) {
                            val model = BasicIssueItemViewModel()
                            model.id(it.key)
                            model.selected(it.isMust_fill_in_value)
                            model.visible(false)
                            model.hint(
                                it.custom_name
                            )
                            model.hintText(fragment.resources.getString(R.string.collaboration_issue_field_not_select))
                            // A missing date leaves the subtitle unset. Otherwise the stored value
                            // is converted to a Long and formatted with the pattern SelectRouter
                            // returns for the field's format_type, or for 4 when extra or
                            // format_type is null.
                            if (issueDetailState.customDateInfo[it.key] != null) {
                                model.subtitle(
                                    DateUtil.formatMillisWithPattern(
                                        issueDetailState.customDateInfo[it.key]!!.toLong(),
                                        SelectRouter.getDatePattern(it.extra?.format_type ?: 4)
                                    )
                                )
                            }
                            // Unlike the plan time rows, custom dates are enabled by
                            // canEditBaseInfo alone.
                            model.enabled(issueDetailState.canEditBaseInfo)
                            model.clickListener(View.OnClickListener {
                            })
                            type.add(model)
                        }
                    }
                    // Same photo config as attachment_md5s, but the photos come from
                    // customPictureInfo under this key, or an empty list when the key is absent.
                    it.isCustom_field && it.key.startsWith("picture_") -> {
                        //图片
                        val model = BasicAddPhotoRowModel()
                        model.id(it.key)
                        model.isKeyRequired(it.isMust_fill_in_value)
                        model.setHint(it.custom_name)
                        val config = MediaConfig()
                        config.addEnabled = false
                        config.itemSize = 50
                        config.maxCount = 100
                        model.setEditable(!it.isOnly_photograph_value)
                        model.config(config)
                        model.minNum(3)
                        model.moduleLocalName("collaboration")
                        model.resourceType(1)
                        model.resourceBizType(1)
                        model.photoInfos(issueDetailState.customPictureInfo[it.key] ?: arrayListOf())
                        model.projectId(fragment.projectId)
                        model.onPhotoCountChangeListener(object : BasicAddPhotoRow.PhotoListListener {
                            override fun onPhotoListChanged(photoInfoList: List<PhotoInfo>) {
                                // Copies customPictureInfo into a new HashMap, replaces only this
                                // key, then calls setCustomPictureInfo, leaving the state's own
                                // map untouched. For example, with {picture_a: [p1], picture_b:
                                // [p2]} and picture_a changed to [p1, p3], the view model receives
                                // {picture_a: [p1, p3], picture_b: [p2]}.
                                fragment.issueDetailViewModel.setCustomPictureInfo(HashMap(issueDetailState.customPictureInfo).apply { put(it.key, photoInfoList) })
                            }
                        })
                        type.add(model)
                    }
                    it.isCustom_field && it.key.startsWith("personnel_") -> {
                        //人员
                        val model = BasicIssueItemViewModel()
                        model.id(it.key)
                        model.selected(it.isMust_fill_in_value)
                        model.visible(false)
                        model.hint(
                            it.custom_name
                        )
                        model.hintText(fragment.resources.getString(R.string.collaboration_issue_field_not_select))
                        // customPersonInfo holds pairs, and only the second element is shown. A
                        // missing key gives a null subtitle.
                        model.subtitle(issueDetailState.customPersonInfo[it.key]?.second)
                        model.enabled(issueDetailState.canEditBaseInfo)
                        model.clickListener(View.OnClickListener {
                        })
                        type.add(model)
                    }
                    // A 14 dp gap with id "space_" plus the key, the same id scheme as the gap
                    // after the check-item row.
                    it.isCustom_field && it.key.startsWith("line_of_cut_") -> {
                        //一行虚线
                        val model = BasicSpaceModel()
                        model.id("space_" + it.key)
                        model.setHeightInDp(14F)
                        type.add(model)
                    }
                    it.isCustom_field && it.key.startsWith("signature_") -> {
                        //签名字段
                        val model = BasicSignatureRowModel()
                        // The id doubles the prefix, so key "signature_a" gives the id
                        // "signature_signature_a".
                        model.id("signature_" + it.key)
                        model.title(it.custom_name)
                        model.editable(it.isMust_fill_in_value)
                        model.editable(
                            issueDetailState.canEditBaseInfo == true && issueDetailState.customSignatureInfo[it.key] == null
                        )
                        // Tapping is allowed only while no signature is stored for this key. When
                        // canEditBaseInfo is true and nothing is stored yet, the row is also
                        // editable.
                        model.clickable(issueDetailState.customSignatureInfo[it.key] == null)
                        model.text("collaboration")
                        model.titleRes(1)
                        model.textRes(2)
                        // Shows the stored signature for this key, or null when there is none.
                        model.photo(issueDetailState.customSignatureInfo[it.key])
                        model.signatureListener(null)
                        type.add(model)
                    }
                }
            }
        }
        // A non-null log list always gets the title row, even when it holds no entries. Here `it`
        // is the log list, not a field.
        issueDetailState.issueLogList?.let {
            val model = BasicTextViewModel()
            model.id("log_title")
            model.text(fragment.resources.getString(R.string.collaboration_issue_log_title))
            model.textSize(14f)
            // Reading the colour needs an attached fragment, since context is read with !!.
            model.textColor(ContextCompat.getColor(fragment.context!!, R.color.issue_field_result_input_done))
            type.add(model)
            // Each log adds, in this order: a white 10 dp gap, its description, an optional top
            // corner, one row per extra_info_v2 entry that passes its branch, an optional bottom
            // corner, and another white gap.
            for (logIndex in 0 until it.size) {
                val issueLog = it[logIndex]
                val modelTopSpace = BasicColorSpaceModel()
                // Gap ids use the log's uuid, while the log's other rows use its index in the
                // list.
                modelTopSpace.id("space_issue_log_top_" + it[logIndex].uuid)
                modelTopSpace.heightInDp(10F)
                modelTopSpace.spaceColor(fragment.resources.getColor(R.color.white))
                type.add(modelTopSpace)

                val logModel = BasicTextViewModel()
                logModel.id("issue_log_$logIndex")
                // The description text is built by IssueDisplayHelper from the whole log entry.
                logModel.text(IssueDisplayHelper.buildLogDescription(fragment.context!!, issueLog))
                logModel.textSize(13f)
                logModel.setBackgroundColorInt(ContextCompat.getColor(fragment.context!!, R.color.white))
                type.add(logModel)

                // The corners depend on extra_info, while the rows between them come from
                // extra_info_v2. A log with only extra_info_v2 therefore gets its rows without
                // corners.
                if (!ListUtils.isEmpty(issueLog.extra_info)) {
                    val modelTop = LogInfoTopCornerRowModel()
                    modelTop.id("log_top_corner_$logIndex")
                    type.add(modelTop)
                }
                if (issueLog.extra_info_v2 != null) {
                    // Row ids join the log index, the entry index and the key. For example, the
                    // first entry of the third log with key desc gets "issue_log_text_2_0_desc".
                    for (infoIndex in 0 until issueLog.extra_info_v2.size) {
                        val extraInfo = issueLog.extra_info_v2[infoIndex]
                        when {
                            extraInfo.key == "desc" -> {
                                //问题描述/Description -- desc
                                if (!TextUtils.isEmpty(extraInfo.new_content)) {
                                    val model = IssueLogTextItemRowModel()
                                    model.id("issue_log_text_" + logIndex + "_" + infoIndex + "_" + extraInfo.key)
                                    model.title(extraInfo.name)
                                    model.value(extraInfo.new_content)
                                    type.add(model)
                                }
                            }
                            extraInfo.key == "category_key" -> {
                                //隐患类型 -- category_key
                                if (!TextUtils.isEmpty(issueLog.category_key)) {
                                    val model = IssueLogChangeTextItemRowModel()
                                    model.id("issue_log_change_text_" + logIndex + "_" + infoIndex + "_" + extraInfo.key)
                                    val tempExtraInfo = IssueLogExtraInfo()
                                    tempExtraInfo.name = extraInfo.name
                                    tempExtraInfo.isChange = false
                                    tempExtraInfo.new_content =
                                        IssueDisplayHelper.joinCheckItemNames(issueLog.category_info)
                                    model.extraInfo(tempExtraInfo)
                                    type.add(model)
                                }
                            }
                            extraInfo.key == "check_item_info" -> {
                                //核检项信息 --check_item_info
                                if (issueLog.check_item_info != null) {
                                    var ok = 0
                                    var no = 0
                                    var dont = 0
                                    // Tallies results: -1 counts into dont, 1 into ok, 2 into no,
                                    // and any other value into none of them. For example, results
                                    // 1, 1, 2, -1, 0 give ok 2, no 1 and dont 1.
                                    for (item in issueLog.check_item_info) {
                                        when (item.result) {
                                            -1 -> {
                                                dont++
                                            }
                                            1 -> {
                                                ok++
                                            }
                                            2 -> {
                                                no++
                                            }
                                        }
                                    }
                                    // The three counts are passed to the string resource in the
                                    // order ok, no, dont.
                                    val content =
                                        fragment.resources.getString(
                                            R.string.collaboration_issue_check_item_info_combine,
                                            ok,
                                            no,
                                            dont
                                        )
                                    val model = IssueLogTextItemRowModel()
                                    model.id("issue_log_text_" + logIndex + "_" + infoIndex + "_" + extraInfo.key)
                                    model.title(extraInfo.name)
                                    model.value(content)
                                    model.onClickListener(View.OnClickListener {
                                    })
                                    type.add(model)
                                }
                            }
                            extraInfo.key == "drawing_md5" -> {
                                //巡检位置 -- drawing_md5
                                if (issueLog.drawing_md5 != null) {
                                    val model = IssueLogTextItemRowModel()
                                    model.id("issue_log_text_" + logIndex + "_" + infoIndex + "_" + extraInfo.key)
                                    model.title(extraInfo.name)
                                    model.value(fragment.resources.getString(R.string.collaboration_issue_area_already_set_position))
                                    model.onClickListener(View.OnClickListener {
                                    })
                                    type.add(model)
                                }
                            }
                            extraInfo.key == "area_id" -> {
                                //区域ID   -- area_id
                                if (issueLog.area_id != 0L) {
                                    val model = IssueLogChangeTextItemRowModel()
                                    model.id("issue_log_change_text_" + logIndex + "_" + infoIndex + "_" + extraInfo.key)
                                    val tempExtraInfo = IssueLogExtraInfo()
                                    tempExtraInfo.name = extraInfo.name
                                    tempExtraInfo.isChange = false
                                    tempExtraInfo.new_content =
                                        IssueDisplayHelper.joinAreaNames(issueLog.area_info)
                                    model.extraInfo(tempExtraInfo)
                                    type.add(model)
                                }
                            }
                            extraInfo.key == "attachment_md5s" -> {
                                //附件/横版 -- attachment_md5s
                                if (issueLog.media_md5_list != null) {
                                    val photoInfo: ArrayList<PhotoInfo> =
                                        ArrayList<PhotoInfo>()
                                    // Each entry of media_url_list becomes a PhotoInfo through
                                    // convertToPhotoInfo, keeping the list order.
                                    for (url in issueLog.media_url_list) {
                                        photoInfo.add(url.convertToPhotoInfo())
                                    }
                                    val model = IssueLogPhotoItemRowModel()
                                    model.id("issue_log_photo_" + logIndex + "_" + infoIndex + "_" + extraInfo.key)
                                    model.title(extraInfo.name)
                                    model.logPhotos(photoInfo)
                                    type.add(model)
                                }
                            }
                            // Custom attachments are stored in the entry as JSON for a list of
                            // MediaUrl. Gson returns null for null JSON, so fileList may be null,
                            // and it is passed on as is. The row is added whatever new_content
                            // holds.
                            extraInfo.custom_field && extraInfo.key.startsWith("attachment_") -> {
                                //附件
                                val listType: Type =
                                    object : TypeToken<List<MediaUrl?>?>() {}.type
                                val fileList: List<MediaUrl>? =
                                    Gson().fromJson(extraInfo.new_content, listType)
                                val model = IssueLogFileItemRowModel()
                                model.id("issue_log_file_" + logIndex + "_" + infoIndex + "_" + extraInfo.key)
                                model.title(extraInfo.name)
                                model.logAppendFiles(fileList)
                                model.listener(null)
                                type.add(model)
                            }
                            extraInfo.custom_field && extraInfo.key.startsWith("picture_") -> {
                                //图片
                                if (extraInfo.new_content != null) {
                                    val listType: Type =
                                        object : TypeToken<List<CustomPictureEntity?>?>() {}.type
                                    val fileList: List<CustomPictureEntity> =
                                        Gson().fromJson(extraInfo.new_content, listType)
                                    val photoInfo: ArrayList<PhotoInfo> =
                                        ArrayList<PhotoInfo>()
                                    for (picture in fileList) {
                                        photoInfo.add(picture.convertToPhotoInfo())
                                    }
                                    val model = IssueLogPhotoItemRowModel()
                                    model.id("issue_log_photo_" + logIndex + "_" + infoIndex + "_" + extraInfo.key)
                                    model.title(extraInfo.name)
                                    model.logPhotos(photoInfo)
                                    type.add(model)
                                }
                            }
                            extraInfo.custom_field && extraInfo.key.startsWith("percent_") -> {
                                //百分比
                                if (extraInfo.new_content != null) {
                                    val model = IssueLogChangeTextItemRowModel()
                                    model.id("issue_log_percent_" + logIndex + "_" + infoIndex + "_" + extraInfo.key)
                                    val tempExtraInfo = IssueLogExtraInfo()
                                    // A fresh entry keeps the name, custom_field and isChange, and
                                    // appends "%" to each non-empty content. For example, old "30"
                                    // and new "45" display as "30%" and "45%". Empty contents stay
                                    // at the fresh entry's defaults, and the original entry is not
                                    // changed.
                                    tempExtraInfo.custom_field = extraInfo.custom_field
                                    tempExtraInfo.isChange = extraInfo.isChange
                                    tempExtraInfo.name = extraInfo.name
                                    if (!TextUtils.isEmpty(extraInfo.old_content)) {
                                        tempExtraInfo.old_content = extraInfo.old_content + "%"
                                    }
                                    if (!TextUtils.isEmpty(extraInfo.new_content)) {
                                        tempExtraInfo.new_content = extraInfo.new_content + "%"
                                    }
                                    model.extraInfo(tempExtraInfo)
                                    type.add(model)
                                }
                            }
                            extraInfo.custom_field && extraInfo.key.startsWith("signature_") -> {
                                //签名字段
                                if (extraInfo.new_content != null) {
                                    val listType: Type =
                                        object : TypeToken<List<CustomPictureEntity?>?>() {}.type
                                    val fileList: List<CustomPictureEntity> =
                                        Gson().fromJson(extraInfo.new_content, listType)
                                    // Only the first picture of the list is used. An empty list
                                    // gives null, and then no row is added.
                                    val photoInfo: PhotoInfo? =
                                        fileList.firstOrNull()?.convertToPhotoInfo()
                                    if (photoInfo != null) {
                                        val model = IssueLogSignatureItemRowModel()
                                        model.id("issue_log_signature_" + logIndex + "_" + infoIndex + "_" + extraInfo.key)
                                        model.title(extraInfo.name)
                                        model.photoInfo(photoInfo)
                                        model.signListener(null)
                                        type.add(model)
                                    }
                                }
                            }
                            else -> {
                                // Any other key shows the log entry unchanged as a change row.
                                val model = IssueLogChangeTextItemRowModel()
                                model.id("issue_log_change_text_" + logIndex + "_" + infoIndex + "_" + extraInfo.key)
                                model.extraInfo(extraInfo)
                                type.add(model)
                            }
                        }
                    }
                }
                // Uses the same condition as the top corner, so the two corners always come as a
                // pair.
                if (!ListUtils.isEmpty(issueLog.extra_info)) {
                    val modelBottom = LogInfoBottomCornerRowModel()
                    modelBottom.id("log_bottom_corner_$logIndex")
                    type.add(modelBottom)
                }
                val modelBottomSpace = BasicColorSpaceModel()
                // Same uuid-based scheme as the top gap, with a different prefix so the two ids
                // differ.
                modelBottomSpace.id("space_issue_log_bottom_" + it[logIndex].uuid)
                modelBottomSpace.heightInDp(10F)
                modelBottomSpace.spaceColor(fragment.resources.getColor(R.color.white))
                type.add(modelBottomSpace)

            }
        }
    }

}
