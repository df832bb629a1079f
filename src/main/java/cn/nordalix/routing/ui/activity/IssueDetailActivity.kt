/*
 * Shows one routing issue with its log of descriptions and photos, and lets the user either add a
 * repairer description or mark the repair finished through a description-and-photo dialog. The
 * task id and issue uuid come from the launch intent that start builds. Loading, saving, photo
 * caching and syncing go through the presenter. The screen is updated through the IssueDetailView
 * callbacks implemented here, such as showIssue, showIssueLogs, onSaveSuccess and setSaveEnabled.
 * A successful save starts an issue sync over syncConnection, which is open from onStart to
 * onStop. Qualifying sync states and any sync error close the screen with result code 10.
 */
package cn.nordalix.routing.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import common.base.constant.BizConstant
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.db.dataobject.routing.RoutingIssue
import cn.nordalix.bizcore.db.dataobject.routing.RoutingIssueLog
import cn.nordalix.bizcore.db.dataobject.routing.RoutingTask
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.bizsync.entity.SyncProgress
import cn.nordalix.bizsync.entity.SyncState
import cn.nordalix.bizsync.util.SyncConnection
import cn.nordalix.routing.R
import cn.nordalix.routing.RoutingConfig
import cn.nordalix.routing.adapter.IssueLogAdapter
import cn.nordalix.routing.biz.service.issue.RoutingIssueService
import cn.nordalix.routing.biz.service.task.RoutingTaskService
import cn.nordalix.routing.entity.issue.SaveDescBO
import cn.nordalix.routing.entity.issue.SaveIssueBO
import cn.nordalix.routing.issue.ui.IssueDetailView
import cn.nordalix.routing.issue.ui.IssuePresenter
import cn.nordalix.routing.issue.ui.IssueSubmitView
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.BaseActivity
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.fragment.AddDescAndPhotoDialogFragment2
import cn.nordalix.widget.photo.PhotoAdapter
import cn.nordalix.widget.statusbar.StatusBarHelper
import cn.nordalix.widget.TakePhotoHelper
import com.google.android.material.appbar.CollapsingToolbarLayout
import java.io.File

class IssueDetailActivity : BaseActivity(), IssueDetailView {

    /**
     * Falls back to BizConstant.LONG_INVALID_NUMBER when the extra is missing, so a screen not
     * opened through start still gets a number, which is then used for the task lookup and the
     * sync call.
     */
    private val taskIdLazy: Long by lazy { intent.getLongExtra("TASK_ID", BizConstant.LONG_INVALID_NUMBER) }
    /**
     * Null when the extra is absent. In that case the issue load and both saves are skipped
     * instead of failing.
     */
    private val issueUuidLazy: String? by lazy { intent.getStringExtra("ISSUE_UUID") }
    /**
     * Resolved once, on first access, through the ARouter-provided RoutingTaskService. It is null
     * if no task matches taskIdLazy, and the click handlers then throw at their taskLazy!! access.
     */
    private val taskLazy: RoutingTask? by lazy {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(RoutingTaskService::class.java).getRoutingTask(taskIdLazy)
    }
    /**
     * Yields an empty string instead of null when the task is missing, so PROJECT_NAME is always a
     * non-null string.
     */
    private val projectNameLazy: String by lazy {
        if (taskLazy != null) {
            com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ProjectService::class.java).getProjectName(taskLazy!!.project_id)
        } else ""
    }
    /**
     * One connection serves the whole screen: onStart connects it, the presenter syncs over it
     * after a save and again in onStop, and onStop then disconnects it.
     */
    private val syncConnection: SyncConnection = SyncConnection()
    private val syncListener: SyncConnection.Listener = object : SyncConnection.Listener {
        override fun onProgress(progresses: List<SyncProgress>) {}

        // Acts only when total is 1, 2 or 3. For example, total 2 hides the loading dialog, clears
        // issues through RoutingIssueService and finishes the screen with result 10 via
        // showNetworkError, while total 0 or 4 does nothing.
        override fun onStateChanged(syncState: SyncState) {
            val total = syncState.total
            if (when (total) {
                        1 -> true
                        2 -> true
                        3 -> true
                        else -> false
                    }) {
                hideProgress()
                com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(RoutingIssueService::class.java).clearIssues()
                showNetworkError()
            }
        }

        // Any sync error closes the screen the same way, but without clearing issues.
        override fun onError(bizException: BizException, syncState: SyncState, bundle: Bundle) {
            hideProgress()
            showNetworkError()
        }

        override fun onMessage(msgBundle: Bundle) {
            super.onMessage(msgBundle)
        }
    }

    /**
     * Declared as IssueSubmitView while holding an IssuePresenter. It is lateinit, so it must be
     * assigned in initPresenter before initViews and onStart use it.
     */
    lateinit var presenter: IssueSubmitView

    /**
     * Assigned only in showIssueLogs, and each call there replaces it with a new adapter for the
     * latest log list.
     */
    private lateinit var issueDescAdapter: IssueLogAdapter

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.routing_activity_issue_view)
        // Must run before initViews, which calls presenter.loadIssue.
        initPresenter()
        initViews()
    }

    private fun initPresenter() {
        presenter = IssuePresenter(this)
    }

    private fun initViews() {
        StatusBarHelper.setTranslucentStatus(this)
        setSupportActionBar(findViewById(R.id.toolbar))
        // The !! depends on setSupportActionBar on the line above having installed the toolbar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        if (issueUuidLazy != null) {
            presenter.loadIssue(this, issueUuidLazy!!)
        }
        findViewById<TextView>(R.id.tv_finish_repair).setOnClickListener { onFinishRepairClick() }
        findViewById<TextView>(R.id.tv_add_repairer_desc).setOnClickListener { onAddRepairerDescClick() }
    }

    /**
     * Opens the shared description dialog for a plain repairer note. On confirm, the issue is
     * saved with an empty SaveIssueBO, so only a description and photos are added and the status
     * stays as it was.
     */
    private fun onAddRepairerDescClick() {
        // Rapid repeat taps return here, so a double tap does not open two dialogs.
        if (ClickThrottle.isFastClick()) {
            return
        }
        // Passed to the dialog as PATH together with the user's display name, the project and the
        // album auto-save preference.
        val resourceDir = FileDirs.getResourceDir(activityContext, "routing", 1, 1)
        val bundle = Bundle()
        bundle.putString("TITLE", getString(R.string.repairer_description))
        bundle.putString("DESC", getString(R.string.already_finish_responsible_part))
        bundle.putString("PATH", resourceDir)
        bundle.putString("NAME", UserPreferences.getInstance().displayName)
        bundle.putBoolean("IS_PHOTO_REQUIRED", false)
        bundle.putBoolean("is_auto_save_photo_to_album", SyncPreferences.getInstance().isAutoSaveTakePicture)
        bundle.putString("PROJECT_NAME", projectNameLazy)
        // Requires the task to have been found. A null task throws here, before the dialog is
        // shown.
        bundle.putLong("PROJECT_ID", taskLazy!!.project_id)
        bundle.putString("MODULE_APP_NAME", "routing")
        val addDescAndPhotoDialogFragment = AddDescAndPhotoDialogFragment2(bundle)
        addDescAndPhotoDialogFragment.descAndPhotoListener = object : AddDescAndPhotoDialogFragment2.DescAndPhotoListener {
            override fun onResume() {
            }

            override fun onConfirm(desc: String, photoInfoList: List<PhotoInfo>) {
                val saveIssueBO = SaveIssueBO()
                val saveDescBO = SaveDescBO()
                saveDescBO.photoInfoList = photoInfoList
                saveDescBO.desc = desc
                // Without an issue uuid the confirmed text and photos are dropped silently.
                if (issueUuidLazy != null) {
                    presenter.saveIssue(issueUuidLazy!!, saveIssueBO, saveDescBO)
                }
            }
        }
        // Shown under AddDescAndPhotoDialogFragment2.TAG so that onActivityResult can find the
        // dialog again.
        val transaction = supportFragmentManager.beginTransaction()
        addDescAndPhotoDialogFragment.show(transaction, AddDescAndPhotoDialogFragment2.TAG)
    }

    /**
     * Builds the same dialog as onAddRepairerDescClick, with different title and description
     * strings. The confirm handler also sets a status.
     */
    private fun onFinishRepairClick() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        val resourceDir = FileDirs.getResourceDir(activityContext, "routing", 1, 1)
        val bundle = Bundle()
        bundle.putString("TITLE", getString(R.string.finish_repair))
        bundle.putString("DESC", getString(R.string.already_finish_repair))
        bundle.putString("PATH", resourceDir)
        bundle.putString("NAME", UserPreferences.getInstance().displayName)
        bundle.putBoolean("IS_PHOTO_REQUIRED", false)
        bundle.putBoolean("is_auto_save_photo_to_album", SyncPreferences.getInstance().isAutoSaveTakePicture)
        bundle.putString("PROJECT_NAME", projectNameLazy)
        bundle.putLong("PROJECT_ID", taskLazy!!.project_id)
        bundle.putString("MODULE_APP_NAME", "routing")
        val addDescAndPhotoDialogFragment = AddDescAndPhotoDialogFragment2(bundle)
        addDescAndPhotoDialogFragment.descAndPhotoListener = object : AddDescAndPhotoDialogFragment2.DescAndPhotoListener {
            override fun onResume() {
            }

            override fun onConfirm(desc: String, photoInfoList: List<PhotoInfo>) {
                val saveIssueBO = SaveIssueBO()
                // This is the only difference from the repairer-description flow. It moves the
                // issue to RoutingConfig.levelCode, which updateStatusStyle shows as the
                // wait-audit style. The other flow leaves the status unset and only adds a
                // description.
                saveIssueBO.status = RoutingConfig.levelCode
                val saveDescBO = SaveDescBO()
                saveDescBO.photoInfoList = photoInfoList
                saveDescBO.desc = desc
                if (issueUuidLazy != null) {
                    presenter.saveIssue(issueUuidLazy!!, saveIssueBO, saveDescBO)
                }
            }
        }
        val transaction = supportFragmentManager.beginTransaction()
        addDescAndPhotoDialogFragment.show(transaction, AddDescAndPhotoDialogFragment2.TAG)
    }

    /**
     * After a save succeeds, syncs the task's issues over the shared connection. The sync listener
     * above then handles the outcome.
     */
    override fun onSaveSuccess() {
        presenter.syncIssues(this, syncConnection, taskIdLazy)
    }

    /**
     * Passes every activity result on to the dialog found by its TAG. If no such fragment exists,
     * the result is only handled by the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragment = supportFragmentManager.findFragmentByTag(AddDescAndPhotoDialogFragment2.TAG)
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Makes the toolbar's up arrow behave like the back button. Every other item goes to the
        // superclass.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onStart() {
        super.onStart()
        // Reconnects on every start with the presenter's sync type, paired with the disconnect in
        // onStop.
        syncConnection.connect(this, presenter.getSyncType(), syncListener)
    }

    override fun onStop() {
        super.onStop()
        // Called before disconnect, so this sync request still goes out while the connection is
        // open.
        presenter.syncIssue(syncConnection)
        syncConnection.disconnect(this)
    }

    /**
     * Shows the save_successfully toast, then ends the screen with result 10. The sync listener
     * reaches this on qualifying states and on errors.
     */
    override fun showNetworkError() {
        ToastUtil.showFormattedToast(this, getString(R.string.save_successfully))
        finishWithResult(10)
    }

    private fun finishWithResult(resultCode: Int) {
        setResult(resultCode)
        finish()
    }

    /**
     * Builds a new adapter for the given logs and binds it to rv_desc, with a vertical layout
     * manager.
     */
    override fun showIssueLogs(issueLogs: List<RoutingIssueLog>) {
        issueDescAdapter = IssueLogAdapter(this, issueLogs)
        issueDescAdapter.setItemClickListener(object : IssueLogAdapter.ItemClickListener {
            override fun onPhotoClick(log: RoutingIssueLog, basePhotoAdapter: PhotoAdapter, position: Int) {
                // position indexes the tapped log's own photo adapter, and the gallery opens at
                // that path's index in the list covering every log. For example, if this log holds
                // [a, b], all photos are [x, a, b] and position 1 is tapped, the path is b and the
                // gallery starts at 2.
                if (!ListUtils.isEmpty(basePhotoAdapter.getPaths())) {
                    val path = basePhotoAdapter.getPaths()[position]
                    val allPhotoPaths = issueDescAdapter.getPhotoPaths()
                    TakePhotoHelper.openPhotoGallery(this@IssueDetailActivity, false, allPhotoPaths.indexOf(path), allPhotoPaths)
                } else {
                    ToastUtil.showFormattedToast(this@IssueDetailActivity, getString(R.string.loading_photo_failed))
                }
            }
        })

        issueDescAdapter.setPhotoListener(object : PhotoAdapter.OnPhotoLoadListener {
            override fun onPhotoLoadFailed(url: String, throwable: Throwable) {
                throwable.printStackTrace()
            }

            override fun onPhotoLoaded(basePhotoAdapter: PhotoAdapter, photoInfo: PhotoInfo, drawableFile: File) {
                // Each photo file that finishes loading is passed to the presenter under the
                // "routing" module name.
                presenter.savePhoto(this@IssueDetailActivity, photoInfo, "routing", drawableFile)
            }
        })

        findViewById<RecyclerView>(R.id.rv_desc).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_desc).adapter = issueDescAdapter
    }

    override fun hideProgress() {
        LoadingDialog.getInstance().dismiss()
    }

    /**
     * Shows or hides the whole bar holding the finish-repair and add-description actions.
     */
    override fun setSaveEnabled(enable: Boolean) {
        if (enable) {
            findViewById<LinearLayout>(R.id.ll_more_issue_operation).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_more_issue_operation).visibility = View.GONE
        }
    }

    /**
     * A null issue leaves every view as it was.
     */
    override fun showIssue(issue: RoutingIssue?) {
        if (issue == null) {
            return
        }
        updateStatusStyle(issue.status)
        findViewById<TextView>(R.id.tv_select_category).text = issue.check_item_name
        findViewById<TextView>(R.id.tv_leader_repairer).text = issue.responsible_name
        findViewById<TextView>(R.id.tv_repair_time).text = DateUtil.formatDate(issue.plan_end_on)
        // Attribute codes 1 to 3 select their text; any other code falls back to the need-repair
        // text, so 5 shows the same label as 1.
        findViewById<TextView>(R.id.tv_attribute).setText(when (issue.attribute) {
            1 -> R.string.routing_need_repair
            2 -> R.string.routing_no_need_repair
            3 -> R.string.routing_can_note_repair
            else -> R.string.routing_need_repair
        })
        // A check_status of 0 or any unknown code shows the not-audited text.
        findViewById<TextView>(R.id.tv_audit_status).setText(when (issue.check_status) {
            0 -> R.string.routing_no_audit
            1 -> R.string.routing_audit_pass
            2 -> R.string.routing_audit_not_pass_should_repair
            3 -> R.string.routing_audit_not_pass_can_not_repair
            else -> R.string.routing_no_audit
        })
    }

    override fun showProgress() {
        LoadingDialog.getInstance().show(this)
    }

    /**
     * Compares status with the RoutingConfig codes in order and applies the first match, setting
     * the collapsing toolbar's title and giving both layouts the matching background. A status
     * matching none of the codes leaves the current title and background untouched. After a
     * finish-repair save sets levelCode, a reloaded issue takes the wait-audit style.
     */
    private fun updateStatusStyle(status: Int) {
        val toolbarLayout = findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar_layout)
        val layout = findViewById<CoordinatorLayout>(R.id.coordinator_layout)
        if (status == RoutingConfig.statusCode) {
            // The same Drawable instance is set as the background of both the toolbar layout and
            // the coordinator layout.
            val drawable = resources.getDrawable(R.drawable.bg_issue_status_record)
            toolbarLayout.title = getString(R.string.record)
            toolbarLayout.background = drawable
            layout.background = drawable
        } else if (status == RoutingConfig.typeCode) {
            val drawable = resources.getDrawable(R.drawable.bg_issue_status_wait_appoint)
            toolbarLayout.title = getString(R.string.wait_appoint)
            toolbarLayout.background = drawable
            layout.background = drawable
        } else if (status == RoutingConfig.doneCode) {
            val drawable = resources.getDrawable(R.drawable.bg_issue_status_wait_repair)
            toolbarLayout.title = getString(R.string.wait_repair)
            toolbarLayout.background = drawable
            layout.background = drawable
        } else if (status == RoutingConfig.levelCode) {
            val drawable = resources.getDrawable(R.drawable.bg_issue_status_wait_audit)
            toolbarLayout.title = getString(R.string.wait_audit)
            toolbarLayout.background = drawable
            layout.background = drawable
        } else if (status == RoutingConfig.warnLimit) {
            val drawable = resources.getDrawable(R.drawable.bg_issue_status_pass_audit)
            toolbarLayout.title = getString(R.string.pass_audit)
            toolbarLayout.background = drawable
            layout.background = drawable
        } else if (status == RoutingConfig.pendingLimit) {
            val drawable = resources.getDrawable(R.drawable.bg_issue_status_cancel)
            toolbarLayout.title = getString(R.string.had_cancel)
            toolbarLayout.background = drawable
            layout.background = drawable
        }
    }

    companion object {
        /**
         * Puts both extras that the lazy fields read and starts the screen for result with request
         * code 106. The caller gets result 10 when finishWithResult ends the screen.
         */
        fun start(activity: Activity, taskId: Long, issueUuid: String) {
            val intent = Intent(activity, IssueDetailActivity::class.java)
            intent.putExtra("TASK_ID", taskId)
            intent.putExtra("ISSUE_UUID", issueUuid)
            activity.startActivityForResult(intent, 106)
        }
    }

}
