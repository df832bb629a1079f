/*
 * Runs the form that records one new building issue against a task. newInstance packs the launch
 * values into arguments, and onViewCreated reads them back through readArguments before it adds
 * the submit button. The user's choices are split between two places. Repairer, follower ids,
 * deadline, category and check-item keys, current and plan area and marker position live in fields
 * of this fragment. Texts, photos, audio, scores and display strings live in AddIssueViewModel
 * state. Picker and editor screens report back through onActivityResult, which updates both
 * places. setCurrentArea and applyAutoAssign re-derive position, plan area, marker tip, preset
 * repairer and deadline whenever the area or check item changes. Submit runs saveIssueWithDesc,
 * which validates, builds SaveIssueInfo and SaveDescInfo, and hands them to the view model.
 */
package cn.nordalix.building.ui.fragment.issue

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import common.base.constant.BizConstant
import common.base.util.log.Logger
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssue
import cn.nordalix.bizcore.db.dataobject.building.BuildingProjCustomSetting
import cn.nordalix.bizcore.db.dataobject.building.BuildingTask
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.helper.DescPhotoHelper
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizcore.service.base.SettingService
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.building.IssueLevelCondition
import cn.nordalix.building.R
import cn.nordalix.building.biz.helper.PageNavigator
import cn.nordalix.building.data.area.AreaManager
import cn.nordalix.building.data.area.AssignUserLogManager
import cn.nordalix.building.data.area.CategoryManager
import cn.nordalix.building.data.area.CheckItemManager
import cn.nordalix.building.data.area.CustomSettingHelper
import cn.nordalix.building.data.area.FileResourceManager
import cn.nordalix.building.data.area.FixingPresetManager
import cn.nordalix.building.data.area.IssueDescManager
import cn.nordalix.building.data.area.IssueHelper
import cn.nordalix.building.data.area.ProjSettingHelper
import cn.nordalix.building.data.area.UserHelper
import cn.nordalix.building.domain.biz.AreaFilterCondition
import cn.nordalix.building.domain.biz.SaveDescInfo
import cn.nordalix.building.domain.biz.SaveIssueInfo
import cn.nordalix.building.domain.response.statistics.ProgramDirectorResponse
import cn.nordalix.building.notice.TaskTypeChecks
import cn.nordalix.building.notice.TaskTypeHelper
import cn.nordalix.building.ui.SelectPersonActivity
import cn.nordalix.building.ui.activity.issue.AddIssueActivity
import cn.nordalix.building.ui.epoxy.vm.AddIssueViewModel
import cn.nordalix.building.ui.epoxy.vm.AddIssueState
import cn.nordalix.building.ui.fragment.dialog.PlanLayerDialogFragment
import cn.nordalix.publicui.ui.fragment.SelectDateBottomDialogFragment
import cn.nordalix.util.common.BitmapUtils
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.FileUtils
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.epoxy.BaseEpoxyFragment
import cn.nordalix.widget.epoxy.MvRxEpoxyController
import cn.nordalix.widget.epoxy.simpleController
import com.alibaba.android.arouter.launcher.ARouter
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.nordalix.audiorecordsdk.manager.PlaybackManager
import com.nordalix.audiorecordsdk.domain.AudioInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import org.json.JSONObject

/**
 * 新增问题 Fragment
 */
class AddIssueFragment : BaseEpoxyFragment() {

    companion object {
        val TAG: String = AddIssueFragment::class.java.simpleName

        /**
         * Puts only the values that are present into the arguments; taskId is always stored.
         * readArguments reads the same keys, so a key that was left out comes back as its invalid
         * default. For example, a null posX stores no ISSUE_POS_X, and getInt then returns
         * INTEGER_INVALID_NUMBER.
         */
        fun newInstance(
                taskId: Long,
                planAreaId: Long?,
                areaId: Long?,
                checkItemKey: String?,
                posX: Int?,
                posY: Int?,
                mediaInfoList: ArrayList<PhotoInfo>?,
                desc: String?,
                categoryCls: Int?,
                categoryKey: String?
        ): AddIssueFragment {
            val fragment = AddIssueFragment()
            val bundle = Bundle()
            bundle.putLong("TASK_ID", taskId)
            if (planAreaId != null) {
                bundle.putLong("PLAN_AREA_ID", planAreaId)
            }
            if (areaId != null) {
                bundle.putLong("AREA_ID", areaId)
            }
            // TextUtils.isEmpty is true for both null and "", so an empty check-item key is not
            // stored, and readArguments reads it back as null.
            if (!TextUtils.isEmpty(checkItemKey)) {
                bundle.putString("CHECK_ITEM_KEY", checkItemKey)
            }
            if (posX != null) {
                bundle.putInt("ISSUE_POS_X", posX)
            }
            if (posY != null) {
                bundle.putInt("ISSUE_POS_Y", posY)
            }
            if (mediaInfoList != null) {
                // Bundle.putSerializable needs a Serializable value, which is why the parameter is
                // an ArrayList; readArguments casts it back with as?, giving null when the key is
                // absent.
                bundle.putSerializable("media_info_array_list", mediaInfoList)
            }
            if (desc != null) {
                bundle.putString("DESC", desc)
            }
            if (categoryCls != null) {
                bundle.putInt("CATEGORY_CLS", categoryCls)
            }
            if (categoryKey != null) {
                bundle.putString("CATEGORY_KEY", categoryKey)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Scoped to this fragment by MvRx's fragmentViewModel delegate; every display value of the
     * form is pushed into this view model's state.
     */
    private val addIssueViewModel: AddIssueViewModel by fragmentViewModel()

    /** The view model, as the row builder and its listeners reach it. */
    internal val viewModel: AddIssueViewModel
        get() = addIssueViewModel

    private val teamService: TeamService? = ARouter.getInstance().navigation(TeamService::class.java)

    /**
     * Kept in the fragment rather than in view-model state. applyConditionFilter switches it
     * between 30 and 10, and a deadline is only required while it is 30. Before saving,
     * saveMultiIssueInfo replaces it with the view model's resolveIssueType result.
     */
    internal var issueStatus = 30

    internal var taskId: Long = BizConstant.LONG_INVALID_NUMBER

    /**
     * Filled from the loaded task's project_id. readArguments declares a local projectId read from
     * SyncPreferences, which is the one passed to loadRepairerDefault.
     */
    internal var projectId: Long = BizConstant.LONG_INVALID_NUMBER

    /**
     * readArguments overwrites this with CATEGORY_CLS, or INTEGER_INVALID_NUMBER when the key is
     * absent. The value is then non-null, which the !! in loadLastProblemLocation and
     * loadRepairerDefault depend on.
     */
    private var categoryCls: Int? = 0

    /**
     * The marker position on the drawing. It comes from the arguments, is zeroed when
     * setCurrentArea moves to a different area, is recomputed by updatePositionFromArea, and is
     * copied from a picked issue in setIssueListForPosition.
     */
    private var posX: Int? = 0
    private var posY: Int? = 0

    /**
     * 选择指定的整改人ID，为0时代表未选择
     */
    private var repairerId: Long? = 0L
    /**
     * The id string returned by the follower picker under USER_IDS, parsed with
     * SqlUtils.parseLongIds. An empty string means no followers. It is handed back to the picker
     * as the current selection.
     */
    private var repairerFollowerIds = ""

    /**
     * Set in saveIssueWithDesc just before saving and unwrapped with !! in saveMultiIssueInfo.
     */
    internal var onlyModifyMemoAudio: Boolean? = false

    /**
     * Computed on first use; it falls back to LONG_INVALID_NUMBER when GroupIdProvider() returns
     * null.
     */
    internal val groupId: Long by lazy { GroupIdProvider() ?: BizConstant.LONG_INVALID_NUMBER }

    /**
     * The deadline in epoch milliseconds, normally cut to the start of a day; 0 means no deadline.
     * saveIssueWithDesc refuses to save with 0 while issueStatus is 30.
     */
    private var repairTime: Long = 0L
    /**
     * Loaded in readArguments from taskId. All later reads tolerate null except the !! after the
     * null check in showAreaPicker.
     */
    internal var buildingTask: BuildingTask? = null
    /**
     * Whenever a check-item key is read from the arguments or from the request-129 result, this is
     * replaced by that check item's category_key so the two keys agree. The request-18 branch
     * stores both keys exactly as returned.
     */
    private var categoryKey: String? = null
    private var checkItemKey: String? = null

    /**
     * 传入的默认 categoryKey
     */
    private var initialCategoryKey: String? = null

    /**
     * 带图纸的计划位置
     */
    private var planArea: Area? = null
    /**
     * 问题编辑时当前的位置，如果点击了“图层”功能，currentArea会发生变化
     */
    private var currentArea: Area? = null
    /**
     * Only read once, in readArguments, to seed the view model's photo list.
     */
    private var mediaInfoList: List<PhotoInfo>? = null
    /**
     * The text passed in at launch. When it is non-null, finishWithSaveResult shows the
     * task-linked success message instead of the plain one.
     */
    private var desc: String? = null
    /**
     * 如果一个位置上有多个标记，则弹层时需要显示的多个问题
     */
    private var issuesAtPosition: MutableList<BuildingIssue> = ArrayList()

    /**
     * Looked up through ARouter when the fragment object is built. It supplies the per-project
     * PROJ_ISSUE_CONDITION and PROJ_ISSUE_POSITION_MARK values.
     */
    internal var settingService: SettingService = ARouter.getInstance().navigation(SettingService::class.java)

    /**
     * This flag and the next two are set in readArguments from categoryCls equal to 35, 36 and 38.
     * Each one decides whether saveMultiIssueInfo copies score, control_stage or level into the
     * saved issue.
     */
    internal var scoreEnabled = false

    internal var controlStageEnabled = false

    /**
     * Besides gating the level field, this flag stops applyAutoAssign from touching the repairer.
     * It also makes readArguments seed a seven-day deadline.
     */
    internal var levelEnabled = false

    /**
     * Both playback managers are stopped by resetPendingRequests. Each stop also clears the
     * matching "notify audio UI" flag in the view model.
     */
    internal var saveDisposable: PlaybackManager? = null

    internal var requestDisposable: PlaybackManager? = null

    /**
     * saveIssueWithDesc treats this as "the issue has changes". With true, every submit that
     * passes validation goes on to save.
     */
    fun isSaveAllowed(): Boolean {
        return true
    }

    fun cancelAllRequests() {
        resetPendingRequests()
    }

    /**
     * The rows are built by AddIssueEpoxyController from the current state on each state change.
     * Fragment fields are not part of that state, so a change to them needs an explicit
     * requestModelBuild, as in applyConditionFilter.
     */
    override fun epoxyController(): MvRxEpoxyController {
        val rows = AddIssueEpoxyController(this)
        return simpleController(addIssueViewModel) { state -> rows.buildModels(this, state) }
    }

    /**
     * Any result other than RESULT_OK is ignored, so cancelling a picker keeps the previous
     * choices. Otherwise the request code picks which extras are copied into fragment fields and
     * view-model state.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (Activity.RESULT_OK != resultCode) {
            return
        }

        when (requestCode) {
            // 单选整改人
            1 -> {
                // Yields SelectPersonActivity.defaultId when the extra is missing and null when
                // there is no intent. In either case the displayed repairer is cleared, while the
                // field keeps that returned value.
                repairerId = intent?.getLongExtra("USER_ID", SelectPersonActivity.defaultId)
                if (repairerId != null && repairerId != SelectPersonActivity.defaultId) {
                    val user = UserHelper.getInstance().loadUser(repairerId)
                    // Logging needs an area for its root building as well as both keys; without
                    // them the repairer is still set but not logged.
                    if (currentArea != null && !TextUtils.isEmpty(categoryKey) && !TextUtils.isEmpty(checkItemKey)) {
                        val rootBuildingId = currentArea!!.rootBuildingId
                        // The assignment is logged when the chosen repairer is one of the preset
                        // repairers, so later auto-assigns put that repairer first.
                        if (FixingPresetManager.getInstance().isUserInPreset(rootBuildingId, checkItemKey, repairerId)) {
                            AssignUserLogManager.getInstance().saveAssignUserLog(rootBuildingId, categoryKey, checkItemKey, repairerId)
                        }
                    }
                    addIssueViewModel.setRepairerUserList(mutableListOf(user))
                } else {
                    addIssueViewModel.setRepairerUserList(null)
                }
            }
            // 多选抄送人
            2 -> {
                // A missing intent or extra gives "", which clears the follower list instead of
                // parsing ids.
                repairerFollowerIds = intent?.extras?.getString("USER_IDS", "") ?: ""
                if (repairerFollowerIds != "") {
                    val userList = UserHelper.getInstance().queryUsersByIds(SqlUtils.parseLongIds(repairerFollowerIds))
                    addIssueViewModel.setRepairFollowerUserList(userList)
                } else {
                    addIssueViewModel.setRepairFollowerUserList(null)
                }
            }
            // 项目自定义描述项
            16 -> {
                // The setting id arrives inside the QUERY_ARGS bundle. When it is missing, the
                // invalid id is looked up, and a null setting falls through to the empty else
                // branch.
                val settingId = intent?.getBundleExtra("QUERY_ARGS")
                        ?.getLong("PROJECT_CUSTOM_SETTING_ID", BizConstant.LONG_INVALID_NUMBER)
                        ?: BizConstant.LONG_INVALID_NUMBER
                val setting = CustomSettingHelper.getInstance().getSettingById(settingId)
                // These four keys match the ones showCustomSettingInput uses to open the editor,
                // so each edited text returns to the state field it was opened from.
                when (setting?.s_key) {
                    "PROJ_ISSUE_SUGGEST_NAME" -> {
                        addIssueViewModel.setIssueSuggest(intent?.getStringExtra("DESC"))
                    }
                    "PROJ_POTENTIAL_RISK_NAME" -> {
                        addIssueViewModel.setPotentialRisk(intent?.getStringExtra("DESC"))
                    }
                    "PROJ_ISSUE_REASON_NAME" -> {
                        // A reason is stored three ways: the chosen reason category id, the free
                        // text, and a display name that CustomSettingHelper builds from both.
                        val reasonCategoryId = intent?.getLongExtra("CUSTOM_DESCRIPTION_CATEGORY_ID", BizConstant.LONG_INVALID_NUMBER)
                        val reasonDesc = intent?.getStringExtra("DESC")
                        addIssueViewModel.setIssueReason(reasonCategoryId)
                        addIssueViewModel.setIssueReasonDetail(reasonDesc)
                        addIssueViewModel.setIssueReasonStr(CustomSettingHelper.getInstance().buildDisplayName(reasonCategoryId, reasonDesc))
                    }
                    "PROJ_PREVENTIVE_ACTION_NAME" -> {
                        addIssueViewModel.setPreventiveActionDetail(intent?.getStringExtra("DESC"))
                    }
                    else -> {}
                }
            }
            // Stores both keys as returned, then refreshes the path and reruns auto-assignment for
            // the new check item.
            18 -> {
                categoryKey = intent?.getStringExtra("CATEGORY_KEY")
                checkItemKey = intent?.getStringExtra("CHECK_ITEM_KEY")
                // A check-item key wins. For example, with check item "K" the full check-item name
                // is shown; with only category "C" the category path is shown.
                val wholePath = if (!TextUtils.isEmpty(checkItemKey)) {
                    CheckItemManager.getInstance().getCheckItemFullName(checkItemKey)
                } else {
                    CategoryManager.getInstance().getCategoryPath(categoryKey)
                }
                addIssueViewModel.setCheckItemWholePath(wholePath)
                applyAutoAssign()
            }
            // 选择分类及其分值
            129 -> {
                categoryKey = intent?.getStringExtra("CATEGORY_KEY")
                checkItemKey = intent?.getStringExtra("CHECK_ITEM_KEY")
                val wholePath = if (!TextUtils.isEmpty(checkItemKey)) {
                    CheckItemManager.getInstance().getCheckItemFullName(checkItemKey)
                    val checkItem = CheckItemManager.getInstance().loadCheckItem(checkItemKey)
                    categoryKey = checkItem.category_key
                    CheckItemManager.getInstance().getCheckItemFullName(checkItemKey)
                } else {
                    CategoryManager.getInstance().getCategoryPath(categoryKey)
                }
                addIssueViewModel.setCheckItemWholePath(wholePath)
                applyAutoAssign()

                // getDoubleExtra returns DOUBLE_INVALID_NUMBER when an extra is absent. The
                // negative checks below turn any negative value into null.
                var minScore = intent?.getDoubleExtra("CATEGORY_MIN_SCORE", BizConstant.DOUBLE_INVALID_NUMBER)
                var maxScore = intent?.getDoubleExtra("CATEGORY_MAX_SCORE", BizConstant.DOUBLE_INVALID_NUMBER)
                var fixedScore = intent?.getDoubleExtra("CATEGORY_FIXED_SCORE", BizConstant.DOUBLE_INVALID_NUMBER)
                // 负值表示未设置
                if (minScore != null && minScore < 0) {
                    minScore = null
                }
                if (maxScore != null && maxScore < 0) {
                    maxScore = null
                }
                if (fixedScore != null && fixedScore < 0) {
                    fixedScore = null
                }
                // Only a fixed score overwrites the entered score. With min 0, max 10 and fixed
                // -1, fixed becomes null, the entered score stays, and the limits 0 and 10 are
                // stored. With fixed 5, the score is set to 5.
                if (fixedScore != null && fixedScore >= 0) {
                    addIssueViewModel.setScore(fixedScore)
                }
                addIssueViewModel.setMinScore(minScore)
                addIssueViewModel.setMaxScore(maxScore)
                addIssueViewModel.setFixedScore(fixedScore)
            }
            131 -> {
                // The area id is loaded and passed through setCurrentArea, so position, plan area,
                // marker tip and auto-assignment all follow the new area.
                intent?.getLongExtra("AREA_ID", BizConstant.LONG_INVALID_NUMBER)?.let {
                    setCurrentArea(AreaManager.getInstance().loadArea(it))
                }
            }
            132 -> {
                // Replaces the description text with the edited one.
                addIssueViewModel.setDesc(intent?.getStringExtra("DESC"))
            }
            // A recorded clip is appended to the issue audio, and any transcribed text is appended
            // to the description rather than replacing it.
            134 -> {
                val audioInfo = intent?.getSerializableExtra("audio_info") as? AudioInfo
                audioInfo?.let {
                    addIssueViewModel.appendAudioInfo(it)
                }
                val audioText = intent?.getStringExtra("audio_text")
                if (audioText != null) {
                    addIssueViewModel.appendDesc(audioText)
                }
            }
            // Memo audio is appended to its own list, which saveIssueWithDesc also counts as a
            // change.
            135 -> {
                val audioInfo = intent?.getSerializableExtra("audio_info") as? AudioInfo
                audioInfo?.let {
                    addIssueViewModel.appendMemoAudioInfo(it)
                }
            }
            // the control stage text (openDescEditor)
            140 -> {
                addIssueViewModel.setControlStage(intent?.getStringExtra("DESC"))
            }
            else -> {}
        }
    }

    /**
     * readArguments runs before initBottomLayout, so the task, area and flags are in place before
     * the submit button can be pressed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // No row of the form takes focus: texts are edited on their own screens.
        recyclerView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        readArguments()
        initBottomLayout()
    }

    /**
     * true sets status 30 and, when the project's PROJ_ISSUE_CONDITION setting equals
     * IssueLevelCondition.YHZG, level 1. false sets status 10 and clears level, repairer,
     * followers, deadline and the custom texts. The rebuild is requested because the rows read
     * issueStatus from this fragment.
     */
    internal fun applyConditionFilter(isAllowedCondition: Boolean) {
        if (isAllowedCondition) {
            this.issueStatus = 30
            val level = settingService.getSettingValue(projectId, "PROJ_ISSUE_CONDITION")
            if (!TextUtils.isEmpty(level) && level == IssueLevelCondition.YHZG) {
                addIssueViewModel.setLevel(1)
            }
        } else {
            this.issueStatus = 10
            resetSelections()
        }
        epoxyController.requestModelBuild()
    }

    /**
     * Uses the device clock and returns the start of that day; for example, days = 7 gives the
     * start of the day one week from today.
     */
    internal fun getDateAfterDays(days: Int): Long {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, days)
        return DateUtil.getStartOfDayMillis(calendar.timeInMillis)
    }

    /**
     * When the task's areaTypeList contains this area's type and the area has a drawing, the
     * centre of the drawing is used. Otherwise the area centre of currentArea is used, which
     * setCurrentArea has already assigned by the time this runs.
     */
    private fun updatePositionFromArea(area: Area) {
        val point = if ((buildingTask?.areaTypeList?.contains(area.type) == true) && !TextUtils.isEmpty(area.drawing_md5)) {
            AreaManager.getInstance().getDrawingCenterPoint(area)
        } else {
            AreaManager.getInstance().getAreaCenter(currentArea!!.id!!, true)
        }
        posX = point.x
        posY = point.y
    }

    /**
     * Result code 11 tells AddIssueActivity that the issue was saved. The toast includes the task
     * name only when the screen was opened with a description.
     */
    private fun finishWithSaveResult() {
        if (desc != null) {
            val taskName = buildingTask?.name ?: ""
            ToastUtil.showToast(
                    context,
                    String.format(getString(R.string.building_safety_link_task_save_success), taskName)
            )
        } else {
            ToastUtil.showToast(context, getString(R.string.save_success))
        }
        (activity as? AddIssueActivity)?.finishWithResult(11)
    }

    /**
     * Does nothing unless both keys and a current area are set. Without levelEnabled, the preset
     * repairer for task, root building and check item replaces the current repairer. When no
     * preset repairer exists, repairer, followers and deadline are cleared. A preset day count
     * other than -1 then sets the deadline.
     */
    private fun applyAutoAssign() {
        if (TextUtils.isEmpty(checkItemKey) || TextUtils.isEmpty(categoryKey)) {
            return
        }

        currentArea?.let { currentArea ->
            val buildingId = currentArea.rootBuildingId
            if (!levelEnabled) {
                val repairer = FixingPresetManager.getInstance().pickAssignedUser(taskId, buildingId, checkItemKey)
                if (repairer != null) {
                    repairerId = repairer.id
                    addIssueViewModel.setRepairerUserList(mutableListOf(repairer))
                    Logger.log("自动分配整改人：${repairer.real_name}")
                } else {
                    repairerId = 0L
                    addIssueViewModel.setRepairerUserList(null)
                    repairerFollowerIds = ""
                    addIssueViewModel.setRepairFollowerUserList(null)
                    if (!levelEnabled) {
                        repairTime = 0L
                        addIssueViewModel.setRepairTimeStr(null)
                    }
                }
            }

            val days = FixingPresetManager.getInstance().getPresetDays(buildingId, checkItemKey)
            if (days != -1) {
                // The base is server time cut to the start of the day, so a preset of 3 days sets
                // the deadline to the start of the server's day three days ahead, whatever the
                // device clock says.
                val now = DateUtil.getStartOfDayMillis(Date(ServerTimeHelper.getServerTimeMillis()).time)
                val cal = Calendar.getInstance()
                cal.timeInMillis = now
                cal.add(Calendar.DAY_OF_MONTH, days)

                repairTime = cal.timeInMillis
                // refreshRepairTime also receives the status, so the shown deadline text can
                // depend on whether the issue is in status 30 or 10.
                addIssueViewModel.refreshRepairTime(issueStatus, repairTime)
                Logger.log("自动分配整改时间：$days")
            }
        }
    }

    /**
     * The button reads the latest state through withState at click time instead of capturing state
     * when the button is built.
     */
    private fun initBottomLayout() {
        val bottomView = LayoutInflater.from(context).inflate(R.layout.layout_bottom_btn, null)
        val button = bottomView.findViewById<Button>(R.id.btn_bottom)
        button.setText(R.string.submit)
        button.setOnClickListener {
            withState(addIssueViewModel) { saveIssueWithDesc(it) }
        }
        addBottomView(bottomView)
    }

    /**
     * The order matters. The flags must exist before setCurrentArea, because applyAutoAssign reads
     * levelEnabled. categoryKey is derived before the path and before setCurrentArea, so
     * auto-assignment sees both keys. buildingTask is loaded before projectId is read from it.
     */
    private fun readArguments() {
        val categoryClsList = TaskTypeHelper.getCurrentTaskTypeIds()

        controlStageEnabled = categoryClsList.firstOrNull() == 36

        taskId = arguments?.getLong("TASK_ID", BizConstant.LONG_INVALID_NUMBER)
                ?: BizConstant.LONG_INVALID_NUMBER
        // When CATEGORY_CLS is absent this becomes INTEGER_INVALID_NUMBER, and all three flags
        // below end up false.
        categoryCls = arguments?.getInt("CATEGORY_CLS", BizConstant.INTEGER_INVALID_NUMBER)
                ?: BizConstant.INTEGER_INVALID_NUMBER
        initialCategoryKey = arguments?.getString("CATEGORY_KEY")

        // The three flags test different values of categoryCls, so at most one of them is true.
        scoreEnabled = categoryCls == 35

        controlStageEnabled = categoryCls == 36

        levelEnabled = categoryCls == 38

        buildingTask = addIssueViewModel.getTaskById(taskId)

        projectId = buildingTask?.project_id ?: BizConstant.LONG_INVALID_NUMBER
        // Absent positions become INTEGER_INVALID_NUMBER. setCurrentArea later zeroes them only if
        // it moves to a different area.
        posX = arguments?.getInt("ISSUE_POS_X", BizConstant.INTEGER_INVALID_NUMBER)
        posY = arguments?.getInt("ISSUE_POS_Y", BizConstant.INTEGER_INVALID_NUMBER)
        checkItemKey = arguments?.getString("CHECK_ITEM_KEY")
        val planAreaId = arguments?.getLong("PLAN_AREA_ID", BizConstant.LONG_INVALID_NUMBER)
        val areaId = arguments?.getLong("AREA_ID", BizConstant.LONG_INVALID_NUMBER)
        if (planAreaId != BizConstant.LONG_INVALID_NUMBER) {
            planArea = AreaManager.getInstance().loadArea(planAreaId)
        }
        if (areaId != BizConstant.LONG_INVALID_NUMBER) {
            currentArea = AreaManager.getInstance().loadArea(areaId)
        }
        // as? yields null when the list is missing or has another type; the next use checks it
        // with ListUtils.isEmpty.
        mediaInfoList = arguments?.getSerializable("media_info_array_list") as? ArrayList<PhotoInfo>
        desc = arguments?.getString("DESC")
        if (!TextUtils.isEmpty(checkItemKey)) {
            val checkItem = CheckItemManager.getInstance().loadCheckItem(checkItemKey)
            categoryKey = checkItem.category_key
        }

        val wholePath: String? = if (!TextUtils.isEmpty(checkItemKey)) {
            CheckItemManager.getInstance().getCheckItemFullName(checkItemKey)
        } else {
            CategoryManager.getInstance().getCategoryPath(categoryKey)
        }

        addIssueViewModel.setCheckItemWholePath(wholePath)

        // A passed area goes through setCurrentArea as the same object. The ids match, so position
        // and issues are not reset, but path, position mark, marker tip and auto-assignment still
        // run. A plan area with children leaves no current area until the user picks one.
        if (currentArea != null) {
            setCurrentArea(currentArea!!)
        } else if (planArea != null) {
            if (ListUtils.isEmpty(AreaManager.getInstance().queryChildAreas(planArea!!.id))) {
                // 如果计划位置没有子节点，则默认当前位置为计划位置
                setCurrentArea(planArea!!)
            }
        }

        // Photos are pushed only when there is at least one, so an empty list leaves the state's
        // list as it is.
        if (!ListUtils.isEmpty(mediaInfoList)) {
            addIssueViewModel.setPhotoInfoList(mediaInfoList!!.toMutableList())
        }

        addIssueViewModel.setDesc(desc)

        // The project and team ids here come from SyncPreferences, not from the task; they feed
        // only the default-repairer requests below.
        val teamId = SyncPreferences.getInstance().getTeamId() ?: BizConstant.LONG_INVALID_NUMBER
        val projectId = SyncPreferences.getInstance().getProjectId() ?: BizConstant.LONG_INVALID_NUMBER
        // For level-enabled tasks, the deadline starts seven days out, the program director's
        // default repairer is fetched, and the last problem location for icon type 1 may replace
        // the current area.
        if (levelEnabled) {
            repairTime = getDateAfterDays(7)
            addIssueViewModel.refreshRepairTime(issueStatus, repairTime)
            loadRepairerDefault(projectId, teamId, taskId)
            loadLastProblemLocation(1L)
        }
        // A task whose category_cls is 29 also fetches the default repairer. If both conditions
        // hold, two requests run, and the later answer sets the repairer.
        buildingTask?.category_cls?.let { categoryCls ->
            if (categoryCls == 29)
                loadRepairerDefault(projectId, teamId, taskId)
        }
    }

    /**
     * The tip counts this issue plus the others stacked at the same spot; two entries in
     * issuesAtPosition show "(3)". A plan area without a drawing overrides either text, because
     * that tip is set last.
     */
    private fun refreshMarkButton() {
        if (IssueHelper.getInstance().hasPositiveCount(posX, posY)) {
            val showText = resources.getString(R.string.building_had_mark) +
                    "(" + (issuesAtPosition.size + 1) + ")"
            addIssueViewModel.setTileTip(showText)
        } else {
            addIssueViewModel.setTileTip(resources.getString(R.string.building_please_mark))
        }

        if (planArea != null && TextUtils.isEmpty(planArea!!.drawing_md5)) {
            addIssueViewModel.setTileTip(resources.getString(R.string.building_no_plan))
        }
    }

    /**
     * Tasks whose category_cls is one of the primary types open the full area selection screen.
     * Other tasks get a dialog listing the plan area's children, and nothing happens when there is
     * no plan area. A pick goes through setCurrentArea.
     */
    internal fun showAreaPicker() {
        if (ClickThrottle.isFastClick()) {
            return
        }

        val isMultiSelect = buildingTask?.category_cls != null && TaskTypeChecks.isInPrimaryTypes(buildingTask?.category_cls!!)
        if (isMultiSelect) {
            PageNavigator.openSelectArea(activity!!, taskId, false)
            return
        }

        val condition = AreaFilterCondition()
        if (planArea == null) {
            return
        }
        condition.fatherId = planArea!!.id
        val areaList = AreaManager.getInstance().queryAreas(condition)
        // 如果没有子结点，则下级位置没得选，只能是当前位置
        var sArr: Array<String?>
        // With no children the plan area itself is added, so index 0 of the names and of areaList
        // both refer to it and the click handler can index areaList directly.
        if (areaList.isEmpty()) {
            sArr = arrayOfNulls(1)
            sArr[0] = planArea!!.name
            areaList.add(planArea)
        } else {
            sArr = Array(areaList.size) { "" }
            for (i in areaList.indices) {
                sArr[i] = areaList[i].name
            }
        }
        val alertDialog: AlertDialog =
                AlertDialog.Builder(context!!, R.style.Theme_AppCompat_Light_Dialog_Alert).apply {
                    setTitle(null)
                    setItems(sArr) { dialog, which ->
                        val area: Area = areaList[which]
                        setCurrentArea(area)
                        dialog.dismiss()
                    }
                    setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
                }.create()
        alertDialog.listView.setSelector(R.drawable.building_selector_common_list_item)
        alertDialog.listView.setDrawSelectorOnTop(true)
        alertDialog.show()
    }

    internal fun openIssueSuggestion(historyText: String?) {
        // Falls back to the category key passed at launch when no category has been chosen yet.
        PageNavigator.openIssueDescEditor(activity!!, historyText, categoryKey ?: initialCategoryKey, checkItemKey,
                buildingTask?.category_cls, groupId)
    }

    /**
     * 整改人
     */
    internal fun selectLeaderRepairer() {
        val title = getString(R.string.building_leader_repairer)
        // The current repairer id is sent as a string so the picker can preselect it; false
        // selects single choice.
        PageNavigator.openSelectRepairer(activity!!, projectId, taskId, false, title, repairerId.toString())
    }

    /**
     * When the project limits preset deadlines and a preset day count exists for this building and
     * check item, the date cannot be changed. Otherwise a chosen time of 0 clears the deadline,
     * and any other time is cut to the start of its day.
     */
    internal fun showDatePicker() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        // 检查项已预设整改期限时不允许修改时间
        if (ProjSettingHelper.getInstance().isFixingPresetDayLimited(projectId)) {
            val presetDays = if (currentArea != null && checkItemKey != null) {
                FixingPresetManager.getInstance().getPresetDays(currentArea!!.rootBuildingId, checkItemKey)
            } else {
                -1
            }
            if (presetDays != -1) {
                ToastUtil.showToast(context, R.string.building_no_change_prefix_time)
                return
            }
        }
        SelectDateBottomDialogFragment(repairTime, object : SelectDateBottomDialogFragment.DateSelectCallback {
            override fun onSelected(selectTime: Long) {
                if (selectTime == 0L) {
                    repairTime = selectTime
                    addIssueViewModel.setRepairTimeStr(null)
                } else {
                    repairTime = DateUtil.getStartOfDayMillis(selectTime)
                    addIssueViewModel.refreshRepairTime(issueStatus, repairTime)
                }
            }

            override fun onDismiss() {
            }
        }).show(childFragmentManager.beginTransaction(), SelectDateBottomDialogFragment.TAG)
    }

    /**
     * 抄送人
     */
    internal fun selectCommonRepairer() {
        val title = getString(R.string.building_common_repairer)
        // true selects multiple choice; the current id string is sent so existing followers stay
        // selected.
        PageNavigator.openSelectRepairer(activity!!, projectId, taskId, true, title, repairerFollowerIds)
    }

    /**
     * Clears only the fields tied to rectification: level, repairer, followers, deadline and the
     * custom texts. Area, keys, photos, description and score are kept.
     */
    private fun resetSelections() {
        addIssueViewModel.setLevel(0)
        repairerId = 0L
        addIssueViewModel.setRepairerUserList(null)
        repairerFollowerIds = ""
        addIssueViewModel.setRepairFollowerUserList(null)
        repairTime = 0L
        addIssueViewModel.setRepairTimeStr(null)
        addIssueViewModel.setIssueReason(null)
        addIssueViewModel.setIssueReasonDetail(null)
        addIssueViewModel.setIssueReasonStr(null)
        addIssueViewModel.setIssueSuggest(null)
        addIssueViewModel.setPotentialRisk(null)
        addIssueViewModel.setPreventiveActionDetail(null)
    }

    /** Opens the category picker; the pick comes back under request code 129. */
    internal fun selectCategory() {
        PageNavigator.openSingleCategorySelect(activity!!, projectId, buildingTask, categoryKey, checkItemKey)
    }

    /** Opens the text editor for the control stage; the text comes back under request code 140. */
    internal fun openControlStageEditor() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        // The editor opens with the control stage currently held in state.
        withState(addIssueViewModel) { PageNavigator.openDescEditor(activity!!, it.control_stage) }
    }

    /** A deadline set from the issue's condition. */
    internal fun applyRepairTime(time: Long) {
        // The time is stored as given, without cutting it to the start of a day.
        repairTime = time
        addIssueViewModel.refreshRepairTime(issueStatus, repairTime)
    }

    /**
     * Needs a check-item key; loadCheckItem's result is null-checked before showing the detail.
     */
    internal fun showCheckItemDetail() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        if (TextUtils.isEmpty(checkItemKey)) {
            return
        }
        val checkItem = CheckItemManager.getInstance().loadCheckItem(checkItemKey)
        if (checkItem != null) {
            DescPhotoHelper.showCheckItemDetail(context, checkItem)
        }
    }

    /**
     * The area is reloaded by id before checking its drawing, the file must exist, and its pixel
     * size must be nonzero. Only then does the layer dialog open. The dialog receives the current
     * position and issuesAtPosition, and reports picked issues through the callback.
     */
    internal fun showPlanLayer() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        if (planArea == null) {
            ToastUtil.showToast(context, getString(R.string.building_no_area_info))
            return
        }
        val area = AreaManager.getInstance().loadArea(planArea!!.id)
        if (TextUtils.isEmpty(area.drawing_md5)) {
            ToastUtil.showToast(context, R.string.building_no_plan)
            return
        }
        val drawingFileFullPath = FileResourceManager.getInstance().getFilePathByMd5(area.drawing_md5)
        if (!FileUtils.isRegularFile(drawingFileFullPath)) {
            ToastUtil.showToast(context, R.string.building_can_not_find_plan_file)
            return
        }

        val size = BitmapUtils.getImageSize(drawingFileFullPath)
        if (size.x != 0 && size.y != 0) {
            val taskCls: Int? = buildingTask?.category_cls
            val x = posX!!
            val y = posY!!
            val issueSelectCallback: PlanLayerDialogFragment.IssueSelectCallback = object : PlanLayerDialogFragment.IssueSelectCallback {
                // A single pick drops any earlier stacked issues and uses this issue's area and
                // position.
                override fun onIssueSelected(issuePosition: BuildingIssue) {
                    issuesAtPosition.clear()
                    setIssueListForPosition(issuePosition, issuesAtPosition)
                }

                // With several issues, the first drives area and position and the rest are kept.
                // For example, a list of three keeps two extra issues, and the tip shows "(3)".
                override fun onIssuesSelected(issueListForPosition: List<BuildingIssue>) {
                    val safeIssue = issueListForPosition[0]
                    // Copied into a new ArrayList so the field does not share the dialog's list.
                    issuesAtPosition = ArrayList(issueListForPosition.subList(1, issueListForPosition.size))
                    setIssueListForPosition(safeIssue, issuesAtPosition)
                }
            }
            val currentBuildingId: Long? = currentArea?.id
            val planLayerDialogFragment = PlanLayerDialogFragment
                    .newInstance(true, taskCls, area, 20, x, y, issueSelectCallback, currentBuildingId, issuesAtPosition, true)
            planLayerDialogFragment.show(childFragmentManager, PlanLayerDialogFragment.TAG)
        } else {
            ToastUtil.showToast(context, R.string.building_load_plan_error)
        }
    }

    internal fun resetPendingRequests() {
        cancelSaveRequest()
        cancelLoadRequest()
    }

    internal fun cancelSaveRequest() {
        saveDisposable?.stopAll()
        addIssueViewModel.setNeedNotifyAudioUI(false)
    }

    internal fun cancelLoadRequest() {
        requestDisposable?.stopAll()
        addIssueViewModel.setNeedNotifyMemoAudioUI(false)
    }

    /**
     * Position, stacked issues and plan area are reset only when the area id changes. The plan
     * area becomes the area itself if it has a drawing, else its father if that has one; otherwise
     * it stays as it was. The path, position mark, tip and auto-assignment are refreshed on every
     * call.
     */
    private fun setCurrentArea(area: Area) {
        if (currentArea == null || (currentArea!!.id != area.id)) {
            posX = 0
            posY = 0
            currentArea = area
            issuesAtPosition.clear()
            if (!TextUtils.isEmpty(currentArea!!.drawing_md5)) {
                planArea = area
            } else {
                val areaFather = AreaManager.getInstance().loadArea(area.father_id)
                if (areaFather != null && !TextUtils.isEmpty(areaFather.drawing_md5)) {
                    planArea = areaFather
                }
            }
        }
        addIssueViewModel.setAreaPath(AreaManager.getInstance().getFullAreaName(area.id))

        // Position marking runs only when the project's PROJ_ISSUE_POSITION_MARK setting equals
        // the yes string resource.
        val isRemark = settingService.getSettingValue(projectId, "PROJ_ISSUE_POSITION_MARK")
        if (isRemark != null && isRemark == getString(R.string.yes)) {
            updatePositionFromArea(area)
        }
        refreshMarkButton()
        applyAutoAssign()
    }

    /**
     * 加载最后一次定位
     *
     * @param iconType
     */
    private fun loadLastProblemLocation(iconType: Long) {
        // The query runs on the io scheduler and the answer is handled on the main thread. A
        // non-null response whose area loads becomes the current area. Errors are printed and
        // otherwise ignored.
        addIssueViewModel.getLastProblemLocation(categoryCls!!, iconType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response != null) {
                        val area = AreaManager.getInstance().loadArea(response.area_id)
                        if (area != null) {
                            setCurrentArea(area)
                        }
                    }
                }, { it.printStackTrace() })
    }

    private fun loadRepairerDefault(projectId: Long, teamId: Long, taskId: Long) {
        // repairer_default holds a JSON object whose user_id is looked up locally. For example,
        // {"user_id":42} loads user 42 and makes that user the repairer. Parse errors and unknown
        // users leave the repairer unchanged.
        addIssueViewModel.getProgramDirector(categoryCls!!, projectId, groupId, teamId, taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response: ProgramDirectorResponse? ->
                    val configInfo = response?.config_info
                    if (configInfo?.repairer_default != null) {
                        try {
                            val peopleInfo = JSONObject(configInfo.repairer_default)
                            val userId = peopleInfo.getLong("user_id")
                            val user = UserHelper.getInstance().loadUser(userId)
                            if (user != null) {
                                repairerId = userId
                                addIssueViewModel.setRepairerUserList(mutableListOf(user))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }, { it.printStackTrace() })
    }

    /**
     * 保存附带了描述信息的问题
     */
    internal fun saveIssueWithDesc(state: AddIssueState) {
        // Validation runs in order: the task's issue_desc_status rules for photo and text, then
        // area, key and deadline, then score. Status 30 needs a photo, 20 text, 40 both. Status 50
        // fills in the task's default text when both are missing. Any other value, including 10
        // when there is no task, needs at least one.
        if (ClickThrottle.isFastClick()) {
            return
        }

        val issueDescStatus = buildingTask?.issue_desc_status ?: 10
        val isPhotoExist = !state.photoInfoList.isEmpty()
        val isDescExist = !TextUtils.isEmpty(state.desc)
        when (issueDescStatus) {
            30 -> {
                if (!isPhotoExist) {
                    ToastUtil.showToast(context, getString(R.string.issue_photo_hint))
                    return
                }
            }
            20 -> {
                if (!isDescExist) {
                    ToastUtil.showToast(context, getString(R.string.building_issue_text_hint))
                    return
                }
            }
            40 -> {
                if (!isPhotoExist) {
                    ToastUtil.showToast(context, getString(R.string.issue_photo_hint))
                    return
                }
                if (!isDescExist) {
                    ToastUtil.showToast(context, getString(R.string.building_issue_text_hint))
                    return
                }
            }
            50 -> {
                if (!isDescExist && !isPhotoExist) {
                    addIssueViewModel.setDesc(Editable.Factory.getInstance().newEditable(
                            buildingTask?.issue_default_desc ?: "").toString())
                }
            }
            else -> {
                if (!isDescExist && !isPhotoExist) {
                    ToastUtil.showToast(context, getString(R.string.building_issue_or_photo_hint))
                    return
                }
            }
        }

        val hasItemKeyOrCategory = !TextUtils.isEmpty(checkItemKey) || !TextUtils.isEmpty(categoryKey)
        // 待整改状态下必须有整改期限
        val hasDeadlineIfNeeded = repairTime != 0L || issueStatus != 30
        val hasArea = currentArea != null
        if (!hasArea || !hasItemKeyOrCategory || !hasDeadlineIfNeeded) {
            ToastUtil.showToast(context, getString(R.string.building_please_input_need_content))
            return
        }

        // When scoring is on, a missing score and a negative score get the same prompt.
        if (scoreEnabled) {
            if (state.score == null) {
                ToastUtil.showToast(context, "请填写分值")
                return
            } else if (state.score!! < 0) {
                ToastUtil.showToast(context, "请填写分值")
                return
            }
        }

        // Status 10 clears the rectification fields first, so none of those values are saved.
        if (issueStatus == 10) {
            resetSelections()
        }

        // onlyModifyMemoAudio becomes true only when there are no other changes but memo audio was
        // added. Result code 9 ends the screen without saving when neither holds.
        val isChange = isSaveAllowed()
        val addMemoAudioChange = !ListUtils.isEmpty(state.memoAudioInfoList)
        onlyModifyMemoAudio = !isChange && addMemoAudioChange
        if (!isChange && !addMemoAudioChange) {
            Logger.log("问题没有修改,不需要保存")
            (activity as? AddIssueActivity)?.finishWithResult(9)
            return
        }
        // The issue is saved from a fresh state read instead of the state passed in, then the
        // screen closes with the saved result.
        withState(addIssueViewModel) { saveMultiIssueInfo(it) }
        finishWithSaveResult()
    }

    /**
     * Sets currentArea directly rather than through setCurrentArea, so planArea is not changed.
     * The path joins the primary issue's area with each stacked issue's area using ";", for
     * example "A;B;C".
     */
    private fun setIssueListForPosition(buildingIssue: BuildingIssue, issuesAtPosition: List<BuildingIssue>) {
        val newIssueAreaId = buildingIssue.area_id
        currentArea = AreaManager.getInstance().loadArea(newIssueAreaId)
        posX = buildingIssue.pos_x
        posY = buildingIssue.pos_y
        val sb = StringBuffer(AreaManager.getInstance().getFullAreaName(currentArea!!.id))
        applyAutoAssign()
        for (issue in issuesAtPosition) {
            sb.append(";").append(AreaManager.getInstance().getFullAreaName(issue.area_id))
        }
        addIssueViewModel.setAreaPath(sb.toString())
        refreshMarkButton()
    }

    /**
     * Opens the custom text editor with the current value for the setting's key; reasons also pass
     * the chosen reason category. The request-16 branch of onActivityResult handles the same four
     * keys.
     */
    internal fun showCustomSettingInput(buildingProjCustomSetting: BuildingProjCustomSetting) {
        withState(addIssueViewModel) { state ->
            when (buildingProjCustomSetting.s_key) {
                "PROJ_ISSUE_SUGGEST_NAME" -> {
                    PageNavigator.openCustomDescEditor(activity!!, state.issueSuggest, buildingProjCustomSetting.id, null)
                }
                "PROJ_POTENTIAL_RISK_NAME" -> {
                    PageNavigator.openCustomDescEditor(activity!!, state.potentialRisk, buildingProjCustomSetting.id, null)
                }
                "PROJ_ISSUE_REASON_NAME" -> {
                    PageNavigator.openCustomDescEditor(activity!!, state.issueReasonDetail, buildingProjCustomSetting.id, state.issueReason)
                }
                "PROJ_PREVENTIVE_ACTION_NAME" -> {
                    PageNavigator.openCustomDescEditor(activity!!, state.preventiveActionDetail, buildingProjCustomSetting.id, null)
                }
                else -> {}
            }
        }
    }

    private fun saveMultiIssueInfo(state: AddIssueState) {
        // The status that is saved comes from the view model, given the current status and
        // repairer; the field keeps that result.
        issueStatus = addIssueViewModel.resolveIssueType(issueStatus, repairerId)

        val issueInfo = SaveIssueInfo()
        issueInfo.uuid = null
        issueInfo.task = buildingTask
        issueInfo.categoryKey = categoryKey
        issueInfo.checkItemKey = checkItemKey
        issueInfo.repairerId = repairerId
        issueInfo.repairerFollowerIds = repairerFollowerIds
        issueInfo.repairTime = repairTime
        issueInfo.status = issueStatus
        // areaId is set only with a current area, which saveIssueWithDesc has already required.
        if (currentArea != null) {
            issueInfo.areaId = currentArea!!.id
        }
        issueInfo.condition = state.orderOfSeverity
        issueInfo.pos_x = posX
        issueInfo.pos_y = posY
        issueInfo.issue_reason = state.issueReason
        issueInfo.issue_reason_detail = state.issueReasonDetail
        issueInfo.issue_suggest = state.issueSuggest
        issueInfo.potential_risk = state.potentialRisk
        issueInfo.preventive_action_detail = state.preventiveActionDetail
        issueInfo.setOnlyModifyMemoAudio(onlyModifyMemoAudio!!)
        // Score, control stage and level are copied only when their flag is on, so values left in
        // state for other task types are not saved.
        if (scoreEnabled) {
            issueInfo.score = state.score
        }
        if (controlStageEnabled) {
            issueInfo.control_stage = state.control_stage
        }
        if (levelEnabled) {
            issueInfo.level = state.level
        }

        val descInfo = SaveDescInfo()
        descInfo.desc = state.desc
        descInfo.photoInfoList = state.photoInfoList
        descInfo.audioInfoList = state.audioInfoList
        descInfo.addMemoAudioInfoList = state.memoAudioInfoList

        // The description is stored against the check item through IssueDescManager whenever a
        // check-item key exists.
        if (!TextUtils.isEmpty(checkItemKey)) {
            IssueDescManager.getInstance().saveIssueDesc(checkItemKey!!, descInfo.desc)
        }
        // issuesAtPosition is passed along with the issue and its description data, so the view
        // model receives the stacked issues chosen in the layer dialog.
        addIssueViewModel.saveMultiIssueInfo(issueInfo, descInfo, issuesAtPosition)
    }

}
