/*
 * Shows one notice issue and lets the user reassign it, change its deadline, add description text,
 * photos and audio, and move it through its review states. Launch extras are read lazily, and
 * onCreate hands them to the presenter. showNoticeIssueDetail fills the read-only views, then
 * bindIssueDetail copies the repairer, followers, status and deadline into working fields that the
 * pickers edit. Picker and recorder results arrive in onActivityResult by request code and update
 * those same fields and views. Saving compares the fields with the loaded issue in hasChanges,
 * turns the edits into HouseIssueLog entries in buildSaveIssueLogs and passes them to the
 * presenter; the finish-repair, pass and audit dialogs add a status change to the same edits.
 */
package cn.nordalix.house.ui.activity.issue

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import common.base.constant.BaseConstant
import common.base.util.log.Logger
import common.ui.dialog.listener.ConfirmDialogListener
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.house.HouseIssueLog
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.house.R
import cn.nordalix.house.biz.helper.HouseDialogHelper
import cn.nordalix.house.biz.helper.IssueUpdateHelper
import cn.nordalix.house.biz.helper.RepairerSelectHelper
import cn.nordalix.house.biz.helper.findRepairFromRoleList
import cn.nordalix.house.biz.helper.findRepairerFollowersFromRoleList
import cn.nordalix.house.biz.helper.getDescLogList
import cn.nordalix.house.biz.helper.getIssueAreaPathName
import cn.nordalix.house.biz.helper.getIssueCheckItemPathName
import cn.nordalix.house.biz.helper.getRepairerFollowerIds
import cn.nordalix.house.biz.helper.isSelectLeaderRepairer
import cn.nordalix.house.biz.helper.isSelectRepairTime
import cn.nordalix.house.biz.helper.isUserCanAppoint
import cn.nordalix.house.biz.helper.isUserCanAudit
import cn.nordalix.house.biz.helper.isUserCanRepair
import cn.nordalix.house.biz.helper.isUserInTaskCanRepair
import cn.nordalix.house.biz.presenter.notice.NoticeIssueDataSource
import cn.nordalix.house.biz.presenter.notice.NoticeIssueDetailView
import cn.nordalix.house.biz.presenter.notice.NoticeIssueViewPresenter
import cn.nordalix.house.biz.service.HouseIssueHelper
import cn.nordalix.house.biz.service.task.TaskService
import cn.nordalix.house.domain.issue.SaveDescInfo
import cn.nordalix.house.domain.issue.SaveIssueInfo
import cn.nordalix.house.domain.notice.NoticeIssue
import cn.nordalix.house.domain.notice.NoticeIssueDetail
import cn.nordalix.house.domain.notice.Repairer
import cn.nordalix.house.domain.notice.RepairerFollower
import cn.nordalix.house.ui.adapter.StatisticsDescLogAdapter
import cn.nordalix.house.ui.fragment.AuditIssueDialogFragment
import cn.nordalix.house.ui.fragment.DescDialogFragment
import cn.nordalix.house.ui.fragment.PlanLayerDialogFragment
import cn.nordalix.house.widget.IssueStateView
import cn.nordalix.publicui.ui.fragment.SelectDateBottomDialogFragment
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.CameraHelper
import cn.nordalix.widget.TakePhotoHelper
import cn.nordalix.widget.activity.LegacyTitleActivity
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.fragment.AddDescAndPhotoDialogFragment
import cn.nordalix.widget.media.MediaAdapter
import cn.nordalix.widget.media.MediaConfig
import cn.nordalix.widget.recyclerview.NoScrollLinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import cn.nordalix.publicui.ui.activity.AudioRecordActivity
import com.nordalix.audiorecordsdk.domain.AudioInfo
import com.nordalix.audiorecordsdk.layout.MyMp3LinearLayout
import java.util.Collections
import java.util.HashSet

class NoticeIssueViewActivity : LegacyTitleActivity(), NoticeIssueDetailView {
    companion object {
        /**
         * Starts the page for result with request code 106. The extra keys written here are the
         * ones the lazy fields below read back, and the issue id travels under the ISSUE_UUID key.
         */
        fun start(context: Activity, projectId: Long, taskId: Long, issueId: Long, moduleAppId: Long, permissionStatus: Long) {
            val intent = Intent(context, NoticeIssueViewActivity::class.java)
            intent.putExtra("PROJECT_ID", projectId)
            intent.putExtra("TASK_ID", taskId)
            intent.putExtra("MODULE_APP_ID", moduleAppId)
            intent.putExtra("ISSUE_UUID", issueId)
            intent.putExtra("PERMISSION_STATUS", permissionStatus)
            context.startActivityForResult(intent, 106)
        }
    }

    /**
     * Read once on first use, so the intent extras must be present before any of these fields is
     * touched; a missing extra yields BaseConstant.LONG_INVALID_NUMBER.
     */
    private val projectId: Long by lazy {
        intent.getLongExtra("PROJECT_ID", BaseConstant.LONG_INVALID_NUMBER)
    }
    private val taskId: Long by lazy {
        intent.getLongExtra("TASK_ID", BaseConstant.LONG_INVALID_NUMBER)
    }
    private val issueId: Long by lazy {
        intent.getLongExtra("ISSUE_UUID", BaseConstant.LONG_INVALID_NUMBER)
    }
    /**
     * Unlike the other ids, a missing module id falls back to 0 rather than the invalid marker.
     */
    private val moduleId: Long by lazy {
        intent.getLongExtra("MODULE_APP_ID", 0L)
    }
    /**
     * A value of 10 hides the save action and the operation buttons, removes the add areas and
     * makes the repairer and deadline rows unclickable; see onPrepareOptionsMenu and
     * bindIssueDetail.
     */
    private val permission_status: Long by lazy {
        intent.getLongExtra("PERMISSION_STATUS", BaseConstant.LONG_INVALID_NUMBER)
    }

    // 原始问题编辑备忘录音频
    private val originalAudioList = arrayListOf<AudioInfo>()
    // 待新增的编辑备忘录音频
    private val addMemoAudioList = arrayListOf<AudioInfo>()
    // 待删除的编辑备忘录音频
    private val deleteMemoAudioList = arrayListOf<AudioInfo>()

    /**
     * Created in onCreate before initViews wires the click handlers, so no handler can reach it
     * uninitialized.
     */
    lateinit var mPresenter: NoticeIssueDataSource
    private val mUserId: Long by lazy {
        UserPreferences.getInstance().userId
    }
    /**
     * Passed unchanged as the module name to the file-directory, camera, photo dialog and audit
     * helpers, so their files share one resource location.
     */
    val moduleAppName = "yanfang"

    private lateinit var mMediaRecyclerView: RecyclerView
    private lateinit var mMediaAdapter: MediaAdapter
    /**
     * Each listener in this set is given every touch event before normal dispatch. Their return
     * values are ignored, so they cannot consume an event.
     */
    private val touchListeners: MutableSet<TouchListener> = HashSet()
    /**
     * Holds 20 until bindIssueDetail copies the loaded issue status; buildSaveIssueLogs may
     * replace it just before logs are built.
     */
    private var status = 20
    /**
     * Working copies that the pickers edit; hasChanges compares them with the repairer, followers
     * and plan_end_on of the loaded issue.
     */
    private var repairer: Repairer? = null
    private var repairerFollowers: List<RepairerFollower> = Collections.emptyList()
    /**
     * A value of 0 means no deadline is chosen; selectRepairTime stores the end of the chosen day
     * in milliseconds.
     */
    private var repairTime: Long = 0
    /**
     * Null until bindIssueDetail runs; the many !! uses below assume the detail has loaded.
     */
    private var issueDetail: NoticeIssueDetail? = null
    /**
     * Defaults to 1; a loaded process_type of 2 makes finishing a repair set status 90 instead of
     * 50.
     */
    private var processType = 1

    /**
     * 只修改了备忘录音频
     */
    private var onlyModifyMemoAudio = false

    /**
     * Shows the loading dialog with the saving text, and the user cannot cancel it.
     */
    override fun showLoading() {
        LoadingDialog.getInstance().showWithResource(this, R.string.saving, false)
    }

    interface TouchListener {
        fun onTouch(event: MotionEvent): Boolean
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (touchListeners.isNotEmpty()) {
            for (listener in touchListeners) {
                listener.onTouch(ev)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Open dialog fragments get the result first. If the add-description, audit or description
     * dialog is showing, the result is forwarded to it and nothing below runs, so camera or picker
     * results meant for that dialog never reach the page's own handlers.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var frg = supportFragmentManager.findFragmentByTag(AddDescAndPhotoDialogFragment.TAG)
        if (frg == null) {
            frg = supportFragmentManager.findFragmentByTag("AUDIT_ISSUE_DIALOG_FRAGMENT_TAG")
        }
        if (frg != null) {
            frg.onActivityResult(requestCode, resultCode, data)
            return
        } else {
            frg = supportFragmentManager.findFragmentByTag(DescDialogFragment.getTag())
            if (frg == null) {
                frg = supportFragmentManager.findFragmentByTag("AUDIT_ISSUE_DIALOG_FRAGMENT_TAG")
            }
            if (frg != null) {
                frg.onActivityResult(requestCode, resultCode, data)
                return
            }
        }
        // 添加媒体内容
        if (requestCode == 126 && resultCode == 12) {
            // A null list ends the whole handler here, so none of the request-code branches below
            // runs.
            val selectedMediaList = MediaAdapter.getMediaInfoList(data) ?: return
            mMediaAdapter.replaceData(selectedMediaList)
        }

        // The media branch above runs before this check because it expects result code 12, which
        // differs from RESULT_OK (-1) and would be dropped here.
        if (Activity.RESULT_OK != resultCode) {
            return
        }

        // Codes 134 and 135 match the recorder launches in initViews; the other codes are read as
        // repairer-picker and camera results.
        when (requestCode) {
            103 -> { // 选择主整改人
                // Resolves the picked user against the detail's role list, and an id missing there
                // leaves repairer null. For status 20 the label first takes the highlight color
                // and switches to the secondary color only when a repairer is found, so an empty
                // pick stays highlighted as "please select".
                val userId = data!!.getLongExtra("USER_ID", 0L)
                repairer = this.issueDetail!!.findRepairFromRoleList(userId)
                var repairName = this.getResources().getString(R.string.please_select)

                if (status == 20) {
                    this.findViewById<TextView>(R.id.tv_leader_repairer_result).setTextColor(this.getResources().getColor(R.color.high_line_color))
                }

                if (repairer != null) {
                    repairName = repairer!!.user_name
                    this.findViewById<TextView>(R.id.tv_leader_repairer_result).setTextColor(this.getResources().getColor(R.color.second_text_color))
                }
                findViewById<TextView>(R.id.tv_leader_repairer_result).text = repairName
            }

            104 -> {
                // The ids arrive as one string that SqlUtils.parseLongIds splits. The matched
                // followers' names are joined with ';', so two followers named A and B show as
                // A;B, and no match shows the please-select text.
                val bundle = data!!.getExtras()
                val repairerFollowersIds = bundle!!.getString("USER_IDS", "")

                repairerFollowers = this.issueDetail!!.findRepairerFollowersFromRoleList(SqlUtils.parseLongIds(repairerFollowersIds))
                var repairerFollowersName = this.getResources().getString(R.string.please_select)

                if (!ListUtils.isEmpty(repairerFollowers)) {
                    val items = repairerFollowers.map {
                        it.user_name
                    }
                    repairerFollowersName = ListUtils.join(";", items)
                }
                findViewById<TextView>(R.id.tv_repairer_followers_result).text = repairerFollowersName
            }

            135 -> {
                // The recording is added to the memo audio list; collectMemoAudios later treats it
                // as new because it is not in originalAudioList.
                val audioInfo = data?.getSerializableExtra("audio_info") as? AudioInfo
                if (null != audioInfo) {
                    findViewById<MyMp3LinearLayout>(R.id.linl_memo_mp3s).addAudioInfo(MyMp3LinearLayout.instanceCount, audioInfo)
                }
            }

            134 -> {
                // Besides the recording, any transcribed text is appended to the description, and
                // the cursor moves to the end so further typing continues after it.
                val audioInfo = data?.getSerializableExtra("audio_info") as? AudioInfo
                if (null != audioInfo) {
                    findViewById<MyMp3LinearLayout>(R.id.linl_desc_mp3s).addAudioInfo(MyMp3LinearLayout.instanceCount, audioInfo)
                }
                val text = data?.getStringExtra("audio_text")
                if (null != text) {
                    findViewById<EditText>(R.id.et_issue_describe).append(text)
                    findViewById<EditText>(R.id.et_issue_describe).setSelection(findViewById<EditText>(R.id.et_issue_describe).getText().length)
                }
            }

            102 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Photos are stored under this module's resource directory. An album result
                    // may hold several photos, each added to the adapter, while a direct capture
                    // yields one.
                    val fileDir = FileDirs.getResourceDir(this, moduleAppName, 1, 1)
                    val cameraResult = CameraHelper.getCameraResult(data)

                    if (cameraResult != null) {
                        if (cameraResult.isAppAlbum) {
                            // 新增可多选类型增加此模块图片
                            CameraHelper.toPhotoInfoList(this, cameraResult, fileDir).forEach {
                                mMediaAdapter.updateItem(it)
                            }
                        } else {
                            val cameraInfo = CameraHelper.toPhotoInfo(this, cameraResult, fileDir)
                            mMediaAdapter.updateItem(cameraInfo)
                        }
                        // Text returned with the capture is appended to the description the same
                        // way as recorder text.
                        if (!TextUtils.isEmpty(cameraResult.auditToText)) {
                            findViewById<EditText>(R.id.et_issue_describe).append(cameraResult.auditToText)
                            findViewById<EditText>(R.id.et_issue_describe).setSelection(findViewById<EditText>(R.id.et_issue_describe).getText().length)
                        }
                    }
                }
            }
        }
    }

    public override fun onBackPressed() {
        // With no edits the page closes at once with result 9. Otherwise the user must confirm
        // leaving, and confirming also returns 9, so unsaved edits are discarded. Memo audio is
        // not part of hasChanges, so memo recordings alone do not trigger the prompt.
        if (!hasChanges()) {
            finishWithResult(9)
            return
        }

        // hasChange
        val builder = AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
        builder.setTitle(R.string.hint)
        builder.setMessage(getString(R.string.building_error_msg_confirm_leave_issue))
        builder.setPositiveButton(R.string.ok, { diDlg, arg1 ->
            diDlg.dismiss()
            finishWithResult(9)
        })
        builder.setNegativeButton(R.string.cancel, { diDlg, arg1 -> diDlg.dismiss() })
        builder.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters: the presenter must exist before initViews wires handlers that call it,
        // and initViews hides the content. updateNoticeTimes is then called with the launch ids,
        // and the confirm button of showError repeats the same call.
        setContentView(R.layout.house_activity_notice_issue_view)
        mPresenter = NoticeIssueViewPresenter(this)
        initViews()
        mPresenter.updateNoticeTimes(projectId, taskId, issueId, moduleId)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_save_action, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The done action saves instead of closing directly; saveIssue itself closes with 9 when
        // there is nothing to save.
        if (item.itemId == R.id.action_done) {
            saveIssue()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Hides the done action for status 60 or 70 and for permission status 10. bindIssueDetail
        // calls invalidateOptionsMenu so that this check runs again with the loaded status instead
        // of the initial 20.
        if (status == 60 || status == 70 || permission_status == 10L) {
            menu.findItem(R.id.action_done).isVisible = false
        }
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * The presenter's message is shown as the repair-time row text, not as a toast.
     */
    override fun showMessage(text: String) {
        findViewById<TextView>(R.id.tv_repair_time_result).text = text
    }

    /**
     * Success path: confirms with a toast and returns result 10 to the caller.
     */
    override fun finishPage() {
        ToastUtil.showFormattedToast(this, getString(R.string.oper_success))
        finishWithResult(10)
    }

    /**
     * Asks the user whether to retry a failed operation. Confirming calls exportIssueLogs again
     * with the same issue and logs; cancelling leaves the page open with the edits kept.
     */
    override fun showIssueDetail(noticeIssue: NoticeIssue, logs: List<HouseIssueLog>) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.hint)
        builder.setMessage(R.string.operate_fail_and_try_again_or_not)
        builder.setPositiveButton(R.string.ok) { dialog, i ->
            mPresenter.exportIssueLogs(this, noticeIssue, logs)
        }
        builder.setNegativeButton(R.string.cancel, null)
        builder.show()
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    /**
     * Confirming the error dialog retries updateNoticeTimes with the launch ids; cancelling closes
     * the page without setting a result.
     */
    override fun showError(bizException: BizException) {
        BizExceptionHelper.showExceptionDialog(this, bizException, object : ConfirmDialogListener {
            override fun onConfirm(dialog: DialogInterface?) {
                mPresenter.updateNoticeTimes(projectId, taskId, issueId, moduleId)
            }

            override fun onCancel(dialog: DialogInterface?) {
                finish()
            }
        })
    }

    override fun showProgress() {
        LoadingDialog.getInstance().show(this)
    }

    override fun setSyncEnabled(isEnabled: Boolean) {
        // Highlights the repair-time text when enabled and uses the secondary color otherwise.
        if (isEnabled) {
            this.findViewById<TextView>(R.id.tv_repair_time_result).setTextColor(this.getResources().getColor(R.color.high_line_color))
        } else {
            this.findViewById<TextView>(R.id.tv_repair_time_result).setTextColor(this.getResources().getColor(R.color.second_text_color))
        }
    }

    /**
     * A missing process_type counts as 1. The content container becomes visible only here, and the
     * title and the area row both use getIssueAreaPathName.
     */
    override fun showNoticeIssueDetail(issueDetail: NoticeIssueDetail) {
        this.processType = issueDetail.process_type ?: 1
        contentContainer.visibility = View.VISIBLE
        setToolbarTitleText(issueDetail.issue.getIssueAreaPathName())

        findViewById<TextView>(R.id.tv_check_item_result).text = issueDetail.issue.getIssueCheckItemPathName()
        findViewById<IssueStateView>(R.id.tv_issue_state).setIssueState(issueDetail.issue.status)
        findViewById<TextView>(R.id.tv_area_result).text = issueDetail.issue.getIssueAreaPathName()

        // Description logs go in a non-scrolling list so the outer NestedScrollView handles
        // scrolling; without a log list the RecyclerView gets no adapter.
        val descLogList = issueDetail.getDescLogList()
        if (descLogList != null) {
            val descAdapter = StatisticsDescLogAdapter(this, descLogList)
            val layoutManager = NoScrollLinearLayoutManager(this)
            layoutManager.setScrollEnabled(false)
            findViewById<RecyclerView>(R.id.rv_desc).layoutManager = layoutManager
            findViewById<RecyclerView>(R.id.rv_desc).adapter = descAdapter
        }

        // For status 10 the whole correction card is hidden. Otherwise the current repairer, the
        // followers (joined with ';', or the no-select text when none) and the deadline are shown.
        if (issueDetail.issue.status != 10) {
            findViewById<TextView>(R.id.tv_leader_repairer_result).text = issueDetail.issue.repairer?.user_name
            val followerNames = issueDetail.issue.repairer_followers.map { it.user_name }
            val followerNamesText = ListUtils.join(";", followerNames)
            findViewById<TextView>(R.id.tv_repairer_followers_result).text =
                    if (followerNamesText == "") getString(R.string.no_select) else followerNamesText
            if (issueDetail.issue.status == 20) {
                findViewById<TextView>(R.id.tv_repair_time_result).setTextColor(getResources().getColor(R.color.high_line_color))
            }
            // A plan_end_on of null or 0 both count as no deadline; otherwise HouseIssueHelper
            // formats it together with the status.
            if (issueDetail.issue.plan_end_on != null && issueDetail.issue.plan_end_on != 0L) {
                val repairTimeText = HouseIssueHelper.getInstance()
                        .formatTimeDescription(issueDetail.issue.status, issueDetail.issue.plan_end_on ?: 0L)
                findViewById<TextView>(R.id.tv_repair_time_result).text = repairTimeText
            } else {
                findViewById<TextView>(R.id.tv_repair_time_result).text = getString(R.string.no_select)
            }
        } else {
            findViewById<View>(
                    R.id.cv_view_issue_corrective).visibility = View.GONE
        }

        // The plan counts as marked only when both coordinates are positive, so a point with x
        // equal to 0 shows as unmarked.
        if (issueDetail.issue.pos_x > 0 && issueDetail.issue.pos_y > 0) {
            findViewById<TextView>(R.id.tv_tile_result).setText(R.string.building_had_mark)
        } else {
            findViewById<TextView>(R.id.tv_tile_result).setText(R.string.building_no_mark)
        }
        // Without a drawing URL the plan row gets no click handler; with one, showPlanLayerDialog
        // still requires drawing_md5.
        if (!TextUtils.isEmpty(issueDetail.issue.drawing_url)) {
            findViewById<LinearLayout>(R.id.layout_select_tile).setOnClickListener {
                showPlanLayerDialog(issueDetail.issue)
            }
        }

        // The loaded memo recordings become the baseline in originalAudioList, which
        // collectMemoAudios uses to detect added recordings. bindIssueDetail runs last, so the
        // working fields are set after the views are filled.
        val memoAudioList = mPresenter.getAudioInfoList(issueDetail.issue)
        findViewById<MyMp3LinearLayout>(R.id.linl_memo_mp3s).audioInfoList = memoAudioList
        originalAudioList.addAll(memoAudioList)
        bindIssueDetail(issueDetail)
    }

    override fun hideLoading() {
        LoadingDialog.getInstance().dismiss()
    }

    /**
     * Guarded against double taps and against a missing drawing md5. The Area passed on is built
     * from the issue's project, area id, area path and md5 only, and status, position, task and
     * category are passed alongside it.
     */
    fun showPlanLayerDialog(issue: NoticeIssue) {
        if (ClickThrottle.isFastClick()) {
            return
        }
        if (issue.drawing_md5.isNullOrEmpty()){
            ToastUtil.showToast(this, R.string.building_can_not_find_plan_file)
            return
        }
        val layer = Area().also {
            it.project_id = issue.project_id
            it.id = issue.area_id
            it.path = issue.area_path_and_id
            it.drawing_md5 = issue.drawing_md5
        }

        val dialogFragment = PlanLayerDialogFragment.newInstance(layer, issue.status, issue.pos_x, issue.pos_y, issue.drawing_md5, issue.task_id, issue.category_cls)
        dialogFragment.show(supportFragmentManager, PlanLayerDialogFragment.TAG)
    }

    private fun initViews() {
        // Content stays hidden until showNoticeIssueDetail shows it; the delete button and
        // standard-info icon are hidden here and not shown anywhere else in this class.
        contentContainer.visibility = View.GONE
        this.findViewById<Button>(R.id.btn_delete_issue).visibility = View.GONE
        this.findViewById<ImageView>(R.id.iv_show_standard_info).visibility = View.GONE
        this.findViewById<View>(R.id.layout_leader_repairer).setOnClickListener {
            selectLeaderRepairer()
        }
        this.findViewById<View>(R.id.layout_repairer_followers).setOnClickListener {
            selectRepairerFollowers()
        }
        this.findViewById<View>(R.id.layout_repair_time).setOnClickListener {
            selectRepairTime()
        }

        // Media added here is new description media: hasChanges treats any selected item as an
        // edit, and buildSaveIssueLogs saves the adapter's selected items.
        val config = MediaConfig()
        config.addEnabled = true
        config.editable = true
        mMediaAdapter = MediaAdapter(config, arrayListOf())
        mMediaAdapter.selectListener = (object : MediaAdapter.MediaSelectListener {
            override fun onItemClick(mediaInfoList: ArrayList<PhotoInfo>, position: Int) {
                CameraHelper.openMediaGallery(this@NoticeIssueViewActivity, position, mediaInfoList, true)
            }
        })
        mMediaAdapter.actionListener = (object : MediaAdapter.MediaActionListener {
            override fun onDeleteClick(mediaAdapter: MediaAdapter, deletePos: Int) {}

            override fun onAddClick(mediaAdapter: MediaAdapter) {
                // Remaining capacity is the adapter's maxCount minus the items already selected.
                // For example, with a maxCount of 9 and 3 selected, at most 6 more can be taken.
                val serviceBase = ARouter.getInstance().navigation(ProjectService::class.java)
                val projectName = serviceBase.getProjectName(projectId)
                val maxSelectNum = config.maxCount - mediaAdapter.selectedItems.size
                TakePhotoHelper.startTakePhoto(activityContext as Activity, projectName, projectId, moduleAppName, true,
                        SyncPreferences.getInstance().isAutoSaveTakePicture, maxPhotoNum = maxSelectNum, supportAudioToText = true)
            }
        })

        mMediaRecyclerView = findViewById<View>(R.id.rv_issue_photo) as RecyclerView
        // Five thumbnails per row.
        mMediaRecyclerView.setLayoutManager(GridLayoutManager(this, 5))
        mMediaRecyclerView.setAdapter(mMediaAdapter)

        // The scroll view takes focus ahead of its children, so the description EditText does not
        // take focus on open. Touching the scroll view requests focus to pull it from the
        // EditText, and returning false lets the touch go on scrolling.
        this.findViewById<NestedScrollView>(R.id.sv_issue_root).descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS;//设置滑动布局中的子布局不可获取焦点
        this.findViewById<NestedScrollView>(R.id.sv_issue_root).isFocusable = true;//设置滑动布局中的子布局不可获取焦点
        this.findViewById<NestedScrollView>(R.id.sv_issue_root).isFocusableInTouchMode = true;//设置滑动布局中的子布局不可获取焦点
        this.findViewById<NestedScrollView>(R.id.sv_issue_root).setOnTouchListener { v, _ ->
            v.requestFocus()
            false
        }

        /**
         * 批注设置音频
         */
        this.findViewById<TextView>(R.id.tv_desc_add_audio).setOnClickListener {
            // Playback stops before recording starts. Request code 134 routes the result to the
            // description audio list, and 135 below routes it to the memo list.
            releaseAudioPlayers()
            startActivityForResult(Intent(this, AudioRecordActivity::class.java), 134)
        }
        this.findViewById<MyMp3LinearLayout>(R.id.linl_desc_mp3s).setNotifierListener(object : MyMp3LinearLayout.NotifierListener {
            // Starting playback in either audio list first calls releaseAudioPlayers.
            override fun onPlay() {
                releaseAudioPlayers()
            }

            override fun onDelete() {
            }
        })
        this.findViewById<TextView>(R.id.tv_memo_add_audio).setOnClickListener {
            releaseAudioPlayers()
            startActivityForResult(Intent(this, AudioRecordActivity::class.java), 135)
        }
        this.findViewById<MyMp3LinearLayout>(R.id.linl_memo_mp3s).setNotifierListener(object : MyMp3LinearLayout.NotifierListener {
            override fun onPlay() {
                releaseAudioPlayers()
            }

            override fun onDelete() {
            }
        })
    }

    /**
     * Needs the detail and its role list; the !! throws when either is null. Without a current
     * repairer, no id is preselected.
     */
    private fun selectLeaderRepairer() {
        if (ClickThrottle.isFastClick()) {
            return
        }

        val roleList = this.issueDetail!!.roleList!!
        RepairerSelectHelper.openLeaderRepairerSelect(this, roleList, repairer?.user_id?.toString() ?: "")
    }

    private fun selectRepairerFollowers() {
        if (ClickThrottle.isFastClick()) {
            return
        }

        val roleList = this.issueDetail!!.roleList!!
        // The current followers are passed as comma-separated ids so the picker can preselect
        // them; for example, ids 5 and 8 become "5,8".
        val ids = repairerFollowers.map { f -> f.user_id }
        val idsText = TextUtils.join(",", ids)
        RepairerSelectHelper.openCommonRepairerSelect(this, roleList, idsText)
    }



    private fun selectRepairTime() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        // When the detail forbids changing the deadline and one is already set (plan_end_on above
        // 0), the picker does not open; an issue with no deadline can still get one.
        if (issueDetail!!.limit_change_fix_deadline && issueDetail!!.issue.plan_end_on != null && issueDetail!!.issue.plan_end_on!! > 0) {
            ToastUtil.showToast(this, R.string.building_no_change_prefix_time)
            return
        }

        // The picker opens at the current repairTime. Choosing 0 clears the deadline and resets
        // the label, which is highlighted for status 20 as an unfilled field; the presenter is not
        // told about a cleared date.
        val dateTimeDialogFragment = SelectDateBottomDialogFragment(repairTime, object : SelectDateBottomDialogFragment.DateSelectCallback {
            override fun onSelected(dateInMillis: Long) {
                if (dateInMillis == 0L) {
                    repairTime = dateInMillis
                    this@NoticeIssueViewActivity.findViewById<TextView>(R.id.tv_repair_time_result).text = getResources().getString(R.string.please_select)
                    findViewById<TextView>(R.id.tv_repair_time_result).setTextColor(getResources().getColor(R.color.second_text_color))
                    if (status == 20) {
                        findViewById<TextView>(R.id.tv_repair_time_result).setTextColor(getResources().getColor(R.color.high_line_color))
                    }
                } else {
                    // A real date is stored as the end of that day and passed to the presenter
                    // together with the current status.
                    repairTime = DateUtil.getEndOfDayMillis(dateInMillis)
                    findViewById<TextView>(R.id.tv_repair_time_result).setTextColor(getResources().getColor(R.color.second_text_color))
                    mPresenter.onIssueChanged(status, repairTime)
                }
            }

            override fun onDismiss() {}
        })
        val fragTransaction = this.supportFragmentManager.beginTransaction()
        dateTimeDialogFragment.show(fragTransaction, SelectDateBottomDialogFragment.TAG)
    }

    /**
     * 停止所有的语音播放
     */
    fun releaseAudioPlayers() {
        // The null checks let this run at any point, including from finishWithResult.
        if (null != findViewById<MyMp3LinearLayout>(R.id.linl_desc_mp3s)) {
            findViewById<MyMp3LinearLayout>(R.id.linl_desc_mp3s).clear()
        }
        if (null != findViewById<MyMp3LinearLayout>(R.id.linl_memo_mp3s)) {
            findViewById<MyMp3LinearLayout>(R.id.linl_memo_mp3s).clear()
        }
        if (null == findViewById<RecyclerView>(R.id.rv_desc)) {
            return
        }
        // Each description log row has its own player under the same view id, so visible rows are
        // cleared too; only rows currently attached to the RecyclerView are reached.
        for (i in 0 until findViewById<RecyclerView>(R.id.rv_desc).childCount) {
            val itemMp3s = findViewById<RecyclerView>(R.id.rv_desc).getChildAt(i).findViewById<MyMp3LinearLayout>(R.id.linl_desc_mp3s)
            if (itemMp3s != null && itemMp3s.visibility == View.VISIBLE) {
                itemMp3s.clear()
            }
        }
    }

    /**
     * Only clickability is turned off; the rows keep their look unless lockRepairFields also grays
     * them.
     */
    private fun disableClickables() {
        findViewById<View>(R.id.layout_leader_repairer).isClickable = false
        findViewById<View>(R.id.layout_repairer_followers).isClickable = false
        findViewById<View>(R.id.layout_repair_time).isClickable = false
    }

    private fun buildSaveIssueLogs(): MutableList<HouseIssueLog> {
        // Side effect: status is replaced by the presenter's countIssuesByIds result for the
        // current status and repairer id before it goes into the save info. Every caller therefore
        // also updates the page's status field.
        status = mPresenter.countIssuesByIds(status, repairer?.user_id)
        val issueInfo = SaveIssueInfo()
        issueInfo.uuid = issueDetail!!.issue.uuid
        issueInfo.repairerId = repairer?.user_id
        // Followers and repair time are written as they stand, changed or not; turning them into
        // logs is left to IssueUpdateHelper.buildIssueUpdateLogs together with the loaded issue.
        issueInfo.repairerFollowerIds = IssueUpdateHelper.joinFollowerIds(repairerFollowers)
        issueInfo.repairTime = repairTime
        issueInfo.status = status
        // 是否仅修改了备忘录音频
        issueInfo.isOnlyModifyMemoAudio = onlyModifyMemoAudio

        val descInfo = SaveDescInfo()
        val desc = findViewById<EditText>(R.id.et_issue_describe).text.toString()
        // Trimming with <= ' ' removes spaces, tabs, line breaks and other control characters at
        // both ends.
        descInfo.desc = desc.trim { it <= ' ' }//去掉问题描述首尾空白
        // The memo audio lists below are only current if collectMemoAudios ran just before.
        descInfo.photoInfoList = mMediaAdapter.selectedItems
        descInfo.audioInfoList = this.findViewById<MyMp3LinearLayout>(R.id.linl_desc_mp3s).audioInfoList
        // 备忘录添加的语音
        descInfo.addMemoAudioInfoList = addMemoAudioList
        // 备忘录删除的语音
        descInfo.deleteMemoAudioInfoList = deleteMemoAudioList

        return IssueUpdateHelper.buildIssueUpdateLogs(issueDetail!!.issue, issueInfo, descInfo)
    }

    private fun saveIssue() {
        // 检测备忘录是否新增了语音
        collectMemoAudios()
        // 问题是否有修改
        val isSave = hasChanges()
        // 检测到备忘录有新增和删除的语音
        val hasChangeMemoAudio = addMemoAudioList.isNotEmpty() or deleteMemoAudioList.isNotEmpty()
        // 只修改了备忘录音频
        onlyModifyMemoAudio = !isSave && hasChangeMemoAudio
        // Worked case: no field edits but one new memo recording gives isSave false and
        // hasChangeMemoAudio true, so onlyModifyMemoAudio becomes true and the save still goes
        // ahead. With neither, the page closes with result 9.
        if (!isSave && !hasChangeMemoAudio) {
            Logger.log("问题没有修改,不需要保存")
            finishWithResult(9)
            return
        }
        // 问题是修改了或者备忘录中新增或者删除了音频，一起作为问题修改提交
        this.mPresenter.exportIssueLogs(this, issueDetail!!.issue, buildSaveIssueLogs())
    }

    /**
     * 收集备忘录新增的语音
     */
    private fun collectMemoAudios() {
        // The lists are emptied on each call and then rebuilt, so repeated saves do not collect
        // the same recording twice. Detection relies on AudioInfo equality through contains: with
        // an original list [a, b] and a current list [a, b, c], only c is added.
        addMemoAudioList.clear()
        deleteMemoAudioList.clear()
        // 用户备注添加的语音
        val currentAudioList = this.findViewById<MyMp3LinearLayout>(R.id.linl_memo_mp3s).audioInfoList
        if (!ListUtils.isEmpty(currentAudioList)) {
            currentAudioList.forEach { currentInfo ->
                /**
                 * 当前备忘录中的语音，既在原始问题的语音中，又在当前问题的语音中，属于未编辑语音
                 * 当前备忘录中的语音，在原始问题的语音中不存在，在当前问题的语音中存在，则是新增的语音
                 */
                if (!originalAudioList.contains(currentInfo)) {
                    addMemoAudioList.add(currentInfo)
                }
            }
        }
    }

    /**
     * 检查字段是否有改变
     */
    private fun hasChanges(): Boolean {
        // Returns on the first difference found, and memo audio is not considered here. Before the
        // detail loads, the issue-derived values are null, so only the working fields decide.
        val beforeIssue = this.issueDetail?.issue
        val userId = beforeIssue?.repairer?.user_id
        val repairer = this.repairer
        val repairerFollowerIds = beforeIssue?.getRepairerFollowerIds()
        val repairTime = beforeIssue?.plan_end_on


        // Any new media, any description audio or any non-empty description counts as a change.
        // The text is not trimmed here, so a description of only spaces counts even though it is
        // saved trimmed.
        if (mMediaAdapter.selectedItems.isNotEmpty()) {
            return true
        }

        if (!ListUtils.isEmpty(findViewById<MyMp3LinearLayout>(R.id.linl_desc_mp3s).audioInfoList)) {
            return true
        }

        if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_issue_describe).text.toString())) {
            return true
        }

        // A changed repairer, or one chosen where the issue had none, is a change.
        if (userId != null && repairer != null && userId != repairer.user_id) {
            return true
        }

        if (userId == null && repairer != null) {
            return true
        }

        // Followers are compared as id lists through SqlUtils.isSameIdList, not as objects.
        val newRepairerFollowerIds = IssueUpdateHelper.joinFollowerIds(this.repairerFollowers)
        if (!SqlUtils.isSameIdList(newRepairerFollowerIds, repairerFollowerIds)) {
            return true
        }

        // A stored deadline counts as changed when repairTime differs from it. With no stored
        // deadline, any non-zero repairTime is a change, so a null plan_end_on and a repairTime of
        // 0 compare as equal.
        if (repairTime != null && repairTime != this.repairTime) {
            return true
        }

        if (repairTime == null && this.repairTime != 0L) {
            return true
        }

        return false
    }

    /**
     * The task's repair_desc_status decides what the dialog requires: HouseDialogHelper sets the
     * photo and description flags, 10 asks for at least one of them, and 50 supplies the task's
     * default text for an empty description. Without a task, none of these flags is set.
     */
    private fun openFinishRepairDialog() {
        if (ClickThrottle.isFastClick()) {
            return
        }

        val title = this.getString(R.string.building_finish_repair)
        val desc = this.getString(R.string.building_already_finish_repair)
        val path = FileDirs.getResourceDir(activityContext, moduleAppName, 1, 1)
        val name = UserPreferences.getInstance().getDisplayName()

        val serviceTask = ARouter.getInstance().navigation(TaskService::class.java)
        val houseTask = serviceTask.getTaskById(taskId)

        val bundle = Bundle()
        bundle.putString("TITLE", title)
        bundle.putString("DESC", desc)
        bundle.putString("PATH", path)
        bundle.putString("NAME", name)
        if (houseTask != null) {
            bundle.putBoolean("IS_PHOTO_REQUIRED", HouseDialogHelper.isStatus30Or40(houseTask.repair_desc_status))
            bundle.putBoolean("IS_DESC_REQUIRED", HouseDialogHelper.isStatus20Or40(houseTask.repair_desc_status))
            bundle.putBoolean("is_desc_or_photo_required_one",
                    houseTask.repair_desc_status != null && 10 == houseTask.repair_desc_status.toInt())
            if (houseTask.repair_desc_status != null && 50 == houseTask.repair_desc_status.toInt()) {
                bundle.putString("default_desc_when_input_empty", houseTask.repair_default_desc)
            }
        }
        bundle.putBoolean("is_auto_save_photo_to_album", SyncPreferences.getInstance().isAutoSaveTakePicture())
        bundle.putString("PROJECT_NAME", ARouter.getInstance().navigation(ProjectService::class.java).getProjectName(projectId))
        bundle.putInt("camera_feature", 3)
        bundle.putLong("PROJECT_ID", projectId)

        bundle.putBoolean("is_support_skip_diy_option", true)
        bundle.putString("MODULE_APP_NAME", moduleAppName)
        bundle.putBoolean("IS_SUPPORT_AUDIO_TO_TEXT", true)

        // On submit, pending page edits are collected and logged first. A second log set then
        // moves the issue to 90 when processType is 2 and to 50 otherwise, carrying the dialog's
        // text and photos, and both sets go to the presenter in one export.
        val dialogFragment = AddDescAndPhotoDialogFragment.newInstance(
                bundle,
                object : AddDescAndPhotoDialogFragment.OnDescAndPhotoCallback {
                    override fun onSubmit(desc: String, photoInfoList: List<PhotoInfo>) {
                        // 检测备忘录是否新增了语音
                        collectMemoAudios()
                        val issueLogs = arrayListOf<HouseIssueLog>()
                        issueLogs.addAll(buildSaveIssueLogs())

                        val issueInfo = SaveIssueInfo()
                        issueInfo.uuid = issueDetail!!.issue.uuid
                        issueInfo.status = if (processType == 2) 90 else 50

                        val descInfo = SaveDescInfo()
                        descInfo.photoInfoList = photoInfoList
                        descInfo.desc = desc

                        issueLogs.addAll(IssueUpdateHelper.buildIssueUpdateLogs(issueDetail!!.issue, issueInfo, descInfo))

                        mPresenter.exportIssueLogs(this@NoticeIssueViewActivity, issueDetail!!.issue, issueLogs)
                    }

                    override fun onResume() {}

                }
        )
        val frgTran = this@NoticeIssueViewActivity.supportFragmentManager.beginTransaction()
        // Shown under AddDescAndPhotoDialogFragment.TAG, which onActivityResult looks up to
        // forward results to this dialog.
        dialogFragment.show(frgTran, AddDescAndPhotoDialogFragment.TAG)
    }


    /**
     * Copies the loaded issue into the working fields used by the pickers and by hasChanges, then
     * picks the operation buttons and the editable rows from the status and the user's rights. A
     * null plan_end_on leaves repairTime at its current value.
     */
    @SuppressLint("SetTextI18n")
    private fun bindIssueDetail(issueDetail: NoticeIssueDetail) {
        this.issueDetail = issueDetail
        this.status = issueDetail.issue.status
        this.repairer = issueDetail.issue.repairer
        this.repairerFollowers = issueDetail.issue.repairer_followers
        issueDetail.issue.plan_end_on?.let { this.repairTime = it }
        // Runs onPrepareOptionsMenu again now that the real status is known.
        invalidateOptionsMenu()

        findViewById<TextView>(R.id.tv_issue_id).text = getResources().getString(R.string.house_issue_id).format(issueDetail.issue.id)
        // Status 30 offers finishing the repair to users allowed by the task or by the issue.
        // Status 90 offers pass and not pass without a user check. Status 50 offers auditing only
        // to users who may audit.
        if (this.status == 30) {
            if (issueDetail.isUserInTaskCanRepair(mUserId) || issueDetail.issue.isUserCanRepair(mUserId)) {//任务协助检查人
                findViewById<TextView>(R.id.tv_oper).text = getString(R.string.building_finish_repair)
                findViewById<TextView>(R.id.tv_oper).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_oper).setOnClickListener {
                    openFinishRepairDialog()
                }
            }
        } else if (this.status == 90) {
            findViewById<TextView>(R.id.tv_oper).text = getString(R.string.confirm_pass_issue)
            findViewById<TextView>(R.id.tv_oper).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_oper).setOnClickListener {
                openDescDialog(true)
            }

            findViewById<TextView>(R.id.tv_oper1).text = getString(R.string.confirm_not_pass_issue)
            findViewById<TextView>(R.id.tv_oper1).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_oper1).setOnClickListener {
                openDescDialog(false)
            }
        } else if (this.status == 50 && issueDetail.isUserCanAudit(mUserId)) {
            findViewById<TextView>(R.id.tv_oper).text = getString(R.string.building_audit_issue)
            findViewById<TextView>(R.id.tv_oper).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_oper).setOnClickListener {
                showAuditDialog(false)
            }
        }

        // Moving focus to the card keeps the description EditText from holding focus when the page
        // opens.
        findViewById<CardView>(R.id.cv_view_issue_corrective).isFocusable = true//控制EditText失去焦点
        findViewById<CardView>(R.id.cv_view_issue_corrective).isFocusableInTouchMode = true//控制EditText失去焦点
        findViewById<CardView>(R.id.cv_view_issue_corrective).requestFocus()

        findViewById<IssueStateView>(R.id.tv_issue_state).setIssueState(status)

        //设置指定指导组无法编辑问题
        if (permission_status == 10L) {
            findViewById<TextView>(R.id.tv_oper).visibility = View.GONE
            findViewById<TextView>(R.id.tv_oper1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_add_desc).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_issue_add_audio_memo).visibility = View.GONE
            disableClickables()
        } else {
            when (status) {
                // The status decides what stays editable. Status 10 hides the state bar and
                // correction card, 20 and 30 leave the repairer rows editable only for users who
                // can appoint, and 50 and 90 lock them. Status 60 and 70 also remove description
                // input, and any other value is printed in the state view.
                10 -> {
                    findViewById<LinearLayout>(R.id.layout_issue_state).visibility = View.GONE
                    disableClickables()
                    findViewById<CardView>(R.id.cv_view_issue_corrective).visibility = View.GONE
                }
                20 -> {
                    // For status 20 a missing repairer or deadline is highlighted as still to be
                    // filled.
                    if (!issueDetail.issue.isSelectLeaderRepairer()) {
                        findViewById<TextView>(R.id.tv_leader_repairer_result).setTextColor(getResources().getColor(R.color.high_line_color))
                    }
                    if (!issueDetail.issue.isSelectRepairTime()) {
                        findViewById<TextView>(R.id.tv_repair_time_result).setTextColor(getResources().getColor(R.color.high_line_color))
                    }
                    lockRepairFields()
                }
                30 -> {
                    lockRepairFields()
                }
                50 -> {
                    disableClickables()
                }
                60, 70 -> {
                    findViewById<LinearLayout>(R.id.layout_add_desc).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_desc_add_audio).visibility = View.GONE
                    disableClickables()
                }
                90 -> {
                    disableClickables()
                }
                else -> {
                    //未处理状态
                    findViewById<IssueStateView>(R.id.tv_issue_state).setText("未处理状态：" + status)
                }
            }
        }
    }

    /**
     * Users without appoint rights see the repairer, follower and deadline rows grayed and
     * unclickable; other users keep them editable.
     */
    private fun lockRepairFields() {
        if (!issueDetail!!.isUserCanAppoint(mUserId)) {
            findViewById<View>(R.id.layout_leader_repairer).setBackgroundColor(getResources().getColor(R.color.lightgray))
            findViewById<View>(R.id.layout_repairer_followers).setBackgroundColor(getResources().getColor(R.color.lightgray))
            findViewById<View>(R.id.layout_repair_time).setBackgroundColor(getResources().getColor(R.color.lightgray))
            this.disableClickables()
        }
    }

    /**
     * Pass moves the issue to 50 and not pass moves it back to 30, and the dialog requires text or
     * a photo. Pending page edits are logged first, then the status change with the dialog's
     * description, and both are exported together.
     */
    private fun openDescDialog(isApproved: Boolean) {
        if (ClickThrottle.isFastClick()) {
            return
        }

        val bundle = Bundle()
        if (isApproved) {
            bundle.putString("DESC", getString(R.string.confirm_pass_issue_hint))
        } else {
            bundle.putString("DESC", getString(R.string.confirm_not_pass_issue_hint))
        }

        val inputConfig = DescDialogFragment.InputConfig()
        inputConfig.isTextOrPhotoRequiredOne = true

        val descDialogFragment = DescDialogFragment.newInstance(bundle, inputConfig)
        descDialogFragment.callback = (object : DescDialogFragment.SaveDescCallback {
            override fun onDescSaved(saveDescInfo: SaveDescInfo) {
                val newIssueInfo = SaveIssueInfo()
                newIssueInfo.uuid = issueDetail!!.issue.uuid
                newIssueInfo.status = if (isApproved) 50 else 30

                val newDescInfo = SaveDescInfo()
                newDescInfo.desc = saveDescInfo.desc
                newDescInfo.photoInfoList = saveDescInfo.photoInfoList

                val issueLogs = arrayListOf<HouseIssueLog>()
                issueLogs.addAll(buildSaveIssueLogs())
                issueLogs.addAll(IssueUpdateHelper.buildIssueUpdateLogs(issueDetail!!.issue, newIssueInfo, newDescInfo))

                mPresenter.exportIssueLogs(this@NoticeIssueViewActivity, issueDetail!!.issue, issueLogs)
            }

            override fun onResume() {}
        })
        // The DescDialogFragment tag lets onActivityResult forward results to this dialog.
        descDialogFragment.show(supportFragmentManager, DescDialogFragment.getTag())
    }

    /**
     * A successful audit sets status 60 and a failed one 30. Pending page edits are logged before
     * the status change and exported in the same call. The fragment receives the issue id as text.
     */
    private fun showAuditDialog(auditFail: Boolean) {
        if (ClickThrottle.isFastClick()) {
            return
        }

        val audioFragment = AuditIssueDialogFragment(this.issueDetail!!.issue.id.toString(), moduleAppName, auditFail, projectId, object : AuditIssueDialogFragment.OnAuditResultListener {
            override fun onAuditResult(auditSuccess: Boolean, desc: String, photoInfoList: MutableList<PhotoInfo>?) {
                val newDescInfo = SaveDescInfo()
                val newIssueInfo = SaveIssueInfo()
                newIssueInfo.uuid = issueDetail!!.issue.uuid
                if (auditSuccess) {
                    newIssueInfo.status = 60
                } else {
                    newIssueInfo.status = 30
                }
                newDescInfo.desc = desc
                newDescInfo.photoInfoList = photoInfoList

                val issueLogs = arrayListOf<HouseIssueLog>()
                issueLogs.addAll(buildSaveIssueLogs())
                issueLogs.addAll(IssueUpdateHelper.buildIssueUpdateLogs(issueDetail!!.issue, newIssueInfo, newDescInfo))

                mPresenter.exportIssueLogs(this@NoticeIssueViewActivity, issueDetail!!.issue, issueLogs)
            }

            override fun onResume() {
            }
        })
        val frgTran = supportFragmentManager.beginTransaction()
        // This literal tag must match the one onActivityResult searches for to forward results.
        audioFragment.show(frgTran, "AUDIT_ISSUE_DIALOG_FRAGMENT_TAG")
    }

    /**
     * 退出页面并设置回传值
     */
    private fun finishWithResult(resultCode: Int) {
        // Result 9 is used when leaving without saving and 10 after a successful save. Players are
        // released before finishing so that recordings stop when the page closes.
        setResult(resultCode)
        releaseAudioPlayers()
        finish()
    }
}
