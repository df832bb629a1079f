/*
 * Runs the routing home screen: it shows the chosen task's name in a custom toolbar view, its
 * photo and issue counts, and entry points to the issue list, the photo library and the camera.
 * Screen state comes from TaskPhotoViewModel LiveData, observed once in initTitleView and written
 * into views looked up through findViewCached. Sync runs through a SyncConnection that is
 * connected in onStart and disconnected in onStop. initToolbar starts a sync of the current task;
 * pull-to-refresh, confirming the sync error dialog, activity results 2 and 108, and the first
 * connection callback that finds a task all call it. The takingPhoto flag drives the refresh
 * spinner, so every path that ends a sync attempt resets it.
 */
package cn.nordalix.routing.ui.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton

import cn.nordalix.bizbase.entity.TakePhotoConfig
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.routing.RoutingTask
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.bizsync.entity.SyncProgress
import cn.nordalix.bizsync.entity.SyncState
import cn.nordalix.bizsync.util.SyncConnection
import cn.nordalix.routing.R
import cn.nordalix.routing.biz.vm.TaskPhotoViewModel
import cn.nordalix.routing.issue.calc.RoutingSyncHelper
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.TakePhotoHelper
import cn.nordalix.widget.activity.TitleActivity
import cn.nordalix.widget.dialog.AlertDialogs

import common.base.constant.BizConstant
import common.base.util.display.DensityUtil
import common.ui.dialog.listener.ConfirmDialogListener

import java.util.HashMap
import java.util.UUID

/**
 * The toolbar and setToolbarTitleText used below come from TitleActivity.
 */
class MainActivity : TitleActivity() {

    /**
     * These lateinit views are assigned in initTitleView, so reading them before onCreate has run
     * it throws.
     */
    private lateinit var layoutTitleView: LinearLayout
    private lateinit var tvSelectTask: TextView
    private lateinit var tvSync: TextView

    /**
     * One random id per activity instance; the same value goes to TakePhotoHelper.openCamera and
     * to listenTakePhotoDone, and a recreated activity gets a new one.
     */
    private val sessionId = UUID.randomUUID().toString()
    /**
     * Created on first use by findViewCached and keyed by view resource id.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Stays true until the first connection callback in onStart finds a current task and starts a
     * sync; later onStart calls then skip that automatic sync.
     */
    private var needsTaskCheck = true

    /**
     * 页面所对应的 ViewModel
     */
    private val mainViewModelLazy: Lazy<TaskPhotoViewModel> = lazy {
        // lazy delays the ViewModelProviders lookup until first access, which is in onCreate or
        // later rather than during construction; the model is scoped to this activity.
        ViewModelProviders.of(this@MainActivity)
                .get(TaskPhotoViewModel::class.java)
    }
    private val mainViewModel: TaskPhotoViewModel by mainViewModelLazy

    /**
     * 同步所需要的连接策略
     */
    private val syncConnection = SyncConnection()
    /**
     * Reacts only when syncState.total is 1, 2 or 3: it reloads the current task and clears
     * takingPhoto, which stops the spinner. Any other total is ignored.
     */
    private val syncListener = object : SyncConnection.Listener {
        override fun onStateChanged(syncState: SyncState) {
            when (syncState.total) {
                1,
                2,
                3 -> {
                    mainViewModel.loadCurrentTask()
                    mainViewModel.resetTakingPhoto()
                }
                else -> {
                }
            }
        }

        override fun onProgress(progresses: List<SyncProgress>) {
        }

        // resetTakingPhoto runs right away, not after the dialog closes; Confirm retries through
        // initToolbar and Cancel only dismisses.
        override fun onError(bizException: BizException, syncState: SyncState, bundle: Bundle) {
            BizExceptionHelper.showExceptionDialog(this@MainActivity, bizException, object : ConfirmDialogListener {
                override fun onCancel(dialog: DialogInterface) {
                    dialog.dismiss()
                }

                override fun onConfirm(dialog: DialogInterface) {
                    initToolbar()
                }
            })
            mainViewModel.resetTakingPhoto()
        }
    }

    /**
     * 同步当前任务
     */
    private fun initToolbar() {
        // 仅在有网的情况下进行同步
        if (!NetworkUtil.isNetworkAvailable(this@MainActivity)) {
            // Each early return clears takingPhoto so a spinner started by pull-to-refresh does
            // not keep spinning when no sync begins; the same happens below when no task is
            // selected.
            AlertDialogs.showNoNetworkDialog(this@MainActivity)
            mainViewModel.resetTakingPhoto()
            return
        }
        // 防止无 task 时进行同步查询
        if (mainViewModel.currentTask.value == null) {
            mainViewModel.resetTakingPhoto()
            return
        }
        // 获取对应的同步计划对象
        val syncPlan = mainViewModel.getSyncPlan(mainViewModel.currentTask.value!!.id)
        // 开始同步
        syncConnection.startSync(syncPlan)
    }

    /**
     * 初始化标题
     */
    private fun initTitleView() {
        // Inflated with a null parent, so the size comes from the LayoutParams given at addView
        // below.
        layoutTitleView = LayoutInflater.from(this@MainActivity)
                .inflate(R.layout.routing_layout_main_title_view, null) as LinearLayout
        tvSync = layoutTitleView.findViewById(R.id.tv_sync)
        tvSelectTask = layoutTitleView.findViewById(R.id.tv_select_task)
        tvSelectTask.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openTaskSelect()
            }
        })

        tvSelectTask.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                if (tvSelectTask.layout != null && tvSelectTask.layout.getEllipsisCount(0) > 0) {
                    // Places the toast at the title's left edge, 10dp converted to pixels below
                    // the toolbar's bottom.
                    ToastUtil.showToastAtTopLeft(this@MainActivity, tvSelectTask.text.toString(), 0,
                            tvSelectTask.left, toolbar.bottom + DensityUtil.dp2px(this@MainActivity, 10f))
                    return true
                }
                return false
            }
        })

        toolbar.addView(layoutTitleView, Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT,
                Toolbar.LayoutParams.MATCH_PARENT))

        // 查看问题列表
        val seeIssueList = findViewCached(R.id.cv_see_issue_list) as CardView
        seeIssueList.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // apply on a nullable value makes the tap do nothing while no task is selected.
                mainViewModel.currentTask.value?.apply {
                    IssueListActivity.start(this@MainActivity, id);
                }
            }
        })

        // 查看照片库
        val seePhotoLibrary = findViewCached(R.id.cv_see_photo_library) as CardView
        seePhotoLibrary.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mainViewModel.currentTask.value?.apply {
                    PhotoLibraryActivity.start(this@MainActivity, id);
                }
            }
        })

        // 添加照片
        val tpyBtn = findViewCached(R.id.btn_take_photo) as FloatingActionButton
        tpyBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Without a task there is no id or project to attach, so the camera is not opened.
                if (mainViewModel.currentTask.value == null) {
                    ToastUtil.showToast(this@MainActivity, R.string.please_select_task)
                    return
                }

                val takePhotoConfig = TakePhotoConfig(TakePhotoHelper.getTempImagePath(this@MainActivity))
                takePhotoConfig.showAlbum = false
                takePhotoConfig.isSupportSkipDIYOption = true
                takePhotoConfig.moduleAppName = "routing"
                takePhotoConfig.canContinueTake = true
                val isPhotoSave2Album = SyncPreferences.getInstance().isAutoSaveTakePicture
                takePhotoConfig.isAutoSave2Album = isPhotoSave2Album
                if (mainViewModel.currentTask.value != null) {
                    // ProjectService is fetched through ARouter to turn the task's project_id into
                    // a project name.
                    val projectService = com.alibaba.android.arouter.launcher.ARouter.getInstance()
                            .navigation(ProjectService::class.java)
                    val project = mainViewModel.currentTask.value!!.project_id
                    takePhotoConfig.projectName = projectService.getProjectName(project)
                    takePhotoConfig.projectId = mainViewModel.currentTask.value!!.project_id
                }
                takePhotoConfig.btnCustomDrawableId = R.mipmap.ic_album_default
                // The latest photo path is the custom button's image, and the mipmap id is set
                // alongside it.
                takePhotoConfig.btnCustomDrawablePath = mainViewModel.getLatestPhotoPath()
                takePhotoConfig.servicePath = "/routing/service/take_photo_repeat"
                takePhotoConfig.customCancelString = resources.getString(R.string.cancel)
                // The task id goes into the config bundle under the key "TASK_ID".
                takePhotoConfig.bundle.putLong("TASK_ID", mainViewModel.currentTask.value!!.id)
                TakePhotoHelper.openCamera(this@MainActivity, takePhotoConfig, sessionId)
            }
        })

        // 监听当前 taskId
        mainViewModel.currentTask
                .observe(this@MainActivity, Observer { currentTask ->
                    if (currentTask != null) {
                        // A non-null task shows its name and the content area; null restores the
                        // prompt text and hides the content.
                        tvSelectTask.text = currentTask.name
                        (findViewCached(R.id.ll_task_content_root) as LinearLayout).visibility = View.VISIBLE
                    } else {
                        tvSelectTask.setText(R.string.select_task)
                        (findViewCached(R.id.ll_task_content_root) as LinearLayout).visibility = View.GONE
                    }
                })

        // 是否可以拍照
        mainViewModel.roleIds.observe(this@MainActivity, Observer {
            // The emitted role ids are not read; each emission re-asks canTakePhoto and shows or
            // hides both the photo library card and the camera button.
            if (mainViewModel.canTakePhoto()) {
                (findViewCached(R.id.cv_see_photo_library) as CardView).visibility = View.VISIBLE
                (findViewCached(R.id.btn_take_photo) as FloatingActionButton).show()
            } else {
                (findViewCached(R.id.cv_see_photo_library) as CardView).visibility = View.GONE
                (findViewCached(R.id.btn_take_photo) as FloatingActionButton).hide()
            }
        })

        // 照片总数
        val tvTotalPhotoCount = findViewCached(R.id.tv_total_photo_count) as TextView
        // "*" stays as the placeholder until the LiveData emits a non-null count; a null emission
        // keeps the previous text.
        tvTotalPhotoCount.text = resources.getString(R.string.routing_total_photo_count, "*")
        val tvSyncedPhotoCount = findViewCached(R.id.tv_synced_photo_count) as TextView
        tvSyncedPhotoCount.text = resources.getString(R.string.routing_synced_photo_count, "*")
        mainViewModel.totalPhotoCount
                .observe(this@MainActivity, Observer { totalCount ->
                    if (totalCount != null) {
                        val totalPhotoCount = findViewCached(R.id.tv_total_photo_count) as TextView
                        totalPhotoCount.text = resources.getString(R.string.routing_total_photo_count, totalCount.toString())
                    }
                })
        mainViewModel.pendingPhotoCount
                .observe(this@MainActivity, Observer { pendingCount ->
                    if (pendingCount != null) {
                        val syncPhotoCount = findViewCached(R.id.tv_synced_photo_count) as TextView
                        // The synced-count text is filled with the pendingPhotoCount value.
                        syncPhotoCount.text = resources.getString(R.string.routing_synced_photo_count, pendingCount.toString())                    }
                })

        // 问题
        val tvAlreadyRepairIssueCount = findViewCached(R.id.tv_already_repair_issue_count) as TextView
        tvAlreadyRepairIssueCount.text = resources.getString(R.string.routing_already_repair_issue_count, "*")
        val tvNeedRepairIssueCount = findViewCached(R.id.tv_need_repair_issue_count) as TextView
        tvNeedRepairIssueCount.text = resources.getString(R.string.routing_need_repair_issue_count, "*")
        mainViewModel.issueCount
                .observe(this@MainActivity, Observer { issueCount ->
                    if (issueCount != null) {
                        val alreadyRepairIssueCount = findViewCached(R.id.tv_already_repair_issue_count) as TextView
                        alreadyRepairIssueCount.text = resources.getString(R.string.routing_already_repair_issue_count, issueCount.toString())
                    }
                })
        mainViewModel.unresolvedIssueCount
                .observe(this@MainActivity, Observer { unresolvedIssueCount ->
                    if (unresolvedIssueCount != null) {
                        val needRepairIssueCount = findViewCached(R.id.tv_need_repair_issue_count) as TextView
                        needRepairIssueCount.text = resources.getString(R.string.routing_need_repair_issue_count, unresolvedIssueCount.toString())
                    }
                })

        // 拍照中
        mainViewModel.takingPhoto
                .observe(this@MainActivity, Observer {
                    val refreshLayout = findViewCached(R.id.swipe_refresh_layout) as SwipeRefreshLayout
                    // The spinner mirrors takingPhoto exactly, whether or not the user pulled to
                    // refresh.
                    refreshLayout.isRefreshing = it
                })

        // SwipeRefreshLayout
        val refreshLayout = findViewCached(R.id.swipe_refresh_layout) as SwipeRefreshLayout
        // A pull starts a sync; the spinner stops only when takingPhoto is reset by the sync
        // listener or by an initToolbar guard.
        refreshLayout.setOnRefreshListener {
            initToolbar()
        }
    }

    /**
     * 打开任务选择页面
     */
    private fun openTaskSelect() {
        TaskSelectActivity.start(this@MainActivity)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Codes 1 and 102 refresh photo counts, 2 starts a sync, and 108 switches task only on
        // RESULT_OK; any other code is ignored.
        when (requestCode) {
            1,
            102 -> {
                mainViewModel.refreshPhotoCounts()
            }
            2 -> {
                initToolbar()
            }
            108 -> {
                if (resultCode != Activity.RESULT_OK) {
                    return
                }
                // A missing extra yields BizConstant.LONG_INVALID_NUMBER, which is saved as it is.
                val taskId = data!!.getLongExtra("TASK_ID", BizConstant.LONG_INVALID_NUMBER)
                mainViewModel.saveTaskIds(taskId)
                // Saving alone does not update currentTask, so the reload must come before
                // initToolbar reads it.
                mainViewModel.loadCurrentTask()// 重新指定任务 Id
                initToolbar()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before initTitleView, because findViewCached relies on findViewById in this
        // layout.
        setContentView(R.layout.routing_activity_main)
        setToolbarTitleText("")
        RoutingSyncHelper.syncRoutingData(this@MainActivity)

        initTitleView() // 初始化标题
        mainViewModel.loadCurrentTask() // 加载当前的 currentTask
        // The value is read straight after loadCurrentTask; if it is still null, the content is
        // hidden and task selection opens.
        if (mainViewModel.currentTask.value == null) {
            (findViewCached(R.id.ll_task_content_root) as LinearLayout).visibility = View.GONE
            openTaskSelect()
        }
        // Paired with stopListenTakePhotoDone in onDestroy.
        mainViewModel.listenTakePhotoDone(this@MainActivity, sessionId)
    }

    override fun onDestroy() {
        super.onDestroy()
        mainViewModel.stopListenTakePhotoDone()
    }

    override fun onStart() {
        super.onStart()
        // The trailing callback syncs only once per activity instance, and only if a task is
        // loaded by then.
        syncConnection.connect(this, 13, syncListener, {
            val whetherCurrentTaskToSelect = needsTaskCheck && mainViewModel.currentTask.value != null
            if (whetherCurrentTaskToSelect) {
                initToolbar()
                needsTaskCheck = false
            }
        })
    }

    override fun onStop() {
        super.onStop()
        // The connection is handed to the view model before it is disconnected.
        mainViewModel.startSyncWith(syncConnection)
        syncConnection.disconnect(this)
    }

    /**
     * Returns the cached view when there is one. Otherwise it calls findViewById and stores the
     * result, so a second call for the same id skips the lookup. A null result is stored too, but
     * because only a non-null entry counts as a hit, that id is looked up again on the next call.
     */
    fun findViewCached(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![resId]
        if (view == null) {
            view = findViewById(resId)
            viewCache!![resId] = view
        }
        return view
    }

    /**
     * Returning false leaves statistics enabled for this screen.
     */
    override fun isStatisticsDisabled(): Boolean {
        return false
    }
}
