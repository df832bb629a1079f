/*
 * Hosts the form for adding one issue log entry and turns it into stored, uploadable logs.
 * onViewCreated reads the arguments written by newInstance into fields, then asks
 * AddIssueLogViewModel to load the field list and current values; the Epoxy controller renders the
 * form from that view model's state. Picker screens return through onActivityResult, which writes
 * the chosen values back into the view model. The submit button runs checkRequiredFields over the
 * current state, then saveIssueLogs builds and stores one log per issue uuid, queues attachments
 * and audio, and hands everything to uploadIssueLogs.
 */
package cn.nordalix.collaboration.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.lifecycle.ViewModelProviders
import common.base.constant.BizConstant
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueGroup
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueLog
import cn.nordalix.bizcore.db.dataobject.common.DocumentFileInfo
import cn.nordalix.bizcore.db.dataobject.common.IssueSpeechInfo
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.db.dataobject.common.UserInfo
import cn.nordalix.bizcore.helper.convertToMediaMd5
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.util.AppendedFileHelper
import cn.nordalix.bizcore.util.IssueSpeechHelper
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.biz.service.IssueGroupService
import cn.nordalix.collaboration.biz.service.IssueLogService
import cn.nordalix.collaboration.biz.vm.UserSyncViewModel
import cn.nordalix.collaboration.attachment.AreaRepository
import cn.nordalix.collaboration.attachment.AttachmentManager
import cn.nordalix.collaboration.attachment.UserManager
import cn.nordalix.collaboration.building.cache.SelectRouter
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueLogState
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueLogViewModel
import cn.nordalix.publicui.ui.activity.SelectPersonActivity
import cn.nordalix.publicui.ui.fragment.SelectDateBottomDialogFragment
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.FileUtils
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.util.common.StringUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.epoxy.BaseEpoxyFragment
import cn.nordalix.widget.epoxy.MvRxEpoxyController
import cn.nordalix.widget.epoxy.simpleController
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Calendar

/**
 * Every value the form edits lives in AddIssueLogState inside addIssueLogViewModel; the fragment's
 * own vars hold only the ids and flags from its arguments, plus selectedFieldKey.
 */
class AddIssueLogFragment : BaseEpoxyFragment() {

    companion object {
        val TAG: String = AddIssueLogFragment::class.java.simpleName

        /**
         * The bundle keys written here must match the keys read in onViewCreated exactly. A key
         * that is misspelled on either side silently falls back to the invalid-number or
         * empty-string default.
         */
        fun newInstance(jobClsId: Long, groupId: Long, projectId: Long, issueGrpId: Long,
                        issueUuid: String, issueLogType: Int, issueFieldType: Int, pageTitle: String, issueStatus: Int): AddIssueLogFragment {
            val fragment = AddIssueLogFragment()
            val bundle = Bundle()
            bundle.putLong("job_cls_id", jobClsId)
            bundle.putLong("GROUP_ID", groupId)
            bundle.putLong("PROJECT_ID", projectId)
            bundle.putLong("issue_grp_id", issueGrpId)
            bundle.putString("ISSUE_UUID", issueUuid)
            bundle.putInt("issue_log_type", issueLogType)
            bundle.putInt("issue_field_type", issueFieldType)
            bundle.putInt("ISSUE_STATUS", issueStatus)
            bundle.putString("page_title", pageTitle)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * This is scoped to the fragment, so the state survives only while this fragment instance
     * lives. Each read below goes through withState, which passes the current state snapshot to
     * the block synchronously.
     */
    val addIssueLogViewModel by fragmentViewModel(AddIssueLogViewModel::class)
    /**
     * These ids stay at the invalid-number default until onViewCreated copies them from the
     * arguments. Anything that reads them earlier, such as the lazy issueGroup, sees that default.
     */
    var jobClsId: Long = BizConstant.LONG_INVALID_NUMBER
    var groupId: Long = BizConstant.LONG_INVALID_NUMBER
    var projectId: Long = BizConstant.LONG_INVALID_NUMBER
    var issueGroupId: Long = BizConstant.LONG_INVALID_NUMBER
    private var issueLogType: Int = BizConstant.INTEGER_INVALID_NUMBER
    private var issueFieldType: Int = BizConstant.INTEGER_INVALID_NUMBER
    var issueStatus: Int = BizConstant.INTEGER_INVALID_NUMBER
    private var pageTitle: String = ""
    private var issueUuid: String = ""

    /**
     * Both services are resolved through ARouter when the fragment is constructed, not lazily.
     */
    private val issueLogService: IssueLogService = ARouter.getInstance().navigation(IssueLogService::class.java)
    private val issueGroupService: IssueGroupService = ARouter.getInstance().navigation(IssueGroupService::class.java)

    /**
     * This holds the key of the form field whose picker was launched last. Request codes 104 and
     * 11 read it when the result arrives to decide which field receives the people or file. It
     * must be set before that picker is started.
     */
    var selectedFieldKey = ""

    /**
     * Created on first use and scoped to this fragment; onViewCreated triggers the first use
     * through syncUsers.
     */
    private val userViewModel: UserSyncViewModel by lazy {
        ViewModelProviders.of(this).get(UserSyncViewModel::class.java)
    }
    /**
     * The lazy initializer reads context, so the first access must happen while the fragment is
     * attached. After that the path is cached for the fragment's lifetime.
     */
    val dirPath: String by lazy {
        FileDirs.getResourceDir(context, "collaboration", 5, 1)
    }

    /**
     * Copies of picked documents are written under this directory in the request-code-11 branch.
     * It is resolved on first use, which happens on the io thread inside that Single, and needs an
     * attached context.
     */
    private val uploadDirPath: String by lazy {
        FileDirs.getResourceDir(context, "collaboration", 5, 100)
    }

    /**
     * Captured once, at first access, and then shared by minDate, maxDate and both date dialogs.
     * All ranges are therefore measured from the moment the first of them is touched, not from
     * when a dialog opens.
     */
    private val today: Calendar by lazy { Calendar.getInstance() }
    /**
     * This is a fresh Calendar set to today's time and moved back one year. For example, if today
     * is day D, minDate is D minus one year with the same time of day. today itself is not
     * modified.
     */
    private val minDate: Calendar by lazy {
        val cali = Calendar.getInstance()
        cali.time = today.time
        cali.add(Calendar.YEAR, -1)
        cali
    }
    /**
     * Likewise, this is a copy of today moved forward one year. It serves as the upper bound for
     * both date dialogs.
     */
    private val maxDate: Calendar by lazy {
        val cali = Calendar.getInstance()
        cali.time = today.time
        cali.add(Calendar.YEAR, 1)
        cali
    }

    /**
     * The start-date dialog opens on today and allows any day from one year back to one year
     * ahead. A pick is written straight to the view model with setPlanStartTime; dismissing the
     * dialog changes nothing.
     */
    val selectPlanStartDateDialogFragment: SelectDateBottomDialogFragment by lazy {
        SelectDateBottomDialogFragment(today.timeInMillis, object : SelectDateBottomDialogFragment.DateSelectCallback {
            override fun onSelected(timeMillis: Long) {
                addIssueLogViewModel.setPlanStartTime(timeMillis)
            }

            override fun onDismiss() {

            }

        }, minDate.timeInMillis, maxDate.timeInMillis)
    }
    /**
     * The end-date dialog differs from the start dialog only in its lower bound, which is today
     * rather than a year back. This means past end dates cannot be picked here, even though past
     * start dates can.
     */
    val selectPlanEndDateDialogFragment: SelectDateBottomDialogFragment by lazy {
        SelectDateBottomDialogFragment(today.timeInMillis, object : SelectDateBottomDialogFragment.DateSelectCallback {
            override fun onSelected(timeMillis: Long) {
                addIssueLogViewModel.setPlanEndTime(timeMillis)
            }

            override fun onDismiss() {

            }

        }, today.timeInMillis, maxDate.timeInMillis)
    }

    /**
     * Loaded once, on first access, using whatever issueGroupId holds at that moment. It must not
     * be read before onViewCreated has set issueGroupId, or the lookup uses the invalid-number
     * default and that result is cached.
     */
    val issueGroup: CollaborationIssueGroup? by lazy {
        issueGroupService.getIssueGroup(issueGroupId)
    }

    /**
     * The layout is inflated with a null parent, so its own root layout params are not applied
     * until addBottomView attaches it.
     */
    private fun initBottomLayout() {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_btn, null)
        val btnBottom = view.findViewById<Button>(R.id.btn_bottom)
        btnBottom.setText(R.string.submit)
        // Each tap reads the latest state snapshot at tap time, not the state from when the button
        // was built.
        btnBottom.setOnClickListener {
            withState(addIssueLogViewModel) { state ->
                checkRequiredFields(state)
            }
        }

        addBottomView(view)
    }

    /**
     * Returns true as soon as any field in the state holds a value. Empty strings and an empty
     * photo list count as unset, and a check item only counts when its result is not 0. The
     * custom-field list from getAuditInfoList is included as well, so a filled custom field alone
     * also makes this true.
     */
    fun checkModifyData(): Boolean {
        return withState(addIssueLogViewModel) { state ->
            !TextUtils.isEmpty(state.categoryKey)
                    || state.areaId != null
                    || state.drawingMD5 != null
                    || state.posX != null
                    || state.posY != null
                    || state.checkItemInfoList?.firstOrNull { it.result != 0 } != null
                    || state.managerInfo != null
                    || state.auditInfo != null
                    || state.recipientInfo != null
                    || state.planStartTime != null
                    || state.planEndTime != null
                    || state.cActualStartTime != null
                    || state.cActualEndTime != null
                    || state.stage != null
                    || state.priority != null
                    || state.significance != null
                    || state.orderOfSeverity != null
                    || !TextUtils.isEmpty(state.desc)
                    || state.manageParty != null
                    || state.fines != null
                    || state.numOfPeople != null
                    || state.amounts != null
                    || state.extraStr1 != null
                    || state.extraStr2 != null
                    || state.extraStr3 != null
                    || state.extraNum1 != null
                    || state.extraNum2 != null
                    || state.extraNum3 != null
                    || !ListUtils.isEmpty(state.photoInfoList)
                    || !ListUtils.isEmpty(addIssueLogViewModel.getAuditInfoList(state))
        }
    }

    /**
     * This is the submit path: throttle, then validate each field in the order the field list
     * gives, then save. Only the first failing field shows a toast.
     */
    private fun checkRequiredFields(state: AddIssueLogState) {
        // A second tap that falls inside ClickThrottle's window is dropped, so a double tap cannot
        // save the logs twice.
        if (ClickThrottle.isFastClick()) {
            return
        }
        // forEach is inline, so the return below exits checkRequiredFields itself, not just the
        // lambda, and saveIssueLogs is skipped. If the field list is null, no field is checked and
        // saving goes ahead.
        state.issueFieldList?.issue_fields?.forEach { field ->

            if (!validateField(state, field)) {
                return
            }
        }
        saveIssueLogs(state)
    }

    /**
     * Returns true when the field passes. On failure it returns the false from showEmptyTip or
     * showPhotoCountMinTip, which also shows a toast. Built-in keys are matched by name, and any
     * other key falls through to validateCustomField.
     */
    private fun validateField(state: AddIssueLogState, field: CollaborationIssueField): Boolean {
        // Fields that are not marked required always pass, whatever their value.
        if (!field.isMust_fill_in_value) return true

        return when (field.key) {
            "audit_result" -> {
                if (state.audit_result == null) return showEmptyTip(field)
                true
            }
            "category_key" -> {
                if (state.categoryKey.isNullOrEmpty()) return showEmptyTip(field)
                true
            }
            "desc" -> {
                if (state.desc.isNullOrEmpty()) return showEmptyTip(field)
                true
            }
            "attachment_md5s" -> {
                // The photo field needs at least one photo, and then at least field.extra.minimum
                // if one is set. For example, with a minimum of 3 and two photos, the empty check
                // passes but the minimum check shows the count tip with 3.
                if (state.photoInfoList.isEmpty()) return showEmptyTip(field)
                val min = field.extra?.minimum
                if (min != null && state.photoInfoList.size < min) {
                    return showPhotoCountMinTip(field, min.toInt())
                }
                true
            }
            "area_id" -> {
                // For the id, time and level fields checked by this and the cases below, 0 counts
                // as empty just like null. So a value that was explicitly set to 0 still fails.
                if (state.areaId == null || state.areaId == 0L) return showEmptyTip(field)
                true
            }
            "drawing_md5" -> {
                // The drawing field is judged by whether a position was picked, not by
                // drawing_md5. Both posX and posY must be non-null.
                if (state.posX == null || state.posY == null) return showEmptyTip(field)
                true
            }
            "manager_id" -> {
                if (state.managerInfo == null) return showEmptyTip(field)
                true
            }
            "auditor_ids" -> {
                if (state.auditInfo == null) return showEmptyTip(field)
                true
            }
            "recipient_ids" -> {
                if (state.recipientInfo == null) return showEmptyTip(field)
                true
            }
            "plan_start_time" -> {
                if (state.planStartTime == null || state.planStartTime == 0L) return showEmptyTip(field)
                true
            }
            "plan_end_time" -> {
                if (state.planEndTime == null || state.planEndTime == 0L) return showEmptyTip(field)
                true
            }
            "c_actual_start_time" -> {
                if (state.cActualStartTime == null || state.cActualStartTime == 0L) return showEmptyTip(field)
                true
            }
            "c_actual_end_time" -> {
                if (state.cActualEndTime == null || state.cActualEndTime == 0L) return showEmptyTip(field)
                true
            }
            "stage" -> {
                if (state.stage == null || state.stage == 0) return showEmptyTip(field)
                true
            }
            "priority" -> {
                if (state.priority == null || state.priority == 0) return showEmptyTip(field)
                true
            }
            "significance" -> {
                if (state.significance == null || state.significance == 0) return showEmptyTip(field)
                true
            }
            "order_of_severity" -> {
                if (state.orderOfSeverity == null || state.orderOfSeverity == 0) return showEmptyTip(field)
                true
            }
            "manage_party" -> {
                if (state.manageParty.isNullOrEmpty()) return showEmptyTip(field)
                true
            }
            "fines" -> {
                if (state.fines == null) return showEmptyTip(field)
                true
            }
            "num_of_people" -> {
                if (state.numOfPeople == null) return showEmptyTip(field)
                true
            }
            "amounts" -> {
                if (state.amounts == null) return showEmptyTip(field)
                true
            }

            // 检查项
            "check_item_info" -> {
                // Check items pass only when none of them still has result 0. For example, three
                // items with results 1, 0, 2 fail because of the second item. A null list passes.
                val item = state.checkItemInfoList?.firstOrNull { it.result == 0 }
                if (item != null) return showEmptyTip(field)
                true
            }

            // 扩展字段
            "extra_str_1" -> {
                if (state.extraStr1.isNullOrEmpty()) return showEmptyTip(field)
                true
            }
            "extra_str_2" -> {
                if (state.extraStr2.isNullOrEmpty()) return showEmptyTip(field)
                true
            }
            "extra_str_3" -> {
                if (state.extraStr3.isNullOrEmpty()) return showEmptyTip(field)
                true
            }
            "extra_num_1" -> {
                if (state.extraNum1 == null) return showEmptyTip(field)
                true
            }
            "extra_num_2" -> {
                if (state.extraNum2 == null) return showEmptyTip(field)
                true
            }
            "extra_num_3" -> {
                if (state.extraNum3 == null) return showEmptyTip(field)
                true
            }
            else -> {
                // 自定义字段
                validateCustomField(state, field)
            }
        }
    }

    /**
     * Custom fields are recognized by key prefix, such as text_ or picture_. A non-custom key, or
     * a custom key with no known prefix, passes without a check.
     */
    private fun validateCustomField(state: AddIssueLogState, field: CollaborationIssueField): Boolean {
        if (!field.isCustom_field) return true

        return when {
            // startsWith is tested in this order and the first match wins, so a key that begins
            // with one prefix is never tested against the later ones.
            field.key.startsWith("text_") -> {
                if (TextUtils.isEmpty(state.customTextInfo[field.key])) return showEmptyTip(field)
                true
            }
            field.key.startsWith("number_") -> {
                if (TextUtils.isEmpty(state.customNumberInfo[field.key])) return showEmptyTip(field)
                true
            }
            field.key.startsWith("radio_") -> {
                if (state.customRadioInfo[field.key] == null) return showEmptyTip(field)
                true
            }
            field.key.startsWith("checkbox_") -> {
                if (ListUtils.isEmpty(state.customCheckboxInfo[field.key])) return showEmptyTip(field)
                true
            }
            field.key.startsWith("attachment_") -> {
                if (ListUtils.isEmpty(state.customFileInfo[field.key])) return showEmptyTip(field)
                true
            }
            field.key.startsWith("datetime_") -> {
                // Date and percent fields are only enforced when isFieldShownForCategory says the
                // field applies to the chosen category. A hidden field may therefore stay empty
                // even when it is marked required.
                if (addIssueLogViewModel.isFieldShownForCategory(field, state.categoryKey) && state.customDateInfo[field.key] == null)
                    return showEmptyTip(field)
                true
            }
            field.key.startsWith("picture_") -> {
                if (ListUtils.isEmpty(state.customPictureInfo[field.key])) return showEmptyTip(field)
                // This applies the same minimum rule as attachment_md5s, but reads the list from
                // customPictureInfo for this field's key.
                val min = field.extra?.minimum
                val currentSize = state.customPictureInfo[field.key]?.size
                if (min != null && currentSize != null && currentSize < min) {
                    return showPhotoCountMinTip(field, min.toInt())
                }
                true
            }
            field.key.startsWith("personnel_") -> {
                if (state.customPersonInfo[field.key] == null) return showEmptyTip(field)
                true
            }
            field.key.startsWith("percent_") -> {
                if (addIssueLogViewModel.isFieldShownForCategory(field, state.categoryKey) && TextUtils.isEmpty(state.customPercentInfo[field.key])) {
                    return showEmptyTip(field)
                }
                true
            }
            field.key.startsWith("signature_") -> {
                if (state.customSignatureInfo[field.key] == null) return showEmptyTip(field)
                true
            }
            else -> true
        }
    }

    /**
     * Fills the field's custom_name into the format string and shows it as a toast. It always
     * returns false so callers can write return showEmptyTip(field) to fail and notify in one
     * step.
     */
    private fun showEmptyTip(field: CollaborationIssueField): Boolean {
        val format = resources.getString(R.string.collaboration_issue_add_empty_tip)
        val formatText = String.format(format, field.custom_name)
        ToastUtil.showFormattedToast(context, formatText)
        return false
    }

    /**
     * The format receives the field name and then the minimum count, in that order, so the string
     * resource must accept those two arguments.
     */
    private fun showPhotoCountMinTip(field: CollaborationIssueField, min: Int): Boolean {
        val format = resources.getString(R.string.collaboration_issue_photo_count_min_tip)
        val formatText = String.format(format, field.custom_name, min)
        ToastUtil.showFormattedToast(context, formatText)
        return false
    }

    /**
     * Runs only after validation passes. It gathers attachment md5s and queues uploads, builds one
     * log per issue uuid, stores the logs, builds (md5, path) pairs and speech infos, and then
     * calls uploadIssueLogs.
     */
    private fun saveIssueLogs(state: AddIssueLogState) {
        // Collects the md5 of every attachment from every source: main photos, custom pictures,
        // custom files and signatures. It is later passed to deleteAttachments after the logs are
        // saved.
        val md5List = ArrayList<String>()

        if (state.photoInfoList.isNotEmpty()) {
            for (photoInfo in state.photoInfoList) {
                md5List.add(photoInfo.md5)
                // Media of type 1 carry a second file with its own md5, thumbnailMd5. That md5 is
                // recorded too, so each such item contributes two entries.
                if (photoInfo.mediaType == 1) {
                    md5List.add(photoInfo.thumbnailMd5)
                }
            }
            AttachmentManager.uploadPhotos(state.photoInfoList)
        }

        // Each custom picture field's list is queued with uploadPhotos separately, inside the
        // loop.
        if (state.customPictureInfo.isNotEmpty()) {
            for ((_, photoInfoList) in state.customPictureInfo) {
                for (photoInfo in photoInfoList) {
                    md5List.add(photoInfo.md5)
                    if (photoInfo.mediaType == 1) {
                        md5List.add(photoInfo.thumbnailMd5)
                    }
                }
                AttachmentManager.uploadPhotos(photoInfoList)
            }
        }

        if (state.customFileInfo.isNotEmpty()) {
            for ((_, documentFileInfoList) in state.customFileInfo) {
                for (fileInfo in documentFileInfoList) {
                    md5List.add(fileInfo.md5)
                }
                AttachmentManager.saveDocumentResources(documentFileInfoList)
            }
        }

        // Null signatures are skipped. The remaining ones are queued in a single uploadPhotos
        // call, which happens even when the list is empty.
        val signatureList = ArrayList<PhotoInfo>()
        for ((_, photoInfo) in state.customSignatureInfo) {
            if (photoInfo != null) {
                md5List.add(photoInfo.md5)
                signatureList.add(photoInfo)
            }
        }
        AttachmentManager.uploadPhotos(signatureList)

        // The page's own issue comes first, followed by any issues selected in bulk. Every uuid
        // gets its own log with identical content, so three uuids produce three logs.
        val issueUuidList = mutableListOf<String>()
        issueUuidList.add(issueUuid)
        if (state.lotSelectedIssueIdList.isNotEmpty()) {
            issueUuidList.addAll(state.lotSelectedIssueIdList)
        }

        // Each log gets a new uuid and the current time. The field values are copied from the same
        // state snapshot for every issue uuid.
        val logList = ArrayList<CollaborationIssueLog>()
        issueUuidList.forEach {
            val log = CollaborationIssueLog()
            log.uuid = StringUtil.generateUuid()
            log.group_id = groupId
            log.job_cls_id = jobClsId
            log.project_id = projectId
            log.issue_grp_id = issueGroupId
            log.issue_uuid = it
            log.record_time = DateUtil.now()
            log.recorder_id = UserPreferences.getInstance().userId
            log.recorder_name = UserPreferences.getInstance().displayName
            log.create_at = System.currentTimeMillis()
            log.typ = issueLogType

            log.audit_result = state.audit_result ?: 0

            log.area_id = state.areaId ?: 0
            // The drawing md5 is looked up again from the area, not taken from state.drawingMD5.
            // It is empty when there is no area or the area has no drawing.
            log.drawing_md5 = SelectRouter.findAreaWithDrawing(state.areaId)?.drawing_md5 ?: ""
            log.pos_x = state.posX ?: 0
            log.pos_y = state.posY ?: 0

            log.desc = state.desc ?: ""

            // This field holds the md5 of each photo joined with commas, and is null
            // when there are no photos.
            log.attachment_md5s = if (state.photoInfoList.isNotEmpty()) TextUtils.join(",", state.photoInfoList.map { it.md5 }) else null
            // Each photo is converted with convertToMediaMd5. Like attachment_md5s, this stays
            // null when there are no photos.
            log.media_md5_list = if (state.photoInfoList.isNotEmpty()) {
                ArrayList(state.photoInfoList.map { it.convertToMediaMd5() })
            } else {
                null
            }

            // The check item keys are joined with commas, in list order, and the full item list is
            // stored alongside them. Both stay null when there is no check-item list.
            log.check_item_keys = state.checkItemInfoList?.let { TextUtils.join(",", it.map { it.key }) }
            log.check_item_info = state.checkItemInfoList
            log.stage = state.stage ?: 0

            log.extra_str_1 = state.extraStr1
            log.extra_str_2 = state.extraStr2
            log.extra_str_3 = state.extraStr3
            log.extra_num_1 = if (!state.extraNum1.isNullOrEmpty()) state.extraNum1!!.toDouble() else 0.0
            log.extra_num_2 = if (!state.extraNum2.isNullOrEmpty()) state.extraNum2!!.toDouble() else 0.0
            log.extra_num_3 = if (!state.extraNum3.isNullOrEmpty()) state.extraNum3!!.toDouble() else 0.0

            // Every custom-field value goes into the log through getAuditInfoList, the same call
            // that checkModifyData uses.
            log.custom_field_info = addIssueLogViewModel.getAuditInfoList(state)

            // The actual start and end times are held in milliseconds in state and converted with
            // DateUtil.millisToSeconds before storing. Unset times are stored as 0.
            log.c_actual_start_time = state.cActualStartTime?.let {
                DateUtil.millisToSeconds(it)
            } ?: 0
            log.c_actual_end_time = state.cActualEndTime?.let {
                DateUtil.millisToSeconds(it)
            } ?: 0


            // Every new log is stored with upload_flag set to 1.
            log.upload_flag = 1

            logList.add(log)
        }

        // The logs are stored locally before any network check. They therefore exist even when
        // uploadIssueLogs later finds no network.
        issueLogService.saveLogs(logList)

        // This runs after saveLogs and receives every md5 collected above, together with the job
        // class and project ids.
        AttachmentManager.deleteAttachments(md5List, jobClsId, projectId)

        // These are (md5, path) pairs covering the same sources as md5List, with thumbnails as
        // extra pairs. For example, two photos where one has media type 1 give three pairs.
        val dstList = ArrayList<Pair<String, String>>()
        for (photoInfo in state.photoInfoList) {
            dstList.add(Pair(photoInfo.md5, photoInfo.path))
            if (photoInfo.mediaType == 1) {
                dstList.add(Pair(photoInfo.thumbnailMd5, photoInfo.thumbnailPath))
            }
        }
        for ((_, photoInfoList) in state.customPictureInfo) {
            if (!ListUtils.isEmpty(photoInfoList)) {
                for (photoInfo in photoInfoList) {
                    dstList.add(Pair(photoInfo.md5, photoInfo.path))
                    if (photoInfo.mediaType == 1) {
                        dstList.add(Pair(photoInfo.thumbnailMd5, photoInfo.thumbnailPath))
                    }
                }
            }
        }
        for ((_, documentFileInfoList) in state.customFileInfo) {
            if (!ListUtils.isEmpty(documentFileInfoList)) {
                for (fileInfo in documentFileInfoList) {
                    dstList.add(Pair(fileInfo.md5, fileInfo.path))
                }
            }
        }
        for ((_, photoInfo) in state.customSignatureInfo) {
            if (photoInfo != null) {
                dstList.add(Pair(photoInfo.md5, photoInfo.path))
            }
        }

        // issue_log 音频
        val speechInfoList = buildSpeechInfoList(state, issueUuidList)

        uploadIssueLogs(logList, dstList, speechInfoList)
    }

    /**
     * Passes 60, the main photos, the description (empty when null) and all issue uuids to
     * IssueSpeechHelper. The resulting list is saved through saveSpeechInfos before it is
     * returned.
     */
    private fun buildSpeechInfoList(state: AddIssueLogState, issueUuidList: List<String>): List<IssueSpeechInfo> {
        return IssueSpeechHelper.buildSpeechInfosForUuids(60, state.photoInfoList, state.desc ?: "", issueUuidList).apply {
            IssueSpeechHelper.saveSpeechInfos(this)
        }
    }

    /**
     * When there is no network, it returns at once after setting result code 11 on the activity,
     * finishing it and showing the no-network dialog. Otherwise it shows the loading dialog and
     * passes every list to the view model's upload, with a SubmitCallback that holds the same
     * lists.
     */
    fun uploadIssueLogs(logList: List<CollaborationIssueLog>, dstList: List<Pair<String, String>>, speechInfoList: List<IssueSpeechInfo>) {
        // The !! throws if the fragment is no longer attached. The local value also keeps the
        // context available for the dialog shown after finish().
        val context = this.context!!

        if (!NetworkUtil.isNetworkAvailable(context)) {
            activity?.apply {
                setResult(11)
                finish()
            }
            AlertDialogs.showNoNetworkDialog(context)
            return
        }

        // The loading dialog is shown here but not dismissed in this method.
        LoadingDialog.getInstance().show(context)
        addIssueLogViewModel.uploadIssueLogs(context, this, issueGroupId, jobClsId, projectId, issueLogType, logList, dstList, speechInfoList,
                SubmitCallback(this, logList, dstList, speechInfoList))
    }

    /**
     * Rebuilds the form on each state change by calling AddIssueLogFieldsBuilder as a function
     * with the controller and the current state.
     */
    override fun epoxyController(): MvRxEpoxyController = simpleController(addIssueLogViewModel) {
        AddIssueLogFieldsBuilder(this@AddIssueLogFragment)(this, it)
    }

    /**
     * Each request code writes its picker result into the view model. Codes 131, 4, 1 and 11 act
     * only on RESULT_OK, while 103 and 104 act whenever they get usable data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Reads the new area id, which may be the invalid-number default or null when data is
            // missing, and stores it along with that area's drawing md5.
            131 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val areaId = data?.getLongExtra("AREA_ID", BizConstant.LONG_INVALID_NUMBER)
                    withState(addIssueLogViewModel) {
                        // A picked position belongs to the old area's drawing, so it is cleared
                        // when the area changes. If the old area cannot be found, its id reads as
                        // null and the position is cleared too.
                        if (it.areaId != null) {
                            val areaClone = AreaRepository.instance?.getAreaById(it.areaId)
                            //改变位置
                            if (areaId != areaClone?.id) {
                                addIssueLogViewModel.setPos(null, null)
                            }
                        }
                        // The area id is set after any position reset, and the drawing md5 set
                        // next is empty when the new area has no drawing.
                        addIssueLogViewModel.setAreaId(areaId)
                        val selectedAreaDrawingMd5 = SelectRouter.findAreaWithDrawing(areaId)?.drawing_md5 ?: ""
                        addIssueLogViewModel.setDrawingMd5(selectedAreaDrawingMd5)
                    }
                }
            }
            // A text-entry result carries the field key and its text. Built-in keys go to their
            // own setters, and any other key is matched against the custom text and number maps.
            4 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val key = data?.getStringExtra("issue_field_key")
                    val fieldValue = data?.getStringExtra("issue_field_input_data")

                    when (key) {
                        "desc" -> addIssueLogViewModel.setDesc(fieldValue)
                        "manage_party" -> addIssueLogViewModel.setManageParty(fieldValue)

                        "fines" -> addIssueLogViewModel.setFines(fieldValue)
                        "num_of_people" -> addIssueLogViewModel.setNumOfPeople(fieldValue)
                        "amounts" -> addIssueLogViewModel.setAmounts(fieldValue)

                        "extra_str_1" -> addIssueLogViewModel.setExtraStr1(fieldValue)
                        "extra_str_2" -> addIssueLogViewModel.setExtraStr2(fieldValue)
                        "extra_str_3" -> addIssueLogViewModel.setExtraStr3(fieldValue)
                        "extra_num_1" -> addIssueLogViewModel.setExtraNum1(fieldValue)
                        "extra_num_2" -> addIssueLogViewModel.setExtraNum2(fieldValue)
                        "extra_num_3" -> addIssueLogViewModel.setExtraNum3(fieldValue)
                        else -> {
                            // The map is copied, changed and set back rather than edited in place,
                            // so the state snapshot is left as it was. A key found in neither map
                            // is ignored, and so is a null key.
                            withState(addIssueLogViewModel) {

                                // 单行文本
                                for ((fieldKey, _) in it.customTextInfo) {
                                    if (key == fieldKey) {
                                        val customTextInfoMap = HashMap(it.customTextInfo)
                                        customTextInfoMap[key] = fieldValue
                                        addIssueLogViewModel.setCustomTextInfo(customTextInfoMap)
                                    }
                                }

                                //数字
                                for ((fieldKey, _) in it.customNumberInfo) {
                                    if (key == fieldKey) {
                                        val customNumberInfoMap = HashMap(it.customNumberInfo)
                                        customNumberInfoMap[key] = fieldValue
                                        addIssueLogViewModel.setCustomNumberInfo(customNumberInfoMap)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // If an extra is missing, the invalid-number default is stored as the position.
            1 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val posX = data?.getIntExtra("pos_x", BizConstant.INTEGER_INVALID_NUMBER)
                    val posY = data?.getIntExtra("pos_y", BizConstant.INTEGER_INVALID_NUMBER)
                    addIssueLogViewModel.setPos(posX, posY)
                }
            }
            // Only a non-null USER sets the manager; a missing extra leaves the state unchanged.
            103 -> {
                val user = data?.getParcelableExtra<User>("USER")

                user?.let { u ->
                    addIssueLogViewModel.setManagerInfo(context!!, u.id, u.real_name, u.mobile)
                }
            }
            // This is a multi-person result. It acts only when USERS is non-empty, and
            // selectedFieldKey decides whether it fills the auditors, the recipients or a custom
            // personnel field.
            104 -> {
                // If USER_IDS is missing, the value falls back to
                // SelectPersonActivity.defaultText.
                val userIds = data?.getStringExtra("USER_IDS")
                        ?: SelectPersonActivity.defaultText

                val users = data?.getParcelableArrayListExtra<User>("USERS")

                // An empty or missing list changes nothing, so the field's previous value stays.
                if (!users.isNullOrEmpty()) {
                    val userName = UserManager.getInstance().getUserNames(users)

                    val userList = ArrayList<UserInfo>()
                    for (user in users) {
                        val userInfo = UserInfo().apply {
                            id = user.id
                            name = user.real_name
                            mobile = user.mobile
                        }
                        userList.add(userInfo)
                    }

                    // Auditors get person sections with status, built with a non-null context,
                    // while recipients get plain person sections.
                    when (selectedFieldKey) {
                        "auditor_ids" -> addIssueLogViewModel.setAuditInfo(SelectRouter.toPersonSectionsWithStatus(context!!, userList))
                        "recipient_ids" -> addIssueLogViewModel.setRecipientInfo(SelectRouter.toPersonSections(userList))
                        else -> {
                            // For a custom personnel field, the pair of id text and display names
                            // is written under selectedFieldKey. This only happens when that key
                            // already exists in customPersonInfo.
                            withState(addIssueLogViewModel) {
                                for ((fieldKey, _) in it.customPersonInfo) {
                                    if (selectedFieldKey == fieldKey) {
                                        it.customPersonInfo[selectedFieldKey] = Pair(userIds, userName)
                                    }
                                }
                            }

                        }
                    }
                }
            }
            // This handles a picked document. Type 7 is refused. Otherwise the file is copied into
            // uploadDirPath under a new uuid name, registered, and appended to the custom file
            // field named by selectedFieldKey.
            11 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val uri = data?.data
                    if (uri != null) {
                        val srcFilePath = AppendedFileHelper.getFilePathFromUri(activity, uri)
                        if (srcFilePath != null) {
                            val type = AppendedFileHelper.getFileType(srcFilePath)

                            // Returning here leaves onActivityResult as a whole; no later branch
                            // would run in any case.
                            if (type == 7) {
                                ToastUtil.showToast(context, R.string.collaboration_select_file_mimetype_error)
                                return
                            }

                            val fileSize = FileUtils.getFileSize(srcFilePath)
                            // The limit is 500 * 1024 * 1024 = 524,288,000 bytes, and the size
                            // must be strictly below it. A size of -1 fails this test and shows
                            // the too-large toast.
                            if (fileSize != -1L && fileSize < 500 * 1024 * 1024) { // 必须小于 500M
                                LoadingDialog.getInstance().show(context)
                                // The copy runs on the io thread and the result is delivered on
                                // the main thread. The new uuid serves as both the stored file
                                // name and the md5 value for the document.
                                Single.create<DocumentFileInfo> {
                                    val md5FileName = StringUtil.generateUuid()
                                    val originalFileName = srcFilePath.substringAfterLast("/")
                                    val dstPath = AppendedFileHelper.buildFilePath(uploadDirPath, md5FileName, originalFileName)

                                    FileUtils.copyFile(srcFilePath, dstPath)
                                    // Called after the copy, so the source path is no longer
                                    // needed once this point is reached.
                                    AppendedFileHelper.clearTempFiles(context)
                                    val f = DocumentFileInfo()
                                    f.file_name = originalFileName
                                    f.type = type
                                    f.md5 = md5FileName
                                    f.path = dstPath

                                    // Registers the copy under its uuid so later steps can find
                                    // the file by that md5.
                                    addIssueLogViewModel.saveFileResource(md5FileName, dstPath)

                                    it.onSuccess(f)
                                }.subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doAfterSuccess { LoadingDialog.getInstance().dismiss() }
                                        .subscribe(Consumer { fileInfo ->
                                            withState(addIssueLogViewModel) {
                                                // selectedFieldKey is read when the copy finishes,
                                                // not when the file was picked. The file is added
                                                // only to an existing entry, through a copied map.
                                                for ((fieldKey, documentFileInfoList) in it.customFileInfo) {
                                                    if (selectedFieldKey == fieldKey) {
                                                        val fileInfoList = HashMap(it.customFileInfo)
                                                        fileInfoList[fieldKey] = documentFileInfoList.plus(fileInfo)
                                                        addIssueLogViewModel.setCustomFileInfo(fileInfoList)
                                                    }
                                                }
                                            }
                                        }, Consumer {
                                            // On failure, the loading dialog is closed, the stack
                                            // trace is printed and the error message is shown as a
                                            // toast. The form state is left unchanged.
                                            LoadingDialog.getInstance().dismiss()
                                            it.printStackTrace()
                                            ToastUtil.showToast(context, it.message ?: it.toString())
                                        })
                            } else {
                                ToastUtil.showFormattedToast(context, resources.getString(R.string.collaboration_select_file_too_large_tip))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Arguments must be read before the view model loads, because loadIssueData and the calls
     * after it receive these fields.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The elvis defaults apply only when there are no arguments at all; a missing key inside
        // existing arguments already falls back to getLong's default.
        jobClsId = arguments?.getLong("job_cls_id", BizConstant.LONG_INVALID_NUMBER)
                ?: BizConstant.LONG_INVALID_NUMBER
        groupId = arguments?.getLong("GROUP_ID", BizConstant.LONG_INVALID_NUMBER)
                ?: BizConstant.LONG_INVALID_NUMBER
        projectId = arguments?.getLong("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER)
                ?: BizConstant.LONG_INVALID_NUMBER
        issueGroupId = arguments?.getLong("issue_grp_id", BizConstant.LONG_INVALID_NUMBER)
                ?: BizConstant.LONG_INVALID_NUMBER

        issueLogType = arguments?.getInt("issue_log_type", BizConstant.INTEGER_INVALID_NUMBER)
                ?: BizConstant.INTEGER_INVALID_NUMBER
        issueFieldType = arguments?.getInt("issue_field_type", BizConstant.INTEGER_INVALID_NUMBER)
                ?: BizConstant.INTEGER_INVALID_NUMBER
        issueStatus = arguments?.getInt("ISSUE_STATUS", BizConstant.INTEGER_INVALID_NUMBER)
                ?: BizConstant.INTEGER_INVALID_NUMBER
        pageTitle = arguments?.getString("page_title") ?: ""
        issueUuid = arguments?.getString("ISSUE_UUID") ?: ""

        setPageTitle(pageTitle)
        initBottomLayout()

        // The !! on context and activity below throws if the view is created while detached. The
        // three loads and the user sync are started in this order, all keyed by the values just
        // read.
        addIssueLogViewModel.loadIssueData(context!!, this, jobClsId, groupId, issueGroupId, projectId, issueUuid, issueLogType, issueFieldType)
        addIssueLogViewModel.loadCheckItemInfoList(issueUuid)
        addIssueLogViewModel.loadCategoryDesc(issueUuid)

        // Syncs the project's users for the person pickers, through the activity.
        userViewModel.syncUsers(activity!!, projectId)
    }

    /**
     * Adds nothing beyond the superclass behavior.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
