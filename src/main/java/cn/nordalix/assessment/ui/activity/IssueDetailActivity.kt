/*
 * Shows one assessment issue and lets the current user act on it according to the issue's status
 * and their role in the task. The issue and task are loaded lazily through routed services, handed
 * to an IssuePresenter, and shown through the IssueViewCallback methods the presenter calls back:
 * onIssueLoaded, onLogsLoaded, onLoading, onSaved and onSynced. Repairer choices stay in local
 * fields until submitted, and leaving compares them with the loaded issue. A SyncConnection is
 * opened in onStart and closed in onStop; sync errors and some sync states finish the screen with
 * a result code.
 */
package cn.nordalix.assessment.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import cn.nordalix.assessment.R
import cn.nordalix.assessment.binding.ActivityIssueViewBinding
import cn.nordalix.assessment.biz.service.IssueService
import cn.nordalix.assessment.biz.service.TaskService
import cn.nordalix.assessment.biz.vm.UserListViewModel
import cn.nordalix.assessment.helper.IssueDataHelper
import cn.nordalix.assessment.helper.PersonSelector
import cn.nordalix.assessment.helper.TaskPermissionChecker
import cn.nordalix.assessment.presenter.IssueActionHandler
import cn.nordalix.assessment.presenter.IssuePresenter
import cn.nordalix.assessment.presenter.IssueViewCallback
import cn.nordalix.assessment.ui.fragment.AuditIssueDialogFragment
import cn.nordalix.assessment.adapter.IssueDescAdapter
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentIssue
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentIssueLog
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentTask
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.bizcore.service.base.UserService
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizsync.entity.SyncProgress
import cn.nordalix.bizsync.entity.SyncState
import cn.nordalix.bizsync.util.SyncConnection
import cn.nordalix.publicui.ui.activity.SelectPersonActivity
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.CameraHelper
import cn.nordalix.widget.activity.BaseActivity
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.fragment.AddDescAndPhotoDialogFragment
import cn.nordalix.widget.media.MediaAdapter
import cn.nordalix.widget.statusbar.StatusBarHelper
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.appbar.CollapsingToolbarLayout
import common.base.constant.BizConstant
import common.base.util.log.Logger
import java.util.ArrayList
import java.util.Calendar

class IssueDetailActivity : BaseActivity(), IssueViewCallback {
    companion object IssueDetailLauncher {
        /**
         * Launches this screen for a result with request code 106. The TASK_ID and ISSUE_UUID
         * extras set here are the only inputs that the lazy taskId and issueUUid properties read.
         */
        fun start(activity: Activity, taskId: Long, issueUuid: String) {
            val intent = Intent(activity, IssueDetailActivity::class.java)
            intent.putExtra("TASK_ID", taskId)
            intent.putExtra("ISSUE_UUID", issueUuid)
            activity.startActivityForResult(intent, 106)
        }
    }

    private val issueUUid: String by lazy {
        intent.getStringExtra("ISSUE_UUID") ?: ""
    }

    /**
     * Loaded on first access, which happens in loadIssueDetail. It is never reloaded, so
     * isRepairChanged always compares against the issue as it was when the screen opened.
     */
    private val mOriginalIssue: AssessmentIssue by lazy {
        ARouter.getInstance().navigation(IssueService::class.java).loadIssue(issueUUid)
    }

    private val taskId: Long by lazy {
        intent.getLongExtra("TASK_ID", BizConstant.LONG_INVALID_NUMBER)
    }

    /**
     * The !! throws a NullPointerException if TaskService has no task for taskId. The task is
     * first read in updateOperationVisibility for the permission checks, so a missing task fails
     * there.
     */
    private val task: AssessmentTask by lazy {
        ARouter.getInstance().navigation(TaskService::class.java).getTask(taskId)!!
    }

    private val currentUserId: Long by lazy {
        return@lazy UserPreferences.getInstance().userId
    }

    /**
     * Passed as the module name to FileDirs for photo storage, to both description dialogs and to
     * the audit dialog.
     */
    private val moduleName = "zhongliang_xunjian"

    private val today: Calendar by lazy {
        val rtnCalendar = DateUtil.getCalendar()
        rtnCalendar.timeInMillis = System.currentTimeMillis()
        return@lazy rtnCalendar
    }

    private val userViewModel: UserListViewModel by lazy {
        ViewModelProviders.of(this).get(UserListViewModel::class.java)
    }

    private val userService: UserService by lazy {
        return@lazy ARouter.getInstance().navigation(UserService::class.java)
    }

    /**
     * Assigned in loadIssueDetail before initViews runs. Every click handler, onStart and onStop
     * depend on it having been set.
     */
    lateinit var mPresenter: IssueActionHandler
    private lateinit var viewBinding: ActivityIssueViewBinding
    private lateinit var mIssueDescAdapter: IssueDescAdapter

    /**
     * Zero means that no head repairer is chosen. updateHeadRepairerView shows the "please select"
     * text for it, and isRepairChanged treats it as empty.
     */
    private var headRepairerId: Long = 0

    /**
     * A serialized list of follower IDs, parsed with SqlUtils.parseLongIds. An empty string means
     * that no followers are chosen.
     */
    private var mRepairerFollowersIds: String = ""

    private var planEndTime: Long = 0

    private val syncConnection = SyncConnection()

    /**
     * Creates the presenter first. The user-list load that follows is the first read of
     * mOriginalIssue, which triggers the issue lookup.
     */
    private fun loadIssueDetail() {
        mPresenter = IssuePresenter(this)

        //加载下拉选择用户
        userViewModel.loadUsers(this, mOriginalIssue.project_id, mOriginalIssue.task_uuid, mOriginalIssue.round, mOriginalIssue.area_id)
    }

    /**
     * Must run after loadIssueDetail, because it calls mPresenter.loadIssue. The presenter then
     * answers through onIssueLoaded and onLogsLoaded, which fill the views.
     */
    private fun initViews() {
        StatusBarHelper.setTranslucentStatus(this)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        mPresenter.loadIssue(this, mOriginalIssue)

        viewBinding.layoutViewIssueOperation.tvFinishRepair.setOnClickListener {
            this.showFinishRepairDialog()
        }
        viewBinding.layoutViewIssueOperation.tvAddRepairerDesc.setOnClickListener {
            this.showRepairDescDialog()
        }
        viewBinding.layoutViewIssueOperation.tvAuditIssue.setOnClickListener {
            this.showAuditDialog()
        }
    }

    /**
     * Reached from the submit menu item. If the repairer fields still match the loaded issue, the
     * screen only finishes with result 9; otherwise the changes go to the presenter.
     */
    private fun submit() {
        if (!isRepairChanged()) {
            setResultAndFinish(9)
        } else {
            this.submitRepair()
        }
    }

    private fun updateHeadRepairerView() {
        if(headRepairerId == 0L) {
            viewBinding.layoutViewIssueRepair.tvLeaderRepairer.text = getString(R.string.please_select)
        } else {
            // If the user lookup returns null, the label keeps whatever text it already had.
            userService.getUser(headRepairerId)?.let {
                viewBinding.layoutViewIssueRepair.tvLeaderRepairer.text = it.real_name

            }
        }
    }

    private fun updateRepairerFollowersView(){
        if (TextUtils.isEmpty(mRepairerFollowersIds)) {
            viewBinding.layoutViewIssueRepair.tvRepairerFollowersResult.text = getString(R.string.please_select)
        } else {
            val repairerIdList = SqlUtils.parseLongIds(mRepairerFollowersIds)
            viewBinding.layoutViewIssueRepair.tvRepairerFollowersResult.text = IssueDataHelper.getUserNamesByIds(repairerIdList)
        }
    }

    private fun updateRepairTimeView() {
        if (IssueDataHelper.isValidId(planEndTime)) {
            viewBinding.layoutViewIssueRepair.tvRepairTime.text = DateUtil.formatDate(planEndTime)
        } else {
            viewBinding.layoutViewIssueRepair.tvRepairTime.text = getString(R.string.no_select)
        }
    }

    /**
     * Reports whether the head repairer or the followers differ from the loaded issue. If the
     * original head is set and differs from the current one, the answer is true. If the original
     * head is set and equal, or no head is chosen now, the follower strings are compared as ID
     * lists. The remaining case is an original with no head plus a newly chosen head, which counts
     * as a change. Example: original head null, headRepairerId 0 and the same followers gives
     * false.
     */
    private fun isRepairChanged(): Boolean {
        val originalHeadRepairerId = mOriginalIssue.head_repairer_id
        val repairerIdsStr = mOriginalIssue.repairer_ids

        if(originalHeadRepairerId != null && originalHeadRepairerId != headRepairerId) {
            return true
        }

        return if (originalHeadRepairerId != null || headRepairerId == 0L) {
            !SqlUtils.isSameIdList(mRepairerFollowersIds, repairerIdsStr)
        } else {
            true
        }
    }

    private fun submitRepair() {
        mPresenter.repairIssue(mOriginalIssue, headRepairerId, mRepairerFollowersIds, planEndTime)
    }

    /**
     * Throttled against double taps. Opens the description-and-photo dialog for a repairer note;
     * the text the user submits and any photos go to mPresenter.addDescription.
     */
    private fun showRepairDescDialog() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        val title: String = getString(R.string.repairer_description)
        val defaultDesc: String = getString(R.string.already_finish_responsible_part)
        // The two numeric arguments are the same as in showFinishRepairDialog, so both dialogs
        // store photos under the same resource directory.
        val storePath = FileDirs.getResourceDir(this, moduleName, 1, 1)
        val photoTag = UserPreferences.getInstance().displayName
        val bundle = Bundle().apply {
            putString("TITLE", title)
            putString("DESC", defaultDesc)
            putString("PATH", storePath)
            putString("NAME", photoTag)
            putBoolean("IS_PHOTO_REQUIRED", false)
            putBoolean("is_auto_save_photo_to_album", SyncPreferences.getInstance().isAutoSaveTakePicture)
            val projectName = ARouter.getInstance().navigation(ProjectService::class.java).getProjectName(mOriginalIssue.project_id)
            putString("PROJECT_NAME", projectName)
            putInt("camera_feature", 1)
            putLong("PROJECT_ID", mOriginalIssue.project_id)
            putString("MODULE_APP_NAME", moduleName)
        }
        val dialog = AddDescAndPhotoDialogFragment.newInstance(bundle,
                object : AddDescAndPhotoDialogFragment.OnDescAndPhotoCallback {
                    override fun onSubmit(desc: String, photoInfoList: List<PhotoInfo>) {
                        mPresenter.addDescription(mOriginalIssue, desc, photoInfoList)
                    }

                    override fun onResume() {}
                })
        // Shown with AddDescAndPhotoDialogFragment.TAG, so that onActivityResult can find this
        // dialog by that tag and forward camera results to it.
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        val tag = AddDescAndPhotoDialogFragment.TAG
        dialog.show(fragmentTransaction, tag)
    }

    /**
     * Throttled like the other dialogs. The audit verdict, text and media from the dialog go to
     * mPresenter.reviewIssue.
     */
    private fun showAuditDialog() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        val dialog = AuditIssueDialogFragment(mOriginalIssue.id.toString(), moduleName,false, mOriginalIssue.project_id, object : AuditIssueDialogFragment.AuditResultCallback {
            override fun onAuditResult(isAuditPassed: Boolean, desc: String, mediaInfoList: MutableList<PhotoInfo>) {
                mPresenter.reviewIssue(mOriginalIssue,isAuditPassed,desc,mediaInfoList)
            }

            override fun onResume() {}
        })
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // This tag must match the second lookup in onActivityResult, or results meant for the
        // audit dialog will not reach it.
        dialog.show(fragmentTransaction,"AUDIT_ISSUE_DIALOG_FRAGMENT_TAG")
    }

    /**
     * Same dialog setup as showRepairDescDialog, with different title and default text. A submit
     * here calls mPresenter.completeIssue instead of addDescription.
     */
    private fun showFinishRepairDialog() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        val title: String = getString(R.string.finish_repair)
        val defaultDesc: String = getString(R.string.already_finish_repair)
        val storePath = FileDirs.getResourceDir(this, moduleName, 1, 1)
        val photoTag = UserPreferences.getInstance().displayName
        val bundle = Bundle().apply {
            putString("TITLE", title)
            putString("DESC", defaultDesc)
            putString("PATH", storePath)
            putString("NAME", photoTag)
            putBoolean("IS_PHOTO_REQUIRED", false)
            putBoolean("is_auto_save_photo_to_album", SyncPreferences.getInstance().isAutoSaveTakePicture)
            val projectName = ARouter.getInstance().navigation(ProjectService::class.java).getProjectName(mOriginalIssue.project_id)
            putString("PROJECT_NAME", projectName)
            putInt("camera_feature", 1)
            putLong("PROJECT_ID", mOriginalIssue.project_id)
            putString("MODULE_APP_NAME", moduleName)
        }
        val dialog = AddDescAndPhotoDialogFragment.newInstance(bundle,
                object : AddDescAndPhotoDialogFragment.OnDescAndPhotoCallback {
                    override fun onSubmit(desc: String, photoInfoList: List<PhotoInfo>) {
                        mPresenter.completeIssue(mOriginalIssue, desc, photoInfoList)
                    }

                    override fun onResume() {}
                })
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        val tag = AddDescAndPhotoDialogFragment.TAG
        dialog.show(fragmentTransaction, tag)
    }

    /**
     * An open description dialog or audit dialog takes every result, whatever its request code,
     * and the method stops there. Person-selector results are only handled when neither dialog is
     * present, and only when the result is RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var fragment2: Fragment? =
                supportFragmentManager.findFragmentByTag(AddDescAndPhotoDialogFragment.TAG)
        if (fragment2 == null) {
            fragment2 = supportFragmentManager.findFragmentByTag("AUDIT_ISSUE_DIALOG_FRAGMENT_TAG")
        }
        if (fragment2 != null) {
            fragment2.onActivityResult(requestCode, resultCode, data)
            return
        }
        if (resultCode != Activity.RESULT_OK) return
        when(requestCode){
            103-> {
                // Request code 103 carries a single USER_ID. Getting
                // SelectPersonActivity.defaultId back means nobody was chosen, so the current head
                // is kept and a "field must not be empty" toast is shown.
                val headerRepairerId = data!!.getLongExtra("USER_ID", SelectPersonActivity.defaultId)
                if(headerRepairerId != SelectPersonActivity.defaultId) {
                    this.headRepairerId = headerRepairerId
                    updateHeadRepairerView()
                } else {
                    ToastUtil.showToast(this@IssueDetailActivity, R.string.assessment_field_must_not_empty)
                }
            }
            // Request code 104 carries the USER_IDS string. A missing extra clears the followers,
            // because an empty string means that none are chosen.
            104 -> {
                mRepairerFollowersIds = data!!.getStringExtra("USER_IDS")?:""
                updateRepairerFollowersView()
            }
        }
    }

    /**
     * Also reached from the toolbar's home button. Unsaved repairer changes need confirmation
     * before the screen finishes with result 9; Cancel keeps the user on the screen.
     */
    override fun onBackPressed() {
        if (!isRepairChanged()) {
            setResultAndFinish(9)
            return
        }
        val builder = AlertDialog.Builder(this@IssueDetailActivity, R.style.Theme_AppCompat_Light_Dialog_Alert)
        builder.setTitle(R.string.hint)
        builder.setMessage(getString(R.string.error_msg_confirm_leave_issue))
        builder.setPositiveButton(R.string.ok) { dialog, _ ->
            dialog.dismiss()
            setResultAndFinish(9)
        }
        builder.setNegativeButton(R.string.cancel) { dialog, _ ->
            dialog.dismiss()
        }
        builder.show()
    }

    /**
     * The order matters. The binding must exist before loadIssueDetail, and loadIssueDetail must
     * create the presenter before initViews uses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = ActivityIssueViewBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        loadIssueDetail()

        initViews()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_submit_action, menu)
        // Hidden at first. onPrepareOptionsMenu decides whether it is visible once
        // invalidateOptionsMenu is called from onIssueLoaded.
        menu.findItem(R.id.action_submit)?.isVisible = false
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_submit -> {
                submit()
                return true
            }
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Submit is offered only for statuses 20 and 30, which updateStatusBackground labels as
        // waiting for appointment and waiting for repair.
        menu?.findItem(R.id.action_submit)?.isVisible = mOriginalIssue.status == 20 || mOriginalIssue.status == 30
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onStart() {
        super.onStart()
        // The sync type comes from the presenter, and updates go to syncListener.
        syncConnection.connect(this, mPresenter.getSyncType(), syncListener)
    }

    override fun onStop() {
        super.onStop()
        // Sync is requested before disconnecting, while the connection is still open.
        mPresenter.syncIssues(syncConnection)
        syncConnection.disconnect(this)
    }

    /**
     * Dismissal, a toast and finishing with result 10 happen here; the sync listener reaches this
     * after an error or one of its listed state totals.
     */
    override fun onSyncFailed() {
        ToastUtil.showFormattedToast(this@IssueDetailActivity, getString(R.string.save_successfully))
        setResultAndFinish(10)
    }

    private fun setResultAndFinish(code: Int){
        setResult(code)
        finish()
    }

    /**
     * Clears all three operation sections and the three row click listeners first, so that
     * repeated calls to onIssueLoaded leave no state from an earlier status.
     */
    private fun updateOperationVisibility(issue: AssessmentIssue) {
        viewBinding.layoutViewIssueOperation.slAddRepairerDesc.visibility = View.GONE
        viewBinding.layoutViewIssueOperation.slFinishRepair.visibility = View.GONE
        viewBinding.layoutViewIssueOperation.slAuditIssue.visibility = View.GONE

        viewBinding.layoutViewIssueRepair.llLeaderRepairer.setOnClickListener(null)
        viewBinding.layoutViewIssueRepair.llRepairerFollower.setOnClickListener(null)
        viewBinding.layoutViewIssueRepair.llRepairTime.setOnClickListener(null)

        // Task followers may reassign repairers while the status is 20 or 30. The repair-time
        // row's listener is cleared above and is not set again here.
        if (
            (issue.status == 20 || issue.status == 30) && TaskPermissionChecker.isFollower(currentUserId, task)
        ) {
            viewBinding.layoutViewIssueRepair.llLeaderRepairer.setOnClickListener {
                val title: String = getString(R.string.repair_manager)
                PersonSelector.openPersonSelector(this, false, title, headRepairerId.toString(), taskId)
            }
            viewBinding.layoutViewIssueRepair.llRepairerFollower.setOnClickListener {
                val title: String = getString(R.string.common_repairer)
                PersonSelector.openPersonSelector(this, true, title, mRepairerFollowersIds, taskId)
            }
        }
        // Only a repairer of this issue, with the status at 30, sees the add-description and
        // finish-repair actions.
        if (issue.status == 30 && TaskPermissionChecker.isRepairer(currentUserId, issue)) {
            viewBinding.layoutViewIssueOperation.slAddRepairerDesc.visibility = View.VISIBLE
            viewBinding.layoutViewIssueOperation.slFinishRepair.visibility = View.VISIBLE
        }
        // At status 50, task checkers or followers get the audit action, which opens
        // showAuditDialog.
        if (issue.status == 50 && TaskPermissionChecker.isCheckerOrFollower(currentUserId, task)) {
            viewBinding.layoutViewIssueOperation.slAuditIssue.visibility = View.VISIBLE
        }
    }

    /**
     * Sets the collapsing toolbar title and a drawable for both layouts, one pair per known
     * status. For any other status the method returns early and leaves the toolbar as it is.
     */
    private fun updateStatusBackground(status: Int){
        val collapsingToolbarLayout = findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar_layout)
        val coordinatorLayout = findViewById<CoordinatorLayout>(R.id.coordinator_layout)
        var background : Drawable
        // This default is replaced in every matching branch and never reaches the view for an
        // unknown status.
        var statusStr = R.string.pass_audit
        when(status) {
            10 ->{
                background = resources.getDrawable(R.drawable.bg_issue_status_record)
                statusStr = R.string.record
            }
            20 ->{
                background = resources.getDrawable(R.drawable.bg_issue_status_wait_appoint)
                statusStr = R.string.wait_appoint
            }
            30 ->{
                background = resources.getDrawable(R.drawable.bg_issue_status_wait_repair)
                statusStr = R.string.wait_repair
            }
            50-> {
                background = resources.getDrawable(R.drawable.bg_issue_status_wait_audit)
                statusStr = R.string.wait_audit
            }
            60-> {
                background = resources.getDrawable(R.drawable.bg_issue_status_pass_audit)
                statusStr = R.string.pass_audit
            }
            else -> return
        }
        collapsingToolbarLayout.title = resources.getString(statusStr)
        collapsingToolbarLayout.background = background
        coordinatorLayout.background = background
    }

    /**
     * A null issue is ignored. Otherwise the local repairer fields are reset from the issue before
     * the views are redrawn, so isRepairChanged starts out false after each load.
     */
    override fun onIssueLoaded(issue: AssessmentIssue?) {
        issue?: return
        updateStatusBackground(issue.status)
        // Makes onPrepareOptionsMenu run again with the loaded status.
        invalidateOptionsMenu()
        viewBinding.layoutViewIssueCategory.tvSelectCategory.text = issue.check_item_name

        if (issue.area_id != null) {
            // Shows the name of the area_info entry whose id matches area_id, or an empty label if
            // none matches.
            val areaInfo = issue.area_info.firstOrNull {
                it.id == issue.area_id
            }?.name ?:""
            viewBinding.layoutViewIssueArea.tvSelectArea.text = areaInfo
        }

        headRepairerId = issue.head_repairer_id
        updateHeadRepairerView()

        mRepairerFollowersIds= issue.repairer_ids
        updateRepairerFollowersView()

        planEndTime = issue.plan_end_on
        updateRepairTimeView()

        viewBinding.layoutViewIssueAdvice.tvAdvice.text = issue.advice

        updateOperationVisibility(issue)
    }

    /**
     * A new adapter is built on each call, so earlier logs and listeners are replaced rather than
     * added to.
     */
    override fun onLogsLoaded(logs: List<AssessmentIssueLog>) {

        mIssueDescAdapter = IssueDescAdapter(this, logs)
        viewBinding.rvDesc.layoutManager = LinearLayoutManager(this)
        viewBinding.rvDesc.adapter = mIssueDescAdapter

        //监听图片预览事件
        mIssueDescAdapter.setItemClickListener(object : IssueDescAdapter.OnIssuePhotoClickListener {
            //数据适配器回调，点开预览图片
            override fun onPhotoClick(log: AssessmentIssueLog, photos: ArrayList<PhotoInfo>, position: Int) {

                if (!ListUtils.isEmpty(photos)) {
                    val photoToShow = photos[position]
                    val photosAll = mIssueDescAdapter.photos//photos是这一条log的图片集合，photosAll是所有日志的图片
                    // Turns the tapped photo's index within one log into its index across the
                    // photos of every log, so the gallery can page through all of them. Example:
                    // tapping the first photo of a log whose photos start at overall index 3 gives
                    // 3.
                    val photoPositionToShow = photosAll.indexOf(photoToShow)

                    // The gallery opens only when the combined list is not empty.
                    openCamera(photoPositionToShow, photosAll)
                } else {
                    ToastUtil.showFormattedToast(this@IssueDetailActivity, getString(R.string.loading_photo_failed))
                }
            }
        })

        //监听图片加载事件
        mIssueDescAdapter.setMediaClickListener(object : MediaAdapter.MediaLoadListener {
            //数据适配器回调，加载图片
            override fun onLoaded(mediaInfo: PhotoInfo) {
                // Each photo the adapter reports as loaded is passed to the presenter to upload.
                mPresenter.uploadPhoto(this@IssueDetailActivity, mediaInfo)
            }

            override fun onLoadFailed(url: String, throwable: Throwable) {
                Logger.error(throwable.message)
            }
        })
    }

    /**
     * Closes the loading dialog that onLoading opened; both sync-listener paths call this as well.
     */
    override fun onSaved() {
        LoadingDialog.getInstance().dismiss()
    }

    override fun onLoading() {
        LoadingDialog.getInstance().show(this)
    }

    /**
     * After the presenter reports a sync, it asks the presenter to sync this task and issue over
     * the same open connection.
     */
    override fun onSynced() {
        mPresenter.syncTaskIssue(this, syncConnection, mOriginalIssue.task_uuid, mOriginalIssue.uuid)
    }

    /**
     * The first argument is passed as the starting position from onPhotoClick.
     */
    private fun openCamera(requestCode: Int, photolist: ArrayList<PhotoInfo>) {
        if (!ListUtils.isEmpty(photolist)) {
            CameraHelper.openMediaGallery(this, requestCode, photolist)
        }
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    /**
     * Created at field initialisation, so it exists before onStart passes it to connect.
     */
    private val syncListener: SyncConnection.Listener = object : SyncConnection.Listener {
        override fun onProgress(progresses: List<SyncProgress>) {}

        // Any sync error closes the loading dialog and finishes the screen through onSyncFailed.
        override fun onError(bizException: BizException, syncState: SyncState, bundle: Bundle) {
            onSaved()
            onSyncFailed()
        }

        override fun onStateChanged(state: SyncState) {
            // Only totals 1, 2 and 3 act. They also clear IssueService's cache before finishing
            // through onSyncFailed, and other values are ignored.
            when (state.total) {
                1, 2, 3 -> {
                    onSaved()
                    ARouter.getInstance().navigation(IssueService::class.java).clearCache()
                    onSyncFailed()
                }
            }

        }
    }
}
