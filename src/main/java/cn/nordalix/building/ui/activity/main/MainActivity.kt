/*
 * Hosts the task, issue, statistics and settings fragments of a FragmentTabHost under a toolbar
 * that holds a project spinner and a sync-all control, and answers the presenter's ProjectTeamView
 * calls, two SyncView interfaces and the issue list's SyncListener. onCreate builds the presenter,
 * the toolbar and the tabs, then posts the project load. A project picked from the intent, the
 * session or the spinner goes through changeProject, which stores it in UserSessionManager, hides
 * statistics until the presenter permits them and tells the task and issue fragments. Sync
 * callbacks switch the sync-all view between a status text and a progress ring. Fragments are
 * looked up by tag at each use, never held.
 */
package cn.nordalix.building.ui.activity.main

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentTabHost
import cn.nordalix.bizcore.db.dataobject.common.Project
import cn.nordalix.bizcore.helper.CombineAppHelper
import cn.nordalix.building.R
import cn.nordalix.building.biz.helper.ModuleHelper
import cn.nordalix.building.biz.sync.SyncView
import cn.nordalix.building.data.area.TeamProjectSorter
import cn.nordalix.building.data.area.UserSessionManager
import cn.nordalix.building.mvp.select.ProjectTeamModel
import cn.nordalix.building.mvp.select.ProjectTeamModelImpl
import cn.nordalix.building.mvp.select.ProjectTeamView
import cn.nordalix.building.ui.adapter.ProjectSectionAdapter
import cn.nordalix.building.ui.fragment.ProjectIssueListFragment
import cn.nordalix.building.ui.fragment.SettingList4CombineFragment
import cn.nordalix.building.ui.fragment.SettingListFragment
import cn.nordalix.building.ui.fragment.StatisticsModelFragment
import cn.nordalix.building.ui.fragment.TaskListFragment
import cn.nordalix.building.util.ShowcaseIdUtil
import cn.nordalix.publicui.entity.bo.vo.ProjectSection
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.TabViewFactory
import cn.nordalix.widget.activity.TitleActivity
import cn.nordalix.widget.materialshowcaseview.MaterialShowcaseView
import cn.nordalix.widget.progress.CircleProgressBar
import cn.nordalix.widget.spinner.SingleGroupSpinner2
import common.base.constant.BizConstant
import java.util.ArrayList

/**
 * 工程管理主页：任务、问题、统计、设置四个 tab，工具栏上选项目、同步全部。
 */
class MainActivity : TitleActivity(), SyncView, ProjectTeamView, cn.nordalix.building.sync.SyncView,
        ProjectIssueListFragment.SyncListener {

    /**
     * Created in onCreate; onStop and onDestroy call it, so they rely on onCreate having run.
     */
    private lateinit var mPresenter: ProjectTeamModel
    private lateinit var tabHost: FragmentTabHost
    private lateinit var syncAllView: View
    private lateinit var mGroupSpinner: SingleGroupSpinner2<ProjectSection>
    /**
     * Set in onResume and cleared in onPause, so isForeground is true only between those two
     * calls.
     */
    private var foreground = false
    /**
     * Whether the hint icon is drawn on the sync-all text; showSyncFinished adds it at most once
     * and showSyncingState removes it at most once.
     */
    private var syncHintShown = false
    /**
     * Null until a project is chosen; sync-all refuses to run while null, and changeProject
     * compares against it to skip reselecting the same project.
     */
    private var selectedProjectId: Long? = null
    /**
     * Filled by addTab with each tag's resolved title so the tab listener can show it for the
     * other tabs; a tag missing here yields an empty title.
     */
    private val tabTitles = HashMap<String, String>()
    /**
     * Read from the launching intent on first use, false when the extra is absent; initTabHost
     * uses it for the issue tab's argument and for the jump to that tab.
     */
    private val isAutoJumpToTodoIssue by lazy { intent.getBooleanExtra("is_auto_jump_to_todo_issue", false) }

    /**
     * Looked up by tag at each access rather than cached, so it is null until the tab host has
     * attached the fragment; every caller uses a safe call.
     */
    private val taskListFragment: TaskListFragment?
        get() = supportFragmentManager.findFragmentByTag(TaskListFragment.tag) as? TaskListFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.building_activity_main_tab)
        ModuleHelper.syncAllModules()
        // The presenter must exist before the views, whose project loading asks it.
        mPresenter = ProjectTeamModelImpl(this, this)
        // Toolbar views come before the tabs because the tab-change listener set in initTabHost
        // reads syncAllView and mGroupSpinner, which are lateinit.
        initToolbarViews()
        initTabHost()
        mPresenter.updateLoginInfo()
        // Posted so that the task tab's fragment, which pulls the project's tasks, is attached.
        tabHost.post { loadProjectsFromIntent() }
    }

    override fun onResume() {
        super.onResume()
        foreground = true
    }

    override fun onPause() {
        super.onPause()
        foreground = false
    }

    override fun onStop() {
        super.onStop()
        mPresenter.ensureLoggedIn()
    }

    override fun onDestroy() {
        // The presenter is told before the superclass tears the activity down.
        mPresenter.onEvent()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results go only to the fragment of the current tab, found by its tag; fragments on other
        // tabs never see them, and nothing receives a result if that fragment is not attached.
        supportFragmentManager.findFragmentByTag(tabHost.currentTabTag)?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // The selected project id, null when none was chosen, goes to ModuleHelper before the
        // default back handling runs.
        ModuleHelper.moduleOut(this, selectedProjectId)
        super.onBackPressed()
    }

    private fun initToolbarViews() {
        // Empty because the task tab opens first and shows the spinner in its place; the tab
        // listener sets the title for other tabs.
        setToolbarTitleText("")
        // Inflated against the toolbar without attaching, so it can be added below with its own
        // layout params.
        syncAllView = LayoutInflater.from(this).inflate(R.layout.layout_sync_all, toolbar, false)
        syncAllView.findViewById<TextView>(R.id.tv_sync_all).text = getString(R.string.sync_all)
        syncAllView.setOnClickListener {
            // Rapid repeat taps are dropped; without a project there is nothing to sync.
            if (ClickThrottle.isFastClick()) {
                return@setOnClickListener
            }
            if (selectedProjectId == null) {
                ToastUtil.showToast(this, getString(R.string.select_project))
                return@setOnClickListener
            }
            taskListFragment?.syncAll()
        }
        // Right gravity puts the sync control at the toolbar's end, while the spinner below takes
        // its start.
        toolbar.addView(syncAllView, Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT))

        // Subclassed only to name the items; a section with a null name shows as an empty string.
        mGroupSpinner = object : SingleGroupSpinner2<ProjectSection>(this) {
            override fun getItemName(item: ProjectSection): String {
                return item.name ?: ""
            }
        }
        // Starts with an empty list; loadProjectsFromIntent later fills it through setData.
        mGroupSpinner.setAdapter(ProjectSectionAdapter(ArrayList()))
        // setPadding takes raw pixels, not dp.
        mGroupSpinner.setPadding(0, 20, 0, 20)
        mGroupSpinner.setOnOperationSpinnerListener(object : SingleGroupSpinner2.SingleGroupOperationListener<ProjectSection> {
            override fun onSpinnerClick() {
                mGroupSpinner.showPopup()
            }

            override fun onItemSelected(item: ProjectSection) {
                // Sections whose project is null are ignored, so such a selection never reaches
                // changeProject.
                item.project?.let { changeProject(it) }
            }
        })
        // Placeholder before any project is chosen; loadProjectsFromIntent replaces it when there
        // are no projects.
        mGroupSpinner.setSpinnerText(getString(R.string.select_project))
        toolbar.addView(mGroupSpinner, Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT))
    }

    private fun initTabHost() {
        tabHost = findViewById(android.R.id.tabhost)
        // setup binds the host to the fragment manager and the realtabcontent container, and must
        // come before any addTab.
        tabHost.setup(this, supportFragmentManager, R.id.realtabcontent)
        tabHost.tabWidget.dividerDrawable = ColorDrawable(Color.TRANSPARENT)
        // TaskListFragment and ProjectIssueListFragment read their arguments without a null check.
        addTab(TaskListFragment.tag, R.drawable.ic_tab_todo_task_selected, R.string.building_fragment_my_task,
                R.drawable.ic_tab_todo_task_normal, TaskListFragment::class.java, Bundle())
        // The issue tab gets the auto-jump flag under the same key the intent used.
        addTab(ProjectIssueListFragment.TAG2, R.drawable.ic_tab_issue_list_selected, R.string.building_fragment_issue_record,
                R.drawable.ic_tab_issue_list_normal, ProjectIssueListFragment::class.java,
                Bundle().apply { putBoolean("is_auto_jump_to_todo_issue", isAutoJumpToTodoIssue) })
        // The statistics tab is third, index 2, which showProjectPermitted and
        // showProjectForbidden address by position; adding a tab before it would make them toggle
        // the wrong tab.
        addTab(STATISTICS_TAB, R.drawable.ic_tab_statistics_selected, R.string.building_fragment_statistics,
                R.drawable.ic_tab_statistics_normal, StatisticsModelFragment::class.java, null)
        // Only the settings fragment class differs between the combined app and the standalone
        // one; tag, icons and title are the same.
        if (CombineAppHelper.isInCombineApp(this)) {
            addTab(SETTING_TAB, R.drawable.ic_setting2_selected, R.string.building_fragment_setting,
                    R.drawable.ic_setting2_normal, SettingList4CombineFragment::class.java, null)
        } else {
            addTab(SETTING_TAB, R.drawable.ic_setting2_selected, R.string.building_fragment_setting,
                    R.drawable.ic_setting2_normal, SettingListFragment::class.java, null)
        }
        tabHost.setOnTabChangedListener { tabId ->
            // The project and its sync belong to the task tab; the other tabs show their title.
            val isTaskTab = tabId == TaskListFragment.tag
            syncAllView.visibility = if (isTaskTab) View.VISIBLE else View.GONE
            mGroupSpinner.visibility = if (isTaskTab) View.VISIBLE else View.GONE
            setToolbarTitleText(if (isTaskTab) "" else tabTitles[tabId] ?: "")
        }
        // Statistics stay hidden until the presenter reports the project as permitted.
        showProjectForbidden()
        // A to-do opens the module on its issue list.
        if (isAutoJumpToTodoIssue) {
            // Posted so the switch runs after the current setup pass; the tab listener then hides
            // the spinner and sync control and shows the issue tab's title.
            tabHost.post { tabHost.setCurrentTabByTag(ProjectIssueListFragment.TAG2) }
        }
    }

    /**
     * Records the resolved title under the tag before registering the tab, so tabTitles covers
     * each tab added; the indicator uses the selected and normal icons with base_blue_3.
     */
    private fun addTab(tag: String, selectedIcon: Int, title: Int, normalIcon: Int, fragment: Class<*>, args: Bundle?) {
        tabTitles[tag] = getString(title)
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(
                TabViewFactory.createMainTabView(this, selectedIcon, getString(title), R.color.base_blue_3, normalIcon)), fragment, args)
    }

    /**
     * The project of the intent (PROJECT_ID, TEAM_ID) is selected; without one, the last selected
     * project, or the only one.
     */
    private fun loadProjectsFromIntent() {
        // An absent extra reads as BizConstant.LONG_INVALID_NUMBER, the sentinel checked below.
        val projectId = intent.getLongExtra("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER)
        val teamId = intent.getLongExtra("TEAM_ID", BizConstant.LONG_INVALID_NUMBER)
        val projects = mPresenter.getProjects(teamId, projectId)
        // With no projects the spinner says so and nothing is selected, so selectedProjectId stays
        // null and sync-all keeps refusing.
        if (ListUtils.isEmpty(projects)) {
            mGroupSpinner.setSpinnerText(getString(R.string.no_project))
            return
        }
        // A null team list from the presenter falls back to empty, so sections are still built.
        mGroupSpinner.setData(TeamProjectSorter.getInstance().buildSections(projects, mPresenter.getTeams() ?: ArrayList()))
        // An intent project wins over the session: PROJECT_ID 7 with session 3 picks 7; with no
        // extra and session 3, 3 is looked up; with neither, a single project is picked and
        // several leave nothing selected.
        val lastProjectId = if (projectId != BizConstant.LONG_INVALID_NUMBER) projectId else UserSessionManager.getInstance().projectId
        // If getProject returns null for a known-looking id, nothing is selected, and the
        // single-project fallback is not tried.
        val project = if (lastProjectId != null && lastProjectId != BizConstant.LONG_INVALID_NUMBER) {
            mPresenter.getProject(lastProjectId)
        } else if (projects.size == 1) {
            projects[0]
        } else {
            null
        }
        if (project != null) {
            // Selecting reports the item to the spinner's listener, which changes the project.
            mGroupSpinner.showSelected(ProjectSection(project))
        }
    }

    private fun changeProject(project: Project) {
        // Reselecting the current project does nothing, so the fragments are not reset again.
        if (project.id == selectedProjectId) {
            return
        }
        selectedProjectId = project.id
        // The session keeps the project and its team, and the next loadProjectsFromIntent without
        // an intent project starts from this id.
        UserSessionManager.getInstance().projectId = project.id
        UserSessionManager.getInstance().teamId = project.team_id
        // Statistics are hidden first and shown again only when the permission check calls
        // showProjectPermitted, so the last project's permission never carries over.
        showProjectForbidden()
        mPresenter.checkProjectPermission(project.id, false)
        // A fragment that is not attached is skipped and does not get the change.
        taskListFragment?.applyChangeProject()
        (supportFragmentManager.findFragmentByTag(ProjectIssueListFragment.TAG2) as? ProjectIssueListFragment)?.resetFilterView()
    }

    /**
     * Shows the sync-all hint toast only when noTask is true; false does nothing.
     */
    fun showNoTaskTip(noTask: Boolean) {
        if (noTask) {
            ToastUtil.showToast(this, getString(R.string.building_no_task_sync_all_hint))
        }
    }

    /**
     * Points a single-use showcase at the sync-all view, keyed by the sync-all showcase id.
     */
    override fun showSyncGuide() {
        MaterialShowcaseView.Builder(this)
                .setTarget(syncAllView)
                .setDismissText(getString(R.string.building_showcase_i_know))
                .setContentText(getString(R.string.building_showcase_click_here_to_sync_all))
                .singleUse(ShowcaseIdUtil.getSyncAllShowcaseId())
                .show()
    }

    /**
     * Switches the sync-all view from its text to the ring and percentage; showSyncStatus switches
     * back.
     */
    override fun showSyncProgressDetail(progress: Int, total: Int) {
        syncAllView.findViewById<LinearLayout>(R.id.ll_progress).visibility = View.VISIBLE
        syncAllView.findViewById<TextView>(R.id.tv_sync_all).visibility = View.GONE
        val circleProgressBar = syncAllView.findViewById<CircleProgressBar>(R.id.cpb_progress)
        // max is set before progress so the ring is scaled to the current total.
        circleProgressBar.max = total
        circleProgressBar.setProgress(progress)
        // 3 of 12 shows as "25%"; no total yet shows "0%".
        val percent = if (total > 0) progress * 100 / total else 0
        // Integer division truncates, so 2 of 3 shows as 66%, not 67%.
        syncAllView.findViewById<TextView>(R.id.tv_sync_progress).text = "$percent%"
    }

    /**
     * The issue tab's filter is reset after a sync, as changeProject does, when that fragment is
     * attached.
     */
    override fun onSyncDone() {
        (supportFragmentManager.findFragmentByTag(ProjectIssueListFragment.TAG2) as? ProjectIssueListFragment)?.resetFilterView()
    }

    override fun isForeground(): Boolean = foreground

    /**
     * Sync state changes go to the presenter, which answers through the ProjectTeamView methods
     * below.
     */
    override fun setSyncState(state: Int) {
        mPresenter.onSyncStatusChanged(state)
    }

    override fun showProjectPermitted() {
        // getChildAt returns null if fewer than three tabs exist, and then nothing changes.
        tabHost.tabWidget.getChildAt(2)?.visibility = View.VISIBLE
    }

    override fun showProjectForbidden() {
        tabHost.tabWidget.getChildAt(2)?.visibility = View.GONE
    }

    /**
     * Reverse of showSyncProgressDetail: hides the ring and shows the text with the given status.
     */
    override fun showSyncStatus(statusDesc: String) {
        syncAllView.findViewById<LinearLayout>(R.id.ll_progress).visibility = View.GONE
        val tvSync = syncAllView.findViewById<TextView>(R.id.tv_sync_all)
        tvSync.visibility = View.VISIBLE
        tvSync.text = statusDesc
    }

    override fun showSyncFinished() {
        // The hint marks tasks that have updates to download.
        if (!syncHintShown) {
            val drawable = resources.getDrawable(R.drawable.ic_sync_hint)
            // setCompoundDrawables draws with the bounds as set, so the icon is 20 by 20 pixels
            // whatever its own size, and without bounds it would not show.
            drawable.setBounds(0, 0, 20, 20)
            syncAllView.findViewById<TextView>(R.id.tv_sync_all).setCompoundDrawables(drawable, null, null, null)
            syncHintShown = true
        }
    }

    override fun showSyncingState() {
        if (syncHintShown) {
            // Removes the hint when a sync starts; the flag keeps this from running when no hint
            // is drawn.
            syncAllView.findViewById<TextView>(R.id.tv_sync_all).setCompoundDrawables(null, null, null, null)
            syncHintShown = false
        }
    }

    // SettingListFragment's host (outside the combine app): after its data is cleared the tasks are
    // read again.
    override fun dismissDialog() {
        taskListFragment?.reloadTasks()
    }

    override fun refreshList() {
        // Reloads the tasks the same way dismissDialog does.
        taskListFragment?.reloadTasks()
    }

    // The issue list's sync hint starts the sync of the project's tasks, as the toolbar's sync-all does.
    override fun startSync() {
        taskListFragment?.syncAll()
    }

    override fun showEmptyView() {
        // Handled by clearing the task tab's list; nothing happens if that fragment is not
        // attached.
        taskListFragment?.clearTasks()
    }

    override fun showSyncProgress(status: Int) {
        // Routed through setSyncState, so the status reaches the presenter the same way.
        setSyncState(status)
    }

    /**
     * Always false here; statistics visibility is handled by the permission callbacks instead.
     */
    override fun isStatisticsDisabled(): Boolean = false

    companion object {
        /**
         * Tags of the statistics and settings tabs; the task and issue tabs use their fragments'
         * own tags.
         */
        private const val STATISTICS_TAB = "statistics"
        private const val SETTING_TAB = "setting"
    }
}
