/*
 * Hosts the scheduling screen: three tabs backed by fragments, a project picker in the toolbar,
 * and a bound sync connection that reloads task data once a sync ends. onCreate builds the views
 * first; the picker is filled and a project chosen in onSyncFinished, and picking a project saves
 * its id, shows a loader and starts a sync. The connection is bound in onStart and unbound in
 * onStop, and a plan made before binding is held in unstartedPlan until the connect callback runs.
 * syncListener reacts to state changes, using needsReload to choose between reloading check times
 * and re-reading the task list.
 */
package cn.nordalix.schedule

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TabHost
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import common.base.constant.BizConstant
import common.base.util.log.Logger
import common.ui.dialog.listener.ConfirmDialogListener
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.common.Project
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.bizsync.entity.SyncPlan
import cn.nordalix.bizsync.entity.SyncProgress
import cn.nordalix.bizsync.entity.SyncState
import cn.nordalix.bizsync.util.SyncConnection
import cn.nordalix.schedule.completed.ui.fragment.CompletedFrg
import cn.nordalix.schedule.entity.ProjectSection
import cn.nordalix.schedule.promaterial.ui.fragment.ProMaterialsFrg
import cn.nordalix.schedule.query.getStringOrEmpty
import cn.nordalix.schedule.query.toLogcat
import cn.nordalix.schedule.sync.ProjectSectionBuilder
import cn.nordalix.schedule.sync.SyncCompleteListener
import cn.nordalix.schedule.workbench.service.ScheduleTaskService
import cn.nordalix.schedule.workbench.ui.fragment.WorkBenchFrg
import cn.nordalix.schedule.workbench.viewmodel.ScheduleConfigViewModel
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.widget.TabViewFactory
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.spinner.SingleGroupSpinner2
import cn.nordalix.widget.statusbar.StatusBarHelper
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.schedule_activity_main.*

class MainActivity : AppCompatActivity(), ScheduleView, SyncCompleteListener {

    // Tab titles in tab order; each string is also that tab's tag, which onTabChanged compares
    // against and refreshCompletedFragment looks up.
    private val tabStrings: List<String> by lazy {
        listOf(
                getStringOrEmpty(R.string.schedule_tab_work_bench, this),
                getStringOrEmpty(R.string.schedule_tab_pro_materials, this),
                getStringOrEmpty(R.string.schedule_tab_completed, this)
        )
    }
    // Selected-state icons indexed in step with tabStrings and fragmentClasses, so all three lists
    // must keep the same order.
    private val tabSelectedImageIds: List<Int> by lazy {
        listOf(
                R.drawable.work_bench_selected,
                R.drawable.pro_selected,
                R.drawable.completed_selected
        )
    }

    // Assigned in initTabs; entry i is the fragment class shown under tab i.
    private lateinit var fragmentClasses: Array<Class<*>>
    // Disposed in onDestroy if it is set and still active.
    private var disposable: Disposable? = null
    // Becomes true once the intent carries a project or team id, after which onSyncFinished
    // returns at once, so an intent-driven choice is made only once per activity instance.
    private var projectChanged: Boolean = false

    // Created in initToolbar and null before it, hence the safe calls wherever it is used.
    private var groupSpinner: SingleGroupSpinner2<ProjectSection>? = null
    // Project whose sync was last started; switchProject compares ids against it to ignore a
    // repeat selection.
    private var currentProject: Project? = null

    private val presenter: SchedulePresenter by lazy {
        SchedulePresenter(this)
    }

    // Resolved through ARouter when the activity is constructed, as are the other services below.
    private val teamService = ARouter.getInstance()
            .navigation(TeamService::class.java)
    private val projectService = ARouter.getInstance()
            .navigation(ProjectService::class.java)
    // Listener callbacks arrive only between connect in onStart and disconnect in onStop.
    private val syncConnection: SyncConnection = SyncConnection()

    // Pins fontScale to 1 so the system font-size setting does not scale this screen's text; with
    // a scale of 1.3 the configuration is rewritten to 1, and with 1 nothing is updated.
    override fun getResources(): Resources {
        val res = super.getResources()
        val config = res.configuration
        if (config.fontScale != 1f) {
            config.fontScale = 1f
            res.updateConfiguration(config, res.displayMetrics)
        }
        return super.getResources()
    }

    // Set when the user picks a project or confirms a retry after an error; the next state with
    // total 2 consumes it and resets it.
    private var needsReload: Boolean = false
    // Holds a plan made while the connection is not yet bound; the connect callback in onStart
    // starts it and clears it.
    private var unstartedPlan: SyncPlan? = null

    private val viewModel: ScheduleConfigViewModel by lazy {
        ViewModelProviders.of(this).get(ScheduleConfigViewModel::class.java)
    }

    private val scheduleTaskService: ScheduleTaskService = ARouter.getInstance()
            .navigation(ScheduleTaskService::class.java)

    private val syncListener = object : SyncConnection.Listener {
        override fun onError(bizException: BizException, syncState: SyncState, bundle: Bundle) {
            // Hides the loader before the error dialog so the two are not shown together.
            LoadingDialog.getInstance().dismiss()
            showSyncError(bizException)
        }

        override fun onProgress(progresses: List<SyncProgress>) {
        }

        override fun onStateChanged(syncState: SyncState) {
            // A total of 2 ends the loading phase: the loader is dismissed and data for the saved
            // project is refreshed.
            if (syncState.total == 2) {
                "TERMINATED.MAIN".toLogcat("Logcat.d")
                LoadingDialog.getInstance().dismiss()
                // Reads the id that switchProject stored under the same key.
                val projectId = SharedPrefs.getInstance().getUserLong("PROJECT_ID")
                if (needsReload) {
                    // After a user pick or a retry, check times are reloaded instead of only
                    // refreshing the task list.
                    viewModel.loadCheckTime(projectId)
                    needsReload = false
                } else {
                    // Otherwise tasks are re-read from the service for the project and pushed
                    // straight into the LiveData.
                    viewModel.taskListLiveData.value = scheduleTaskService.getTasksByProjectId(projectId)
                }
            } else if (syncState.total == 0) {
                "RUNNING.MAIN".toLogcat("Logcat.d")
            } else {
                Logger.error("impossible")
            }
        }
    }

    /**
     * Fills the project spinner and selects the project given by the intent,
     * the saved setting or the only available project.
     */
    override fun onSyncFinished() {
        // Once an intent-driven selection has happened, later calls leave the picker unchanged.
        if (projectChanged) return
        // Both extras default to LONG_INVALID_NUMBER, so a missing extra and an invalid one are
        // treated alike.
        val projectId = intent.getLongExtra("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER)
        val teamId = intent.getLongExtra("TEAM_ID", BizConstant.LONG_INVALID_NUMBER)
        val havePrjId = projectId != BizConstant.LONG_INVALID_NUMBER
        val haveTeamId = teamId != BizConstant.LONG_INVALID_NUMBER
        if (haveTeamId || havePrjId) {
            projectChanged = true
        }

        // 获取可供选择的项目资源列表，如果就只有一个项目，默认选中该项目
        val projects = projectService.getProjectsForSelection(teamId, projectId)

        // With no selectable projects, the saved sync project is cleared and the prompt text
        // shown.
        if (ListUtils.isEmpty(projects)) {
            resetProjectSelection()
        } else {
            // Picker data is rebuilt on every call, with projects grouped by the currently active
            // teams.
            groupSpinner?.setData(ProjectSectionBuilder.buildSections(projects, teamService.getActiveTeams()))

            if (haveTeamId && havePrjId) {
                applyProject(projectService.getProjectById(projectId))
                currentProject = projectService.getProjectById(projectId)
            } else if (haveTeamId && !havePrjId) {
                if (projects.size == 1) {
                    applyProject(projects[0])
                    currentProject = projects[0]
                } else {
                    resetProjectSelection()
                }
            } else if (!haveTeamId && !havePrjId) {
                // Without intent ids, the project saved in SyncPreferences wins; failing that, the
                // single-project rule applies.
                val syncPreferences = SyncPreferences.getInstance()
                val syncProjectId = syncPreferences.projectId
                if (syncProjectId != null && syncProjectId != BizConstant.LONG_INVALID_NUMBER) {
                    applyProject(projectService.getProjectById(syncProjectId))
                } else {
                    if (projects.size == 1) {
                        applyProject(projects[0])
                    } else {
                        resetProjectSelection()
                    }
                }
            }
        }
    }

    override fun onSyncDone() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            // Without a current project the elvis return leaves the method before any plan is made
            // or loader shown.
            val plan = presenter.createSyncPlan(currentProject?.id ?: return)
            // The project list may answer before the sync service is bound: the plan then starts once it is.
            if (syncConnection.isRunning(6) == null) unstartedPlan = plan else syncConnection.startSync(plan)
            // The loader is shown whether the plan starts now or waits for binding; the error or
            // state callbacks dismiss it.
            LoadingDialog.getInstance().show(this)
        } else {
            AlertDialogs.showNoNetworkDialog(this)
        }
    }

    // Results are forwarded to every fragment, including nested ones, so a fragment deep in the
    // tree still receives its result.
    @SuppressLint("RestrictedApi")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragmentManager = supportFragmentManager
        for (fragment in fragmentManager.fragments) {
            fragment?.let {
                dispatchActivityResult(it, requestCode, resultCode, data)
            }
        }
    }

    @SuppressLint("RestrictedApi")
    private fun dispatchActivityResult(
            fragment: Fragment, requestCode: Int, resultCode: Int, data: Intent?) {
        // Depth-first: a fragment gets the result before its child fragments, then each child
        // recurses into its own children.
        fragment.onActivityResult(requestCode, resultCode, data)
        val fragmentManager = fragment.childFragmentManager
        for (childFragment in fragmentManager.fragments) {
            childFragment?.let {
                dispatchActivityResult(it, requestCode, resultCode, data)
            }
        }
    }

    override fun onBackPressed() {
        // Reports leaving the module with the current project id, which is null when none is
        // selected, before the activity finishes.
        ModuleHelper.moduleOut(this, currentProject?.id)
        super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The tab bar is shown only in portrait; in landscape it is hidden so the content takes
        // the full screen.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            actMainTabHost.visibility = View.VISIBLE
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            actMainTabHost.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Login info is synced before initTabs, which builds the views and asks the presenter for
        // projects.
        ModuleHelper.syncLoginInfo()
        initTabs()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
        // The loader is a shared instance, so it is dismissed here to keep it from outliving this
        // activity.
        LoadingDialog.getInstance().dismiss()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is routed through onBackPressed so moduleOut runs for it too.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar Up arrow behaves like back, including the moduleOut call.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // On return, the loader is matched to the service's state: a total of 0 shows it, any
        // other state or no state hides it.
        val state = syncConnection.getSyncState(6)
        if (state != null && state.total == 0) {
            LoadingDialog.getInstance().show(this)
        } else {
            LoadingDialog.getInstance().dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // The callback runs once binding is done and starts any plan that onSyncDone had to defer.
        syncConnection.connect(this, 6, syncListener) {
            unstartedPlan?.let { syncConnection.startSync(it) }
            unstartedPlan = null
        }
    }

    override fun onStop() {
        super.onStop()
        syncConnection.disconnect(this)
    }

    /**
     * Switch current project and start sync task.
     */
    private fun switchProject(project: Project?) {
        // Returns when both ids match, including when both are null.
        if (project?.id == currentProject?.id) { // The same project is selected
            return
        }
        if (NetworkUtil.isNetworkAvailable(this) && project != null) {
            // Saves the id under PROJECT_ID, which syncListener reads back when the sync ends.
            SharedPrefs.getInstance().putUserLong("PROJECT_ID", project.id)
            currentProject = project

            // onSyncDone builds the plan and shows the loader before the presenter starts the sync
            // for the same id.
            onSyncDone()
            presenter.startSync(project.id, syncConnection)
        } else {
            AlertDialogs.showNoNetworkDialog(this)
        }
    }

    private fun showSyncError(e: BizException) {
        // Confirm marks a reload and re-runs onSyncDone as a retry; cancel only closes the dialog.
        BizExceptionHelper.showExceptionDialog(this, e, object : ConfirmDialogListener {
            override fun onCancel(dialog: DialogInterface) {
                dialog.dismiss()
            }

            override fun onConfirm(dialog: DialogInterface) {
                needsReload = true
                onSyncDone()
                dialog.dismiss()
            }
        })
    }

    private fun applyProject(project: Project?) {
        // A null project, such as an id getProjectById could not find, leaves the prompt text
        // instead of selecting anything.
        if (project != null) {
            groupSpinner?.showSelected(ProjectSection(project))
            switchProject(project)
        } else {
            groupSpinner?.setSpinnerText(getString(R.string.select_project))
        }
    }

    private fun resetProjectSelection() {
        val syncPreferences = SyncPreferences.getInstance()
        // Clearing the saved id keeps a later onSyncFinished without intent ids from reapplying
        // the old project.
        syncPreferences.projectId = BizConstant.LONG_INVALID_NUMBER
        groupSpinner?.setSpinnerText(getString(R.string.select_project))
    }

    private fun initToolbar() {
        StatusBarHelper.setStatusBarColorCompat(this, resources.getColor(R.color.schedule_colorWhite))
        setSupportActionBar(toolBar)
        toolBar.title = ""

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The anonymous subclass supplies the label shown for each section, using an empty string
        // when the name is null.
        groupSpinner = object : SingleGroupSpinner2<ProjectSection>(this) {
            override fun getItemName(item: ProjectSection): String {
                return item.name ?: ""
            }
        }

        // The adapter starts empty; setData in onSyncFinished fills it.
        val adapter = ProjectSectionAdapter(null)
        groupSpinner?.setAdapter(adapter)
        groupSpinner?.setPadding(0, 20, 0, 20)
        groupSpinner?.setOnOperationSpinnerListener(object : SingleGroupSpinner2.SingleGroupOperationListener<ProjectSection> {
            override fun onSpinnerClick() {
                groupSpinner?.showPopup()
            }

            override fun onItemSelected(data: ProjectSection) {
                // A user pick flags a reload so the finished sync reloads check times for the new
                // project.
                needsReload = true
                switchProject(data.project)
            }
        })
        groupSpinner?.setSpinnerText(getString(R.string.select_project))
        val layoutParams = Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER_VERTICAL
        // The picker spans the toolbar width and is centred vertically.
        toolBar.addView(groupSpinner, layoutParams)
    }


    private fun initTabs() {
        // The content view must be set first, since initToolbar and the tab host setup use views
        // from this layout.
        setContentView(R.layout.schedule_activity_main)
        initToolbar()
        fragmentClasses = arrayOf<Class<*>>(WorkBenchFrg::class.java, ProMaterialsFrg::class.java, CompletedFrg::class.java)
        // Fragments for each tab are placed into actMainLayoutContent by the support fragment
        // manager.
        actMainTabHost.setup(this, supportFragmentManager, R.id.actMainLayoutContent)
        val tabWidget = actMainTabHost.tabWidget
        tabWidget.dividerDrawable = null
        // Each tab is tagged with its title, the same string the change listener and fragment
        // lookup match on.
        for (i in tabStrings.indices) {
            val tabSpec = actMainTabHost.newTabSpec(tabStrings[i])
                    .setIndicator(TabViewFactory
                            .createMainTabView(this, tabSelectedImageIds[i],
                                    tabStrings[i], R.color.theme_v2_primary))
            actMainTabHost.addTab(tabSpec, this.fragmentClasses[i], null)
        }

        // On each tab change this sets toolbar visibility, whether the completed fragment's
        // calendar shows, and the allowed orientation.
        actMainTabHost.setOnTabChangedListener(object : TabHost.OnTabChangeListener {
            override fun onTabChanged(s: String) {
                if (s == tabStrings[0]) {
                    toolBar.visibility = View.VISIBLE
                    refreshCompletedFragment(false)
                    // Switch to portrait mode
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                } else if (s == tabStrings[1]) {
                    toolBar.visibility = View.VISIBLE
                    refreshCompletedFragment(false)
                    // Switch to auto rotate mode
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR)
                } else if (s == tabStrings[2]) {
                    toolBar.visibility = View.VISIBLE
                    refreshCompletedFragment(true)
                    // Switch to portrait mode
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                } else if (s == tabStrings[3]) {
                    toolBar.visibility = View.GONE
                    refreshCompletedFragment(false)
                    // Switch to portrait mode
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                }
            }
        })
        // Called last so the picker already exists when the projects are delivered.
        presenter.loadProjectsAndTeams(this)
    }

    /**
     * Tells the completed fragment whether its tab is the current one.
     */
    private fun refreshCompletedFragment(visible: Boolean) {
        // Looks the fragment up by its tab tag; it is null until that tab has been shown once, so
        // the call is skipped.
        val completed = supportFragmentManager.findFragmentByTag(getStringOrEmpty(R.string.schedule_tab_completed, this))
        completed?.let {
            (it as CompletedFrg).setCalendarVisible(visible)
        }
    }

    companion object
}
