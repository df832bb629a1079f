/*
 * Shows one stored building issue, found by the uuid in its arguments, as an epoxy list built from
 * IssueDetailViewModel state, and lets the user edit it and move it through its workflow. initData
 * copies the issue into plain fragment fields and into view-model state. Pickers and dialogs
 * return through onActivityResult or callbacks, which update both and call markModifiedAndRefresh.
 * Bottom buttons are chosen once, from the status and the user's task roles. Every save runs
 * collectAudioFromState before saveIssue, because saveIssue sends the clip lists that the
 * collector fills.
 */
package cn.nordalix.building.ui.fragment.issue

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizbase.util.JsonUtils
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssue
import cn.nordalix.bizcore.db.dataobject.building.BuildingProjCustomSetting
import cn.nordalix.bizcore.db.dataobject.building.BuildingTask
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.common.CheckItem
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.helper.DescPhotoHelper
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.bizcore.service.base.SettingService
import cn.nordalix.building.R
import cn.nordalix.building.biz.helper.PageNavigator
import cn.nordalix.building.data.area.AreaManager
import cn.nordalix.building.data.area.AssignUserLogManager
import cn.nordalix.building.data.area.IssueManager
import cn.nordalix.building.data.area.CategoryManager
import cn.nordalix.building.data.area.CheckItemManager
import cn.nordalix.building.data.area.CustomSettingHelper
import cn.nordalix.building.data.area.FileResourceManager
import cn.nordalix.building.data.area.FixingPresetManager
import cn.nordalix.building.data.area.IssueDescManager
import cn.nordalix.building.data.area.IssueHelper
import cn.nordalix.building.data.area.ProjSettingHelper
import cn.nordalix.building.data.area.TaskRoleManager
import cn.nordalix.building.data.area.UserHelper
import cn.nordalix.building.domain.biz.AreaFilterCondition
import cn.nordalix.building.domain.biz.SaveDescInfo
import cn.nordalix.building.domain.biz.SaveIssueInfo
import cn.nordalix.building.notice.TaskTypeChecks
import cn.nordalix.building.ui.AreaSelectActivity
import cn.nordalix.building.ui.SelectPersonActivity
import cn.nordalix.building.ui.activity.issue.IssueDetailActivity
import cn.nordalix.building.ui.epoxy.vm.IssueDetailState
import cn.nordalix.building.ui.epoxy.vm.IssueDetailViewModel
import cn.nordalix.building.ui.fragment.AuditIssueDialogFragment
import cn.nordalix.building.ui.fragment.DescDialogFragment
import cn.nordalix.building.ui.fragment.dialog.PlanLayerDialogFragment
import cn.nordalix.building.widget.SelectMoreOperateSpinner
import cn.nordalix.publicui.ui.fragment.SelectDateBottomDialogFragment
import cn.nordalix.util.common.BitmapUtils
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.FileUtils
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ObjectUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.epoxy.BaseEpoxyFragment
import cn.nordalix.widget.epoxy.MvRxEpoxyController
import cn.nordalix.widget.epoxy.simpleController
import cn.nordalix.widget.fragment.AddDescAndPhotoDialogFragment
import cn.nordalix.widget.dialog.LoadingDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.nordalix.audiorecordsdk.domain.AudioInfo
import com.nordalix.audiorecordsdk.manager.PlaybackManager
import common.base.constant.BizConstant
import common.base.util.log.Logger
import common.base.util.display.DensityUtil
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap

/**
 * Edited values live partly in fields here (keys, area, repairer, deadline, position) and partly
 * in the view-model state (texts, photos, audio, analysis fields); saveIssue reads from both, so a
 * change must reach the right side to be saved.
 */
class IssueDetailFragment : BaseEpoxyFragment() {
    /**
     * Passed to FileDirs.getResourceDir as the module name, so dialog photos and recorded memo
     * clips go under the same module directory.
     */
    private val moduleAppName = "gongcheng"

    /**
     * Scoped to this fragment by MvRx; rows, dialog callbacks and every save path read its state
     * through withState.
     */
    private val issueDetailViewModel: IssueDetailViewModel by fragmentViewModel(IssueDetailViewModel::class)

    /**
     * Workflow status code of the issue, overwritten from the stored issue in initData. Bottom
     * buttons, preSaveIssue's checks and canEditPosition branch on it, and saveIssue replaces it
     * with computeIssueStatus's result before saving, so 30 stays only while no issue has loaded.
     */
    var status = 30

    /**
     * Key of the shown issue; the same key loads its first-log audio, memo audio and logs, and
     * confirmDelete deletes by it.
     */
    private var issueUuid: String = ""
    /**
     * The issue as stored when the screen opened. Edited description and photos are compared with
     * it so only changed values go into SaveDescInfo; many paths dereference it with !!, so they
     * need initData to have loaded it.
     */
    private var originalIssue: BuildingIssue? = null
    /**
     * Copied from the issue in initData; role checks, both person selectors and the fixing-preset
     * lookups all take it.
     */
    private var taskId: Long = BizConstant.LONG_INVALID_NUMBER
    /**
     * Project of the loaded task; stays LONG_INVALID_NUMBER when no task is found for taskId.
     */
    private var projectId: Long = BizConstant.LONG_INVALID_NUMBER
    private var task: BuildingTask? = null

    /**
     * Marked position of the issue on the plan. changeArea resets both to 0, setPosFromArea and
     * loadIssueArea set them, and updateMarkStatus reads them to choose the mark text.
     */
    private var posX: Int? = 0
    private var posY: Int? = 0

    /**
     * preSaveIssue needs at least one of categoryKey and checkItemKey, while autoAssignByArea and
     * the assignment log in onActivityResult need both.
     */
    private var categoryKey: String? = null
    private var categoryCls: Int? = 0
    private var checkItemKey: String? = null

    /**
     * planArea is the area whose drawing serves as the plan (the issue's own area when it has a
     * drawing_md5, otherwise a parent); area is the issue's own location and is saved as its area
     * id.
     */
    private var planArea: Area? = null
    private var area: Area? = null

    // 非空时保存成功提示关联任务
    private var linkedTaskName: String? = null

    /**
     * Repair deadline in millis, 0 when unset, saved as the repair time. The date picker and
     * autoAssignByArea both store it as the start of a day.
     */
    internal var planEndOn: Long = 0L
    /**
     * Chosen repairer's id, passed to computeIssueStatus on save; clearing paths set it to 0, and
     * onActivityResult treats SelectPersonActivity.defaultId as no selection.
     */
    internal var repairerId: Long? = 0L
    /**
     * Follower user ids as one comma-separated string, parsed with SqlUtils.parseLongIds for
     * display and saved as the string itself.
     */
    internal var repairerFollowerIds = ""

    // The issue's condition, kept here: IssueDetailState has no field for it.
    private var condition: Int? = null

    // True while the issue is waiting for a repairer (status 20): its fields may be changed.
    private var editable = false

    // The text of the position-mark row (marked (n) / not marked / no plan).
    private var markDesc: String? = null
    /**
     * Set by preSaveIssue to say that only memo clips were added; its initial false keeps the !!
     * in saveIssue from failing on the dialog save paths, which never set it.
     */
    private var onlyModifyMemo: Boolean? = false

    /**
     * Clips of the first log as loaded at open: the baseline collectAudioFromState diffs against.
     * A clip in the state counts as added only when this list is non-null and does not contain it.
     */
    private var audioInfoList: List<AudioInfo>? = null
    /**
     * Rebuilt by collectAudioFromState on each save and handed to SaveDescInfo by saveIssue.
     */
    private val addedAudioList = ArrayList<AudioInfo>()
    /**
     * Same baseline and added-list pair for memo clips.
     */
    private var memoAudioInfoList: List<AudioInfo>? = null
    private val addedMemoAudioList = ArrayList<AudioInfo>()

    /**
     * Set by any edit through markModifiedAndRefresh; preSaveIssue closes the screen without
     * saving when it is still false and no memo clip was added.
     */
    var needRefresh = false
        private set
    var hasChanged = false
        private set

    /**
     * Maps the uuid of each displayed log to true; initData clears it before refilling so entries
     * of an earlier load do not remain, then hands it to setExpandMap.
     */
    internal val logUuidMap = HashMap<String, Boolean>()

    /**
     * One playback manager per audio area; each is stopped only by its own cancel method, which
     * also turns off that area's UI notification in the view model.
     */
    internal var loadingDisposable: PlaybackManager? = null
    internal var pendingDisposable: PlaybackManager? = null
    internal var saveDisposable: PlaybackManager? = null

    /** The view model, as the row listeners and dialog callbacks reach it. */
    internal val viewModel: IssueDetailViewModel
        get() = issueDetailViewModel

    /**
     * Other issues sharing the current plan position, picked in the plan dialog. Their count sets
     * the number in the mark text, changeArea empties them, and saveIssue passes them to
     * saveIssuesAtPositions.
     */
    private var positionIssues: MutableList<BuildingIssue> = ArrayList()

    /**
     * Looked up through ARouter when the fragment is constructed; changeArea reads the project's
     * position-mark setting from it.
     */
    private val settingService: SettingService = ARouter.getInstance().navigation(SettingService::class.java)

    companion object {
        val TAG: String = IssueDetailFragment::class.java.simpleName

        // Stores the uuid under ISSUE_UUID, the key initData reads back.
        fun newInstance(uuid: String): IssueDetailFragment {
            val fragment = IssueDetailFragment()
            val bundle = Bundle()
            bundle.putString("ISSUE_UUID", uuid)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Routes picker and editor results by request code; anything but RESULT_OK returns first, so a
     * cancelled picker changes no field and does not mark the issue modified.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            1 -> {
                //选择整改人
                repairerId = data?.getLongExtra("USER_ID", SelectPersonActivity.defaultId)
                // A real id loads that user into the repairer row. When area and both keys are set
                // and the user is in the building's fixing preset, the choice is also saved with
                // AssignUserLogManager. Any other result empties the repairer row.
                if (repairerId != null && repairerId != SelectPersonActivity.defaultId) {
                    val user = UserHelper.getInstance().loadUser(repairerId)
                    if (area != null && !TextUtils.isEmpty(categoryKey) && !TextUtils.isEmpty(
                            checkItemKey
                        )
                    ) {
                        val rootBuildingId = area!!.rootBuildingId
                        if (FixingPresetManager.getInstance().isUserInPreset(rootBuildingId, checkItemKey, repairerId)) {
                            AssignUserLogManager.getInstance()
                                .saveAssignUserLog(rootBuildingId, categoryKey, checkItemKey, repairerId)
                        }
                    }
                    issueDetailViewModel.setRepairerUserList(mutableListOf(user!!))
                } else {
                    issueDetailViewModel.setRepairerUserList(null)
                }
                // 整改人自动加入抄送人
                if (TaskRoleManager.getInstance().isRepairerRuleEnabled(taskId)) {
                    appendRepairer()
                }
                // Marks the issue changed even when the selection was cleared.
                markModifiedAndRefresh()
            }
            2 -> {
                //选择抄送人
                repairerFollowerIds =
                    data?.extras?.getString("USER_IDS", "") ?: ""
                // A missing USER_IDS extra gives an empty string, which empties the follower row
                // instead of querying users.
                if (repairerFollowerIds != "") {
                    val userList: List<User> =
                        UserHelper.getInstance().queryUsersByIds(
                            SqlUtils.parseLongIds(
                                repairerFollowerIds
                            )
                        )
                    issueDetailViewModel.setRepairFollowerUserList(userList.toMutableList())
                } else {
                    issueDetailViewModel.setRepairFollowerUserList(null)
                }
                markModifiedAndRefresh()
            }
            12 -> {//选择问题区域
                // The area extra is cast with as?, so a missing or wrong extra leaves the area
                // untouched, yet the issue is still marked changed below.
                val areaLocal = data?.getSerializableExtra("area") as? Area
                areaLocal?.let {
                    changeArea(it)
                }
                markModifiedAndRefresh()
            }
            129 -> {
                //选择问题分类
                categoryKey = data?.getStringExtra("CATEGORY_KEY")
                checkItemKey = data?.getStringExtra("CHECK_ITEM_KEY")
                // The displayed path comes from the check item when one was picked, otherwise from
                // the category path.
                val categoryName = if (!TextUtils.isEmpty(checkItemKey))
                    CheckItemManager.getInstance().getCheckItemFullName(checkItemKey)
                else
                    CategoryManager.getInstance().getCategoryPath(categoryKey)
                issueDetailViewModel.setCheckItemWholePath(categoryName)
                // Followers are reset only while the stored issue is unsynced (sync_flag false) or
                // when no issue was loaded; a synced issue keeps its followers across a category
                // change.
                if (originalIssue != null) {
                    if (!originalIssue!!.sync_flag) {
                        repairerFollowerIds = ""
                        refreshRepairers()
                    }
                } else {
                    repairerFollowerIds = ""
                    refreshRepairers()
                }
                // Picks the preset repairer and deadline for the new check item and area, which
                // may replace the repairer chosen earlier.
                autoAssignByArea()
                markModifiedAndRefresh()
            }
            132 -> {//修改问题描述
                val desc = data?.getStringExtra("DESC") ?: ""
                // Only a description that differs from the stored content counts as a change; the
                // !! needs originalIssue to be loaded.
                if (desc != originalIssue!!.content) {
                    issueDetailViewModel.setDesc(desc)
                    markModifiedAndRefresh()
                }
            }
            15 -> {
                val desc = data?.getStringExtra("ISSUE_DESCRIPTION")
                // Unlike the case above, this result marks the issue changed even when no
                // description came back.
                if (desc != null) {
                    issueDetailViewModel.setDesc(desc)
                }
                markModifiedAndRefresh()
            }
            16 -> {
                // The setting id travels inside the QUERY_ARGS bundle; a missing bundle or id
                // gives LONG_INVALID_NUMBER, and when no setting is found nothing is set or
                // marked.
                val settingId = data?.getBundleExtra("QUERY_ARGS")?.getLong(
                    "PROJECT_CUSTOM_SETTING_ID",
                    BizConstant.LONG_INVALID_NUMBER
                ) ?: BizConstant.LONG_INVALID_NUMBER
                val customSetting = CustomSettingHelper.getInstance().getSettingById(settingId)
                if (customSetting != null) {
                    // The setting's s_key picks the analysis field the returned text fills; a
                    // found setting with another key still marks the issue changed.
                    when (customSetting.s_key) {
                        "PROJ_ISSUE_SUGGEST_NAME" -> {
                            val descStr = data?.getStringExtra("DESC")
                            issueDetailViewModel.setIssueSuggest(descStr)
                        }
                        "PROJ_POTENTIAL_RISK_NAME" -> {
                            val descStr = data?.getStringExtra("DESC")
                            issueDetailViewModel.setPotentialRisk(descStr)
                        }
                        "PROJ_ISSUE_REASON_NAME" -> {
                            // The reason setting keeps three values: the chosen category id, the
                            // free text, and a display string built from both by buildDisplayName.
                            val categoryId = data?.getLongExtra(
                                "CUSTOM_DESCRIPTION_CATEGORY_ID",
                                BizConstant.LONG_INVALID_NUMBER
                            )
                            val descStr = data?.getStringExtra("DESC")
                            issueDetailViewModel.setIssueReason(categoryId)
                            issueDetailViewModel.setIssueReasonDetail(descStr)
                            issueDetailViewModel.setIssueReasonStr(
                                CustomSettingHelper.getInstance().buildDisplayName(
                                    categoryId,
                                    descStr
                                )
                            )
                        }
                        "PROJ_PREVENTIVE_ACTION_NAME" -> {
                            val descStr = data?.getStringExtra("DESC")
                            issueDetailViewModel.setPreventiveActionDetail(descStr)
                        }
                    }
                    markModifiedAndRefresh()
                }
            }
            134 -> {
                // A recorded description clip is appended to the state, and its transcript, when
                // present, is appended to the description text.
                val audioInfo = data?.getSerializableExtra("audio_info") as? AudioInfo
                audioInfo?.let {
                    issueDetailViewModel.appendAudioInfo(it)
                }
                val text: String? = data?.getStringExtra("audio_text")
                text?.let {
                    issueDetailViewModel.appendDesc(it)
                }
                markModifiedAndRefresh()
            }
            135 -> {
                //新增语音备注
                val audioInfo = data?.getSerializableExtra("audio_info") as? AudioInfo
                // Only a returned clip marks the issue changed in this case.
                audioInfo?.let {
                    issueDetailViewModel.appendMemoAudioInfo(it)
                    markModifiedAndRefreshActivity()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // No row takes focus: texts are edited on their own screens.
        recyclerView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        // Runs on each view creation, so a recreated view reloads the issue from storage and
        // resets the fields from it.
        initData()
    }

    private fun initData() {
        // When loadIssue finds nothing, the block below is skipped entirely: no rows are filled
        // and no bottom buttons are added, and only the loading observer is set.
        issueUuid = arguments?.getString("ISSUE_UUID") ?: ""
        originalIssue = IssueManager.getInstance().loadIssue(issueUuid)

        originalIssue?.let { issue ->
            Log.e("TAG", JsonUtils.toJson(issue))
            // The task is loaded through the view model; projectId depends on it, so a missing
            // task leaves projectId invalid for every role check.
            taskId = issue.task_id
            task = issueDetailViewModel.getTask(taskId)
            projectId = task?.project_id ?: BizConstant.LONG_INVALID_NUMBER
            categoryKey = issue.category_key
            categoryCls = issue.category_cls
            checkItemKey = issue.check_item_key
            status = issue.status
            repairerId = issue.repairer_id
            repairerFollowerIds = issue.repairer_follower_ids
            planEndOn = issue.plan_end_on
            posX = issue.pos_x
            posY = issue.pos_y
            area = AreaManager.getInstance().loadArea(issue.area_id)
            // The plan area is the issue's area when it has a drawing, otherwise the area at
            // father_id whatever its drawing; changeArea also checks the parent's drawing.
            if (area != null) {
                planArea =
                    if (!TextUtils.isEmpty(area?.drawing_md5)) area else AreaManager.getInstance().loadArea(
                        area?.father_id
                    )
                issueDetailViewModel.setAreaPath(AreaManager.getInstance().getFullAreaName(area!!.id))
            }
            // The mark row text is computed only when the project shows field 5, so markDesc stays
            // null otherwise.
            if (IssueManager.getInstance().isFieldShown(projectId, 5)) {
                updateMarkStatus()
            }
            //显示问题分类
            if (!TextUtils.isEmpty(checkItemKey) && checkItemKey != "-1") {
                // Reached only for a key that is neither empty nor "-1", which otherwise fall
                // through to the category path; a key whose item or category is not found leaves
                // the path unset.
                val item = CheckItemManager.getInstance().loadCheckItem(checkItemKey)
                if (item != null) {
                    val checkItemRealName = CheckItemManager.getInstance().getCheckItemFullName(checkItemKey)
                    issueDetailViewModel.setCheckItemWholePath(checkItemRealName)
                }
            } else if (!TextUtils.isEmpty(categoryKey)
                && CategoryManager.getInstance().loadCategory(categoryKey) != null
            ) {
                val category = CategoryManager.getInstance().getCategoryPath(categoryKey)
                issueDetailViewModel.setCheckItemWholePath(category)
            }
            //显示分数
            condition = issue.condition
            // Score, control stage and level each take the issue's own field first and fall back
            // to its detail record; with neither, the state keeps its default.
            if (issue.score != null) {
                issueDetailViewModel.setScore(issue.score)
            } else if (issue.detail != null && issue.detail.score != null) {
                issueDetailViewModel.setScore(issue.detail.score)
            }
            //显示防控阶段
            if (!TextUtils.isEmpty(issue.control_stage)) {
                issueDetailViewModel.setControlStage(issue.control_stage)
            } else if (issue.detail != null && !TextUtils.isEmpty(issue.detail.control_stage)) {
                issueDetailViewModel.setControlStage(issue.detail.control_stage)
            }
            if (issue.level != null) {
                issueDetailViewModel.setLevel(issue.level)
            } else if (issue.detail != null && issue.detail.level != null) {
                issueDetailViewModel.setLevel(issue.detail.level)
            }
            //设置整改人状态
            if (IssueHelper.getInstance().hasRepairer(issue)) {
                // The repairer row is filled only when hasRepairer holds and the user is still
                // found locally.
                val user = UserHelper.getInstance().loadUser(repairerId)
                if (user != null) {
                    issueDetailViewModel.setRepairerUserList(arrayListOf(user))
                }
            }
            if (IssueHelper.getInstance().hasRepairerFollowers(issue)) {
                refreshRepairers()
            }
            // The deadline text is built from both status and date, so the same date may display
            // differently by status.
            if (IssueHelper.getInstance().hasPlanEndOn(issue)) {
                issueDetailViewModel.setRepairTime(status, planEndOn)
            }
            // Set only here; no other code in this class changes it, so later status changes in
            // this fragment do not alter editability.
            if (status == 20) {
                editable = true
            }

            // When merging the attachment md5 list with the logs gives a non-empty list,
            // fetchPhotoUrls runs for it first and the media list is set only in its callback;
            // otherwise the list is set at once.
            if (issue.compatMediaMd5List != null) {
                val downCacheList = issueDetailViewModel.mergeAttachmentMd5s(issue.attachment_md5_list ?: "", issue.issueLogs)
                if (!ListUtils.isEmpty(downCacheList)) {
                    issueDetailViewModel.fetchPhotoUrls(this, downCacheList) {
                        issueDetailViewModel.setMediaMd5List(issue.compatMediaMd5List)
                    }
                } else {
                    issueDetailViewModel.setMediaMd5List(issue.compatMediaMd5List)
                }
            }

            //显示问题描述
            issueDetailViewModel.setDesc(issue.content)
            // Also kept in audioInfoList as the baseline that later saves diff against.
            audioInfoList = issueDetailViewModel.getFirstLogAudioInfos(issueUuid)
            if (!ListUtils.isEmpty(audioInfoList)) {
                issueDetailViewModel.setAudioInfoList(audioInfoList?.toMutableList())
            }
            memoAudioInfoList = issueDetailViewModel.loadMemoAudioInfos(issueUuid)
            if (!ListUtils.isEmpty(memoAudioInfoList)) {
                issueDetailViewModel.setMemoAudioInfoList(memoAudioInfoList)
            }
            //分析及建议
            issueDetailViewModel.setIssueReason(issue.detail?.issue_reason)
            // Set even when detail is null, so each analysis field starts as null rather than
            // keeping an older state value.
            issueDetailViewModel.setIssueReasonDetail(issue.detail?.issue_reason_detail)
            issueDetailViewModel.setIssueReasonStr(
                CustomSettingHelper.getInstance().buildDisplayName(
                    issue.detail?.issue_reason,
                    issue.detail?.issue_reason_detail
                )
            )
            issueDetailViewModel.setIssueSuggest(issue.detail?.issue_suggest)
            issueDetailViewModel.setPotentialRisk(issue.detail?.potential_risk)
            issueDetailViewModel.setPreventiveActionDetail(issue.detail?.preventive_action_detail)
            //显示整改信息
            val issueLogs = issueDetailViewModel.buildLogsForDisplay(issueUuid)
            // When there are logs, every log uuid goes into logUuidMap with true before the map is
            // handed to setExpandMap.
            if (!ListUtils.isEmpty(issueLogs)) {
                issueDetailViewModel.setIssueLogList(issueLogs)

                logUuidMap.clear()
                issueLogs.map { issueLog ->
                    logUuidMap[issueLog.uuid] = true
                }
                issueDetailViewModel.setExpandMap(logUuidMap)
            }

            // Buttons are built once from the loaded status; status changes made later in this
            // fragment do not rebuild them.
            setupBottomButtons()
        }
        // 观察异步任务执行结果
        issueDetailViewModel.loading.observe(this, Observer { isRunning ->
            if (isRunning == true)
                // The shared LoadingDialog follows the view model's loading flag; null counts as
                // not running.
                LoadingDialog.getInstance().show(context)
            else
                LoadingDialog.getInstance().dismiss()
        })
    }

    /**
     * Collects labels into a left list of secondary actions and a right list of main actions, with
     * a map from label to listener, then addBottomButtons lays them out. Labels are the map keys,
     * so two actions with the same text would share one listener.
     */
    private fun setupBottomButtons() {
        val userId = UserPreferences.getInstance().getUserId()
        val clickListeners = HashMap<String, View.OnClickListener>()
        val btnBackRepair = getString(R.string.building_refund_issue)
        val btnAddRepaireDescription = getString(R.string.building_repairer_description)
        val btnAddOtherDesc = getString(R.string.building_other_describe)
        val btnFinishRepair = getString(R.string.building_finish_repair)
        val btnAudit = getString(R.string.building_audit_issue)
        val btnCancel = getString(R.string.building_cancel_issue)
        val btnWithdraw = getString(R.string.building_audit_withdraw)

        val bottomLeftBtnList = ArrayList<String>()
        val bottomRightBtnList = ArrayList<String>()
        // Refund needs status 30, the current user to be the repairer, and the task roles to allow
        // a refund.
        if (status == 30
            && repairerId != null
            && userId == repairerId
            && TaskRoleManager.getInstance().canRefundRepair(userId, taskId)
        ) {
            bottomLeftBtnList.add(btnBackRepair)
            clickListeners[btnBackRepair] = View.OnClickListener {
                refundIssue()
            }
        }
        // The repairer-description button needs status 30 and the user to be listed in the
        // follower id string.
        if (status == 30 && TaskRoleManager.getInstance()
                .isUserInSettingIds(userId, repairerFollowerIds)
        ) {
            bottomLeftBtnList.add(btnAddRepaireDescription)
            clickListeners[btnAddRepaireDescription] = View.OnClickListener {
                addRepairDescQuick()
            }
        }
        // Other description is offered in every status except 60 and 70, so at most three left
        // labels exist.
        if (status != 60 && status != 70) {
            bottomLeftBtnList.add(btnAddOtherDesc)
            clickListeners[btnAddOtherDesc] = View.OnClickListener {
                //更多描述
                showOtherDescription()
            }
        }
        // At status 30, finish repair needs any one of the sender-based check, being the repairer,
        // or being an allowed follower; audit needs the approve, modify and checker checks all to
        // pass. Statuses 50, 20 and 60 give at most one right button: audit, cancel or withdraw.
        if (status == 30) {
            if (TaskRoleManager.getInstance()
                    .canFixIssueByRepairer(projectId, taskId, userId, originalIssue!!.sender_id!!)
                        || ObjectUtil.isEqual(userId, repairerId)
                        || TaskRoleManager.getInstance().canFollowRepairer(userId, taskId, repairerFollowerIds)) {
                bottomRightBtnList.add(btnFinishRepair)
                clickListeners[btnFinishRepair] = View.OnClickListener { finishRepair() }
            }
            if (TaskRoleManager.getInstance().canApproveTaskFor(userId, taskId, originalIssue!!.sender_id!!)) {
                if (TaskRoleManager.getInstance().canModifyIssueRole(userId, originalIssue!!.repairer_id!!, repairerFollowerIds, taskId)
                    && TaskRoleManager.getInstance().hasCheckerRole(userId, taskId)) {
                    bottomRightBtnList.add(btnAudit)
                    clickListeners[btnAudit] = View.OnClickListener {
                        auditIssue()
                    }
                }
            }

        } else if (status == 50
                && TaskRoleManager.getInstance().canApproveTaskFor(userId, taskId, originalIssue!!.sender_id!!)
                && TaskRoleManager.getInstance().canModifyIssueRole(userId, originalIssue!!.repairer_id!!, repairerFollowerIds, taskId)) {
            bottomRightBtnList.add(btnAudit)
            clickListeners[btnAudit] = View.OnClickListener {
                auditIssue()
            }
        } else if (status == 20
                && TaskRoleManager.getInstance().canCancelTask(userId, taskId, originalIssue!!.sender_id)) {
            bottomRightBtnList.add(btnCancel)
            clickListeners[btnCancel] = View.OnClickListener { cancelIssue() }
        } else if (status == 60
                && TaskRoleManager.getInstance().canApproveTaskFor(userId, taskId, originalIssue!!.sender_id)
                && TaskRoleManager.getInstance().canCheckerWithdraw(taskId)) {
            bottomRightBtnList.add(btnWithdraw)
            clickListeners[btnWithdraw] = View.OnClickListener { withdrawIssue() }
        }
        addBottomButtons(bottomLeftBtnList, bottomRightBtnList, clickListeners)
    }

    /**
     * Each call asks the controller to rebuild, so the mark row shows the new text.
     */
    private fun setMarkDesc(desc: String) {
        markDesc = desc
        epoxyController.requestModelBuild()
    }

    /**
     * Example: a marked position with two extra positions gives the had-mark text followed by
     * "(3)". The no-plan text then replaces either text whenever planArea has no drawing, so two
     * rebuilds may be requested.
     */
    private fun updateMarkStatus() {
        if (IssueHelper.getInstance().hasPositiveCount(posX, posY)) {
            var limitDesc =
                resources.getString(R.string.building_had_mark) + "(" + (positionIssues.size + 1) + ")"
            setMarkDesc(limitDesc)
        } else {
            setMarkDesc(resources.getString(R.string.building_no_mark))
        }
        if (planArea != null && TextUtils.isEmpty(planArea!!.drawing_md5)) {
            setMarkDesc(resources.getString(R.string.building_no_plan))
        }
    }

    /**
     * Adds to SaveDescInfo only what differs from the stored issue: the description when it no
     * longer equals content, the photo list when it no longer equals the list built from
     * compatMediaMd5List. A null generateParam starts an empty SaveDescInfo, and the issue is then
     * saved.
     */
    internal fun collectDescAndPhotos(model: IssueDetailState, generateParam: SaveDescInfo?) {
        val saveDescInfo = generateParam ?: SaveDescInfo()
        val baseDesc = originalIssue!!.content
        val newBaseDesc = model.desc
        if (newBaseDesc != baseDesc) {
            saveDescInfo.setBaseDesc(newBaseDesc)
        }
        val basePhotoInfoList = issueDetailViewModel.getPhotoInfoList(originalIssue!!.compatMediaMd5List)
        val newPhotoItemList = model.photoInfoList
        if (newPhotoItemList != basePhotoInfoList) {
            saveDescInfo.setBasePhotoInfoList(newPhotoItemList)
        }
        saveIssue(model, saveDescInfo)
    }

    /**
     * Description clips come from generateParam when it carries a list, otherwise from the state;
     * memo clips always come from the state. Example: loaded [a], state [a, b] gives
     * addedAudioList [b]. Must run before saveIssue, which sends these lists.
     */
    internal fun collectAudioFromState(model: IssueDetailState, generateParam: SaveDescInfo?) {
        addedAudioList.clear()
        val newAudioInfoList = generateParam?.getAudioInfoList() ?: model.audioInfoList
        if (!ListUtils.isEmpty(newAudioInfoList)) {
            for (newAudio in newAudioInfoList!!) {
                if (audioInfoList != null && !audioInfoList!!.contains(newAudio)) {
                    addedAudioList.add(newAudio)
                }
            }
        }

        addedMemoAudioList.clear()

        val newMemoAudioInfoList = model.memoAudioInfoList
        if (!ListUtils.isEmpty(newMemoAudioInfoList)) {
            for (newAudio in newMemoAudioInfoList!!) {
                if (memoAudioInfoList != null && !memoAudioInfoList!!.contains(newAudio)) {
                    addedMemoAudioList.add(newAudio)
                }
            }
        }
    }

    /**
     * Opens the description-and-photo dialog for withdrawing an audit, with the reason text
     * required; the result goes to AuditWithdrawDescCallback. Photos go under the module resource
     * directory.
     */
    internal fun withdrawIssue() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        val title = getString(R.string.building_audit_withdraw)
        val desc = getString(R.string.building_audit_withdraw_reason_input)
        val path = FileDirs.getResourceDir(context, moduleAppName, 1, 1)
        val name = UserPreferences.getInstance().getDisplayName()

        val extra = Bundle()
        extra.putString("TITLE", title)
        extra.putString("HINT", desc)
        extra.putString("PATH", path)
        extra.putString("NAME", name)
        extra.putBoolean("is_auto_save_photo_to_album", SyncPreferences.getInstance().isAutoSaveTakePicture)
        extra.putString(
            "PROJECT_NAME",
            ARouter.getInstance().navigation(ProjectService::class.java)
                .getProjectName(projectId)
        )
        extra.putInt("camera_feature", 3)
        extra.putLong("PROJECT_ID", projectId)
        extra.putBoolean("IS_DESC_REQUIRED", true)
        extra.putString("MODULE_APP_NAME", "gongcheng")
        extra.putBoolean("IS_SUPPORT_AUDIO_TO_TEXT", true)
        val dialog = AddDescAndPhotoDialogFragment.newInstance(extra, AuditWithdrawDescCallback(this))
        dialog.show(childFragmentManager.beginTransaction(), AddDescAndPhotoDialogFragment.TAG)
    }

    /**
     * Same dialog setup as withdrawal but without IS_DESC_REQUIRED, so the dialog's own default
     * decides; the result goes to CancelDescCallback.
     */
    internal fun cancelIssue() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        val title = getString(R.string.building_cancel_issue_dialog_title)
        val desc = getString(R.string.building_cancel_issue_dialog_input_hint)
        val path = FileDirs.getResourceDir(context, moduleAppName, 1, 1)
        val name = UserPreferences.getInstance().getDisplayName()

        val extra = Bundle()
        extra.putString("TITLE", title)
        extra.putString("HINT", desc)
        extra.putString("PATH", path)
        extra.putString("NAME", name)
        extra.putBoolean("is_auto_save_photo_to_album", SyncPreferences.getInstance().isAutoSaveTakePicture)
        extra.putString(
            "PROJECT_NAME",
            ARouter.getInstance().navigation(ProjectService::class.java)
                .getProjectName(projectId)
        )
        extra.putInt("camera_feature", 3)
        extra.putLong("PROJECT_ID", projectId)
        extra.putString("MODULE_APP_NAME", "gongcheng")
        extra.putBoolean("IS_SUPPORT_AUDIO_TO_TEXT", true)
        val dialog = AddDescAndPhotoDialogFragment.newInstance(extra, CancelDescCallback(this))
        dialog.show(childFragmentManager.beginTransaction(), AddDescAndPhotoDialogFragment.TAG)
    }

    /**
     * Uses the positional newInstance instead of a bundle; the values match the bundle-based
     * dialogs, and AddRepairDescCallback receives the result.
     */
    internal fun addRepairDescQuick() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        val hintOnTitle = getString(R.string.building_repairer_description)
        val hintOnEditText = getString(R.string.building_already_finish_responsible_part)
        val path = FileDirs.getResourceDir(context, moduleAppName, 1, 1)
        val name = UserPreferences.getInstance().getDisplayName()
        val repairDescDialog = AddDescAndPhotoDialogFragment.newInstance(
            hintOnTitle,
            hintOnEditText,
            path,
            name,
            SyncPreferences.getInstance().isAutoSaveTakePicture,
            ARouter.getInstance().navigation(ProjectService::class.java)
                .getProjectName(projectId),
            projectId,
            3,
            "gongcheng",
            true,
            AddRepairDescCallback(this)
        )
        repairDescDialog.show(
            childFragmentManager.beginTransaction(),
            AddDescAndPhotoDialogFragment.TAG
        )
    }

    /**
     * 其他描述入口
     */
    internal fun showOtherDescription() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        // Text is required, photos optional, audio off; the description-select page opens only
        // when the project shows field 3. Category and check item keys go to the dialog in args.
        val args = Bundle()
        args.putString("CATEGORY_KEY", categoryKey)
        args.putString("CHECK_ITEM_KEY", checkItemKey)
        val inputConfig = DescDialogFragment.InputConfig()
        inputConfig.isTextRequired = true
        inputConfig.isPhotoRequired = false
        inputConfig.audioEnable = false
        inputConfig.openDescSelectPage = IssueManager.getInstance().isFieldShown(projectId, 3)
        inputConfig.projectId = projectId
        val fragment = DescDialogFragment
            .newInstance(
                args,
                inputConfig
            )
        fragment.setCallback(OtherDescriptionCallback(this))
        fragment.show(childFragmentManager, DescDialogFragment.tag)
    }

    internal fun auditIssue() {
        if (ClickThrottle.isFastClick()) {
            return
        }

        val dialogTag = "AUDIT_ISSUE_DIALOG_FRAGMENT_TAG"
        // The audit dialog gets the resource directory, project and task; AuditIssueCallback
        // handles its result under a fixed tag.
        val fragment = AuditIssueDialogFragment(FileDirs.getResourceDir(context, moduleAppName, 1, 1), projectId, taskId, AuditIssueCallback(this))
        val transition = childFragmentManager.beginTransaction()
        fragment.show(transition, dialogTag)
    }

    internal fun finishRepair() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        val title = getString(R.string.building_finish_repair)
        val desc = getString(R.string.building_already_finish_repair)
        val path = FileDirs.getResourceDir(context, moduleAppName, 1, 1)
        val name = UserPreferences.getInstance().getDisplayName()

        val extra = Bundle()
        extra.putString("TITLE", title)
        extra.putString("DESC", desc)
        extra.putString("PATH", path)
        extra.putString("NAME", name)
        extra.putBoolean("is_auto_save_photo_to_album", SyncPreferences.getInstance().isAutoSaveTakePicture)
        extra.putString(
            "PROJECT_NAME",
            ARouter.getInstance().navigation(ProjectService::class.java)
                .getProjectName(projectId)
        )
        extra.putInt("camera_feature", 3)
        extra.putLong("PROJECT_ID", projectId)
        // Requirements follow task.repair_desc_status: the PageNavigator helpers decide whether
        // photo and description are required, 10 asks for either one, and 50 supplies
        // repair_default_desc for empty input. A missing task passes null to each check.
        extra.putBoolean("IS_PHOTO_REQUIRED", PageNavigator.isTypeThirtyOrForty(task?.repair_desc_status))
        extra.putBoolean("IS_DESC_REQUIRED", PageNavigator.isTypeTwentyOrForty(task?.repair_desc_status))
        extra.putBoolean(
            "is_desc_or_photo_required_one",
            10 == task?.repair_desc_status
        )
        if (50 == task?.repair_desc_status) {
            extra.putString("default_desc_when_input_empty", task?.repair_default_desc)
        }
        extra.putString("MODULE_APP_NAME", "gongcheng")
        extra.putBoolean("IS_SUPPORT_AUDIO_TO_TEXT", true)
        val dialog = AddDescAndPhotoDialogFragment.newInstance(extra, object : AddDescAndPhotoDialogFragment.OnDescAndPhotoCallback {
            override fun onResume() {}

            // Finishing the repair moves the issue to 50 (waiting for the checker's audit).
            override fun onSubmit(desc: String?, photos: List<PhotoInfo>?) {
                // Status is set to 50 first, but saveIssue then stores computeIssueStatus(50,
                // repairerId). Audio is collected before saving so the added clips are sent, and
                // showSaveSuccess closes the screen with result 10.
                withState(issueDetailViewModel) { state ->
                    status = 50
                    val saveDescInfo = SaveDescInfo()
                    saveDescInfo.desc = desc
                    saveDescInfo.photoInfoList = photos
                    collectAudioFromState(state, saveDescInfo)
                    saveDescFromState(state, saveDescInfo)
                    showSaveSuccess()
                }
            }
        })
        dialog.show(childFragmentManager.beginTransaction(), AddDescAndPhotoDialogFragment.TAG)
    }

    /**
     * Refund requires a reason text but no photo; RefundDescCallback receives the result.
     */
    internal fun refundIssue() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        val title = getString(R.string.building_refund_issue)
        val desc = getString(R.string.building_refund_title)
        val path = FileDirs.getResourceDir(context, moduleAppName, 1, 1)
        val name = UserPreferences.getInstance().getDisplayName()

        val extra = Bundle()
        extra.putString("TITLE", title)
        extra.putString("PATH", path)
        extra.putString("HINT", desc)
        extra.putString("NAME", name)
        extra.putBoolean("IS_PHOTO_REQUIRED", false)
        extra.putBoolean("IS_DESC_REQUIRED", true)
        extra.putBoolean("is_auto_save_photo_to_album", SyncPreferences.getInstance().isAutoSaveTakePicture)
        extra.putInt("camera_feature", 3)
        extra.putString(
            "PROJECT_NAME",
            ARouter.getInstance().navigation(ProjectService::class.java)
                .getProjectName(projectId)
        )
        extra.putLong("PROJECT_ID", projectId)
        extra.putString("MODULE_APP_NAME", "gongcheng")
        extra.putBoolean("IS_SUPPORT_AUDIO_TO_TEXT", true)
        val dialog = AddDescAndPhotoDialogFragment.newInstance(extra, RefundDescCallback(this))
        dialog.show(childFragmentManager.beginTransaction(), AddDescAndPhotoDialogFragment.TAG)
    }

    /**
     * Opens the person selector with false and the current repairer id as a string; commonRepairer
     * passes true and the whole follower id string.
     */
    internal fun leaderRepairer() {
        val hintOnTitle = getString(R.string.building_leader_repairer)
        PageNavigator.openSelectRepairer(
            activity!!,
            projectId,
            taskId,
            false,
            hintOnTitle,
            repairerId.toString()
        )
    }

    /**
     * Same selector as leaderRepairer, but with true and the comma-separated follower ids.
     */
    internal fun commonRepairer() {
        val hintOnTitle = getString(R.string.building_common_repairer)
        //选择抄送人
        PageNavigator.openSelectRepairer(
            activity!!,
            projectId,
            taskId,
            true,
            hintOnTitle,
            repairerFollowerIds
        )
    }

    /**
     * 查看检查项
     */
    internal fun showCheckItem() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        // Without a check item key nothing opens; a key whose item is not found also shows
        // nothing.
        if (TextUtils.isEmpty(checkItemKey)) {
            return
        }
        val checkItem: CheckItem? = CheckItemManager.getInstance().loadCheckItem(checkItemKey)
        if (checkItem != null) {
            DescPhotoHelper.showCheckItemDetail(context, checkItem)
        }
    }

    internal fun selectPlanDate() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        // When the project limits preset days and the stored issue already had a deadline, the
        // date cannot be changed here.
        if (ProjSettingHelper.getInstance().isFixingPresetDayLimited(projectId) && originalIssue!!.plan_end_on > 0L) {
            ToastUtil.showToast(context, R.string.building_no_change_prefix_time)
            return
        }

        val selectDateBottomDialogFragment =
            SelectDateBottomDialogFragment(planEndOn, object : SelectDateBottomDialogFragment.DateSelectCallback {
                override fun onSelected(time: Long) {
                    // 0 from the picker clears the deadline and its text; any other time is cut to
                    // the start of its day before it is stored and shown.
                    if (time == 0L) {
                        planEndOn = time
                        issueDetailViewModel.setRepairTimeStr(null)
                    } else {
                        planEndOn = DateUtil.getStartOfDayMillis(time)
                        issueDetailViewModel.setRepairTime(status, planEndOn)
                    }
                    markModifiedAndRefresh()
                }

                override fun onDismiss() {}
            })
        val transaction = childFragmentManager.beginTransaction()
        val tag = SelectDateBottomDialogFragment.TAG
        selectDateBottomDialogFragment.show(transaction, tag)
    }

    /**
     * 更换区域
     */
    internal fun selectArea() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        // Tasks whose category_cls is a primary type choose areas in AreaSelectActivity; other
        // tasks pick from a dialog listing the children of planArea.
        if (task?.category_cls != null && TaskTypeChecks.isInPrimaryTypes(task?.category_cls!!)) {
            AreaSelectActivity.start(activity!!, taskId)
            return
        } else {
            val condition = AreaFilterCondition()
            condition.setFatherId(planArea!!.id)
            val areaList = AreaManager.getInstance().queryAreas(condition).toMutableList()
            var items: Array<String?>
            // With no children the plan area itself is the only choice. items and areaList share
            // indices, so the tapped row's index picks the matching area.
            if (areaList.isEmpty()) {
                items = arrayOfNulls<String>(1)
                for (i in items.indices) {
                    items[i] = planArea!!.name
                }
                areaList.add(planArea)
            } else {
                items = arrayOfNulls<String>(areaList.size)
                for (i in items.indices) {
                    items[i] = ""
                }
                for (i in areaList.indices) {
                    items[i] = areaList[i].name
                }
            }
            val alertDialog = AlertDialog.Builder(context!!,
                R.style.Theme_AppCompat_Light_Dialog_Alert
            ).setTitle(null as CharSequence?).setItems(
                    items
            ) { dialog, which ->
                val area = areaList[which]
                // The dialog's choice goes through changeArea like a picker result, but
                // markModifiedAndRefresh is not called here.
                changeArea(area)
                dialog.dismiss()
            }.setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }.create()
            alertDialog.listView.setSelector(R.drawable.building_selector_common_list_item)
            alertDialog.listView.isDrawSelectorOnTop = true
            alertDialog.show()
        }
    }

    /**
     * A different area resets the position to 0,0 and drops extra positions. The plan area becomes
     * the new area if it has a drawing, else its parent if that has one, else the old plan area
     * stays. Re-choosing the same area keeps position and plan area; path, mark text and
     * auto-assignment refresh in both cases.
     */
    private fun changeArea(area: Area) {
        if (this.area == null || this.area!!.id != area.id) {
            posX = 0
            posY = 0
            this.area = area
            positionIssues.clear()
            planArea =
                if (!TextUtils.isEmpty(this.area!!.drawing_md5)) {
                    area
                } else {
                    val parent = AreaManager.getInstance().loadArea(area.father_id)
                    if (parent != null && !TextUtils.isEmpty(parent.drawing_md5))
                        parent
                    else
                        planArea
                }

        }
        issueDetailViewModel.setAreaPath(AreaManager.getInstance().getFullAreaName(area.id))
        // When PROJ_ISSUE_POSITION_MARK equals the yes string, the position is placed
        // automatically inside the new area.
        var positionMarkMode = settingService.getSettingValue(projectId, "PROJ_ISSUE_POSITION_MARK")
        if (positionMarkMode != null && positionMarkMode == getString(R.string.yes)) {
            setPosFromArea(area)
        }
        updateMarkStatus()
        autoAssignByArea()
    }

    /**
     * Uses the drawing's center when the task's area types include this area's type and the area
     * has a drawing; otherwise getAreaCenter of this.area, which changeArea has just set to the
     * same id.
     */
    private fun setPosFromArea(area: Area) {
        val areaTypeList = task?.areaTypeList
        val point = if (areaTypeList != null && areaTypeList.contains(area.type)
            && !TextUtils.isEmpty(area.drawing_md5)
        ) {
            AreaManager.getInstance().getDrawingCenterPoint(area)
        } else {
            AreaManager.getInstance().getAreaCenter(this.area!!.id!!, false)
        }
        posX = point.x
        posY = point.y
    }

    /**
     * Does nothing unless check item, category and area are all set.
     */
    private fun autoAssignByArea() {
        if (TextUtils.isEmpty(checkItemKey) ||
            TextUtils.isEmpty(categoryKey) ||
            area == null) {
            return
        }

        // A preset user becomes the repairer. With none, repairer, followers and deadline are all
        // cleared, both in fields and in state.
        val buildingId = area!!.rootBuildingId
        // 设置整改人
        val defaultFixer = FixingPresetManager.getInstance().pickAssignedUser(taskId, buildingId, checkItemKey)
        if (defaultFixer != null) {
            repairerId = defaultFixer.id
            issueDetailViewModel.setRepairerUserList(mutableListOf(defaultFixer))
            Logger.log("自动分配整改人：${defaultFixer.real_name}")
        } else {
            repairerId = 0L
            repairerFollowerIds = ""
            issueDetailViewModel.setRepairerUserList(null)
            issueDetailViewModel.setRepairFollowerUserList(null)
            planEndOn = 0L
            issueDetailViewModel.setRepairTimeStr(null)
        }

        // A day count other than -1 replaces the deadline: start of today by server time plus that
        // many days, e.g. 3 gives 00:00 three days later. With a preset user and -1, the deadline
        // is left unchanged.
        val fixDay = FixingPresetManager.getInstance().getPresetDays(buildingId, checkItemKey)
        if (fixDay != -1) {
            val time = DateUtil.getStartOfDayMillis(Date(ServerTimeHelper.getServerTimeMillis()).time)
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = time
            calendar.add(Calendar.DAY_OF_MONTH, fixDay)
            planEndOn = calendar.timeInMillis
            issueDetailViewModel.setRepairTime(status, planEndOn)
            Logger.log("自动分配整改时间：$fixDay")
        }
    }

    /**
     * Stops loadingDisposable and turns off the main audio UI notification.
     */
    internal fun cancelLoadingJob() {
        loadingDisposable?.stopAll()
        issueDetailViewModel.setNeedNotifyAudioUI(false)
    }

    /**
     * Stops saveDisposable and turns off the log audio UI notification.
     */
    internal fun cancelSaveJob() {
        saveDisposable?.stopAll()
        issueDetailViewModel.setNeedNotifyLogAudioUI(false)
    }

    /**
     * Stops pendingDisposable and turns off the memo audio UI notification.
     */
    internal fun cancelOtherJob() {
        pendingDisposable?.stopAll()
        issueDetailViewModel.setNeedNotifyMemoAudioUI(false)
    }

    /**
     * Stops all three playback managers; stopAllJobs does exactly the same.
     */
    fun refreshAll() {
        cancelLoadingJob()
        cancelOtherJob()
        cancelSaveJob()
    }

    fun stopAllJobs() {
        refreshAll()
    }

    /**
     * Opens the editor with the setting's current value from state; only the reason setting also
     * passes its category id. onActivityResult's case 16 handles the same four keys, and other
     * keys open nothing.
     */
    internal fun showCustomSettingInput(model: BuildingProjCustomSetting) {
        withState(issueDetailViewModel) {
            when (model.s_key) {
                "PROJ_ISSUE_SUGGEST_NAME" -> {
                    PageNavigator.openCustomDescEditor(
                        activity!!,
                        it.issueSuggest,
                        model.id,
                        null)
                }
                "PROJ_POTENTIAL_RISK_NAME" -> {
                    PageNavigator.openCustomDescEditor(
                        activity!!,
                        it.potentialRisk,
                        model.id,
                        null)
                }
                "PROJ_ISSUE_REASON_NAME" -> {
                    PageNavigator.openCustomDescEditor(
                        activity!!,
                        it.issueReasonDetail,
                        model.id,
                        it.issueReason)
                }
                "PROJ_PREVENTIVE_ACTION_NAME" -> {
                    PageNavigator.openCustomDescEditor(
                        activity!!,
                        it.preventiveActionDetail,
                        model.id,
                        null)
                }
                else -> {
                }
            }
        }
    }

    private fun appendRepairer() {
        originalIssue?.let {
            val repairerId = it.repairer_id!!
            // The id is appended only when it is above UNSET_PERSON_ID and is not already found in
            // the string's comma-separated ids.
            if (repairerId > SelectPersonActivity.defaultId
                && (TextUtils.isEmpty(repairerFollowerIds) ||
                        repairerFollowerIds.split(",").none { it.trim() == repairerId.toString() })) {
                // Example: "5,6" with repairer 7 becomes "5,6,7", and the follower row reloads
                // from the new string.
                repairerFollowerIds += "," + repairerId
                refreshRepairers()
            }
        }
    }

    /**
     * Reloads follower users from the id string; an empty string leaves the row as it was.
     */
    private fun refreshRepairers() {
        if (!TextUtils.isEmpty(repairerFollowerIds)) {
            val repairerFollowerList = UserHelper.getInstance().queryUsersByIds(SqlUtils.parseLongIds(repairerFollowerIds))
            issueDetailViewModel.setRepairFollowerUserList(repairerFollowerList)
        }
    }

    /**
     * Resets what an issue at status 10 keeps before saving: condition to 0, repairer, followers,
     * deadline and every analysis field, both in fields and in state.
     */
    private fun clearIssueFields() {
        condition = 0
        repairerId = 0L
        issueDetailViewModel.setRepairerUserList(null)
        repairerFollowerIds = ""
        issueDetailViewModel.setRepairFollowerUserList(null)
        planEndOn = 0L
        issueDetailViewModel.setRepairTimeStr(null)
        issueDetailViewModel.setIssueReason(null)
        issueDetailViewModel.setIssueReasonDetail(null)
        issueDetailViewModel.setIssueReasonStr(null)
        issueDetailViewModel.setIssueSuggest(null)
        issueDetailViewModel.setPotentialRisk(null)
        issueDetailViewModel.setPreventiveActionDetail(null)
    }

    /**
     * Validates, collects audio and saves the issue, then closes the screen; the throttle check
     * runs inside withState so rapid taps are dropped before any check.
     */
    fun preSaveIssue() {
        withState(issueDetailViewModel) {
            if (ClickThrottle.isFastClick()) {
                return@withState
            }
            // && binds tighter than ||: missing both keys, a null area, or status 30 with no
            // deadline each block the save; other statuses may save without a deadline.
            if (TextUtils.isEmpty(checkItemKey) && TextUtils.isEmpty(categoryKey) // 问题分类
                || area == null // 所在楼层
                || planEndOn == 0L && status == 30 // 整改截止时间
            ) {
                ToastUtil.showFormattedToast(context, getString(R.string.building_please_input_need_content))
                return@withState
            }
            val content = originalIssue!!.content
            val description = it.desc ?: ""
            // A stored issue that had text may not be saved with an empty description; one that
            // had none may.
            if (!TextUtils.isEmpty(content) && description.isEmpty()) {
                val msg = resources.getString(R.string.building_issue_text_hint)
                ToastUtil.showFormattedToast(context, msg)
                return@withState
            }

            if (status == 10) {
                clearIssueFields()
            }
            collectAudioFromState(it, null)
            val isContainsAudio = !ListUtils.isEmpty(addedAudioList)
            val isContainsMemoAudio = !ListUtils.isEmpty(addedMemoAudioList)
            // Example: only a memo clip added and no other edit gives onlyModifyMemo true and the
            // save runs; no edit and no memo clip closes the screen with result 9 without saving.
            onlyModifyMemo = !needRefresh && !isContainsAudio && isContainsMemoAudio
            if (!needRefresh && !isContainsMemoAudio) {
                Logger.log("问题没有修改,不需要保存")
                (activity as? IssueDetailActivity)?.finishWithResult(9)
                return@withState
            }
            collectDescAndPhotos(it, null)
            showSaveSuccess()
        }
    }

    /**
     * The link-task message is formatted with the task's name; either way the host closes with
     * result 10 after the toast.
     */
    private fun showSaveSuccess() {
        if (linkedTaskName != null) {
            val msg = String.format(
                getString(R.string.building_safety_link_task_save_success),
                task?.name ?: ""
            )
            ToastUtil.showFormattedToast(context, msg)
        } else {
            ToastUtil.showFormattedToast(context, getString(R.string.save_success))
        }
        (activity as? IssueDetailActivity)?.finishWithResult(10)
    }

    internal fun confirmDelete() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        val builder = AlertDialog.Builder(context!!)
        builder.setMessage(getString(R.string.building_confirm_delete_issue))
        // Deletes only on OK, then closes the host with result 12; cancel just dismisses.
        builder.setPositiveButton(R.string.ok) { dialog, _ ->
            IssueManager.getInstance().deleteIssue(issueUuid)
            dialog.dismiss()
            ToastUtil.showFormattedToast(context, getString(R.string.building_delete_issue_success))
            (activity as? IssueDetailActivity)?.finishWithResult(12)
        }
        builder.setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
        val dialog: Dialog = builder.create()
        dialog.show()
    }

    /**
     * Sets needRefresh and pauses tracking on the host when it is an IssueDetailActivity;
     * markModifiedAndRefreshActivity does exactly the same.
     */
    internal fun markModifiedAndRefresh() {
        needRefresh = true
        (activity as? IssueDetailActivity)?.pauseTracking()
    }

    internal fun markModifiedAndRefreshActivity() {
        needRefresh = true
        (activity as? IssueDetailActivity)?.pauseTracking()
    }

    /**
     * Opens the recorder for a memo clip; the clip comes back under request code 135.
     */
    internal fun recordMemoAudio() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        val bundle = Bundle()
        // Recorded memo clips are stored under the module resource directory passed here.
        bundle.putString("audio_dir_path", FileDirs.getResourceDir(context, moduleAppName, 2, 0))
        ARouter.getInstance()
            .build("/publicui/activity/record_audio")
            .with(bundle)
            .navigation(activity, 135)
    }

    /**
     * 查看楼层平面图
     */
    internal fun showPlanLayer() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        // Checks run in order: plan area set, its stored drawing present, the drawing file found,
        // its image size non-zero; each failure shows a toast and stops.
        if (planArea == null) {
            ToastUtil.showFormattedToast(context, getString(R.string.building_no_area_info))
            return
        }

        // Reloads the plan area by id, so its current drawing_md5 is checked rather than the
        // cached copy's.
        val planArea = AreaManager.getInstance().loadArea(this.planArea!!.id)
        if (TextUtils.isEmpty(planArea.drawing_md5)) {
            ToastUtil.showToast(context, R.string.building_no_plan)
            return
        }
        val filePath = FileResourceManager.getInstance().getFilePathByMd5(planArea.drawing_md5)
        if (!FileUtils.isRegularFile(filePath)) {
            ToastUtil.showToast(context, R.string.building_can_not_find_plan_file)
            return
        }
        var planWidthHeight = BitmapUtils.getImageSize(filePath)
        if (planWidthHeight.x == 0 || planWidthHeight.y == 0) {
            ToastUtil.showToast(context, R.string.building_load_plan_error)
            return
        }
        val taskCategoryCls = this.task?.category_cls
        val isEditMode = canEditPosition()
        // Position changes are allowed in the dialog when the issue is unsynced or canEditPosition
        // holds.
        val issueSyncFlag = !originalIssue!!.sync_flag || isEditMode
        val dialogFragment = PlanLayerDialogFragment.newInstance(
            issueSyncFlag, taskCategoryCls, planArea, 20, posX!!, posY!!,
            object : PlanLayerDialogFragment.IssueSelectCallback {
                // A single pick drops the extra positions and moves the issue to the picked one.
                override fun onIssueSelected(issuePosition: BuildingIssue) {
                    positionIssues.clear()
                    loadIssueArea(issuePosition, positionIssues)
                }

                // Several picks make the first the main position and keep the rest as extras, e.g.
                // [A, B, C] gives A with extras [B, C].
                override fun onIssuesSelected(issueListForPosition: List<BuildingIssue>) {
                    val issueFirst = issueListForPosition[0]
                    positionIssues = ArrayList(issueListForPosition.subList(1, issueListForPosition.size))
                    loadIssueArea(issueFirst, positionIssues)
                }

            }, area?.id, positionIssues, false)
        dialogFragment.show(childFragmentManager, PlanLayerDialogFragment.TAG)
    }

    /**
     * Moves to the picked issue's area and position and shows its path joined with the extras'
     * paths, e.g. "A;B;C"; the mark text then counts the extras.
     */
    private fun loadIssueArea(issue: BuildingIssue, points: List<BuildingIssue>) {
        area = AreaManager.getInstance().loadArea(issue.area_id)
        posX = issue.pos_x
        posY = issue.pos_y
        var areaName = AreaManager.getInstance().getFullAreaName(area!!.id)
        val areaBuffer = StringBuffer(areaName)

        // Runs before the path is set, so the repairer and deadline follow the new area.
        autoAssignByArea()

        for (p in points) {
            areaBuffer.append(";")
            areaBuffer.append(AreaManager.getInstance().getFullAreaName(p.area_id))
        }
        areaName = areaBuffer.toString()

        issueDetailViewModel.setAreaPath(areaName)
        markModifiedAndRefresh()
        updateMarkStatus()
    }

    /** The dialog callbacks' save: the issue with the description they collected. */
    internal fun saveDescFromState(model: IssueDetailState, saveDescInfo: SaveDescInfo?) {
        saveIssue(model, saveDescInfo)
    }

    /**
     * The position may be changed by the issue's sender while the issue is still open (status 10,
     * 20 or 30).
     */
    private fun canEditPosition(): Boolean {
        val issue = originalIssue ?: return false
        val userId = UserPreferences.getInstance().getUserId()
        return ObjectUtil.isEqual(userId, issue.sender_id) && (status == 10 || status == 20 || status == 30)
    }

    private fun saveIssue(model: IssueDetailState, generateParam: SaveDescInfo?) {
        // Every save path stores computeIssueStatus's result, not the status it was called with.
        status = issueDetailViewModel.computeIssueStatus(status, repairerId)

        //生成参数
        val saveIssueInfo = SaveIssueInfo()
        saveIssueInfo.setUuid(issueUuid)
        saveIssueInfo.setTask(task)
        saveIssueInfo.setCategoryKey(categoryKey)
        saveIssueInfo.setCheckItemKey(checkItemKey)
        saveIssueInfo.setRepairerId(repairerId)
        saveIssueInfo.setRepairerFollowerIds(repairerFollowerIds)
        saveIssueInfo.setRepairTime(planEndOn)
        saveIssueInfo.setStatus(status)
        if (area != null) {
            saveIssueInfo.setAreaId(area!!.id)
        }
        saveIssueInfo.setCondition(condition)

        saveIssueInfo.setPos_x(posX)
        saveIssueInfo.setPos_y(posY)
        saveIssueInfo.setIssue_reason(model.issueReason)
        saveIssueInfo.setIssue_reason_detail(model.issueReasonDetail)
        saveIssueInfo.setIssue_suggest(model.issueSuggest)
        saveIssueInfo.setPotential_risk(model.potentialRisk)
        saveIssueInfo.setPreventive_action_detail(model.preventiveActionDetail)
        saveIssueInfo.setOnlyModifyMemoAudio(onlyModifyMemo!!)
        // Dialog callbacks pass their own SaveDescInfo; the added clip lists from the last
        // collectAudioFromState are attached either way.
        var saveDescInfo = generateParam
        if (saveDescInfo == null) {
            saveDescInfo = SaveDescInfo()
        }
        saveDescInfo.setAddMemoAudioInfoList(addedMemoAudioList)
        saveDescInfo.setAudioInfoList(addedAudioList)
        // The description text is remembered for the check item before the save.
        if (!TextUtils.isEmpty(checkItemKey)) {
            IssueDescManager.getInstance().saveIssueDesc(checkItemKey!!, saveDescInfo.getDesc())
        }
        // Hands the issue, its description and the extra positions to the view model, which does
        // the saving.
        issueDetailViewModel.saveIssuesAtPositions(saveIssueInfo, saveDescInfo,
            positionIssues)
    }

    /**
     * Each model build creates a new IssueDetailRowBuilder over this fragment and the current
     * state.
     */
    override fun epoxyController(): MvRxEpoxyController = simpleController(issueDetailViewModel) { state ->
        IssueDetailRowBuilder(this@IssueDetailFragment).buildModels(this, state)
    }

    // What the row builder reads besides the state.
    internal val isEditable: Boolean
        get() = editable
    internal val markText: String?
        get() = markDesc
    internal val issue: BuildingIssue?
        get() = originalIssue
    internal val currentProjectId: Long
        get() = projectId
    /**
     * Read again on each row build, so the custom setting rows follow the project's current
     * settings.
     */
    internal fun projectIssueSettings(): List<BuildingProjCustomSetting> =
        issueDetailViewModel.getProjectIssueSettings(projectId)

    /**
     * Example at 1080 px wide and density 3: 16 dp is 48 px, so one button is 984 px, two are 468,
     * three are 296, and with four or more each of the two remaining buttons is 348 beside the 64
     * dp (192 px) spinner.
     */
    private fun addBottomButtons(bottomLeftBtnList: List<String>, bottomRightBtnList: List<String>, clickListeners: HashMap<String, View.OnClickListener>) {
        val parentLayout = LinearLayout(getContext())
        parentLayout.orientation = LinearLayout.HORIZONTAL
        val buttonWidth =
            DensityUtil.getScreenWidth(getContext()) - DensityUtil.dp2px(getContext(), 16f) * 2
        val buttonWidthForTwoButton =
            (DensityUtil.getScreenWidth(getContext()) - DensityUtil.dp2px(getContext(), 16f) * 2 - DensityUtil.dp2px(
                getContext(),
                16f
            )) / 2
        val buttonWidthForThreeButton =
            (DensityUtil.getScreenWidth(getContext()) - DensityUtil.dp2px(getContext(), 16f) * 2 - DensityUtil.dp2px(
                getContext(),
                16f
            ) * 2) /
                    3
        val buttonWidthForNormal =
            (DensityUtil.getScreenWidth(getContext()) - DensityUtil.dp2px(getContext(), 16f) * 2 - DensityUtil.dp2px(
                getContext(),
                16f
            ) * 2 - DensityUtil.dp2px(getContext(), 64f)) /
                    2
        val btnCount =
            bottomLeftBtnList.size + bottomRightBtnList.size
        val middleBottomLeftBtnList = ArrayList<String>()
        val middleBottomRightBtnList = ArrayList<String>()
        var realButtonWidth = 0
        if (!ListUtils.isEmpty(bottomLeftBtnList)) {
            when (btnCount) {
                1 -> realButtonWidth = buttonWidth
                2 -> realButtonWidth = buttonWidthForTwoButton
                3 -> realButtonWidth = buttonWidthForThreeButton
                else -> realButtonWidth = buttonWidthForNormal
            }
            // 超过三个按钮时，多出的左侧按钮收进“更多”弹窗
            if (btnCount > 3) {
                // With more than three labels exactly two buttons stay: two right ones send every
                // left label to the spinner, one right keeps the first left label, none keeps the
                // first two.
                if (bottomRightBtnList.size == 2) {
                    middleBottomLeftBtnList.addAll(bottomLeftBtnList)
                } else if (bottomRightBtnList.size == 1) {
                    middleBottomLeftBtnList.addAll(bottomLeftBtnList.subList(1, bottomLeftBtnList.size))
                    middleBottomRightBtnList.add(bottomLeftBtnList[0])
                } else if (bottomRightBtnList.isEmpty()) {
                    middleBottomLeftBtnList.addAll(bottomLeftBtnList.subList(2, bottomLeftBtnList.size))
                    middleBottomRightBtnList.addAll(bottomLeftBtnList.subList(0, 2))
                }
            } else {
                middleBottomRightBtnList.addAll(bottomLeftBtnList)
            }
            // The spinner is added first so it sits leftmost; SpinnerOperateListener gets its own
            // copy of the overflow labels.
            if (!middleBottomLeftBtnList.isEmpty()) {
                // 弹起更多
                val spinner = SelectMoreOperateSpinner(context!!)
                // The spinner holds the overflow of the left buttons: refund, repairer description
                // and other description, which SpinnerOperateListener tells apart by label.
                spinner.setListener(SpinnerOperateListener(spinner, this, ArrayList(middleBottomLeftBtnList)))
                val spinnerLayoutParams = LinearLayout.LayoutParams(
                    DensityUtil.dp2px(getContext(), 64f),
                    DensityUtil.dp2px(getContext(), 42f)
                )
                spinnerLayoutParams.setMargins(
                    0,
                    DensityUtil.dp2px(getContext(), 10f),
                    0,
                    DensityUtil.dp2px(getContext(), 10f)
                )
                parentLayout.addView(spinner, spinnerLayoutParams)
            }
            if (!middleBottomRightBtnList.isEmpty()) {
                // Reverse order puts the last label leftmost; the first one added gets no left
                // margin only when no spinner precedes it.
                for (j in middleBottomRightBtnList.indices.reversed()) {
                    val btn = Button(getContext())
                    btn.setBackgroundResource(R.drawable.base_selector_common_button_bg_2)
                    val layoutParams = LinearLayout.LayoutParams(
                        realButtonWidth,
                        DensityUtil.dp2px(getContext(), 42f)
                    )
                    layoutParams.setMargins(
                        if (j == middleBottomRightBtnList.size - 1 && middleBottomLeftBtnList.isEmpty()) 0 else DensityUtil.dp2px(
                            getContext(),
                            16f
                        ),
                        DensityUtil.dp2px(getContext(), 10f),
                        0, DensityUtil.dp2px(getContext(), 10f)
                    )
                    btn.layoutParams = layoutParams
                    btn.setPadding(
                        DensityUtil.dp2px(getContext(), 16f), 0,
                        DensityUtil.dp2px(getContext(), 16f), 0
                    )
                    btn.setTextColor(resources.getColor(R.color.base_text_black_3))
                    btn.textSize = 16f
                    btn.gravity = Gravity.CENTER
                    btn.text = middleBottomRightBtnList[j]
                    btn.setOnClickListener(clickListeners[middleBottomRightBtnList[j]])
                    parentLayout.addView(btn)
                }
            }
        }
        // Main buttons follow the secondary ones, also reversed, with the filled background and
        // white text; the left margin is 16 dp whenever left labels exist, else 0.
        if (!ListUtils.isEmpty(bottomRightBtnList)) {
            var width = 0
            when (btnCount) {
                1 -> width = buttonWidth
                2 -> width = buttonWidthForTwoButton
                3 -> width = buttonWidthForThreeButton
                else -> width = buttonWidthForNormal
            }
            for (i in bottomRightBtnList.size - 1 downTo 0) {
                val btn = Button(getContext())
                btn.setBackgroundResource(R.drawable.base_selector_common_button_bg)
                val layoutParams = LinearLayout.LayoutParams(
                    width,
                    DensityUtil.dp2px(getContext(), 42f)
                )
                layoutParams.setMargins(
                    if (bottomLeftBtnList.isEmpty()) 0 else DensityUtil.dp2px(
                        getContext(),
                        16f
                    ),
                    DensityUtil.dp2px(getContext(), 10f),
                    0,
                    DensityUtil.dp2px(getContext(), 10f)
                )
                btn.layoutParams = layoutParams
                btn.setPadding(
                    DensityUtil.dp2px(getContext(), 16f),
                    0,
                    DensityUtil.dp2px(getContext(), 16f),
                    0
                )
                btn.setTextColor(resources.getColor(R.color.white))
                btn.textSize = 16f
                btn.gravity = Gravity.CENTER
                btn.text = bottomRightBtnList[i]
                btn.setOnClickListener(clickListeners[bottomRightBtnList[i]])
                parentLayout.addView(btn)
            }
        }
        (activity as? IssueDetailActivity)?.addBottomView(parentLayout)
    }
}
