/*
 * Runs the safety module's home screen: a five-tab FragmentTabHost under a toolbar that holds a
 * project spinner, a sync-all button and a scan button. onCreate connects the sync service,
 * creates the ProjectTeamModel presenter, builds the views and calls updateLoginInfo. Half a
 * second later applyProjectFromIntent fills the spinner and may select a project. A selection goes
 * through changeProject, which writes the ids to UserSessionManager, pulls task lists, plans a
 * sync and asks the presenter for permissions. The presenter answers through the SyncView and
 * ProjectTeamView callbacks, which toggle the statistics tab and redraw the sync indicator.
 */
package cn.nordalix.building.ui.activity.safety

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentTabHost
import androidx.lifecycle.ViewModelProviders
import common.base.constant.BizConstant
import common.base.util.display.DensityUtil
import cn.nordalix.bizbase.util.PermissionHelper
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.db.dataobject.common.Project
import cn.nordalix.bizcore.helper.CombineAppHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizsync.entity.SyncProgress
import cn.nordalix.bizsync.entity.SyncState
import cn.nordalix.bizsync.util.SyncConnection
import cn.nordalix.bizsync.util.SyncNetworkTipHelper
import cn.nordalix.building.R
import cn.nordalix.building.biz.helper.ModuleHelper
import cn.nordalix.building.biz.helper.UrlIdParser
import cn.nordalix.building.biz.sync.api.BuildingHttpService
import cn.nordalix.building.biz.vm.SafetyTaskSyncViewModel
import cn.nordalix.building.biz.vm.TaskListViewModel
import cn.nordalix.publicui.entity.bo.vo.ProjectSection
import cn.nordalix.building.data.area.UserSessionManager
import cn.nordalix.building.data.area.TeamProjectSorter
import cn.nordalix.building.mvp.select.ProjectTeamModel
import cn.nordalix.building.mvp.select.ProjectTeamModelImpl
import cn.nordalix.building.mvp.select.ProjectTeamView
import cn.nordalix.building.sync.SyncView
import cn.nordalix.building.sync.BuildingSyncState
import cn.nordalix.building.ui.adapter.ProjectSectionAdapter
import cn.nordalix.building.ui.fragment.ProjectIssueListFragment
import cn.nordalix.building.ui.fragment.safety.DailyCheckListFragment
import cn.nordalix.building.ui.fragment.safety.SafetyTaskListFragment
import cn.nordalix.building.ui.fragment.safety.TaskListFragment
import cn.nordalix.building.notice.TaskTypeHelper
import cn.nordalix.building.util.ShowcaseIdUtil
import cn.nordalix.publicui.ui.fragment.CommonWebViewFragment
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.fragment.BaseFragment
import cn.nordalix.widget.TabViewFactory
import cn.nordalix.widget.activity.TitleActivity
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.materialshowcaseview.MaterialShowcaseView
import cn.nordalix.widget.progress.CircleProgressBar
import cn.nordalix.widget.spinner.SingleGroupSpinner
import com.alibaba.android.arouter.launcher.ARouter
import com.google.zxing.integration.android.IntentIntegrator
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.concurrent.CountDownLatch

/**
 * Implements SyncView and ProjectTeamView so the presenter can call back into it, and
 * StatisticsFragmentCallback so the statistics web page can switch tabs or close the screen.
 */
class MainActivity : TitleActivity(), SyncView, ProjectTeamView, CommonWebViewFragment.StatisticsFragmentCallback {
    /**
     * Connected in onCreate, then paused and disconnected in onDestroy; applyTaskList and
     * syncTaskData also hand it to startSync and submitPlan.
     */
    private val syncConnection = SyncConnection()
    /**
     * Resolved through ARouter when the activity is constructed; groupId reads currentTeam from it
     * on every access.
     */
    private val teamService = ARouter.getInstance().navigation(TeamService::class.java)
    /**
     * Both view models are scoped to this activity and are created on first use.
     */
    private val buildingViewModel: TaskListViewModel by lazy { ViewModelProviders.of(this).get(TaskListViewModel::class.java) }
    private val safetyViewModel: SafetyTaskSyncViewModel by lazy { ViewModelProviders.of(this).get(SafetyTaskSyncViewModel::class.java) }
    /**
     * Indexes used by the tab views: 0 safety tasks, 1 inspection tasks, 2 issues, 3 statistics, 4
     * daily checklist. The array must therefore have at least five entries.
     */
    private val tabTitleArray: Array<String> by lazy { this.resources.getStringArray(R.array.building_safety_main_tab_title_array) }
    private val themeColor: Int = R.color.theme_primary_v2
    /**
     * Kept in a lazy field so setSafetyTaskTabHintVisible later updates the same indicator view
     * that was given to the tab host.
     */
    private val safetyTaskTabView: View by lazy { TabViewFactory.createMainTabView2(this, R.drawable.safety_ic_tab_task_selected, tabTitleArray[0], themeColor, R.drawable.safety_ic_tab_task_normal) }
    private val taskTabView: View by lazy { TabViewFactory.createMainTabView2(this, R.drawable.safety_ic_tab_inspect_task_selected, tabTitleArray[1], themeColor, R.drawable.safety_ic_tab_inspect_task_normal) }
    private val questionTaskTabView: View by lazy { TabViewFactory.createMainTabView2(this, R.drawable.safety_ic_tab_issue_selected, tabTitleArray[2], themeColor, R.drawable.safety_ic_tab_issue_normal) }
    /**
     * Reuses the issue tab icons but takes its title from index 4.
     */
    private val dailyChecklistTabView: View by lazy { TabViewFactory.createMainTabView2(this, R.drawable.safety_ic_tab_issue_selected, tabTitleArray[4], themeColor, R.drawable.safety_ic_tab_issue_normal) }
    /**
     * True between onResume and onPause; isForeground reports it to the sync callbacks.
     */
    private var foreground: Boolean = false

    /**
     * Set by showProjectPermitted and cleared by showProjectForbidden; applyProjectSpinnerFor
     * reads it.
     */
    private var statisticsTabVisible: Boolean = false
    //无任务
    private var noTaskData: Boolean = false
    //显示统计tab
    private var showStatisticsTab: Boolean = true

    //同步所有
    private lateinit var syncAllView: View
    /**
     * The text part of syncAllView; its compound drawable is the hint icon switched by
     * showSyncFinished and showSyncingState.
     */
    private lateinit var mTvSync: TextView
    /**
     * Created and kept hidden in initViews; both toolbar visibility helpers also set it to GONE.
     */
    private lateinit var mImageScan: ImageView
    //隐患记录
    private var issueRecordView: TextView? = null

    /**
     * Records whether the hint drawable is on mTvSync, so each of the two sync callbacks only
     * changes the drawable when the state actually flips.
     */
    private var syncHintShown: Boolean = false
    /**
     * Id of the project last passed to changeProject; a repeat selection of the same id is
     * ignored. dismissDialog clears it so the same project can be applied again.
     */
    private var currentProjectId: Long? = null

    //已处理过Intent传入的项目
    private var intentProjectApplied: Boolean = false

    /**
     * Assigned in onCreate before initViews, because the spinner and sync callbacks forward to it.
     */
    lateinit var mPresenter: ProjectTeamModel
    private lateinit var mGroupSpinner: SingleGroupSpinner<ProjectSection>

    /**
     * Read from the session singleton on every access, so it follows changeProject and
     * showProjectPermittedFlag.
     */
    override val projectId: Long
        get() = UserSessionManager.getInstance().projectId

    /**
     * Falls back to LONG_INVALID_NUMBER when the team service has no current team.
     */
    override val groupId: Long
        get() {
            val team = teamService.currentTeam
            return if (team != null) team.id else BizConstant.LONG_INVALID_NUMBER
        }

    override val teamId: Long
        get() = UserSessionManager.getInstance().teamId

    /**
     * The getter builds a new view on each read; it is only read once, while the statistics tab is
     * added.
     */
    private val statisticsTabView: View
        get() {
            return TabViewFactory
                    .createMainTabView2(
                            this,
                            R.drawable.safety_ic_tab_statistics_selected,
                            tabTitleArray[3],
                            themeColor,
                            R.drawable.safety_ic_tab_statistics_normal
                    )
        }

    /**
     * Each of these lookups returns null while the fragment manager holds no fragment with that
     * tag, for example before its tab has been shown, so callers use ?. on them.
     */
    private val projectIssueListIssue: ProjectIssueListFragment?
        get() = supportFragmentManager.findFragmentByTag(ProjectIssueListFragment.TAG2) as? ProjectIssueListFragment

    private val dailyCheckListFragment: DailyCheckListFragment?
        get() = supportFragmentManager.findFragmentByTag(DailyCheckListFragment.TAG) as? DailyCheckListFragment

    private val taskListFragment: TaskListFragment?
        get() = supportFragmentManager.findFragmentByTag(TaskListFragment.getTag()) as? TaskListFragment

    /**
     * The layout must be set before initViews looks up the tab host. updateLoginInfo runs last, so
     * presenter callbacks find the toolbar and tabs already built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.building_activity_main_tab)
        ModuleHelper.syncAllModules()
        // Connects with index 1. Of the listener methods, only onStateChanged acts: at progress 0
        // it shows the mobile-network tip.
        syncConnection.connect(this, 1, object : SyncConnection.Listener {
            override fun onProgress(progresses: List<SyncProgress>) {

            }

            override fun onStateChanged(syncState: SyncState) {
                if (syncState.progress == 0) {
                    SyncNetworkTipHelper.showMobileNetworkTip(this@MainActivity)
                }
            }

            override fun onError(bizException: BizException, syncState: SyncState, bundle: Bundle) {

            }
        })
        mPresenter = ProjectTeamModelImpl(this, this)

        initViews()
        mPresenter.updateLoginInfo()
    }

    override fun onResume() {
        super.onResume()
        foreground = true
    }

    override fun isForeground(): Boolean {
        return foreground
    }

    /**
     * Gives the fragment tagged with the issue-record string a chance to consume the back press.
     * Otherwise the module exit is reported with currentProjectId, which may be null, before the
     * default handling runs.
     */
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentByTag(getString(R.string.building_fragment_issue_record))
        if (fragment != null && fragment is BaseFragment.BackPressInterceptor) {
            if (fragment.shouldIntercept()) {
                return
            }
        }
        ModuleHelper.moduleOut(this, currentProjectId)
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        foreground = false
    }

    /**
     * Asks the presenter to check the login each time the screen stops.
     */
    override fun onStop() {
        super.onStop()
        mPresenter.ensureLoggedIn()
    }

    /**
     * Presenter teardown runs first, then the default task type's sync is paused and the service
     * connection is released, all before super.onDestroy.
     */
    override fun onDestroy() {
        mPresenter.onEvent()
        syncConnection.pauseSync(TaskTypeHelper.getDefaultIndex())
        syncConnection.disconnect(this)
        super.onDestroy()
    }

    /**
     * Handles the ZXing scan started by the toolbar scan button. A null result or null contents
     * skips straight to forwarding.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (result?.contents != null) {
            try {
                // The parsed array is read at indexes 0 to 3, and index 2 must equal the session
                // project. A null result, a code from another project, or any exception, such as a
                // null element hitting !!, shows the same scan-error toast.
                val ids = UrlIdParser.parseIdsFromUrl(result.contents)
                if (ids == null) {
                    ToastUtil.showToast(this, this.resources.getString(R.string.building_safety_scan_error))
                } else if (ids[2] != UserSessionManager.getInstance().projectId) {
                    ToastUtil.showToast(this, this.resources.getString(R.string.building_safety_scan_error))
                } else {
                    AllRecordListActivity.start(this, ids[0]!!, ids[1]!!, ids[2]!!, ids[3]!!)
                }
            } catch (e: Exception) {
                ToastUtil.showToast(this, this.resources.getString(R.string.building_safety_scan_error))
                e.printStackTrace()
            }

        }
        // Every result, whether from a scan or not, is also passed to the fragment of the
        // currently selected tab.
        val currentFragment = supportFragmentManager.findFragmentByTag(findViewById<FragmentTabHost>(android.R.id.tabhost).currentTabTag)
        currentFragment?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Tab widget child 4 is the statistics tab, the fifth tab added in initViews. The screen jumps
     * to it only when the current project has no tasks and showStatisticsTab is set.
     */
    override fun showProjectPermitted() {
        //统计tab
        val v = findViewById<FragmentTabHost>(android.R.id.tabhost).tabWidget.getChildAt(4)
        if (v != null) {
            v.visibility = View.VISIBLE
        }
        statisticsTabVisible = true
        if (noTaskData && showStatisticsTab) {
            val tabHost = findViewById<FragmentTabHost>(android.R.id.tabhost)
            tabHost.setCurrentTabByTag(CommonWebViewFragment.TAG)
        }
    }

    /**
     * Hides the statistics tab indicator; the tab itself stays registered in the tab host.
     */
    override fun showProjectForbidden() {
        //统计tab
        val v = findViewById<FragmentTabHost>(android.R.id.tabhost).tabWidget.getChildAt(4)
        if (v != null) {
            v.visibility = View.GONE
        }
        statisticsTabVisible = false
    }

    /**
     * Builds the toolbar items first, then registers the tabs in the order 0 safety tasks, 1 daily
     * checklist, 2 inspection tasks, 3 issues, 4 statistics. getChildAt(4) and openHome depend on
     * that order.
     */
    private fun initViews() {
        if (!CombineAppHelper.isInCombineApp(this)) {
            hideHomeAsUp()
        }
        setToolbarTitleText("")
        // Inflated with the toolbar as parent only to get matching layout params; it is attached
        // by the addView call below with right gravity.
        syncAllView = LayoutInflater.from(this).inflate(R.layout.layout_sync_all, getToolbar(), false)
        mTvSync = syncAllView.findViewById(R.id.tv_sync_all)
        syncAllView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Rapid repeat taps are dropped. Without storage permission the permission dialog
                // is shown instead of starting a sync.
                if (ClickThrottle.isFastClick()) {
                    return
                }
                if (PermissionHelper.needStoragePermission(this@MainActivity)) {
                    AlertDialogs.showWritePermissionDialog(this@MainActivity)
                } else {
                    syncCurrentProject()
                }
            }
        })
        getToolbar().addView(syncAllView, Toolbar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.RIGHT
        ))
        syncAllView.visibility = View.VISIBLE

        ImageView(this).also {
            it.setImageResource(R.mipmap.building_safety_scan)
            it.layoutParams = Toolbar.LayoutParams(
                    DensityUtil.dp2px(this, 20f),
                    DensityUtil.dp2px(this, 20f)
            )
            it.setOnClickListener {
                if (ClickThrottle.isFastClick()) {
                    return@setOnClickListener
                }
                // When camera permission is granted, the ZXing scan starts and its result comes
                // back through onActivityResult; when it is refused, a toast asks for the
                // permission.
                PermissionHelper.applyCameraPermission(this@MainActivity,
                        {
                            IntentIntegrator(this@MainActivity).initiateScan()
                        },
                        {
                            ToastUtil.showToast(this@MainActivity, R.string.please_allow_relate_permission)
                        }
                )
            }
            getToolbar().addView(it,
                    Toolbar.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            Gravity.RIGHT
                    ).apply {
                        // The 16dp right margin separates this button from the sync-all view,
                        // which also uses right gravity.
                        setMargins(0, 0, DensityUtil.dp2px(this@MainActivity, 16f), 0)
                    }
            )
            mImageScan = it
            it.visibility = View.GONE
        }

        val tabHost = findViewById<FragmentTabHost>(android.R.id.tabhost)
        // Fragments for the tabs are placed into the realtabcontent container by the activity's
        // fragment manager.
        tabHost.setup(this, supportFragmentManager, R.id.realtabcontent)

        val tabWidget = tabHost.tabWidget
        tabWidget.setDividerDrawable(ColorDrawable(Color.TRANSPARENT))

        findViewById<FragmentTabHost>(android.R.id.tabhost).addTab(findViewById<FragmentTabHost>(android.R.id.tabhost).newTabSpec(SafetyTaskListFragment.tag).setIndicator(safetyTaskTabView), SafetyTaskListFragment::class.java, null)

        findViewById<FragmentTabHost>(android.R.id.tabhost).addTab(findViewById<FragmentTabHost>(android.R.id.tabhost).newTabSpec(DailyCheckListFragment.TAG).setIndicator(dailyChecklistTabView), DailyCheckListFragment::class.java, null)

        findViewById<FragmentTabHost>(android.R.id.tabhost).addTab(findViewById<FragmentTabHost>(android.R.id.tabhost).newTabSpec(TaskListFragment.getTag()).setIndicator(taskTabView), TaskListFragment::class.java, null)

        // The issue list is told to hide its bottom bar and to show full area paths.
        findViewById<FragmentTabHost>(android.R.id.tabhost)
                .addTab(findViewById<FragmentTabHost>(android.R.id.tabhost)
                                .newTabSpec(ProjectIssueListFragment.TAG2)
                                .setIndicator(questionTaskTabView),
                        ProjectIssueListFragment::class.java,
                        Bundle().apply {
                            putBoolean("SHOW_BOTTOM_BAR", false)
                            putBoolean("SHOW_WHOLE_AREA_PATH", true)
                        })

        //统计分析tab
        val statisticsTabSpec = findViewById<FragmentTabHost>(android.R.id.tabhost).newTabSpec(CommonWebViewFragment.TAG).setIndicator(statisticsTabView)
        findViewById<FragmentTabHost>(android.R.id.tabhost)
                .addTab(statisticsTabSpec,
                        CommonWebViewFragment::class.java,
                        Bundle().apply {
                            // The URL is the service host plus the statistics page path, carrying
                            // the login token, the first current task type id as cls, and the
                            // source. getCurrentTaskTypeIds() must not be empty here, since
                            // first() throws on an empty collection.
                            putString("COMMON_URL",
                                    ServerConfigHelper.getServiceHost() +
                                            String.format("/public/app3/buildingqm3/proj/stat.html?token=%1\$s",
                                                    UserPreferences.getInstance().token) +
                                            "&cls=" + TaskTypeHelper.getCurrentTaskTypeIds().first() +
                                            "&source=" + BuildingHttpService.getSource() + "%1\$s&no_top_bar=1"
                            )
                        }
                )

        // Each tab sets which toolbar items are visible. Task tabs show the sync view and spinner,
        // the issue tab shows the issue-record title, and statistics shows a plain title.
        findViewById<FragmentTabHost>(android.R.id.tabhost).setOnTabChangedListener { tabId ->
            if (tabId == DailyCheckListFragment.TAG || tabId == SafetyTaskListFragment.tag) {
                hideIssueRecordView()
                setSyncViewsVisibility(true)
                setToolbarTitleText("")

            } else if (tabId == TaskListFragment.getTag()) {
                hideIssueRecordView()
                setSyncViewsVisibility(true)
                setToolbarTitleText("")
            } else if (tabId == ProjectIssueListFragment.TAG2) {
                showIssueRecordView()
                hideSyncAllViews()
                setToolbarTitleText("")
                supportFragmentManager.findFragmentByTag(ProjectIssueListFragment.TAG2)?.let {
                    (it as BaseFragment).setTrackPage(true)
                }
            } else if (tabId == CommonWebViewFragment.TAG) {
                hideIssueRecordView()
                hideSyncAllViews()
                setToolbarTitleText(getString(R.string.statistics))
            }
            // Every tab change is saved under "safety_select_tab"; applyProjectSpinnerFor reads it
            // back.
            SharedPrefs.getInstance().putString("safety_select_tab", tabId)
        }

        showSyncAllTip()

        // Items without a name are shown as an empty string. Selecting a section that has no
        // project does nothing; otherwise the choice goes to changeProject.
        mGroupSpinner = object : SingleGroupSpinner<ProjectSection>(this) {
            override fun getItemText(item: ProjectSection): String {
                return item.name ?: ""
            }
        }.also {
            it.setAdapter(ProjectSectionAdapter(ArrayList()))
            // Padding is given in raw pixels, not dp.
            it.setPadding(0, 20, 0, 20)
            it.setOnOperationSpinnerListener(object : SingleGroupSpinner.SpinnerListener<ProjectSection> {
                override fun onOpen() {
                    mGroupSpinner.show()
                }

                override fun onItemSelected(item: ProjectSection) {
                    item.project?.let { changeProject(it) }
                }
            })
        }

        // Starts with no items and the select-project prompt until applyProjectFromIntent supplies
        // data.
        resetGroupSpinner()
        getToolbar().addView(mGroupSpinner,
                Toolbar.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        Gravity.LEFT
                )
        )

        // The statistics tab stays hidden until the presenter calls showProjectPermitted.
        showProjectForbidden()
        // Runs 500 ms after initViews returns, so mPresenter.updateLoginInfo() in onCreate has already been
        // called.
        getToolbar().postDelayed({
            applyProjectFromIntent()
        }, 500)
    }

    /**
     * Only shown while the sync view is visible. singleUse with the sync-all showcase id limits
     * the guide to its first display.
     */
    fun showSyncAllTip() {
        if (syncAllView.visibility == View.VISIBLE) {
            val builder = MaterialShowcaseView.Builder(this)
            builder.setTarget(syncAllView)
            builder.withRectangleShape()
            builder.setDismissText(getString(R.string.building_showcase_i_know))
            builder.setContentText(getString(R.string.building_showcase_click_here_to_sync_all))
            builder.singleUse(ShowcaseIdUtil.getSyncAllShowcaseId())
            builder.setDismissOnTouch(true)
            builder.setDismissOnTargetTouch(true)
            builder.show()
        }
    }

    /**
     * Nothing happens if the hint is already off. The drawable is cleared on the UI thread, and
     * the flag is updated in the same runnable.
     */
    override fun showSyncingState() {
        if (!syncHintShown) {
            return
        }
        runOnUiThread {
            mTvSync.setCompoundDrawables(null, null, null, null)
            syncHintShown = false
        }
    }

    /**
     * setCompoundDrawables uses the drawable's own bounds, so they are set explicitly here: 20 by
     * 20 pixels with a 10-pixel gap.
     */
    override fun showSyncFinished() {
        if (syncHintShown) {
            return
        }
        runOnUiThread {
            val drawable = resources.getDrawable(R.drawable.ic_sync_hint)
            drawable.setBounds(0, 0, 20, 20)
            mTvSync.setCompoundDrawables(drawable, null, null, null)
            mTvSync.compoundDrawablePadding = 10
            syncHintShown = true
        }
    }

    /**
     * With no projects in the spinner, a toast is shown. With no valid session project, the
     * spinner opens so the user can pick one. Only after both checks does the task list fragment,
     * if it exists, get markPageStart.
     */
    private fun syncCurrentProject() {
        if (mGroupSpinner.itemCount <= 0) {
            ToastUtil.showToast(this, this.getString(R.string.not_join_project))
            return
        }
        if (UserSessionManager.getInstance().projectId == null || UserSessionManager.getInstance().projectId == BizConstant.LONG_INVALID_NUMBER) {
            mGroupSpinner.show()
            return
        }
        taskListFragment?.markPageStart()
    }

    override fun refreshList() {

    }

    /**
     * Resets both session ids to LONG_INVALID_NUMBER. Callers pass true when the presenter
     * returned no projects, which sets the spinner text to no_project, and false when a choice is
     * needed, which sets it to select_project.
     */
    private fun showProjectPermittedFlag(hasProject: Boolean) {
        UserSessionManager.getInstance().projectId = BizConstant.LONG_INVALID_NUMBER
        UserSessionManager.getInstance().teamId = BizConstant.LONG_INVALID_NUMBER
        taskListFragment?.reportPageView()
        if (!hasProject) {
            mGroupSpinner.setSpinnerText(this.getString(R.string.select_project))
        } else {
            mGroupSpinner.setSpinnerText(this.getString(R.string.no_project))
        }
    }

    /**
     * Called after the startup delay, from dismissDialog and from showEmptyView. Once the intent
     * carries a team or project id, later calls return early. With neither id, the flag stays
     * false and the method runs again on each call.
     */
    fun applyProjectFromIntent() {
        if (intentProjectApplied) {
            return
        }

        val projectId = intent.getLongExtra("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER)
        val groupId = intent.getLongExtra("TEAM_ID", BizConstant.LONG_INVALID_NUMBER)

        val hasProject = projectId != BizConstant.LONG_INVALID_NUMBER
        val hasGroup = groupId != BizConstant.LONG_INVALID_NUMBER

        // Example: only PROJECT_ID=12 is given, so hasProject is true and hasGroup false. The flag
        // becomes true and the spinner is filled, but none of the three branches below matches, so
        // nothing is selected.
        intentProjectApplied = hasGroup || hasProject
        val projectList = mPresenter.getProjects(groupId, projectId)
        if (ListUtils.isEmpty(projectList)) {
            showProjectPermittedFlag(true)
        } else {
            // Sections are built from the project list and the presenter's teams, with an empty
            // list standing in when getTeams returns null.
            mGroupSpinner.setData(TeamProjectSorter.getInstance().buildSections(projectList, mPresenter.getTeams() ?: ArrayList()))
            if (hasGroup && hasProject) {
                // With both ids given, a project that is not stored locally selects nothing.
                val project = mPresenter.getProject(projectId)
                selectProjectSpinner(project)
            } else if (hasGroup && !hasProject) {
                //只有team，没有project
                if (projectList.size == 1) {
                    // A team with exactly one project selects that project automatically; a team
                    // with several shows the prompt.
                    selectProjectSpinner(projectList[0])
                } else {
                    showProjectPermittedFlag(false)
                }
            } else if (!hasGroup && !hasProject) {
                //如果没有传入任何参数equal(-1, -1)
                val id = UserSessionManager.getInstance().projectId
                // Restores the last viewed project from the session when it is still valid. If the
                // presenter no longer finds it locally, selectProjectSpinner ignores the null and
                // nothing is selected.
                if (id != null && id != BizConstant.LONG_INVALID_NUMBER) {
                    //如果用户最后查看的project存在那么直接查看此project
                    selectProjectSpinner(mPresenter.getProject(id))
                } else if (projectList.size == 1) {
                    selectProjectSpinner(projectList[0])
                } else {
                    showProjectPermittedFlag(false)
                }
            }
        }
    }

    /**
     * A null project leaves the spinner unchanged.
     */
    private fun selectProjectSpinner(project: Project?) {
        if (project != null) {
            mGroupSpinner.setSelectedItem(ProjectSection(project))
        }
    }

    /**
     * changeProject and showEmptyView both pass 2; the presenter decides how each value is shown.
     */
    override fun showSyncProgress(progress: Int) {
        mPresenter.onSyncStatusChanged(progress)
    }

    /**
     * Switches the sync view from the circular progress to plain text.
     */
    override fun showSyncStatus(tvString: String) {
        val llProgress = syncAllView.findViewById<LinearLayout>(R.id.ll_progress)
        llProgress.visibility = View.GONE
        val tvSync = syncAllView.findViewById<TextView>(R.id.tv_sync_all)
        tvSync.visibility = View.VISIBLE
        tvSync.text = tvString
    }

    override fun showSyncProgressDetail(currentSize: Int, totalSize: Int) {
        updateSyncProgress(currentSize, totalSize)
    }

    /**
     * Clears currentProjectId, so that re-applying the project below is not stopped by
     * changeProject's same-id check.
     */
    override fun dismissDialog() {
        resetGroupSpinner()
        currentProjectId = null
        applyProjectFromIntent()
    }

    /**
     * Used for the issue and statistics tabs; it hides the project spinner as well as the sync
     * controls.
     */
    private fun hideSyncAllViews() {
        syncAllView.visibility = View.GONE
        mImageScan.visibility = View.GONE
        mGroupSpinner.visibility = View.GONE
    }

    /**
     * Shows or hides the hint mark on the safety task tab indicator.
     */
    fun setSafetyTaskTabHintVisible(visible: Boolean) {
        TabViewFactory.setTabHintVisible(safetyTaskTabView, visible)
    }

    /**
     * Shows or hides the hint mark on the inspection task tab indicator.
     */
    fun setTaskTabHintVisible(visible: Boolean) {
        TabViewFactory.setTabHintVisible(taskTabView, visible)
    }

    /**
     * The title view is created and added, centered, to the toolbar on first use; later calls only
     * make it visible again.
     */
    private fun showIssueRecordView() {
        if (issueRecordView == null) {
            issueRecordView = TextView(this)
            issueRecordView!!.text = this.resources.getString(R.string.building_issue_record)
            issueRecordView!!.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    this.resources.getDimension(R.dimen.base_text_size_16))
            issueRecordView!!.setTextColor(Color.WHITE)
            val tbLp = Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT, Gravity.CENTER)
            getToolbar().addView(issueRecordView, tbLp)
        }
        issueRecordView?.visibility = View.VISIBLE
    }

    private fun hideIssueRecordView() {
        if (issueRecordView != null) {
            issueRecordView!!.visibility = View.GONE
        }
    }

    override fun refreshPage() {}

    // The statistics page's links: home is the first tab, statistics its own tab.
    override fun openHome() {
        // Tab 0 is the safety task list, the first tab added in initViews.
        findViewById<FragmentTabHost>(android.R.id.tabhost).currentTab = 0
    }

    override fun closePage() {
        finish()
    }

    override fun openStatistics() {
        findViewById<FragmentTabHost>(android.R.id.tabhost).setCurrentTabByTag(CommonWebViewFragment.TAG)
    }

    /**
     * Resets the issue filters and the daily checklist, re-applies the intent or last project,
     * then reports sync status 2 to the presenter.
     */
    override fun showEmptyView() {
        projectIssueListIssue?.resetFilterView()
        dailyCheckListFragment?.reportPageView()
        applyProjectFromIntent()
        showSyncProgress(2)
    }

    override fun isStatisticsDisabled(): Boolean = false

    fun useToolbar(): Boolean {
        return true
    }

    /**
     * Recomputes noTaskData from both view models for the given project; showProjectPermitted
     * reads this flag to decide whether to jump to statistics.
     */
    private fun applyProjectSpinnerFor(projectId: Long) {
        val buildingTasks = buildingViewModel.loadTasksByProject(projectId)
        val safetyTasks = safetyViewModel.findTasksByProject(projectId)
        noTaskData = buildingTasks.isEmpty() && safetyTasks.isEmpty()
        val tabName = SharedPrefs.getInstance().getString("safety_select_tab")
        if (statisticsTabVisible && (!noTaskData || !showStatisticsTab)) {
            val statisticsTabId = tabName == CommonWebViewFragment.TAG
        }
    }

    @SuppressLint("CheckResult")
    private fun applyTaskList(teamId: Long, projectId: Long) {
        // Online, the safety pull starts only after the building pull completes, and the refresh,
        // spinner update, sync plan and sync start run on the UI thread last. Offline, the sync is
        // planned and started from local data first, and then the lists are refreshed.
        if (NetworkUtil.isNetworkAvailable(this)) {
            // The building task pull binds to this screen's lifecycle, which is observed from the main thread only, so
            // the two pulls run one after the other from their callbacks.
            buildingViewModel.pullTaskListOnline(this@MainActivity) {
                // The module app id comes from the launching intent, with LONG_INVALID_NUMBER when
                // it is absent.
                safetyViewModel.pullTaskListOnline(projectId, intent.getLongExtra("MODULE_APP_ID", BizConstant.LONG_INVALID_NUMBER)) {
                    runOnUiThread {
                        taskListFragment?.refreshTaskLists()
                        applyProjectSpinnerFor(projectId)
                        syncTaskData()
                        buildingViewModel.startSync(this@MainActivity, syncConnection)
                    }
                }
            }
        } else {
            syncTaskData()
            buildingViewModel.startSync(this@MainActivity, syncConnection)
            taskListFragment?.refreshTaskLists()
            applyProjectSpinnerFor(projectId)
        }
        // Runs right away in both branches, so online it runs before the pulls have finished.
        taskListFragment?.updateSyncState()
    }

    /**
     * Selecting the project that is already current is a no-op. Otherwise the running sync at
     * index 1 is paused in the service and status 2 goes to the presenter before the new ids are
     * stored and tasks are loaded.
     */
    private fun changeProject(project: Project) {
        if (project.id == currentProjectId) {
            return
        }
        currentProjectId = project.id
        SyncConnection.runInSyncService(this@MainActivity) { pauseSync(1) }
        showSyncProgress(2)
        // Order matters. When offline, applyTaskList calls syncTaskData synchronously, so the
        // new ids are assigned before it. When online, the subscriber runs later and sees them too.
        UserSessionManager.getInstance().projectId = project.id
        UserSessionManager.getInstance().teamId = project.team_id
        applyTaskList(project.team_id, project.id)
        //重置隐患筛选数据
        projectIssueListIssue?.resetFilterView()
        //重置每日检查单筛选
        dailyCheckListFragment?.reportPageView()
        noTaskData = false
        // The permission check runs last; its answer arrives through showProjectPermitted or
        // showProjectForbidden.
        mPresenter.checkProjectPermission(currentProjectId!!, false)
    }

    /**
     * Reads the project from the session, so UserSessionManager must already hold the new id.
     * Forbidden tasks are filtered out before being published to BuildingSyncState. A sync plan is
     * submitted only when auto sync is enabled.
     */
    private fun syncTaskData() {
        val projectId = UserSessionManager.getInstance().projectId
        val tasks = buildingViewModel.filterOutForbidden(buildingViewModel.loadTasksByProject(projectId))
        BuildingSyncState.setCurrentTaskId(buildingViewModel.getTeamId())
        BuildingSyncState.setCurrentProjectId(projectId)
        BuildingSyncState.buildingTasks = tasks
        if (SyncPreferences.getInstance().isAutoSyncEnabled) {
            val syncPlan = buildingViewModel.buildSyncPlan(this@MainActivity, projectId, buildingViewModel.getTeamId(), tasks)
            syncConnection.submitPlan(syncPlan)
        }

    }

    /**
     * Example: currentSize 3 and totalSize 12 give 3f / 12 * 100 = 25, shown as "25%". With both
     * values 0, the float division gives NaN, which toInt turns into 0.
     */
    private fun updateSyncProgress(currentSize: Int, totalSize: Int) {
        val llProgress = syncAllView.findViewById<LinearLayout>(R.id.ll_progress)
        llProgress.visibility = View.VISIBLE
        val tvSync = syncAllView.findViewById<TextView>(R.id.tv_sync_all)
        tvSync.visibility = View.GONE
        val circleProgressBar = syncAllView.findViewById<CircleProgressBar>(R.id.cpb_progress)
        circleProgressBar.setProgress(currentSize)
        circleProgressBar.max = totalSize
        val progress = (currentSize.toFloat() / totalSize * 100).toInt()
        val tvProgress = syncAllView.findViewById<TextView>(R.id.tv_sync_progress)
        tvProgress.text = "$progress%"
    }

    /**
     * Only the sync-all view follows the flag; the scan button is always hidden and the project
     * spinner always shown.
     */
    private fun setSyncViewsVisibility(visible: Boolean) {
        syncAllView.visibility = if (visible) View.VISIBLE else View.GONE
        mImageScan.visibility = View.GONE
        mGroupSpinner.visibility = View.VISIBLE
    }

    /**
     * Empties the spinner and restores the select-project prompt; dismissDialog calls it before
     * re-applying a project.
     */
    private fun resetGroupSpinner() {
        mGroupSpinner.setData(ArrayList())
        mGroupSpinner.setSpinnerText(this.getString(R.string.select_project))
    }
}
