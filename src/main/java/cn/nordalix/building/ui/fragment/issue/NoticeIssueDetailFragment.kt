/*
 * Shows one notice issue and lets the current user act on it or change its assignment before
 * saving. loadNoticeIssueDetail asks NoticeIssueDetailViewModel for the detail. When it arrives,
 * the issue fields and description logs are pushed into the view model, whose state
 * IssueDetailEpoxyController renders, and the bottom buttons are rebuilt from the issue status and
 * the user's permissions. Repairer, followers, deadline and memo audio live in fragment fields and
 * are changed through selectors, a date picker and onActivityResult; each change sets a change
 * flag and calls pauseTracking on the host. preSaveIssue turns those fields into issue logs
 * through IssueLogBuilder and submits them, so issueDetail must already be loaded.
 */
package cn.nordalix.building.ui.fragment.issue

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer

import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueLog
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.building.R
import cn.nordalix.building.biz.helper.IssueLogBuilder
import cn.nordalix.building.biz.helper.NoticeRoleHelper
import cn.nordalix.building.biz.helper.PageNavigator
import cn.nordalix.building.biz.service.task.BuildingTaskService
import cn.nordalix.building.data.area.IssueManager
import cn.nordalix.building.data.area.IssueHelper
import cn.nordalix.building.domain.biz.SaveDescInfo
import cn.nordalix.building.domain.biz.SaveIssueInfo
import cn.nordalix.building.domain.notice.NoticeIssue
import cn.nordalix.building.domain.notice.NoticeIssueDetail
import cn.nordalix.building.domain.notice.Repairer
import cn.nordalix.building.domain.notice.RepairerFollower
import cn.nordalix.building.domain.statistics.StatisticsDescLog
import cn.nordalix.building.notice.isUserCanAppoint
import cn.nordalix.building.notice.isUserInTaskCanRepair
import cn.nordalix.building.notice.getDescLogList
import cn.nordalix.building.notice.findRepairFromRoleList
import cn.nordalix.building.notice.findRepairerFollowersFromRoleList
import cn.nordalix.building.notice.isUserCanAudit
import cn.nordalix.building.notice.isUserCanRepair
import cn.nordalix.building.notice.getIssueAreaPathName
import cn.nordalix.building.notice.getIssueCheckItemPathName
import cn.nordalix.building.ui.activity.issue.NoticeIssueDetailActivity
import cn.nordalix.building.ui.epoxy.vm.NoticeIssueDetailState
import cn.nordalix.building.ui.epoxy.vm.NoticeIssueDetailViewModel
import cn.nordalix.building.ui.fragment.AuditIssueDialogFragment
import cn.nordalix.building.ui.fragment.DescDialogFragment
import cn.nordalix.building.ui.fragment.dialog.PlanLayerDialogFragment
import cn.nordalix.publicui.ui.fragment.SelectDateBottomDialogFragment
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.epoxy.BaseEpoxyFragment
import cn.nordalix.widget.epoxy.MvRxEpoxyController
import cn.nordalix.widget.epoxy.simpleController
import cn.nordalix.widget.fragment.AddDescAndPhotoDialogFragment
import cn.nordalix.widget.dialog.LoadingDialog

import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.alibaba.android.arouter.launcher.ARouter
import com.nordalix.audiorecordsdk.domain.AudioInfo
import com.nordalix.audiorecordsdk.manager.PlaybackManager

import common.base.util.display.DensityUtil
import common.base.util.log.Logger
import common.ui.dialog.listener.ConfirmDialogListener

/**
 * Each call to a host-specific method (updateStatus, addBottomView, pauseTracking,
 * finishWithResult) goes through a safe cast to NoticeIssueDetailActivity, so under any other host
 * those calls are skipped.
 */
class NoticeIssueDetailFragment : BaseEpoxyFragment() {
    //region 初始化变量
    var issueDetail: NoticeIssueDetail? = null
    /**
     * Current repairer choice. It is seeded from the loaded issue and replaced by a result with
     * code 103. Its user_id becomes the repairer id in the saved logs and is passed to
     * normalizeStatus.
     */
    private var repairer: Repairer? = null
    /**
     * Seeded from the loaded issue and replaced by a result with code 104. On save these are
     * joined into follower ids, and their user ids are passed to the follower selector.
     */
    private var repairerFollowers: List<RepairerFollower> = emptyList()
    //预计完成日期
    private var planEndTime: Long = 0
    //问题状态
    var issueStatus = 30
    //记录原始语音，用于比较新增语音
    private var originalAudioList: List<AudioInfo>? = null
    //记录新增加的语音
    private var addMemoAudioList: ArrayList<AudioInfo> = ArrayList()
    //是否修改了人员或整改期限
    private var followersChanged = false
    //是否修改了语音
    private var audioChanged = false
    //只修改了问题备忘语音
    private var onlyModifyMemoAudio = false
    //模块名称
    val moduleName: String = "gongcheng"
    //日志展开状态
    var descLogUuidMap: HashMap<String, Boolean> = HashMap()
    //当前用户是否可修改问题
    private var canModifyIssue = false
    /**
     * Scoped to this fragment through MvRx fragmentViewModel. It holds the display state that
     * epoxyController renders, so binding here means calling its setters rather than touching
     * views.
     */
    val noticeIssueDetailViewModel: NoticeIssueDetailViewModel by fragmentViewModel(NoticeIssueDetailViewModel::class)
    /**
     * Each id is read lazily, once, from the bundle written by newInstance. Bundle.getLong returns
     * 0 for a missing key, so these are null only when arguments itself is null; later code
     * unwraps them with !!.
     */
    val projectId by lazy { arguments?.getLong("PROJECT_ID") }
    private val taskId by lazy { arguments?.getLong("TASK_ID") }
    private val issueId by lazy { arguments?.getLong("ISSUE_ID") }
    /**
     * Unlike the other ids, this one falls back to 0 instead of staying nullable, so it can be
     * passed directly to fetchIssueDetail.
     */
    private val moduleId by lazy { arguments?.getLong("MODULE_APP_ID") ?: 0L }
    /**
     * Signed-in user id, checked against the issue's appoint, repair and audit permissions.
     */
    private val mUserId by lazy { UserPreferences.getInstance().userId }
    /**
     * Playback handles that the stop functions below call stopAll on. Each stop function pairs one
     * handle with one view-model notify flag.
     */
    var issueSubscription: PlaybackManager? = null
    var descSubscription: PlaybackManager? = null
    var photoSubscription: PlaybackManager? = null
    //endregion

    companion object {
        val TAG: String = NoticeIssueDetailFragment::class.java.simpleName

        /**
         * Packs the four ids under the keys that the lazy properties read, so the fragment must be
         * created this way for those properties to resolve.
         */
        fun newInstance(projectId: Long, taskId: Long, issueId: Long, moduleAppId: Long): NoticeIssueDetailFragment {
            val fragment = NoticeIssueDetailFragment()
            val bundle = Bundle()
            bundle.putLong("PROJECT_ID", projectId)
            bundle.putLong("TASK_ID", taskId)
            bundle.putLong("ISSUE_ID", issueId)
            bundle.putLong("MODULE_APP_ID", moduleAppId)
            fragment.arguments = bundle
            return fragment
        }
    }

    //region 用户活动判断
    //是否是其他人员状态信息修改
    val isFollowersChanged: Boolean
        get() = followersChanged

    //是否是问题备忘语音修改
    val isAudioChanged: Boolean
        get() = audioChanged

    /**
     * Read-only view of issueStatus, passed to updateRepairTime by the date picker. After
     * buildSaveIssueLogs has run, it returns the normalizeStatus result.
     */
    val issueStatusLive: Int get() = issueStatus
    //endregion

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers drive the same LoadingDialog singleton. Detail loading shows it plainly,
        // while upload loading shows it with the saving text.
        noticeIssueDetailViewModel.getDetailLoading().observe(this@NoticeIssueDetailFragment, Observer<Boolean> { isLoading ->
            if (isLoading) {
                LoadingDialog.getInstance().show(context)
            } else {
                LoadingDialog.getInstance().dismiss()
            }
        })
        noticeIssueDetailViewModel.getUploadLoading().observe(this@NoticeIssueDetailFragment, Observer<Boolean> { isLoading ->
            if (isLoading) {
                LoadingDialog.getInstance().showWithResource(context, R.string.saving, false)
            } else {
                LoadingDialog.getInstance().dismiss()
            }
        })

        //接口请求问题详情
        loadNoticeIssueDetail()
    }

    //region 内容显示逻辑
    override fun epoxyController(): MvRxEpoxyController = simpleController(noticeIssueDetailViewModel) { state ->
        IssueDetailEpoxyController(this@NoticeIssueDetailFragment).buildModels(this, state)
    }

    /**
     * Also serves as the retry action in showErrorDialog, so it can run more than once. Each run
     * that returns a detail rebinds the issue and the logs and rebuilds the bottom buttons.
     */
    private fun loadNoticeIssueDetail() {
        // The first lambda receives the loaded detail and the second receives a BizException. The
        // three unwrapped ids depend on the bundle set by newInstance.
        noticeIssueDetailViewModel.fetchIssueDetail(this, projectId!!, taskId!!, issueId!!, moduleId, { detail ->
            canModifyIssue = detail.isUserCanAppoint(mUserId)
            issueDetail = detail
            // issueDetail must be assigned before bindIssue, because initBottomButtons, which runs
            // at the end of bindIssue, reads it for the repair and audit permission checks.
            bindIssue(detail.issue)
            // Logs are bound after the issue. The first log in the list also supplies the photo
            // and audio lists.
            bindDescLogs(detail.getDescLogList())
        }, { e ->
            showErrorDialog(e)
        })
    }

    //绑定问题内容
    private fun bindIssue(issue: NoticeIssue?) {
        // With a null issue, every field keeps its previous value and no bottom buttons are built.
        if (issue == null) return
        // These four fields form the editable baseline. Later selections overwrite them, and
        // buildSaveIssueLogs reads them back.
        repairer = issue.repairer
        repairerFollowers = issue.repairer_followers
        // A missing deadline is stored as 0, which preSaveIssue treats as unset and refuses to
        // save.
        planEndTime = (issue.plan_end_on ?: 0L)
        issueStatus = issue.status
        (activity as? NoticeIssueDetailActivity)?.updateStatus(issueStatus, noticeIssueDetailViewModel.calculateOverdueDays(issue))
        noticeIssueDetailViewModel.setIdStr(issue.id.toString())

        noticeIssueDetailViewModel.setCheckItemWholePath(issue.getIssueCheckItemPathName())

        // The mark tip needs both coordinates to be strictly positive. For example, an issue at
        // x=10, y=0 shows the no-mark text.
        if (issue.pos_x > 0 && issue.pos_y > 0) {
            noticeIssueDetailViewModel.setTileTip(getString(R.string.building_had_mark))
        } else {
            noticeIssueDetailViewModel.setTileTip(getString(R.string.building_no_mark))
        }
        noticeIssueDetailViewModel.setAreaPath(issue.getIssueAreaPathName())
        // The single repairer is wrapped as a one-element User list. With no repairer the view
        // model list is left as it was rather than cleared.
        if (repairer != null) {
            val user = User()
            user.setId(repairer!!.user_id)
            user.setReal_name(repairer!!.user_name)
            val list: ArrayList<User> = arrayListOf(user)
            noticeIssueDetailViewModel.setRepairerUserList(list)
        }
        // Each follower becomes a User carrying only an id and a real name. An empty follower list
        // skips the call, whereas the result branch for code 104 clears the list with null.
        if (!ListUtils.isEmpty(repairerFollowers)) {
            val list: MutableList<User> = mutableListOf()
            repairerFollowers.forEach {
                val user = User()
                user.setId(it.user_id)
                user.setReal_name(it.user_name)
                list.add(user)
            }
            noticeIssueDetailViewModel.setRepairFollowerUserList(list)
        }
        // Deadline text is set only for a non-null, non-zero plan_end_on. formatDeadline takes the
        // status as well as the time.
        if (issue.plan_end_on != null && issue.plan_end_on?.toLong() != 0L) {
            val status = issue.status
            val deadline = IssueHelper.getInstance().formatDeadline(status, issue.plan_end_on ?: 0L)
            noticeIssueDetailViewModel.setRepairTimeStr(deadline)
        }
        // The audio notify flag is turned on only when the status equals 20 and turned off for
        // every other status.
        noticeIssueDetailViewModel.setNeedNotifyAudioUI(issue.status == 20)
        // 备忘
        noticeIssueDetailViewModel.setDesc(issue.content)
        // This memo list is kept as the baseline that collectNewAudioList compares against. It is
        // pushed to the view model only when it is non-empty.
        originalAudioList = noticeIssueDetailViewModel.buildMemoAudioInfoList(issue)
        if (!ListUtils.isEmpty(originalAudioList)) {
            noticeIssueDetailViewModel.setMemoAudioInfoList(originalAudioList)
        }
        // The buttons depend on issueStatus and issueDetail, and both are set by this point.
        initBottomButtons()
    }

    private fun bindDescLogs(descLogList: List<StatisticsDescLog>?) {
        // With a null or empty list, the view model's log list and expand map are not touched.
        if (!ListUtils.isEmpty(descLogList)) {
            // 日志
            noticeIssueDetailViewModel.setIssueLogList(descLogList)
            // The map is cleared first so that uuids from an earlier load do not linger. Every
            // current log uuid is then marked true.
            descLogUuidMap.clear()
            descLogList?.forEach { log ->
                descLogUuidMap[log.uuid] = true
            }
            noticeIssueDetailViewModel.setExpandMap(descLogUuidMap)
        }
        // Only the first log feeds the photo and audio lists. getOrNull returns null for an empty
        // list, and a null list also yields null, so nothing below runs in those cases.
        val descLog = descLogList?.getOrNull(0)
        descLog?.also {
            // Photos are built only when the log has media URLs, and they are set only if the
            // built list is non-empty. Audio is built whether or not there are media URLs.
            if (!ListUtils.isEmpty(descLog.media_url_list)) {
                // 照片
                val photoInfoList = noticeIssueDetailViewModel.buildPhotoInfoList(descLog)
                if (!ListUtils.isEmpty(photoInfoList)) {
                    noticeIssueDetailViewModel.setPhotoInfoList(photoInfoList!!.toMutableList())
                }
            }
            // 语音
            val audioInfoList = noticeIssueDetailViewModel.buildAudioInfoList(descLog)
            if (!ListUtils.isEmpty(audioInfoList)) {
                noticeIssueDetailViewModel.setAudioInfoList(audioInfoList?.toMutableList())
            }
        }
    }

    /**
     * Labels double as keys into buttonMap, so each label must be unique, or a later listener
     * replaces an earlier one.
     */
    private fun initBottomButtons() {
        val buttonMap = HashMap<String, View.OnClickListener>()

        val describeDesc = getString(R.string.building_other_describe)
        val finishRepairDesc = getString(R.string.building_finish_repair)
        val auditIssueDesc = getString(R.string.building_audit_issue)
        val buttonLeftStrList: ArrayList<String> = arrayListOf()
        val buttonRightStrList: ArrayList<String> = arrayListOf()
        // The other-description button appears for every status except 60 and 70.
        if (issueStatus != 60 && issueStatus != 70) {
            // 其他描述
            buttonLeftStrList.add(describeDesc)
            buttonMap[describeDesc] = View.OnClickListener {
                doOtherDescription()
            }
        }
        // For status 30, the repair button is added when the user may repair within the task or,
        // failing that, on this issue itself. With no detail loaded, only the left-hand buttons
        // are added.
        if (issueStatus == 30) {
            if (issueDetail == null || !issueDetail!!.isUserInTaskCanRepair(mUserId)) {
                if (issueDetail == null) {
                    addBottomButtons(buttonLeftStrList, buttonRightStrList, buttonMap)
                    return
                }
                if (issueDetail!!.issue == null || !issueDetail!!.issue.isUserCanRepair(mUserId)) {
                    addBottomButtons(buttonLeftStrList, buttonRightStrList, buttonMap)
                    return
                }
            }
            // 整改完成
            buttonRightStrList.add(finishRepairDesc)
            buttonMap[finishRepairDesc] = View.OnClickListener {
                doRepair()
            }
        } else if (issueStatus == 50) {
            // For status 50, the audit button requires a loaded detail and isUserCanAudit. Any
            // other status gets no right-hand button.
            if (issueDetail == null || !issueDetail!!.isUserCanAudit(mUserId)) {
                addBottomButtons(buttonLeftStrList, buttonRightStrList, buttonMap)
                return
            }
            // 审核问题
            buttonRightStrList.add(auditIssueDesc)
            buttonMap[auditIssueDesc] = View.OnClickListener {
                doAudit()
            }
        }
        addBottomButtons(buttonLeftStrList, buttonRightStrList, buttonMap)
    }
    //endregion

    private fun addBottomButtons(leftStrList: List<String>, rightStrList: List<String>, buttonMap: HashMap<String, View.OnClickListener>) {
        val ll = LinearLayout(context)
        ll.orientation = LinearLayout.HORIZONTAL
        var buttonWidth = DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 16f) * 2
        // Widths take the screen width minus 16dp on each side, then minus 16dp per gap. At
        // density 1 on a 360px screen, one button gets 328px, two get (328-16)/2=156px each, and
        // three get (328-32)/3=98px each, using integer division.
        val twoButtonWidth = (DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 16f) * 2 - DensityUtil.dp2px(context, 16f)) / 2
        val threeButtonWidth = (DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 16f) * 2 - DensityUtil.dp2px(context, 16f) * 2) / 3
        // With zero buttons or more than three, the width falls back to WRAP_CONTENT.
        val buttonCount = leftStrList.size + rightStrList.size
        if (buttonCount == 1) {
            // 单个按钮占满整行
        } else if (buttonCount == 2) {
            buttonWidth = twoButtonWidth
        } else if (buttonCount == 3) {
            buttonWidth = threeButtonWidth
        } else {
            buttonWidth = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        if (!ListUtils.isEmpty(leftStrList)) {
            leftStrList.forEachIndexed { index, str ->
                val button = Button(context)
                button.setBackgroundResource(R.drawable.base_selector_common_button_bg_2)
                val llLayoutParams = LinearLayout.LayoutParams(buttonWidth, DensityUtil.dp2px(context, 42f))
                // The first left button has no leading margin. Each later one is spaced 16dp from
                // the previous button, and all have 10dp above and below.
                llLayoutParams.setMargins(if (index == 0) 0 else DensityUtil.dp2px(context, 16f), DensityUtil.dp2px(context, 10f),
                        0, DensityUtil.dp2px(context, 10f))
                button.layoutParams = llLayoutParams
                button.setPadding(DensityUtil.dp2px(context, 16f), 0, DensityUtil.dp2px(context, 16f), 0)
                button.setTextColor(resources.getColor(R.color.base_text_black_3))
                button.textSize = 16f
                button.gravity = Gravity.CENTER
                button.text = str
                // The listener is looked up by label, so a label missing from buttonMap gets a
                // null listener.
                button.setOnClickListener(buttonMap[str])
                ll.addView(button)
            }
        }

        if (!ListUtils.isEmpty(rightStrList)) {
            // Right buttons are added after all left ones and in reverse list order, so the last
            // label in rightStrList sits first in that group.
            for (i in rightStrList.size - 1 downTo 0) {
                val button = Button(context)
                button.setBackgroundResource(R.drawable.base_selector_common_button_bg)
                val llLayoutParams = LinearLayout.LayoutParams(buttonWidth, DensityUtil.dp2px(context, 42f))
                // Each right button gets a 16dp leading margin whenever any left button exists,
                // and no leading margin otherwise.
                llLayoutParams.setMargins(if (leftStrList.isEmpty()) 0 else DensityUtil.dp2px(context, 16f),
                        DensityUtil.dp2px(context, 10f), 0, DensityUtil.dp2px(context, 10f))
                button.layoutParams = llLayoutParams
                button.setPadding(DensityUtil.dp2px(context, 16f), 0, DensityUtil.dp2px(context, 16f), 0)
                button.setTextColor(resources.getColor(R.color.white))
                button.textSize = 16f
                button.gravity = Gravity.CENTER
                button.text = rightStrList[i]
                button.setOnClickListener(buttonMap[rightStrList[i]])
                ll.addView(button)
            }
        }
        (activity as? NoticeIssueDetailActivity)?.apply {
            // The row is handed over only when the host is a NoticeIssueDetailActivity; otherwise
            // the built row is dropped.
            addBottomView(ll)
        }
    }

    //region 整改完成
    private fun doRepair() {
        // Every dialog opener in this class returns early on a fast repeat click, so a double tap
        // opens one dialog.
        if (ClickThrottle.isFastClick()) {
            return
        }
        val desc = getString(R.string.building_finish_repair)
        val title = getString(R.string.building_already_finish_repair)
        val path = FileDirs.getResourceDir(context, moduleName, 1, 1)
        val repairerName = UserPreferences.getInstance().displayName
        val args = Bundle()
        args.putString("TITLE", desc)
        args.putString("DESC", title)
        args.putString("PATH", path)
        args.putString("NAME", repairerName)
        args.putBoolean("is_auto_save_photo_to_album", SyncPreferences.getInstance().isAutoSaveTakePicture)
        // ProjectService and BuildingTaskService are fetched through ARouter service navigation.
        // The project name is looked up by id for the dialog.
        val projectService = ARouter.getInstance().navigation(ProjectService::class.java)
        args.putString("PROJECT_NAME", projectService.getProjectName(projectId!!))
        args.putInt("camera_feature", 3)
        args.putLong("PROJECT_ID", projectId!!)
        val buildingTaskService = ARouter.getInstance().navigation(BuildingTaskService::class.java)
        // Requirement flags are set only when the task exists; otherwise the dialog receives none
        // of them. The photo and description flags follow isTypeThirtyOrForty and
        // isTypeTwentyOrForty of the same repair_desc_status. A value of 10 sets
        // is_desc_or_photo_required_one, and 50 adds repair_default_desc under
        // default_desc_when_input_empty.
        buildingTaskService.getTask(taskId!!)?.also {
            args.putBoolean("IS_PHOTO_REQUIRED", PageNavigator.isTypeThirtyOrForty(it.repair_desc_status))
            args.putBoolean("IS_DESC_REQUIRED", PageNavigator.isTypeTwentyOrForty(it.repair_desc_status))
            args.putBoolean("is_desc_or_photo_required_one", it.repair_desc_status != null && 10 == it.repair_desc_status)

            if (it.repair_desc_status != null && 50 == it.repair_desc_status) {
                args.putString("default_desc_when_input_empty", it.repair_default_desc)
            }

        }
        args.putString("MODULE_APP_NAME", moduleName)
        args.putBoolean("IS_SUPPORT_AUDIO_TO_TEXT", true)
        // The repair moves the issue to 50 (RepairConfirmAction).
        val dialogFragment = AddDescAndPhotoDialogFragment.newInstance(args, RepairDialogCallback(this))
        // Results come back through RepairDialogCallback, which is given this fragment.
        dialogFragment.show(childFragmentManager.beginTransaction(), AddDescAndPhotoDialogFragment.TAG)
    }
    //endregion

    //region 人员选择
    fun showRepairerRoleDialog() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        // Passes the role list (empty when no detail is loaded) and the current repairer id as a
        // string, or an empty string when there is no repairer. A missing activity throws instead
        // of opening the selector.
        NoticeRoleHelper.showLeaderRepairerSelector(activity
                ?: throw NullPointerException(), issueDetail?.roleList
                ?: emptyList(), repairer?.user_id?.toString() ?: "")
    }

    fun showFollowerRoleDialog() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        // Follower ids are joined with commas, for example 12,34. An empty follower list gives an
        // empty string.
        NoticeRoleHelper.showCommonRepairerSelector(activity
                ?: throw NullPointerException(), issueDetail?.roleList
                ?: emptyList(), TextUtils.join(",", repairerFollowers.map { it.user_id }))
    }
    //endregion

    //region 日期选择
    //显示日期选择弹窗
    fun showPlanEndDatePicker() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        // When the detail limits deadline changes and the issue already has a positive
        // plan_end_on, only a toast is shown. An issue without a deadline can still get one.
        if (issueDetail != null && issueDetail!!.limit_change_fix_deadline && issueDetail!!.issue?.plan_end_on != null && issueDetail!!.issue?.plan_end_on ?: 0L > 0) {
            ToastUtil.showToast(context, R.string.building_no_change_prefix_time)
            return
        }
        // The picker opens at the current planEndTime, which is 0 when no deadline is set.
        val dialog = SelectDateBottomDialogFragment(planEndTime, object : SelectDateBottomDialogFragment.DateSelectCallback {
            override fun onSelected(time: Long) {
                // A returned 0 clears both planEndTime and the deadline text. preSaveIssue then
                // refuses to save until a date is picked again.
                if (time == 0L) {
                    planEndTime = time
                    noticeIssueDetailViewModel.setRepairTimeStr(null)
                } else {
                    // Other picks are moved to the end of that day, so any time chosen on the same
                    // date yields the same deadline.
                    planEndTime = DateUtil.getEndOfDayMillis(time)
                    noticeIssueDetailViewModel.updateRepairTime(issueStatusLive, planEndTime)
                }
                // Clearing and setting a date both count as a change and set followersChanged.
                onIssueInfoChanged()
            }

            override fun onDismiss() {

            }
        })
        dialog.show(childFragmentManager.beginTransaction(), SelectDateBottomDialogFragment.TAG)
    }
    //endregion

    //region  其他描述
    private fun doOtherDescription() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        // Text and photo are optional here. Audio input is enabled only when IssueManager reports
        // isFieldShown for this project with argument 3.
        val args = Bundle()
        args.putString("DESC", getString(R.string.building_other_describe))
        args.putString("HINT", getString(R.string.building_issue_text_hint))
        val config = DescDialogFragment.InputConfig()
        config.openDescSelectPage = false
        config.isTextRequired = false
        config.isPhotoRequired = false
        config.audioEnable = IssueManager.getInstance().isFieldShown(projectId!!, 3)
        config.projectId = projectId!!
        val dialog = DescDialogFragment.newInstance(args, config)

        // The callback is given this fragment, so results act on its state.
        dialog.setCallback(NoticeOtherDescriptionCallback(this))

        dialog.show(this.childFragmentManager, DescDialogFragment.tag)
    }
    //endregion

    //region 审核问题
    private fun doAudit() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        // The audit dialog gets the same resource directory as the repair dialog and the nullable
        // project and task ids unchanged.
        val auditIssueDialogFragment = AuditIssueDialogFragment(FileDirs.getResourceDir(context, moduleName, 1, 1),
                projectId, taskId, AuditDialogCallback(this))
        auditIssueDialogFragment.show(childFragmentManager.beginTransaction(), "AUDIT_ISSUE_DIALOG_FRAGMENT_TAG")
    }
    //endregion

    //显示问题层位图
    fun showPlanLayerDialog() {

        // An empty or null drawing_md5 means there is no plan to show, so only a toast is
        // displayed.
        val drawingMd5 = issueDetail?.issue?.drawing_md5
        if (TextUtils.isEmpty(drawingMd5)) {
            ToastUtil.showToast(context, R.string.building_can_not_find_plan_file)
            return
        }
        if (issueDetail != null) {
            // A bare Area is assembled from the issue fields, defaulting missing values to 0 or an
            // empty string. The dialog also receives the status and the x and y position, each
            // defaulting to 0.
            val area = Area()
            area.setProject_id(projectId ?: 0L)
            area.setId(issueDetail?.issue?.area_id ?: 0L)
            area.setPath(issueDetail?.issue?.area_path_and_id ?: "")
            area.setDrawing_md5(issueDetail?.issue?.drawing_md5 ?: "")

            val dialog = PlanLayerDialogFragment.newInstance(area, issueDetail?.issue?.status
                    ?: 0, issueDetail?.issue?.pos_x ?: 0, issueDetail?.issue?.pos_y ?: 0)
            dialog.show(childFragmentManager, PlanLayerDialogFragment.TAG)
        }

    }

    //region 语音播放
    fun stopAllAudio() {
        // Stops all three playback handles and turns off each matching view-model notify flag.
        stopIssueAudio()
        stopDescAudio()
        stopPhotoAudio()
    }

    fun stopIssueAudio() {
        issueSubscription?.stopAll()
        noticeIssueDetailViewModel.setNeedNotifyAudioUI(false)
    }

    fun stopPhotoAudio() {
        photoSubscription?.stopAll()
        noticeIssueDetailViewModel.setNeedNotifyLogAudioUI(false)
    }

    fun stopDescAudio() {
        descSubscription?.stopAll()
        noticeIssueDetailViewModel.setNeedNotifyMemoAudioUI(false)
    }
    //endregion

    //人员或整改期限变更后通知宿主页面
    private fun onIssueInfoChanged() {
        // Shared by the deadline picker and both person selections, so any one of these edits
        // alone makes preSaveIssue build and submit logs.
        followersChanged = true
        (activity as? NoticeIssueDetailActivity)?.pauseTracking()
    }

    //备忘语音变更后通知宿主页面
    private fun onMemoAudioChanged() {
        // Set when a new memo audio arrives with result code 135. The host is paused in the same
        // way as for info changes.
        audioChanged = true
        (activity as? NoticeIssueDetailActivity)?.pauseTracking()
    }

    //region 转场业务回掉
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored, so an aborted selection keeps the previous repairer,
        // followers and audio.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            103 -> {
                // The returned USER_ID (0 if absent) is matched against the role list. No match
                // clears the repairer both here and in the view model, and it still counts as a
                // change.
                repairer = issueDetail?.findRepairFromRoleList(data?.getLongExtra("USER_ID", 0L) ?: 0L)
                if (repairer != null) {
                    val user = User()
                    user.setId(repairer!!.user_id)
                    user.setReal_name(repairer!!.user_name)
                    val list: ArrayList<User> = arrayListOf(user)
                    noticeIssueDetailViewModel.setRepairerUserList(list)
                } else {
                    noticeIssueDetailViewModel.setRepairerUserList(null)
                }
                onIssueInfoChanged()
            }
            104 -> {
                // USER_IDS is parsed by SqlUtils.parseLongIds and resolved against the role list.
                // When nothing resolves, the followers become empty and the view model list is set
                // to null.
                val userIds = data!!.extras!!.getString("USER_IDS", "")
                repairerFollowers = issueDetail?.findRepairerFollowersFromRoleList(SqlUtils.parseLongIds(userIds))
                        ?: emptyList()

                if (!ListUtils.isEmpty(repairerFollowers)) {
                    val list: MutableList<User> = mutableListOf()
                    repairerFollowers.forEach {
                        val user = User()
                        user.setId(it.user_id)
                        user.setReal_name(it.user_name)
                        list.add(user)
                    }
                    noticeIssueDetailViewModel.setRepairFollowerUserList(list)
                } else {
                    noticeIssueDetailViewModel.setRepairFollowerUserList(null)
                }
                onIssueInfoChanged()
            }
            135 -> {
                // Only an AudioInfo extra is accepted. A missing or different extra leaves the
                // memo list and the change flags untouched.
                val audioInfo = data?.getSerializableExtra("audio_info") as? AudioInfo
                if (audioInfo != null) {
                    noticeIssueDetailViewModel.appendMemoAudioInfo(audioInfo)
                    onMemoAudioChanged()
                }
            }
        }
    }
    //endregion

    //region 与宿主页面的交互接口
    //保存问题数据
    fun preSaveIssue() {
        // The deadline check runs first, so with planEndTime at 0 nothing proceeds, not even the
        // no-change exit.
        if (planEndTime == 0L) {
            ToastUtil.showToast(requireContext(), "请填写整改期限！")
            return
        }
        withState(noticeIssueDetailViewModel) { state: NoticeIssueDetailState ->
            if (ClickThrottle.isFastClick()) {
                return@withState
            }
            // addMemoAudioList is rebuilt from the current state before any decision is made about
            // saving.
            collectNewAudioList(state)
            //备忘有新语音
            val hasNewAudio = !ListUtils.isEmpty(addMemoAudioList)
            //备忘没有新语音
            val hasNoNewAudio = !hasNewAudio
            //只修改了语音
            onlyModifyMemoAudio = !isFollowersChanged && hasNewAudio
            //没有修改其他
            var noOtherModify = !isFollowersChanged
            // If there is no person or deadline edit and no new memo audio, the host finishes with
            // result 9 and no request is sent. For example, a new recording alone sets
            // onlyModifyMemoAudio to true and goes on to save.
            if (noOtherModify && hasNoNewAudio) {
                Logger.debug("问题没有修改,不需要保存")
                (activity as? NoticeIssueDetailActivity)?.apply {
                    finishWithResult(9)
                }
                return@withState
            }
            // Logs are built from the same state snapshot that collectNewAudioList just read.
            uploadIssueLogAndFile(issueDetail!!.issue, buildSaveIssueLogs(state))
        }
    }

    /**
     * Builds logs without submitting them, using an empty SaveDescInfo when none is given. It
     * overwrites issueStatus with normalizeStatus applied to the current status and the repairer
     * id (null without a repairer), and that value persists for later calls.
     */
    fun buildSaveIssueLogs(state: NoticeIssueDetailState, descLog: SaveDescInfo? = null): List<BuildingIssueLog> {
        issueStatus = noticeIssueDetailViewModel.normalizeStatus(issueStatus, repairer?.user_id)
        //根据修改内容创建日志
        val info = SaveIssueInfo()
        info.setUuid(issueDetail!!.issue.uuid)
        info.setRepairerId(repairer?.user_id)
        info.setRepairerFollowerIds(IssueLogBuilder.joinFollowerIds(repairerFollowers))
        info.setRepairTime(planEndTime)
        info.setStatus(issueStatus)
        info.setOnlyModifyMemoAudio(onlyModifyMemoAudio)
        // 从列表内拷贝语音列表
        val descLogInfo = descLog ?: SaveDescInfo()
        // addMemoAudioList must be collected before this call, as preSaveIssue does, or the logs
        // carry whatever the list held from the last collection.
        descLogInfo.setAddMemoAudioInfoList(addMemoAudioList)

        // IssueLogBuilder combines the loaded issue with the edited values to produce the logs.
        val logs = IssueLogBuilder.buildIssueLogs(issueDetail!!.issue, info, descLogInfo)
        return logs
    }

    //停止播放所有语音
    fun stopAllAudioPlay() {
        stopAllAudio()
    }

    private fun showErrorDialog(e: BizException) {
        BizExceptionHelper.showExceptionDialog(activity, e, object : ConfirmDialogListener {
            override fun onConfirm(dialog: DialogInterface?) {
                // Confirm closes the host activity, while cancel reloads the detail.
                activity?.finish()
            }

            override fun onCancel(dialog: DialogInterface?) {
                loadNoticeIssueDetail()
            }
        })
    }
    //endregion

    //region 监听数据变更与保存变更
    //region 保存变更
    fun uploadIssueLogAndFile(issue: NoticeIssue, logs: List<BuildingIssueLog>) {
        // On success, shows a toast and finishes the host with result 10. On failure, asks whether
        // to retry; a retry resubmits the issue and logs handed back by the view model rather than
        // rebuilding them.
        noticeIssueDetailViewModel.submitIssue(this, issue, logs, {
            ToastUtil.showToast(context, getString(R.string.oper_success))
            (activity as? NoticeIssueDetailActivity)?.apply {
                // 设置结果码
                finishWithResult(10)
            }
        }) { originIssue, originLogs ->
            AlertDialog.Builder(context!!)
                    .setTitle(R.string.hint)
                    .setMessage(R.string.operate_fail_and_try_again_or_not)
                    .setPositiveButton(R.string.ok) { _, _ ->
                        uploadIssueLogAndFile(originIssue, originLogs)
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .show()
        }
    }

    /**
     * Rebuilt from scratch on every save path, so repeated calls never pile up duplicates. An
     * entry of state.memoAudioInfoList counts as new only when originalAudioList does not contain it
     * (by equals). When originalAudioList is null, nothing is collected.
     */
    fun collectNewAudioList(state: NoticeIssueDetailState) {
        addMemoAudioList.clear()
        // A null or empty memo list leaves addMemoAudioList empty after the clear.
        if (!ListUtils.isEmpty(state.memoAudioInfoList)) {
            state.memoAudioInfoList!!.forEach {
                if (originalAudioList != null && !originalAudioList!!.contains(it)) {
                    addMemoAudioList.add(it)
                }
            }
        }
    }
    //endregion
    //endregion
}
