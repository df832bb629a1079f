/*
 * Runs the screen for creating a collaboration issue. onViewCreated reads the launch arguments,
 * then loads the field configuration and base data into AddIssueViewModel; the Epoxy controller
 * renders the form from that view model's state. Pickers opened from the form return through
 * onActivityResult, which routes each result by request code and, for several codes, by
 * currentFieldKey. The submit button checks every required field against the current state. It
 * then builds one CollaborationIssue, or one per selected area, saves it locally with its
 * attachments and speech info, and either opens the result screen at once when offline or submits
 * first and then opens it.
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
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssue
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueGroup
import cn.nordalix.bizcore.db.dataobject.common.AreaInfo
import cn.nordalix.bizcore.db.dataobject.common.CheckItemInfo
import cn.nordalix.bizcore.db.dataobject.common.DocumentFileInfo
import cn.nordalix.bizcore.db.dataobject.common.IssueSpeechInfo
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.db.dataobject.common.UserInfo
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.helper.convertToMediaMd5
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.util.AppendedFileHelper
import cn.nordalix.bizcore.util.IssueSpeechHelper
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.biz.service.IssueGroupService
import cn.nordalix.collaboration.biz.service.IssueService
import cn.nordalix.collaboration.biz.vm.UserSyncViewModel
import cn.nordalix.collaboration.attachment.AreaRepository
import cn.nordalix.collaboration.attachment.AttachmentManager
import cn.nordalix.collaboration.attachment.CategoryManager
import cn.nordalix.collaboration.attachment.CheckItemManager
import cn.nordalix.collaboration.attachment.UserManager
import cn.nordalix.collaboration.building.cache.SelectRouter
import cn.nordalix.collaboration.entity.bo.AuditSettingItem
import cn.nordalix.collaboration.ui.activity.IssueDetailActivity
import cn.nordalix.collaboration.ui.activity.IssueListActivity
import cn.nordalix.collaboration.ui.activity.SelectMultiAuditorActivity
import cn.nordalix.collaboration.ui.epoxy.view.IssuePersonItemViewModel
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueViewModel
import cn.nordalix.publicui.ui.activity.SelectPersonActivity
import cn.nordalix.publicui.ui.fragment.SelectDateBottomDialogFragment
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.FileUtils
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.util.common.StringUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.epoxy.BaseEpoxyFragment
import cn.nordalix.widget.epoxy.MvRxEpoxyController
import cn.nordalix.widget.epoxy.simpleController
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

/**
 * Open so that subclasses can override navigateAfterSave. The rest of the flow (validation,
 * building and saving issues) stays fixed here.
 */
open class AddIssueFragment : BaseEpoxyFragment() {

    /**
     * Media passed in the launch arguments. It is copied into the view model's photo list only
     * when it is not empty, and it is not read again after onViewCreated.
     */
    private var mediaInfoList: ArrayList<PhotoInfo>? = null
    /**
     * Settings from the multi-auditor picker. They are filled by request code 13 or by the
     * needUpdateAuditSettingList callback, set back to null by loadIssueFields, and emptied when
     * checkUpdateAuditSetting reports a change. Whether the list is empty decides if
     * startSelectAuditors opens the multi-auditor screen or the plain person picker.
     */
    private var auditSettingItems: ArrayList<AuditSettingItem>? = null

    /**
     * Area ids from the AREA_IDS argument. When present they take precedence over the single
     * areaId in loadIssueFields.
     */
    private var areaIds: LongArray? = null

    /**
     * These ids hold LONG_INVALID_NUMBER (or INTEGER_INVALID_NUMBER for issueType) until
     * onViewCreated reads the arguments. Pickers, buildIssue and the navigation calls read them
     * later.
     */
    var jobClsId: Long = BizConstant.LONG_INVALID_NUMBER
    var groupId: Long = BizConstant.LONG_INVALID_NUMBER
    var projectId: Long = BizConstant.LONG_INVALID_NUMBER
    var issueGroupId: Long = BizConstant.LONG_INVALID_NUMBER
    var issueType: Int = BizConstant.INTEGER_INVALID_NUMBER

    /**
     * Fallback area from the AREA_ID argument. It is used only when no AREA_IDS array was passed.
     */
    private var areaId: Long = BizConstant.LONG_INVALID_NUMBER

    /**
     * Initial category handed to initBaseData. A missing CATEGORY_KEY argument becomes an empty
     * string, never null.
     */
    private var categoryKey: String = ""

    /**
     * Fragment-scoped MvRx view model that holds every form value. Each read here goes through
     * withState, and each change goes through its setters.
     */
    val addIssueViewModel: AddIssueViewModel by fragmentViewModel()
    /**
     * Key of the field whose picker was opened last. Results for request codes 11, 104 and 129 use
     * it to decide which field they belong to, so it has to be set before the picked result comes
     * back; selectPersonForField sets it, and because it is public, other code can too.
     */
    var currentFieldKey: String = ""

    /**
     * Both services are resolved through ARouter when the fragment is constructed, so they exist
     * before any lifecycle callback runs.
     */
    private val issueService: IssueService =
            ARouter.getInstance().navigation(IssueService::class.java)
    private val issueGroupService: IssueGroupService =
            ARouter.getInstance().navigation(IssueGroupService::class.java)
    /**
     * Resolved on first access with the fragment's context at that moment, and then cached for the
     * fragment's lifetime.
     */
    val dirPath: String by lazy {
        FileDirs.getResourceDir(
                context,
                "collaboration",
                5,
                1
        )
    }
    /**
     * Folder that picked documents are copied into by request code 11. It is built like dirPath
     * except for the last argument.
     */
    private val uploadDirPath: String by lazy {
        FileDirs.getResourceDir(
                context,
                "collaboration",
                5,
                100
        )
    }
    /**
     * Scoped to this fragment through ViewModelProviders. It is used once, in onViewCreated, to
     * sync the users of projectId.
     */
    private val userViewModel: UserSyncViewModel by lazy {
        ViewModelProviders.of(this)
                .get(UserSyncViewModel::class.java)
    }
    /**
     * Captured at first access and then frozen. minDate, maxDate and both date dialogs derive from
     * this one instant, so they agree with each other.
     */
    private val today: Calendar by lazy { Calendar.getInstance() }
    /**
     * One year before today. For example, if today is 10 March, the earliest plan start is 10
     * March of the previous year.
     */
    private val minDate: Calendar by lazy {
        Calendar.getInstance().also {
            it.time = today.time
            it.add(Calendar.YEAR, -1)
        }
    }
    /**
     * One year after today. It is the upper bound for both the start and end date pickers.
     */
    private val maxDate: Calendar by lazy {
        Calendar.getInstance().also {
            it.time = today.time
            it.add(Calendar.YEAR, 1)
        }
    }
    /**
     * Start-date picker, opened at today and limited to minDate..maxDate, a two-year window. The
     * picked milliseconds go to setPlanStartTime unchanged.
     */
    val selectPlanStartDateDialogFragment by lazy {
        SelectDateBottomDialogFragment(
                today.timeInMillis,
                object : SelectDateBottomDialogFragment.DateSelectCallback {
                    override fun onSelected(value: Long) {
                        addIssueViewModel.setPlanStartTime(value)
                    }

                    override fun onDismiss() {
                    }

                },
                minDate.timeInMillis, maxDate.timeInMillis
        )
    }
    /**
     * End-date picker, limited to today..maxDate. The end cannot fall before today even though the
     * start may go back a year.
     */
    val selectPlanEndDateDialogFragment by lazy {
        SelectDateBottomDialogFragment(today.timeInMillis,
                object : SelectDateBottomDialogFragment.DateSelectCallback {
                    // For example, a value at 00:00:00.000 of a day plus 86,400,000 − 1 ms becomes
                    // 23:59:59.999 of that same day. A value of 0 or less clears the end time to
                    // null.
                    override fun onSelected(value: Long) {
                        // the end time covers the whole selected day
                        addIssueViewModel.setPlanEndTime(if (value > 0) value + 1000 * 60 * 60 * 24 - 1 else null)
                    }

                    override fun onDismiss() {
                    }

                }, today.timeInMillis, maxDate.timeInMillis)
    }
    /**
     * Lazy, so it is fetched once with the issueGroupId current at first access and then cached.
     * Read before onViewCreated sets the id, it would cache the lookup for LONG_INVALID_NUMBER.
     */
    val issueGroup: CollaborationIssueGroup? by lazy {
        issueGroupService.getIssueGroup(issueGroupId)
    }
    private var isFirstLoad = true

    /**
     * The bottom submit button. On each click it takes the view model's state as it is at that
     * moment and passes it to validateAndSubmit.
     */
    private fun initBottomLayout() {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_btn, null)
        val submitBtn = view.findViewById<Button>(R.id.btn_bottom)
        submitBtn.setText(R.string.submit)
        submitBtn.setOnClickListener {
            withState(addIssueViewModel) { state ->
                validateAndSubmit(state)
            }
        }
        addBottomView(view)
    }

    /**
     * Fetches the field list for this job class, group and issue type, then seeds the form in the
     * callback. The area passed on is the AREA_IDS array if present, else [areaId] if that id is
     * valid, else null. For example, with no array and areaId 42, the list is [42].
     */
    private fun loadIssueFields() {
        auditSettingItems = null
        addIssueViewModel.fetchIssueFieldList(context!!, this, jobClsId, groupId, issueType) { list ->
            val areaIdList: List<Long>? = if (areaIds != null) {
                areaIds?.toList()
            } else if (areaId != BizConstant.LONG_INVALID_NUMBER) {
                listOf(areaId)
            } else {
                null
            }
            // The issue group's root category id is passed as a string, or as null when the group
            // or its root id is missing. The field list from the fetch may also be null.
            addIssueViewModel.initBaseData(context!!, groupId, issueGroupId,
                    issueGroup?.root_category_id?.toString(),
                    projectId,
                    areaIdList,
                    categoryKey, list?.issue_fields
            )
        }
    }

    /**
     * Reports whether any form value has been entered, so that leaving the screen can be handled.
     * Photos seeded from the launch arguments already make this true. A plan time of 0 counts as
     * entered because only null is tested, and custom fields count when buildCustomFieldInfo
     * returns a non-empty list.
     */
    fun hasUnsavedData(): Boolean {
        return withState(addIssueViewModel) { state ->
            !TextUtils.isEmpty(state.categoryKey)
                    || state.areaIds != null
                    || state.drawingMD5 != null
                    || state.posX != null
                    || state.posY != null
                    || !ListUtils.isEmpty(state.checkItemInfoList)
                    || state.managerInfo != null
                    || state.auditInfo != null
                    || state.recipientInfo != null
                    || state.planStartTime != null
                    || state.planEndTime != null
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
                    || !ListUtils.isEmpty(
                    addIssueViewModel.buildCustomFieldInfo(state)
            )
        }

    }

    /**
     * Routes each picker result by request code into the matching view-model setter. Branches 103
     * and 104 act whenever their extras are present, without looking at resultCode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // position on the drawing
            1 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A missing extra falls back to INTEGER_INVALID_NUMBER, while a null intent
                    // passes nulls to setPos.
                    val posX = data?.getIntExtra("pos_x", BizConstant.INTEGER_INVALID_NUMBER)
                    val posY = data?.getIntExtra("pos_y", BizConstant.INTEGER_INVALID_NUMBER)
                    addIssueViewModel.setPos(posX, posY)
                }
            }
            // text input of an issue field
            4 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The key names the field that was edited. A null key, from a missing intent
                    // or extra, matches no branch and no custom key, so nothing changes.
                    val fieldKey = data?.getStringExtra("issue_field_key")
                    val text = data?.getStringExtra("issue_field_input_data")
                    when (fieldKey) {//依据key进行对应字段设置
                        "amounts" -> addIssueViewModel.setAmounts(text)
                        "desc" -> addIssueViewModel.setDesc(text)
                        "fines" -> addIssueViewModel.setFines(text)
                        "num_of_people" -> addIssueViewModel.setNumOfPeople(text)
                        "manage_party" -> addIssueViewModel.setManageParty(text)
                        "extra_num_1" -> addIssueViewModel.setExtraNum1(text)
                        "extra_num_2" -> addIssueViewModel.setExtraNum2(text)
                        "extra_num_3" -> addIssueViewModel.setExtraNum3(text)
                        "extra_str_1" -> addIssueViewModel.setExtraStr1(text)
                        "extra_str_2" -> addIssueViewModel.setExtraStr2(text)
                        "extra_str_3" -> addIssueViewModel.setExtraStr3(text)
                        else ->
                            //自定义字段信息
                            withState(addIssueViewModel) { state1 ->
                                state1.customTextInfo.forEach { (key, _) ->
                                    if (fieldKey == key) {
                                        // A copy of the map is given to the setter instead of
                                        // editing the state's own map. A key that appears in both
                                        // the text and the number maps is updated in both, and a
                                        // key in neither map is ignored.
                                        val map = HashMap(state1.customTextInfo)
                                        map[key] = text
                                        addIssueViewModel.setCustomTextInfo(map)
                                    }
                                }
                                state1.customNumberInfo.forEach { (key, _) ->
                                    if (fieldKey == key) {
                                        val map = HashMap(state1.customNumberInfo)
                                        map[key] = text
                                        addIssueViewModel.setCustomNumberInfo(map)
                                    }
                                }
                            }
                    }
                }
            }
            // attached document
            11 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val uri = data?.data
                    uri?.let {
                        // When the URI cannot be turned into a file path, the result is dropped
                        // without a message.
                        val filePath = AppendedFileHelper.getFilePathFromUri(activity, uri)
                        filePath?.let {
                            val type = AppendedFileHelper.getFileType(filePath)
                            // 7 marks an unsupported file type
                            if (type == 7) {
                                ToastUtil.showToast(context, R.string.collaboration_select_file_mimetype_error)
                                return
                            }
                            val size = FileUtils.getFileSize(filePath)
                            // A size of -1 (unknown) or 500 MiB and above is refused with the
                            // too-large tip. For example, a file of 629,145,600 bytes exceeds the
                            // 524,288,000-byte limit.
                            if (size != -1L && size < 500 * 1024 * 1024) {

                                LoadingDialog.getInstance().show(context)

                                // The copy runs on the io scheduler. The loading dialog is
                                // dismissed in doFinally, on success and on error alike. When the
                                // copy fails, nothing is attached and the error message is shown.
                                Single.create(SingleOnSubscribe<DocumentFileInfo> { emitter ->
                                    val md5 = StringUtil.generateUuid()
                                    // Takes the text after the last slash. A path with no slash
                                    // gives lastIndexOf −1, so the whole path becomes the name.
                                    val fileName = filePath.substring(filePath.lastIndexOf("/") + 1)
                                    // The value stored as the attachment's md5 is a freshly
                                    // generated uuid, not a hash of the content. It names the copy
                                    // under uploadDirPath and later keys the upload.
                                    val newPath = AppendedFileHelper
                                            .buildFilePath(uploadDirPath, md5, fileName)
                                    FileUtils.copyFile(filePath, newPath)
                                    // Runs after the copy has finished, so the copied file is in
                                    // place before the temporary files are cleared.
                                    AppendedFileHelper.clearTempFiles(context)

                                    val fileInfo = DocumentFileInfo().apply {
                                        file_name = fileName
                                        this.type = type
                                        this.md5 = md5
                                        this.path = newPath
                                    }
                                    // Registers the uuid-to-path mapping before the info is
                                    // emitted, so the resource is known by the time the field
                                    // shows it.
                                    addIssueViewModel.saveFileResource(md5, newPath)

                                    // The subscriber then adds the info, on the main thread, to
                                    // the field named by currentFieldKey as it stands when the
                                    // copy completes.
                                    emitter.onSuccess(fileInfo)
                                })
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doFinally { LoadingDialog.getInstance().dismiss() }
                                        .subscribe(
                                                { fileInfo ->
                                                    addIssueViewModel.addCustomAttachmentInfo(currentFieldKey, fileInfo)
                                                },
                                                {
                                                    // On failure nothing is attached. The message shown
                                                    // is the exception's message, or its string form
                                                    // when the message is null.
                                                    it.printStackTrace()
                                                    ToastUtil.showToast(context, it.message ?: it.toString())
                                                }
                                        )
                            } else {
                                // This branch also covers a size of -1, so an unreadable size is
                                // reported as too large.
                                ToastUtil.showToast(
                                        context,
                                        this.resources.getString(R.string.collaboration_select_file_too_large_tip)
                                )
                            }
                        }
                    }
                }
            }
            // multi-auditor setting
            13 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // An empty or missing list leaves both auditSettingItems and the audit info as
                    // they were.
                    val itemList: ArrayList<AuditSettingItem>? = data?.getParcelableArrayListExtra("audit_setting_list")
                    if (!ListUtils.isEmpty(itemList)) {
                        auditSettingItems = itemList
                        val auditorInfo = ArrayList<UserInfo>()
                        // Only items that carry an auditor contribute. For example, three settings
                        // where one has no auditor yield two users.
                        auditSettingItems?.forEach { item ->
                            if (item.auditor != null) {
                                auditorInfo.add(item.auditor!!)
                            }
                        }
                        // The audit info shown in the form is rebuilt from these users, while
                        // auditSettingItems keeps the full settings for the next time the picker
                        // opens.
                        addIssueViewModel.setAuditInfo(SelectRouter.toPersonSectionsWithStatus(context!!, auditorInfo))
                    }
                }
            }
            // category
            129 -> {
                if (resultCode == Activity.RESULT_OK) {
                    data?.apply {
                        // The same key feeds the category description and the lookup of check
                        // items below.
                        val categoryKey = getStringExtra("CATEGORY_KEY")

                        addIssueViewModel.setCategoryKey(categoryKey)
                        addIssueViewModel.setCategoryDesc(addIssueViewModel.getCategoryDesc(categoryKey))

                        // Each check item for the new category starts with result 0.
                        // validateAndSubmit treats any item still at 0 as unanswered, so a
                        // required check list needs every item answered.
                        val checkItemInfoList = CheckItemManager.getInstance().findByCategoryKey(categoryKey).map { checkItem ->
                            CheckItemInfo().apply {
                                key = checkItem.key
                                name = checkItem.name
                                result = 0
                                desc = checkItem.desc
                            }
                        }.toMutableList()

                        addIssueViewModel.setCheckItemInfoList(checkItemInfoList)
                        // A new category clears the area, drawing, custom date and percent values
                        // and the position, so these must be chosen again. The audit setting is
                        // then rechecked against the changed field.
                        addIssueViewModel.setAreaIds(null)
                        addIssueViewModel.setDrawingMD5(null)
                        addIssueViewModel.clearCustomDateInfo()
                        addIssueViewModel.clearCustomPercentInfo()
                        addIssueViewModel.setPos(null, null)
                        checkUpdateAuditSetting(currentFieldKey)
                    }
                }
            }
            // area
            131, 137 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // AREA_ID defaults to LONG_INVALID_NUMBER, both when the extra is missing and
                    // when the intent is null.
                    var selectedAreaId: Long? = data?.getLongExtra("AREA_ID", BizConstant.LONG_INVALID_NUMBER)
                            ?: BizConstant.LONG_INVALID_NUMBER
                    val selectedAreaIds = data?.getLongArrayExtra("AREA_IDS")

                    // The state read here is the one from before this result. With more than one
                    // id the position is cleared and the list is stored. With exactly one id, that
                    // id replaces the AREA_ID extra.
                    withState(addIssueViewModel) { state ->
                        if (selectedAreaIds != null && selectedAreaIds.isNotEmpty()) {
                            if (selectedAreaIds.size > 1) {
                                addIssueViewModel.setPos(null, null)
                                addIssueViewModel.setAreaIds(selectedAreaIds.toList())
                            } else {
                                selectedAreaId = selectedAreaIds[0]
                            }
                        }

                        val newAreaId = selectedAreaId
                        if (newAreaId != null && newAreaId != BizConstant.LONG_INVALID_NUMBER) {
                            // The position is kept only when the same single area is chosen again.
                            // For example, a previous selection of [7] with 7 chosen again keeps
                            // it, while choosing 8 clears it.
                            val ids = state.areaIds
                            val selectedArea = if (ids != null && ids.size == 1) {
                                AreaRepository.instance?.getAreaById(ids[0])
                            } else {
                                null
                            }

                            if (newAreaId != selectedArea?.id) {
                                addIssueViewModel.setPos(null, null)
                            }

                            addIssueViewModel.setAreaIds(listOf(newAreaId))
                            // The drawing md5 of the area found through findAreaWithDrawing, or
                            // null when no area is returned.
                            val area = SelectRouter.findAreaWithDrawing(newAreaId)
                            addIssueViewModel.setDrawingMD5(area?.drawing_md5)
                        }
                    }
                }
            }
            // manager
            103 -> {
                // Only a non-null USER parcel changes the manager. Its id, real name and mobile
                // are all forwarded.
                val user: User? = data?.getParcelableExtra("USER")
                user?.let {
                    addIssueViewModel.setManagerInfo(context!!, it.id, it.real_name, it.mobile)
                }
            }
            // selected persons
            104 -> {
                // Falls back to SelectPersonActivity.defaultText when no id string came back.
                val userIds: String = data?.getStringExtra("USER_IDS") ?: SelectPersonActivity.defaultText
                val userList: ArrayList<User>? = data?.getParcelableArrayListExtra<User>("USERS")
                if (userList != null && userList.isNotEmpty()) {
                    // An empty or missing user list changes nothing for any field.
                    val userNames = UserManager.getInstance().getUserNames(userList)

                    val usersInfo = userList.map {
                        val user = UserInfo()
                        user.id = it.id
                        user.name = it.real_name
                        user.mobile = it.mobile
                        return@map user
                    }

                    // currentFieldKey decides where the users go: auditors get sections with
                    // status, recipients get plain sections, and any other key is stored only if
                    // it already exists in customPersonInfo, as the id string paired with the
                    // names.
                    if (currentFieldKey == "auditor_ids") {
                        addIssueViewModel.setAuditInfo(SelectRouter.toPersonSectionsWithStatus(context!!, usersInfo))
                    } else if (currentFieldKey == "recipient_ids") {
                        addIssueViewModel.setRecipientInfo(SelectRouter.toPersonSections(usersInfo))
                    } else {
                        withState(addIssueViewModel) { state ->
                            state.customPersonInfo.forEach { (key, _) ->
                                if (currentFieldKey == key) {
                                    state.customPersonInfo[currentFieldKey] = Pair(userIds, userNames)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The arguments must be read before initBottomLayout and loadIssueFields, because the field
     * fetch, the issueGroup lazy value and the later pickers all depend on these ids.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPageTitle("工程协同-App-新增事项页")
        arguments?.apply {
            jobClsId = getLong("job_cls_id", BizConstant.LONG_INVALID_NUMBER)
            groupId = getLong("GROUP_ID", BizConstant.LONG_INVALID_NUMBER)
            projectId = getLong("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER)
            issueGroupId = getLong("issue_grp_id", BizConstant.LONG_INVALID_NUMBER)
            issueType = getInt("ISSUE_TYPE", BizConstant.INTEGER_INVALID_NUMBER)
            areaId = getLong("AREA_ID", BizConstant.LONG_INVALID_NUMBER)
            categoryKey = getString("CATEGORY_KEY") ?: ""
            mediaInfoList = getParcelableArrayList("media_info_array_list")
            areaIds = getLongArray("AREA_IDS")
        }
        if (!ListUtils.isEmpty(mediaInfoList)) {
            // Seeds the form's photo list from the launch media.
            addIssueViewModel.setPhotoInfoList(mediaInfoList!!.toMutableList())
        }

        initBottomLayout()
        loadIssueFields()

        // Syncs the project's users through the fragment-scoped UserSyncViewModel, with projectId
        // already read from the arguments above.
        userViewModel.syncUsers(activity!!, projectId)

    }

    /**
     * For a field whose extra marks multi-audit, the view model first decides whether the stored
     * audit settings need refreshing. The callback keeps the settings it returns and then opens
     * the picker. Every other field goes straight to the plain person picker.
     */
    fun doSelectAuditors(field: CollaborationIssueField, item: IssuePersonItemViewModel) {
        val extra = field.extra
        if (extra != null && extra.isMulti_audit) {
            addIssueViewModel.needUpdateAuditSettingList(auditSettingItems) { settingItems ->
                auditSettingItems = settingItems
                startSelectAuditors(field, item)
            }
        } else {
            selectPersonForField(field, item)
        }

    }

    /**
     * The multi-auditor screen opens only when settings exist. Its result comes back as request
     * code 13; otherwise the plain person picker is used.
     */
    private fun startSelectAuditors(field: CollaborationIssueField, item: IssuePersonItemViewModel) {
        if (!ListUtils.isEmpty(auditSettingItems)) {
            SelectMultiAuditorActivity.start(activity!!, issueGroupId, jobClsId, projectId, auditSettingItems!!)
        } else {
            selectPersonForField(field, item)
        }
    }

    /**
     * 选择人员
     */
    private fun selectPersonForField(field: CollaborationIssueField, item: IssuePersonItemViewModel) {
        // The ids already chosen for this field are joined by SqlUtils.joinLongIds so the picker
        // opens with them selected. An empty string is used when none are chosen.
        val selectedUserIds: ArrayList<Long>? = item.personList?.map { it.id }?.toCollection(ArrayList())
        val oldSelectedUserIds = if (!ListUtils.isEmpty(selectedUserIds)) SqlUtils.joinLongIds(selectedUserIds) else ""
        SelectRouter.startSelectPersonByRole(
                activity!!,
                issueGroupId,
                true,
                String.format(resources.getString(R.string.collaboration_issue_select_person_title), field.custom_name),
                oldSelectedUserIds,
                jobClsId,
                projectId,
                field.extra?.role_ids
        )
        // Set right after launching, so the request code 104 result is routed to this field.
        currentFieldKey = field.key
    }

    /**
     * The list is rebuilt from addIssueViewModel's state through an EpoxyControllerBuilder that is
     * given this fragment.
     */
    override fun epoxyController(): MvRxEpoxyController {
        return simpleController(
                addIssueViewModel,
                EpoxyControllerBuilder(this)
        )
    }

    /**
     * Checks only the fields marked as must-fill, in the order of the loaded field list. The first
     * one that fails shows its tip and stops the whole submit. If the field list is null, nothing
     * is checked and the issue is saved.
     */
    private fun validateAndSubmit(state: AddIssueState) {

        // 防止快速点击
        if (ClickThrottle.isFastClick()) {
            return
        }

        state.issueFieldList?.issue_fields?.forEach { field ->
            if (field.isMust_fill_in_value) {
                // 校验必要信息不能为空
                when (field.key) {
                    "category_key" -> {
                        if (state.categoryKey.isNullOrEmpty()) {
                            showEmptyTipFor(field)
                            return
                        }
                    }
                    "desc" -> {
                        if (state.desc.isNullOrEmpty()) {
                            showEmptyTipFor(field)
                            return
                        }
                    }
                    "attachment_md5s" -> {
                        if (state.photoInfoList.isEmpty()) {
                            showEmptyTipFor(field)
                            return
                        }
                        // For example, a minimum of 3 with 2 photos shows the minimum-count tip
                        // naming the field and the number 3.
                        val minimum = field.extra?.minimum
                        if (minimum != null && state.photoInfoList.size < minimum) {
                            ToastUtil.showToast(context, String.format(
                                    resources.getString(R.string.collaboration_issue_photo_count_min_tip),
                                    field.custom_name, minimum))
                            return
                        }
                    }
                    "area_id" -> {
                        if (state.areaIds == null || ListUtils.isEmpty(state.areaIds)) {
                            showEmptyTipFor(field)
                            return
                        }
                    }
                    "drawing_md5" -> {
                        // The position is required only when there is no area or exactly one area.
                        // With areas [1, 2] and no position, the check passes.
                        if ((state.posX == null || state.posY == null)
                                && (state.areaIds == null || state.areaIds?.size == 1)) {
                            showEmptyTipFor(field)
                            return
                        }
                    }
                    "manager_id" -> {
                        if (state.managerInfo == null) {
                            showEmptyTipFor(field)
                            return
                        }
                    }
                    "auditor_ids" -> {
                        if (state.auditInfo == null) {
                            showEmptyTipFor(field)
                            return
                        }
                    }
                    "recipient_ids" -> {
                        if (state.recipientInfo == null) {
                            showEmptyTipFor(field)
                            return
                        }
                    }
                    "plan_start_time" -> {
                        // A time of 0 counts as missing, the same as null.
                        if (state.planStartTime == null || state.planStartTime == 0L) {
                            showEmptyTipFor(field)
                            return
                        }
                    }
                    "plan_end_time" -> {
                        if (state.planEndTime == null || state.planEndTime == 0L) {
                            showEmptyTipFor(field)
                            return
                        }
                    }
                    "stage" -> {
                        // For stage, priority, significance and order of severity, 0 counts as not
                        // chosen.
                        if (state.stage == null || state.stage == 0) {
                            showEmptyTipFor(field)
                            return
                        }
                    }
                    "priority" -> {
                        if (state.priority == null || state.priority == 0) {
                            showEmptyTipFor(field)
                            return
                        }
                    }
                    "significance" -> {
                        if (state.significance == null || state.significance == 0) {
                            showEmptyTipFor(field)
                            return
                        }
                    }
                    "order_of_severity" -> {
                        if (state.orderOfSeverity == null || state.orderOfSeverity == 0) {
                            showEmptyTipFor(field)
                            return
                        }
                    }
                    "manage_party" -> {
                        if (state.manageParty.isNullOrEmpty()) {
                            showEmptyTipFor(field)
                            return
                        }
                    }
                    "fines" -> {
                        // Only null is rejected for fines, people and amounts, unlike desc and
                        // manage_party, where an empty string also fails.
                        if (state.fines == null) {
                            showEmptyTipFor(field)
                            return
                        }
                    }
                    "num_of_people" -> {
                        if (state.numOfPeople == null) {
                            showEmptyTipFor(field)
                            return
                        }
                    }
                    "amounts" -> {
                        if (state.amounts == null) {
                            showEmptyTipFor(field)
                            return
                        }
                    }
                    "check_item_info" -> {
                        // A null list fails, and so does any item still at result 0. An empty list
                        // passes, because firstOrNull then finds nothing.
                        if (state.checkItemInfoList == null
                                || state.checkItemInfoList?.firstOrNull { it.result == 0 } != null) {
                            showEmptyTipFor(field)
                            return
                        }
                    }
                    "extra_str_1" -> {
                        if (state.extraStr1.isNullOrEmpty()) {
                            showEmptyTipFor(field)
                            return
                        }
                    }
                    "extra_str_2" -> {
                        if (state.extraStr2.isNullOrEmpty()) {
                            showEmptyTipFor(field)
                            return
                        }
                    }
                    "extra_str_3" -> {
                        if (state.extraStr3.isNullOrEmpty()) {
                            showEmptyTipFor(field)
                            return
                        }
                    }
                    "level" -> {
                        if (state.level == null) {
                            showEmptyTipFor(field)
                            return
                        }
                    }
                    "extra_num_1" -> {
                        if (state.extraNum1 == null) {
                            showEmptyTipFor(field)
                            return
                        }
                    }
                    "extra_num_2" -> {
                        if (state.extraNum2 == null) {
                            showEmptyTipFor(field)
                            return
                        }
                    }
                    "extra_num_3" -> {
                        if (state.extraNum3 == null) {
                            showEmptyTipFor(field)
                            return
                        }
                    }
                    else -> {
                        // custom fields are recognised by the prefix of their key
                        val key: String = field.key
                        // Custom fields are matched by key prefix and checked against their own
                        // map in the state. A must-fill key that is neither built-in nor matches
                        // any prefix passes without a check.
                        if (field.isCustom_field && key.startsWith("text_")) {
                            if (TextUtils.isEmpty(state.customTextInfo[key])) {
                                showEmptyTipFor(field)
                                return
                            }
                        } else if (field.isCustom_field && key.startsWith("number_")) {
                            if (TextUtils.isEmpty(state.customNumberInfo[key])) {
                                showEmptyTipFor(field)
                                return
                            }
                        } else if (field.isCustom_field && key.startsWith("radio_")) {
                            if (state.customRadioInfo[key] == null) {
                                showEmptyTipFor(field)
                                return
                            }
                        } else if (field.isCustom_field && key.startsWith("checkbox_")) {
                            if (ListUtils.isEmpty(state.customCheckboxInfo[key])) {
                                showEmptyTipFor(field)
                                return
                            }
                        } else if (field.isCustom_field && key.startsWith("attachment_")) {
                            if (ListUtils.isEmpty(state.customFileInfo[key])) {
                                showEmptyTipFor(field)
                                return
                            }
                        } else if (field.isCustom_field && key.startsWith("datetime_")) {
                            // Datetime and percent values are required only when the field is
                            // visible for the current category, so fields that are hidden for it
                            // never block submission.
                            if (addIssueViewModel.isCustomFieldVisible(field, state.categoryKey)
                                    && state.customDateInfo[key] == null) {
                                showEmptyTipFor(field)
                                return
                            }
                        } else if (field.isCustom_field && key.startsWith("picture_")) {
                            if (ListUtils.isEmpty(state.customPictureInfo[key])) {
                                showEmptyTipFor(field)
                                return
                            }
                            val minimum = field.extra?.minimum
                            // Same minimum rule as for the main photos. The list is known to be
                            // non-empty at this point, because the empty case returned above.
                            if (minimum != null && state.customPictureInfo[key]!!.size < minimum) {
                                ToastUtil.showToast(context, String.format(
                                        resources.getString(R.string.collaboration_issue_photo_count_min_tip),
                                        field.custom_name, minimum))
                                return
                            }
                        } else if (field.isCustom_field && key.startsWith("personnel_")) {
                            if (state.customPersonInfo[key] == null) {
                                showEmptyTipFor(field)
                                return
                            }
                        } else if (field.isCustom_field && key.startsWith("percent_")) {
                            if (addIssueViewModel.isCustomFieldVisible(field, state.categoryKey)
                                    && TextUtils.isEmpty(state.customPercentInfo[key])) {
                                showEmptyTipFor(field)
                                return
                            }
                        } else if (field.isCustom_field && key.startsWith("signature_")
                                && state.customSignatureInfo[key] == null) {
                            showEmptyTipFor(field)
                            return
                        }
                    }
                }
            }
        }

        // Reached only when every required field has passed.
        saveIssue(state)
    }

    /**
     * Collects the md5 of every photo, picture, file and signature, hands each group to
     * AttachmentManager and builds an md5-to-local-path list for upload. It then saves one issue,
     * or one per area, and goes on to navigation. Media with mediaType 1 also contribute their
     * thumbnail's md5 and path.
     */
    private fun saveIssue(state: AddIssueState) {
        val md5List = ArrayList<String>()
        if (state.photoInfoList.isNotEmpty()) {
            for (photoInfo in state.photoInfoList) {
                md5List.add(photoInfo.md5)
                if (photoInfo.mediaType == 1) {
                    md5List.add(photoInfo.thumbnailMd5)
                }
            }
            // Photo uploads are registered separately for the main list and for each custom
            // picture list. Documents go through saveDocumentResources instead.
            AttachmentManager.uploadPhotos(state.photoInfoList)
        }
        state.customPictureInfo.forEach { (_, photoInfoList) ->
            for (photoInfo in photoInfoList) {
                md5List.add(photoInfo.md5)
                if (photoInfo.mediaType == 1) {
                    md5List.add(photoInfo.thumbnailMd5)
                }
            }
            AttachmentManager.uploadPhotos(photoInfoList)
        }
        state.customFileInfo.forEach { (_, fileInfoList) ->
            md5List.addAll(fileInfoList.map { it.md5 })
            AttachmentManager.saveDocumentResources(fileInfoList)
        }
        val signatureList = ArrayList<PhotoInfo>()
        state.customSignatureInfo.forEach { (_, signature) ->
            if (signature != null) {
                md5List.add(signature.md5)
                signatureList.add(signature)
            }
        }
        // All signatures are passed in one list, which may be empty when no signature was given.
        AttachmentManager.uploadPhotos(signatureList)
        AttachmentManager.deleteAttachments(md5List, jobClsId, projectId)

        // md5 to local path of every file to upload
        val localPathMapList = ArrayList<Pair<String, String>>()
        // Pairs of md5 and local path, in the same order as md5List above, for submitIssue to
        // resolve files by md5.
        state.photoInfoList.forEach { photoInfo ->
            localPathMapList.add(Pair(photoInfo.md5, photoInfo.path))
            if (photoInfo.mediaType == 1) {
                localPathMapList.add(Pair(photoInfo.thumbnailMd5, photoInfo.thumbnailPath))
            }
        }
        state.customPictureInfo.forEach { (_, photoInfoList) ->
            if (!ListUtils.isEmpty(photoInfoList)) {
                photoInfoList.forEach { photoInfo ->
                    localPathMapList.add(Pair(photoInfo.md5, photoInfo.path))
                    if (photoInfo.mediaType == 1) {
                        localPathMapList.add(Pair(photoInfo.thumbnailMd5, photoInfo.thumbnailPath))
                    }
                }
            }
        }
        state.customFileInfo.forEach { (_, fileInfoList) ->
            if (!ListUtils.isEmpty(fileInfoList)) {
                fileInfoList.forEach { fileInfo ->
                    localPathMapList.add(Pair(fileInfo.md5, fileInfo.path))
                }
            }
        }
        state.customSignatureInfo.forEach { (_, signature) ->
            if (signature != null) {
                localPathMapList.add(Pair(signature.md5, signature.path))
            }
        }

        // No areas gives one issue without an area, and one area gives one issue for that area.
        // More areas give one issue per area, all sharing a lot uuid. For example, areas [3, 5, 9]
        // produce three issues.
        val areaIdList = state.areaIds
        if (areaIdList == null) {
            val issue = buildIssue(state, null)
            // Speech info is built from the issue's uuid before the issue is saved.
            val speechInfoList = buildSpeechInfo(state, mutableListOf(issue.uuid))
            issueService.saveIssue(issue)
            navigateAfterSave(listOf(issue), localPathMapList, speechInfoList)
        } else if (areaIdList.size == 1) {
            val issue = buildIssue(state, areaIdList[0])
            val speechInfoList = buildSpeechInfo(state, mutableListOf(issue.uuid))
            issueService.saveIssue(issue)
            navigateAfterSave(listOf(issue), localPathMapList, speechInfoList)
        } else {
            // one issue per area, all sharing the same lot uuid
            val issueList = ArrayList<CollaborationIssue>()
            // One lot uuid is shared by every issue in this submit, and buildIssue gives each
            // issue its own uuid.
            val lotUuid = StringUtil.generateUuid()
            areaIdList.forEach { id ->
                issueList.add(buildIssue(state, id, lotUuid))
            }
            // A single speech-info build covers all the issues' uuids.
            val speechInfoList = buildSpeechInfo(state, issueList.map { it.uuid })
            issueService.saveIssues(issueList)
            navigateAfterSave(issueList, localPathMapList, speechInfoList)
        }
    }

    /**
     * The view model decides whether a change to the given field affects the auditors. If it does,
     * the stored settings are emptied and the audit info is cleared.
     */
    fun checkUpdateAuditSetting(changeFieldKey: String) {
        addIssueViewModel.checkUpdateAuditSetting(changeFieldKey, auditSettingItems) {
            auditSettingItems?.clear()
            addIssueViewModel.setAuditInfo(null)
        }
    }

    /**
     * Builds the speech entries from the photos and the description, an empty string when desc is
     * null, for the given issue uuids. It stores them and returns them so submission can send them
     * too.
     */
    private fun buildSpeechInfo(state: AddIssueState,
                                uuids: List<String>): List<IssueSpeechInfo> {
        val speechInfoList = IssueSpeechHelper.buildSpeechInfosForUuids(60,
                state.photoInfoList, state.desc ?: "", uuids)

        IssueSpeechHelper.saveSpeechInfos(speechInfoList)
        return speechInfoList
    }

    /**
     * The empty-field tip, with the field's custom_name inserted into the string resource's
     * format.
     */
    private fun showEmptyTipFor(field: CollaborationIssueField) {
        ToastUtil.showToast(
                context, String
                .format(
                        this@AddIssueFragment.resources.getString(
                                R.string.collaboration_issue_add_empty_tip
                        ), field.custom_name)
        )
    }

    /**
     * Turns the form state into one issue. Each call creates a new uuid, and lotUUid is non-null
     * only for multi-area submissions.
     */
    private fun buildIssue(state: AddIssueState, areaId: Long?, lotUUid: String? = null) = CollaborationIssue().apply {
        uuid = StringUtil.generateUuid()
        lot_uuid = lotUUid

        //基础
        group_id = this@AddIssueFragment.groupId
        job_cls_id = this@AddIssueFragment.jobClsId
        project_id = this@AddIssueFragment.projectId
        issue_grp_id = this@AddIssueFragment.issueGroupId

        issue_type = this@AddIssueFragment.issueType
        // Issue type 10 is created with status 5, and every other type with status 10.
        status = if (this@AddIssueFragment.issueType == 10)
            5
        else
            10

        //模型分类
        this.category_key = state.categoryKey
        // Null when no category is selected. Otherwise it is a single entry with the key and the
        // category name loaded by CategoryManager, which may be null.
        this.category_info = state.categoryKey?.let { key ->
            arrayListOf(CheckItemInfo().apply {
                this.key = key
                name = CategoryManager.getInstance().loadCategory(key)?.name
            })
        }

        //content
        this.desc = state.desc ?: ""
        this.attachment_md5s = if (state.photoInfoList.isNotEmpty())
            // This joins each photo's md5. For example, two photos with md5s m1 and m2 give
            // "m1,m2".
            TextUtils.join(",", state.photoInfoList.map { it.md5 })
        else null

        // Built from the same photos, in the same order, as attachment_md5s.
        this.media_md5_list = if (state.photoInfoList.isNotEmpty())
            state.photoInfoList.map { it.convertToMediaMd5() }.toCollection(java.util.ArrayList())
        else null

        //area info
        this.area_id = areaId ?: 0L
        this.area_info = if (areaId != null) {
            arrayListOf(AreaInfo().apply {
                id = areaId
                name = AreaRepository.instance?.getAreaPathNameById(areaId)
            })
        } else null

        this.area_path_and_id = if (areaId != null) AreaRepository.instance?.getAreaPathKey(areaId) else null
        // A single issue gets the md5 from findAreaWithDrawing for its area, or an empty string
        // when there is none. Issues from a multi-area lot get null.
        this.drawing_md5 = if (lotUUid == null) {
            SelectRouter.findAreaWithDrawing(areaId)?.drawing_md5
                    ?: ""
        } else null

        //pos
        this.pos_x = state.posX ?: BizConstant.INTEGER_INVALID_NUMBER
        this.pos_y = state.posY ?: BizConstant.INTEGER_INVALID_NUMBER

        //model key_path
        this.category_path_and_key = state.categoryKey?.let { CategoryManager.getInstance().getCategoryPath(it) }

        //check item
        this.check_item_keys = state.checkItemInfoList?.map {
            it.key
        }?.let {
            TextUtils.join(",", it)
        }

        this.check_item_info = state.checkItemInfoList

        // manager
        this.manager_id = state.managerInfo?.getOrNull(0)?.id
                ?: 0L
        this.manager_name = state.managerInfo?.getOrNull(0)?.let {
            UserManager.getInstance().getUserById(it.id)?.real_name
        }

        //auditor
        this.auditor_ids = state.auditInfo?.map { it.id }?.joinToString(",") ?: ""
        this.audit_info = SelectRouter.toUserInfos(state.auditInfo)

        //recipient
        this.recipient_ids = state.recipientInfo?.map { it.id }?.joinToString(",") ?: ""
        this.recipient_info = SelectRouter.toUserInfos(state.recipientInfo)

        //other
        this.sender_id = UserPreferences.getInstance().getUserId()
        this.plan_start_time = state.planStartTime ?: 0L
        this.plan_end_time = state.planEndTime ?: 0L
        this.stage = state.stage ?: 0
        this.priority = state.priority ?: 0
        this.significance = state.significance ?: 0
        this.order_of_severity = state.orderOfSeverity ?: 0
        this.manage_party = state.manageParty
        this.fines = state.fines?.takeIf { it.isNotEmpty() }?.toDouble() ?: 0.0
        this.num_of_people = state.numOfPeople?.takeIf { it.isNotEmpty() }?.toInt() ?: 0
        this.amounts = state.amounts?.takeIf { it.isNotEmpty() }?.toDouble() ?: 0.0
        this.extra_str_1 = state.extraStr1
        this.extra_str_2 = state.extraStr2
        this.extra_str_3 = state.extraStr3
        this.extra_num_1 = state.extraNum1?.takeIf { it.isNotEmpty() }?.toDouble() ?: 0.0
        this.extra_num_2 = state.extraNum2?.takeIf { it.isNotEmpty() }?.toDouble() ?: 0.0
        this.extra_num_3 = state.extraNum3?.takeIf { it.isNotEmpty() }?.toDouble() ?: 0.0
        this.level = state.level

        // Custom fields are serialized by the view model from the same state, as in
        // hasUnsavedData.
        this.custom_field_info = addIssueViewModel.buildCustomFieldInfo(state)

        this.upload_flag = 1
        // Stamped when the issue is built, so all issues of one lot get nearly the same time.
        this.create_at = System.currentTimeMillis()
    }

    /**
     * With no network, it opens the result screen at once and finishes the activity; the issues
     * are already saved locally. Otherwise it shows a loading dialog and submits through the view
     * model, then navigates in the callback. A single issue opens its detail page, and several
     * open the issue list.
     */
    protected open fun navigateAfterSave(
            list: List<CollaborationIssue>,
            localPathMapList: List<Pair<String, String>>,
            speechInfoList: List<IssueSpeechInfo>
    ) {
        // Offline, no submit is attempted here; the issues stay as saved by saveIssue.
        if (!NetworkUtil.isNetworkAvailable(context!!)) {
            if (list.size == 1) {
                // 跳到详情页
                IssueDetailActivity.start(activity!!, jobClsId, groupId, projectId, issueGroupId,
                        list[0].uuid, issueType, true)
            } else {
                // 跳到列表页
                IssueListActivity.start(context!!, groupId, projectId, jobClsId, issueGroupId, true)
            }
            this@AddIssueFragment.activity?.finish()
            return
        }
        LoadingDialog.getInstance().show(context)
        // Passes the issues together with the md5-to-path pairs and the speech info built in
        // saveIssue.
        addIssueViewModel.submitIssue(context!!, this, 0, jobClsId, issueGroupId, issueType, projectId,
                list, localPathMapList, speechInfoList) {
            // The dialog is dismissed before navigating, and the activity is finished last.
            LoadingDialog.getInstance().dismiss()
            if (list.size == 1) {
                // 跳到详情页
                IssueDetailActivity.start(activity!!, jobClsId, groupId, projectId, issueGroupId,
                        list[0].uuid, issueType, true)
            } else {
                // 跳到列表页
                IssueListActivity.start(context!!, groupId, projectId, jobClsId, issueGroupId, true)
            }
            this@AddIssueFragment.activity?.finish()
        }
    }

    companion object {
        val TAG: String = AddIssueFragment::class.java.simpleName

        fun getTag(): String {
            return AddIssueFragment.TAG
        }

        /**
         * Builds the argument bundle with the same keys that onViewCreated reads. areaIds and the
         * media list are put only when non-null, so they read back as null when absent.
         */
        fun newInstance(jobClsId: Long,
                        groupId: Long,
                        projectId: Long,
                        issueGroupId: Long,
                        issueType: Int,
                        areaId: Long,
                        categoryKey: String,
                        areaIds: LongArray?,
                        mediaInfoArrayList: ArrayList<PhotoInfo>?): AddIssueFragment {
            val fragment = AddIssueFragment()
            val bundle = Bundle()
            bundle.putLong("job_cls_id", jobClsId)
            bundle.putLong("GROUP_ID", groupId)
            bundle.putLong("PROJECT_ID", projectId)
            bundle.putLong("issue_grp_id", issueGroupId)
            bundle.putInt("ISSUE_TYPE", issueType)
            bundle.putLong("AREA_ID", areaId)
            bundle.putString("CATEGORY_KEY", categoryKey)
            areaIds?.apply { bundle.putLongArray("AREA_IDS", this) }
            mediaInfoArrayList?.apply {
                bundle.putParcelableArrayList("media_info_array_list", this)
            }
            fragment.arguments = bundle
            return fragment
        }

    }
}
