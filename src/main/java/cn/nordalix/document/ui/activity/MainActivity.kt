/*
 * Hosts the document module's main screen, with a project picker in the toolbar, four tabs (three
 * file lists and a More page), pull-to-refresh sync and a sync status bar. Two SyncConnection
 * objects are bound in onStart and released in onStop: one runs the project's document sync and
 * the other runs a background update check whose result shows or hides the "need sync" hint. State
 * lives in MainViewModel, whose current project, selected file and sort order LiveData drive the
 * title, tab visibility and reloads of recent files. When a file is selected, the tabs and project
 * picker are hidden, and Back walks up to the parent folder.
 */
package cn.nordalix.document.ui.activity

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentTabHost
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import common.base.constant.BizConstant
import common.base.util.log.Logger
import common.ui.dialog.listener.ConfirmDialogListener
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.common.Project
import cn.nordalix.bizcore.db.dataobject.document.DocumentFile
import cn.nordalix.bizcore.helper.CombineAppHelper
import cn.nordalix.bizcore.helper.ProjectSelectHelper
import cn.nordalix.bizcore.service.define.UserCenterService
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizsync.entity.SyncProgress
import cn.nordalix.bizsync.entity.SyncState
import cn.nordalix.bizsync.util.SyncConnection
import cn.nordalix.bizsync.util.SyncPlanFactory
import cn.nordalix.document.R
import cn.nordalix.document.biz.helper.ModuleHelper
import cn.nordalix.document.biz.service.DocumentFileService
import cn.nordalix.document.biz.sync.SyncDocumentResourceService
import cn.nordalix.document.biz.sync.SyncUpdateChecker
import cn.nordalix.document.biz.vm.MainViewModel
import cn.nordalix.document.ui.fragment.DocumentFileListFragment
import cn.nordalix.document.ui.fragment.MoreFragment
import cn.nordalix.document.ui.widget.MainSyncStateBar
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.TabViewFactory
import cn.nordalix.widget.activity.TitleActivity

class MainActivity : TitleActivity() {

    /**
     * Created lazily on first use, so it is available both to the field initialisers' callbacks
     * and to initViews without depending on declaration order.
     */
    private val mainViewModel: MainViewModel by lazy {
        ViewModelProviders.of(this).get(MainViewModel::class.java)
    }

    /**
     * Arrow shown beside the toolbar title; it is added to the toolbar once in setupToolbar, and
     * showFile then toggles its visibility.
     */
    private val arrowImageView by lazy {
        ImageView(this).apply { setImageResource(R.drawable.ic_toolbar_arrow_down) }
    }

    /**
     * Opens the project picker with the current project's id, or null when none is selected; the
     * choice comes back through onActivityResult.
     */
    private val titleClickListener = View.OnClickListener {
        ProjectSelectHelper.openSelectProject(this@MainActivity, mainViewModel.getCurrentProject().value?.id)
    }

    /**
     * Connection for the document sync itself; syncId below is the id used with it for every
     * status, pause and running query.
     */
    private val syncConnection = SyncConnection()
    /**
     * Separate connection for the update check, bound under id 5 in onStart so its callbacks stay
     * apart from the sync's.
     */
    private val checkUpdateConnection = SyncConnection()
    private val syncId = 4

    /**
     * Mirrors document sync callbacks onto the status bar; the bar is looked up by id on each
     * callback rather than cached.
     */
    private val syncListener = object : SyncConnection.Listener {
        override fun onProgress(progresses: List<SyncProgress>) {
            findViewById<MainSyncStateBar>(R.id.view_main_sync_status_bar).updateProgress(progresses)
        }

        override fun onStateChanged(syncState: SyncState) {
            findViewById<MainSyncStateBar>(R.id.view_main_sync_status_bar).updateSyncState(syncState)
            // Only when the reported total equals 2 does the screen drop cached data, reload
            // recent files and restart the update check.
            if (syncState.total == 2) {
                mainViewModel.clearCacheData()
                mainViewModel.loadRecentFiles()
                mainViewModel.startCheckUpdatePlan(checkUpdateConnection)
            }
        }

        override fun onError(bizException: BizException, syncState: SyncState, bundle: Bundle) {
            findViewById<MainSyncStateBar>(R.id.view_main_sync_status_bar).updateSyncState(syncState)
            // The exception dialog's two buttons differ: cancel restarts the sync straight away,
            // while confirm dismisses the dialog, re-applies the error state and starts the update
            // check.
            BizExceptionHelper.showExceptionDialog(this@MainActivity, bizException, object : ConfirmDialogListener {
                override fun onCancel(dialog: DialogInterface) {
                    // 直接重新启动同步
                    startProjectSync()
                }

                override fun onConfirm(dialog: DialogInterface) {
                    dialog.dismiss()
                    // 关闭对话框，并启动更新检查
                    findViewById<MainSyncStateBar>(R.id.view_main_sync_status_bar).updateSyncState(syncState)
                    mainViewModel.startCheckUpdatePlan(checkUpdateConnection)
                }
            })
        }

        override fun onMessage(msgBundle: Bundle) {
            // The total size read from the message bundle is passed to the status bar as its size
            // mode.
            val sizeMode = SyncDocumentResourceService.readTotalSize(msgBundle)
            findViewById<MainSyncStateBar>(R.id.view_main_sync_status_bar).setSizeMode(sizeMode)
        }
    }

    /**
     * Receives only messages from the update check; progress and state changes are ignored and
     * errors are just logged.
     */
    private val checkUpdateListener = object : SyncConnection.Listener {
        override fun onProgress(progresses: List<SyncProgress>) {}
        override fun onStateChanged(syncState: SyncState) {}
        override fun onMessage(msgBundle: Bundle) {
            val needUpdate = SyncUpdateChecker.isNeedUpdate(msgBundle)
            Logger.debug("check update onReceiveExtraMsg = $needUpdate")
            // isRunning returns a nullable Boolean and only an explicit false passes here, so a
            // null answer skips the reload and leaves the hint unchanged.
            if (syncConnection.isRunning(syncId) == false) {
                mainViewModel.clearCacheData()
                mainViewModel.loadRecentFiles()
                findViewById<MainSyncStateBar>(R.id.view_main_sync_status_bar).setNeedSyncVisible(needUpdate)
            }

        }

        override fun onError(bizException: BizException, syncState: SyncState, bundle: Bundle) {
            Logger.error("check update plan error")
        }
    }

    /**
     * Pulls the current state and progress list for syncId from the connection so the bar is
     * correct after reconnecting or resuming.
     */
    private fun refreshSyncState() {
        findViewById<MainSyncStateBar>(R.id.view_main_sync_status_bar).updateSyncState(syncConnection.getSyncState(syncId))
        findViewById<MainSyncStateBar>(R.id.view_main_sync_status_bar).updateProgress(syncConnection.getProgressList(syncId))
    }

    private fun startProjectSync() {
        // With no current project nothing happens. Otherwise the update check is stopped first and
        // then a document plan for that project is started.
        val currentProject = mainViewModel.getCurrentProject().value ?: return
        val syncPlan = SyncPlanFactory.createDocumentPlan(currentProject.id)
        mainViewModel.stopCheckUpdatePlan(this)
        syncConnection.startSync(syncPlan)
    }

    /**
     * 切换 tab 时通知 MoreFragment 其内容是否可见
     */
    private fun setMoreContentVisible(isVisible: Boolean) {
        val moreFragment = supportFragmentManager.findFragmentByTag(MORE_FRAGMENT_TAG)
        moreFragment?.let { (it as MoreFragment).setContentVisible(isVisible) }
    }

    private fun initSelectedProject() {
        // A missing extra falls back to LONG_INVALID_NUMBER for either id before both are handed
        // to the view model.
        val projectId = intent.getLongExtra("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER)
        val teamId = intent.getLongExtra("TEAM_ID", BizConstant.LONG_INVALID_NUMBER)
        mainViewModel.updateSelectedProject(teamId, projectId)
    }

    private fun setupToolbar() {
        setToolbarTitleText(getString(R.string.select_project))
        // The !! throws if the activity has no action bar; the close icon set here is swapped out
        // by showFile while a file is open.
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_toolbar_close)

        // The arrow is appended after the toolbar's existing children, and both it and the title
        // text open the project picker.
        toolbar.addView(arrowImageView, Toolbar.LayoutParams(
                Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT))
        arrowImageView.setOnClickListener(titleClickListener)
        titleTextView?.setOnClickListener(titleClickListener)
    }


    private fun initViews() {
        setupToolbar()

        findViewById<FragmentTabHost>(android.R.id.tabhost).apply {
            // Tab fragments are placed into real_tab_content, and each fragment is stored under
            // its tab tag, which is what setMoreContentVisible and onActivityResult look up.
            setup(this@MainActivity, supportFragmentManager, R.id.real_tab_content)

            val tabWidget = findViewById<FragmentTabHost>(android.R.id.tabhost).tabWidget
            tabWidget.dividerDrawable = ColorDrawable(Color.TRANSPARENT)

            // The string array must have at least four entries, one per tab, or indexing below
            // throws.
            val tabTitles = resources.getStringArray(R.array.doc_main_tab_title_array)
            addTab(newTabSpec("SHEET")
                    .setIndicator(TabViewFactory.createMainTabView(
                            this@MainActivity,
                            R.drawable.ic_tab_sheet,
                            tabTitles[0],
                            R.color.theme_v2_primary)), DocumentFileListFragment::class.java,
                    DocumentFileListFragment.newArguments("SHEET", true))
            addTab(newTabSpec("MODEL")
                    .setIndicator(TabViewFactory.createMainTabView(
                            this@MainActivity,
                            R.drawable.ic_tab_model,
                            tabTitles[1],
                            R.color.theme_v2_primary)), DocumentFileListFragment::class.java,
                    DocumentFileListFragment.newArguments("MODEL", true))
            addTab(newTabSpec("DOCUMENT")
                    .setIndicator(TabViewFactory.createMainTabView(
                            this@MainActivity,
                            R.drawable.ic_tab_document,
                            tabTitles[2],
                            R.color.theme_v2_primary)), DocumentFileListFragment::class.java,
                    DocumentFileListFragment.newArguments("DOCUMENT", true))
            // The More tab reuses MORE_FRAGMENT_TAG as its tab tag and passes no arguments to
            // MoreFragment.
            addTab(newTabSpec(MORE_FRAGMENT_TAG).setIndicator(
                    TabViewFactory.createMainTabView(
                            this@MainActivity,
                            R.drawable.ic_tab_more,
                            tabTitles[3],
                            R.color.theme_v2_primary)), MoreFragment::class.java, null)
            // Only the More tab marks its content visible; switching to any of the three file-list
            // tags marks it hidden.
            setOnTabChangedListener {
                tabId ->
                when (tabId) {
                    "SHEET", "MODEL", "DOCUMENT" -> setMoreContentVisible(false)
                    MORE_FRAGMENT_TAG -> setMoreContentVisible(true)
                }
            }
        }

        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener {
            // The spinner is cleared at once, since sync progress is shown in the status bar
            // instead.
            findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
            if (mainViewModel.getCurrentProject().value == null) {
                ToastUtil.showToast(this, R.string.please_select_project)
            } else {
                // A null running state counts as not running here, so a null answer still starts a
                // sync, unlike the update-check listener.
                if (syncConnection.isRunning(syncId) != true) {
                    // 如果当前没有同步，则启动同步
                    startProjectSync()
                }
            }
        }


        findViewById<MainSyncStateBar>(R.id.view_main_sync_status_bar).onOptionClickedListener = object : MainSyncStateBar.OnSyncHintClickListener {
            override fun onHintClick() {
                // Tapping the bar's hint pauses the document sync.
                syncConnection.pauseSync(syncId)
            }
        }

        // Projects and teams are synced before the intent's selection is applied, and both happen
        // before observers attach, which then receive whatever value is current.
        mainViewModel.syncProjectsAndTeams(this)

        initSelectedProject()

        mainViewModel.getCurrentProject().observe(this, Observer {
            updateProject(it)
        })
        mainViewModel.getSelectedFile().observe(this, Observer {
            showFile(it)
        })

        findViewById<TextView>(R.id.tv_search).setOnClickListener {
            mainViewModel.getCurrentProject().value?.let {
                // The current tab tag is turned into a file type so search starts scoped to the
                // visible list and the selected folder uuid.
                val fileType = DocumentFileListFragment.fileTagToType(findViewById<FragmentTabHost>(android.R.id.tabhost)
                        .currentTabTag)
                SearchFileActivity.start(this, it.id, fileType, mainViewModel.getSelectedFileUuid())
            } ?: let {
                ToastUtil.showToast(this, R.string.please_select_project)
            }
        }

        // Any sort order change, including the first value delivered on observe, reloads recent
        // files.
        mainViewModel.getOrderBy().observe(this, Observer {
            mainViewModel.loadRecentFiles()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置 Content Layout
        setContentView(R.layout.doc_activity_main)
        ModuleHelper.initModule(this)

        initViews()
    }

    override fun onStart() {
        super.onStart()
        // The trailing lambda runs once the connection is bound; for sync it refreshes the bar,
        // and for the update check it starts the plan.
        syncConnection.connect(this, syncId, syncListener) { refreshSyncState() }
        checkUpdateConnection.connect(this, 5, checkUpdateListener) {
            mainViewModel.startCheckUpdatePlan(checkUpdateConnection)
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-reads sync state on every resume so the bar matches the connection after the screen
        // returns to the foreground.
        refreshSyncState()
    }

    /**
     * Undoes onStart: both connections are unbound and the update-check plan is stopped, so no
     * callbacks reach a stopped activity.
     */
    override fun onStop() {
        super.onStop()
        syncConnection.disconnect(this)
        checkUpdateConnection.disconnect(this)
        mainViewModel.stopCheckUpdatePlan(this)
    }

    private fun updateProject(project: Project?) {
        project?.let {
            // The chosen project id is saved to sync preferences, or LONG_INVALID_NUMBER when the
            // project is cleared, and the title follows.
            SyncPreferences.getInstance().setProjectId(it.id)
            setToolbarTitleText(it.name)
        } ?: let {
            SyncPreferences.getInstance().setProjectId(BizConstant.LONG_INVALID_NUMBER)
            setToolbarTitleText(getString(R.string.select_project))
        }
        // A project change pauses any sync in progress before recent files are reloaded for the
        // new project.
        syncConnection.pauseSync(syncId)
        mainViewModel.loadRecentFiles()
    }

    private fun showFile(file: DocumentFile?) {
        file?.let {
            // While a file is open the up icon is removed, the picker is disabled, its name
            // becomes the title and the tabs are hidden; a null file restores all of these.
            supportActionBar!!.setHomeAsUpIndicator(null)
            arrowImageView.visibility = View.INVISIBLE
            titleTextView?.setOnClickListener(null)
            setToolbarTitleText(it.file_name)
            findViewById<FragmentTabHost>(android.R.id.tabhost).visibility = View.GONE
        } ?: let {
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_toolbar_close)
            arrowImageView.visibility = View.VISIBLE
            titleTextView?.setOnClickListener(titleClickListener)

            val project = mainViewModel.getCurrentProject().value
            // Title becomes the project name, or null when no project is current.
            setToolbarTitleText(project?.let { project.name })
            findViewById<FragmentTabHost>(android.R.id.tabhost).visibility = View.VISIBLE
        }

        mainViewModel.loadRecentFiles()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A project picker result is handled here and not passed to super or the fragments; if the
        // data is null, nothing is selected.
        if (ProjectSelectHelper.isSelectProjectResult(requestCode, resultCode)) {
            data?.let {
                val selectedProjectId = ProjectSelectHelper.getSelectedProjectId(data)
                mainViewModel.selectProject(selectedProjectId)
            }
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result is forwarded to the fragment of the current tab, found by its tab tag.
        val fragmentByTag = supportFragmentManager.findFragmentByTag(
                findViewById<FragmentTabHost>(android.R.id.tabhost).currentTabTag)
        fragmentByTag?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        when {
            // With a file open, Back selects that file's parent, looked up by parent_file_uuid,
            // rather than leaving the screen.
            mainViewModel.getSelectedFile().value != null -> {
                mainViewModel.selectFile(com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(DocumentFileService::class.java)
                        .findByUuid(mainViewModel.getSelectedFile().value!!.parent_file_uuid)
                )
            }
            // 不在 CombineApp 内
            !CombineAppHelper.isInCombineApp(this) -> {
                // Outside the combined app, Back opens the user center through ARouter instead of
                // finishing this activity.
                val userCenterService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(UserCenterService::class.java)
                userCenterService.openUserCenter(this)
            }
            // 在 CombineApp 内
            else -> {
                // Inside the combined app, the module is exited with the current project id before
                // the default Back finishes the activity.
                ModuleHelper.moduleOut(this, mainViewModel.getCurrentProject().value?.id)
                super.onBackPressed()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up or close button uses the same rules as the Back key.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun isStatisticsDisabled(): Boolean {
        // Returning true turns off the base activity's statistics for this screen.
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        /**
         * Used both as the More tab's tag and as the key for finding its fragment.
         */
        private const val MORE_FRAGMENT_TAG = "MoreFragment"
    }
}
