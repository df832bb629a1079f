/*
 * Runs the home screen of the house module: a bottom FragmentTabHost with three pages (tasks,
 * issue records, statistics) and a toolbar whose contents change with the selected page. onCreate
 * reads the project id and creates the presenter, then builds the toolbar views, and only after
 * that the toolbar tab layout and the tab host, which read those values and views. The sync button
 * in the toolbar changes state through the sync callbacks and through a check on resume.
 * Permission callbacks show or hide the statistics tab, and choosing another project pauses sync
 * and passes the new id to the child fragments.
 */
package cn.nordalix.house.ui.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTabHost

import cn.nordalix.bizbase.util.PermissionHelper
import cn.nordalix.bizbase.util.TeldaRoHelper
import cn.nordalix.bizcore.helper.ProjectSelectHelper
import cn.nordalix.bizsync.util.SyncConnection
import cn.nordalix.house.R
import cn.nordalix.house.biz.helper.ModuleHelper
import cn.nordalix.house.lifecycle.ForegroundCallback
import cn.nordalix.house.project.permission.PermissionCallback
import cn.nordalix.house.project.permission.ProjectPermissionPresenter
import cn.nordalix.house.project.permission.ProjectPermissionSource
import cn.nordalix.house.sync.api.HouseSyncApi
import cn.nordalix.house.ui.fragment.ProjectIssueContentFragment
import cn.nordalix.house.ui.fragment.ProjectStatisticFragment
import cn.nordalix.house.ui.fragment.TaskListFragment
import cn.nordalix.publicui.ui.fragment.CommonWebViewFragment
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.TabViewFactory
import cn.nordalix.widget.activity.BaseTitleActivity
import cn.nordalix.widget.fragment.BaseFragment
import cn.nordalix.widget.progress.CircleProgressBar

import com.google.android.material.tabs.TabLayout

import common.base.constant.BizConstant
import common.base.util.display.DensityUtil

/**
 * Serves as the foreground, permission and statistics-fragment callback for its own pages; the
 * statistics id getters below return the invalid constant, and the page actions do nothing.
 */
class MainActivity : BaseTitleActivity(), ForegroundCallback, PermissionCallback,
    CommonWebViewFragment.StatisticsFragmentCallback {

    /**
     * Set to true in onResume and false in onPause, and reported through isForeground.
     */
    private var foreground: Boolean = false

    /**
     * Read once from the launching intent on first access and false when absent; when true, both
     * the task and issue fragments get it as an argument, and the tab host switches to the issue
     * tab after setup.
     */
    private val isAutoJumpToTodoIssue by lazy {
        intent.getBooleanExtra("is_auto_jump_to_todo_issue", false)
    }

    /**
     * Index 0, 1 and 2 must match the two drawable lists and the order in which initTabHost adds
     * the tabs.
     */
    private val titleList by lazy {
        arrayListOf(
            getString(R.string.task),
            getString(R.string.building_fragment_issue_record),
            getString(R.string.house_statistic)
        )
    }
    /**
     * Titles of the toolbar tab layout shown on the issue page; updateTodoTabTitle later rewrites
     * the text of index 1 on screen without changing this list.
     */
    val issueTabTitleList by lazy {
        listOf(
            getString(R.string.house_all_issue),
            getString(R.string.house_mine_todo)
        )
    }
    /**
     * Selected icons per bottom tab, in the same index order as titleList; the next list holds the
     * unselected icons.
     */
    private val selectedTabDrawableList by lazy {
        arrayListOf(
            R.drawable.ic_tab_todo_task_selected,
            R.drawable.ic_tab_issue_list_selected,
            R.drawable.ic_tab_statistics_selected
        )
    }
    private val normalTabDrawableList by lazy {
        arrayListOf(
            R.drawable.ic_tab_todo_task_normal,
            R.drawable.ic_tab_issue_list_normal,
            R.drawable.ic_tab_statistics_normal
        )
    }

    companion object {
        /**
         * TextView.textSize takes sp, so selected tab titles are 16sp and unselected ones 14sp.
         */
        private const val SELECTED_TAB_TEXT_SIZE = 16f
        private const val UNSELECTED_TAB_TEXT_SIZE = 14f
    }

    /**
     * Null until initTabLayout runs; other classes can read it, but only this class assigns it.
     */
    var tabLayout: TabLayout? = null
        private set
    /**
     * Null means no project is chosen, because initData maps the invalid constant to null; sync
     * all, the project name and fragment arguments all check it.
     */
    private var currentProjectId: Long? = null
    /**
     * Assigned in initToolbarViews; onResume and the sync callbacks touch it, so they rely on
     * onCreate having run.
     */
    private lateinit var syncAllView: View
    private lateinit var tvProjectName: TextView
    private lateinit var tvStatistic: TextView
    /**
     * Assigned in initData; initToolbarViews and initTabHost both call it, so initData has to run
     * before them.
     */
    lateinit var mPresenter: ProjectPermissionSource

    /**
     * Treats a visible progress ring as a sign that a sync was last shown as running. If storage
     * permission is not needed, it asks the sync service whether isRunning(0) is still true and
     * resets the button if not; otherwise it shows a toast.
     */
    private fun checkSyncBtnSyncingState() {
        val cpbProgress = syncAllView.findViewById<CircleProgressBar>(R.id.cpb_progress)

        if (cpbProgress.visibility == View.VISIBLE) {
            if (!PermissionHelper.needStoragePermission(this)) {
                // reset the sync button when no sync is running any more
                SyncConnection.runInSyncService(this@MainActivity) {
                    // The comparison with true treats both false and null as not running.
                    if (isRunning(0) != true) {
                        updateSyncState()
                    }
                }
            } else {
                ToastUtil.showFormattedToast(this@MainActivity, "开启存储权限后，同步功能才能正常使用")
            }
        }
    }

    /**
     * Returns null when the issue tab's fragment does not exist yet or has another type, so
     * callers use safe calls.
     */
    private fun findIssueFragment(): ProjectIssueContentFragment? = supportFragmentManager.findFragmentByTag(
        ProjectIssueContentFragment.tabTag
    ) as? ProjectIssueContentFragment

    private fun initData() {
        mPresenter = ProjectPermissionPresenter(this, this)
        // An intent without PROJECT_ID yields LONG_INVALID_NUMBER, which becomes null; any other
        // value, such as 42, is kept as is.
        currentProjectId = intent.getLongExtra("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER).let {
            if (it == BizConstant.LONG_INVALID_NUMBER) {
                null
            } else {
                it
            }
        }
    }

    private fun initTabLayout() {
        tabLayout = TabLayout(this).apply {
            // Scrollable mode lets each tab take the width of its text instead of splitting the
            // toolbar width evenly.
            tabMode = TabLayout.MODE_SCROLLABLE
            setTabIndicatorFullWidth(false)
            tabRippleColor = null

            setSelectedTabIndicatorColor(resources.getColor(R.color.white))

            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // The selected title becomes bold, 16sp and white; onTabUnselected restores
                    // 14sp, the faded white and the normal typeface.
                    tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.let { tvTabTitle ->
                        tvTabTitle.isSelected = true
                        tvTabTitle.textSize = SELECTED_TAB_TEXT_SIZE
                        tvTabTitle.setTextColor(tvTabTitle.resources.getColor(R.color.white))
                        tvTabTitle.typeface = Typeface.DEFAULT_BOLD
                    }
                    // Passes the tab position to the issue fragment, so toolbar tab 0 or 1
                    // switches that fragment's inner tab; nothing happens if the fragment is not
                    // created yet.
                    tab?.let {
                        val index = it.position
                        val fragment = findIssueFragment()
                        fragment?.selectTab(index)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.let { tvTabTitle ->
                        tvTabTitle.isSelected = false
                        tvTabTitle.textSize = UNSELECTED_TAB_TEXT_SIZE
                        tvTabTitle.setTextColor(tvTabTitle.resources.getColor(R.color.white_6f))
                        tvTabTitle.typeface = Typeface.DEFAULT
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                    // ignored
                }
            })
        }

        // Must come after the assignment above, because setupTabs works through tabLayout and does
        // nothing while it is null.
        setupTabs(issueTabTitleList)

        toolbar.addView(tabLayout, Toolbar.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            Gravity.CENTER))

        // Stays hidden until the issue tab is chosen; the tab host's change listener toggles it.
        tabLayout?.visibility = View.GONE
    }

    /**
     * The order in which tabs are added fixes their child indices in the tab widget: 0 tasks, 1
     * issues, 2 statistics; onPermissionDenied and onPermissionGranted rely on index 2.
     */
    private fun initTabHost() {
        val tabHost = findViewById<FragmentTabHost>(android.R.id.tabhost)
        tabHost.setup(this, supportFragmentManager, R.id.realtabcontent)
        tabHost.tabWidget.dividerDrawable = ColorDrawable(Color.TRANSPARENT)
        findViewById<FragmentTabHost>(android.R.id.tabhost).addTab(
            findViewById<FragmentTabHost>(android.R.id.tabhost).newTabSpec(TaskListFragment.tabTag)
                .setIndicator(
                    TabViewFactory.createMainTabView(
                        this,
                        selectedTabDrawableList[0],
                        titleList[0],
                        R.color.base_blue_3,
                        normalTabDrawableList[0]
                    )
                ),
            TaskListFragment::class.java,
            Bundle().apply {
                // PROJECT_ID is put only when a project is set, so the fragment sees a missing key
                // rather than the invalid constant.
                currentProjectId?.let { putLong("PROJECT_ID", it) }
                putBoolean("is_auto_jump_to_todo_issue", isAutoJumpToTodoIssue)
            }
        )
        findViewById<FragmentTabHost>(android.R.id.tabhost).addTab(
            findViewById<FragmentTabHost>(android.R.id.tabhost).newTabSpec(
                ProjectIssueContentFragment.tabTag
            )
                .setIndicator(
                    TabViewFactory.createMainTabView(
                        this,
                        selectedTabDrawableList[1],
                        titleList[1],
                        R.color.base_blue_3,
                        normalTabDrawableList[1]
                    )
                ),
            ProjectIssueContentFragment::class.java,
            Bundle().apply {
                currentProjectId?.let { putLong("PROJECT_ID", it) }
                putBoolean("is_auto_jump_to_todo_issue", isAutoJumpToTodoIssue)
            }
        )
        findViewById<FragmentTabHost>(android.R.id.tabhost).addTab(
            findViewById<FragmentTabHost>(android.R.id.tabhost).newTabSpec(
                ProjectStatisticFragment.tabTag
            )
                .setIndicator(
                    TabViewFactory.createMainTabView(
                        this,
                        selectedTabDrawableList[2],
                        titleList[2],
                        R.color.base_blue_3,
                        normalTabDrawableList[2]
                    )
                ),
            ProjectStatisticFragment::class.java,
            Bundle().apply {
                // The group id, and the team id when a project is known, come from the presenter;
                // each is put only when the presenter returns a value.
                mPresenter.getGroupId()?.let {
                    putLong("GROUP_ID", it)
                }
                currentProjectId?.let { it1 ->
                    putLong("PROJECT_ID", it1)
                    mPresenter.getTeamId(it1)?.let { teamId ->
                        putLong("TEAM_ID", teamId)
                    }
                }
                putString("SOURCE", HouseSyncApi.getStatSource())
                putBoolean("IS_REDRAW_COLOR", true)
            }
        )

        // Switches toolbar content by tag: tasks show the sync button and project name; issues
        // show the sync button and toolbar tabs and refresh the issue fragment; statistics show
        // only the statistics title.
        findViewById<FragmentTabHost>(android.R.id.tabhost).setOnTabChangedListener {
            when (it) {
                TaskListFragment.tabTag -> {
                    syncAllView.visibility = View.VISIBLE
                    tvProjectName.visibility = View.VISIBLE
                    tvStatistic.visibility = View.GONE
                    tabLayout?.visibility = View.GONE
                }
                ProjectIssueContentFragment.tabTag -> {
                    syncAllView.visibility = View.VISIBLE
                    tvProjectName.visibility = View.GONE
                    tvStatistic.visibility = View.GONE
                    tabLayout?.visibility = View.VISIBLE

                    findIssueFragment()?.refresh()
                }
                ProjectStatisticFragment.tabTag -> {
                    syncAllView.visibility = View.GONE
                    tvProjectName.visibility = View.GONE
                    tvStatistic.visibility = View.VISIBLE
                    tabLayout?.visibility = View.GONE
                }
            }
        }
        // Hides the statistics tab right after it is added; onPermissionGranted is the only path
        // that shows it again.
        onPermissionDenied()
        if (isAutoJumpToTodoIssue) {
            // A posted runnable with zero delay runs after the current setup returns; the tab
            // switch also fires the change listener above, which shows the toolbar tabs.
            findViewById<FragmentTabHost>(android.R.id.tabhost).postDelayed(object : Runnable {
                override fun run() {
                    findViewById<FragmentTabHost>(android.R.id.tabhost).setCurrentTabByTag(
                        ProjectIssueContentFragment.tabTag
                    )
                    findViewById<FragmentTabHost>(android.R.id.tabhost).visibility = View.GONE
                }
            }, 0)
        }
    }

    fun isHomePage() = true

    fun showLoading() {
        // ignored
    }

    fun hideLoading() {
        // ignored
    }

    // 添加toolbar
    private fun initToolbarViews() {
        // An empty title leaves the toolbar to the custom views added below.
        setToolbarTitleText("")
        syncAllView = LayoutInflater.from(this).inflate(R.layout.house_layout_sync_all, toolbar, false)
        syncAllView.setOnClickListener {
            // Repeated taps that ClickThrottle reports as fast are dropped, so sync all is not
            // triggered twice.
            if (ClickThrottle.isFastClick()) {
                return@setOnClickListener
            }

            onSyncAllClicked()
        }
        // Gravity.RIGHT in Toolbar.LayoutParams places the sync view at the end, with 12dp left
        // and right margins converted to pixels.
        toolbar.addView(syncAllView, Toolbar.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.RIGHT).apply {
            setMargins(
                DensityUtil.dp2px(this@MainActivity, 12f),
                0,
                DensityUtil.dp2px(this@MainActivity, 12f),
                0
            )
        })
        tvProjectName = TextView(this).apply {
            val arrow = ContextCompat.getDrawable(
                this@MainActivity,
                R.drawable.ic_toolbar_arrow_down_white
            )!!
            // setCompoundDrawables draws only with explicit bounds, so the arrow gets its
            // intrinsic size here.
            arrow.setBounds(
                0,
                0,
                arrow.intrinsicWidth,
                arrow.intrinsicHeight
            )
            setCompoundDrawables(null, null, arrow, null)
            setTextColor(resources.getColor(R.color.white))
            textSize = 18f
            setOnClickListener {
                // Opens the project picker; its result comes back through onActivityResult and
                // changeProject.
                ProjectSelectHelper.openSelectProject(this@MainActivity, currentProjectId)
            }
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }
        toolbar.addView(tvProjectName)
        // With a project, shows its name (the text stays empty if the presenter finds none) and
        // starts the permission check, whose answer arrives through onPermissionGranted or
        // onPermissionDenied; without a project, shows the select-project prompt.
        currentProjectId?.let {
            mPresenter.getProject(it)?.also { tempProject->
                tvProjectName.text = tempProject.name
            }
            mPresenter.checkPermission(it)
        } ?: let {
            tvProjectName.text = getString(R.string.select_project)
        }
        tvStatistic = TextView(this).apply {
            text = getString(R.string.statistics)
            setTextColor(resources.getColor(R.color.white))
            textSize = 18f
        }
        toolbar.addView(tvStatistic)
        tvStatistic.visibility = View.GONE

        // Called last because the tab change listener and auto jump touch syncAllView,
        // tvProjectName and tvStatistic, which must be assigned first.
        initTabLayout()
        initTabHost()
    }

    /**
     * Returns the button to idle: icon shown, ring hidden, and the hint dot shown only if the task
     * list fragment exists and asks for it.
     */
    private fun updateSyncState() {
        val cpbProgress = syncAllView.findViewById<CircleProgressBar>(R.id.cpb_progress)
        val ivSyncAll = syncAllView.findViewById<ImageView>(R.id.iv_sync_all)
        val ivHint = syncAllView.findViewById<ImageView>(R.id.iv_hint)

        ivSyncAll.visibility = View.VISIBLE
        cpbProgress.visibility = View.GONE

        val taskListFragment = findTaskListFragment()

        if (taskListFragment != null && taskListFragment.needShowSyncHint()) {
            ivHint.visibility = View.VISIBLE
        } else {
            ivHint.visibility = View.GONE
        }
    }

    override fun onPause() {
        super.onPause()
        foreground = false
    }

    override fun onSyncComplete() {
        updateSyncState()
        findIssueFragment()?.let {
            // After a finished sync, sets the issue fragment's project id again from
            // currentProjectId.
            it.setProjectId(currentProjectId!!)
        }
    }

    override fun onResume() {
        super.onResume()
        foreground = true
        // Resets a button still showing progress if the sync service reports that nothing is
        // running.
        checkSyncBtnSyncingState()
        TeldaRoHelper.trackEvent(this, "houseqm-openHouseqmIndex-2022")
    }

    override fun onSyncCancelled() {
        updateSyncState()
    }

    override fun onSyncFailed() {
        updateSyncState()
    }

    override fun isForeground(): Boolean = foreground

    override fun isStatisticsDisabled(): Boolean = false

    /**
     * The current tab's fragment is asked first; if it is a BackPressInterceptor and
     * shouldIntercept returns true, back is consumed here. Otherwise the module is left before the
     * default handling.
     */
    override fun onBackPressed() {

        val fragment = supportFragmentManager.findFragmentByTag(
            findViewById<FragmentTabHost>(android.R.id.tabhost).currentTabTag
        )
        if (fragment != null) {
            if (fragment is BaseFragment.BackPressInterceptor) {
                if ((fragment as BaseFragment.BackPressInterceptor).shouldIntercept()) {
                    return
                }
            }

        }
        ModuleHelper.moduleOut(this, currentProjectId)
        super.onBackPressed()
    }

    /**
     * Does nothing without a project or when the task list fragment has not been created.
     */
    fun onSyncAllClicked() {
        currentProjectId?.let {
            findTaskListFragment()?.syncAll()
        }
    }

    /**
     * Project picker results are handled here and not passed on, and null data is ignored; all
     * other results go to the current tab's fragment, then to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (ProjectSelectHelper.isSelectProjectResult(requestCode, resultCode)) {
            data?.also {
                changeProject(ProjectSelectHelper.getSelectedProjectId(data))
            }
            return
        }
        supportFragmentManager.findFragmentByTag(
            findViewById<FragmentTabHost>(android.R.id.tabhost).currentTabTag
        )?.onActivityResult(requestCode, resultCode, data)

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The three id getters always report the invalid constant.
     */
    override val groupId: Long
        get() = BizConstant.LONG_INVALID_NUMBER

    override val teamId: Long
        get() = BizConstant.LONG_INVALID_NUMBER

    override val projectId: Long
        get() = BizConstant.LONG_INVALID_NUMBER

    /**
     * The statistics tab of the home screen has no page of its own to refresh, leave or open.
     */
    override fun refreshPage() {
    }

    override fun openHome() {
    }

    override fun closePage() {
    }

    override fun openStatistics() {
    }

    fun findTaskListFragment(): TaskListFragment? = supportFragmentManager.findFragmentByTag(
        TaskListFragment.tabTag
    ) as? TaskListFragment

    /**
     * Rebuilds all tabs in the unselected style; only the tab at selectedIndex is added as
     * selected, and the posted selectTab fires the listener that styles it. Example: two titles
     * with index 0 gives tab 0 selected and tab 1 not.
     */
    private fun setupTabs(tabTitles: List<String>, selectedIndex: Int = 0) {
        tabLayout?.removeAllTabs()
        for (index in 0 until tabTitles.size) {
            val tab = tabLayout?.newTab()
            tab?.setCustomView(R.layout.layout_tab_view)
            val tvTabTitle = tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)
            tvTabTitle?.text = tabTitles[index]
            tvTabTitle?.setTextColor(resources.getColor(R.color.white_6f))
            tvTabTitle?.isSelected = false
            tvTabTitle?.textSize = UNSELECTED_TAB_TEXT_SIZE
            tab?.also {
                tabLayout?.addTab(it, index == selectedIndex)
            }
        }
        selectTab(selectedIndex)
    }

    /**
     * Ignores null and the current id. Otherwise it updates the name, with empty text when the
     * project is not found, pauses sync, passes the id to both fragments and hides statistics
     * until the new permission check grants it.
     */
    private fun changeProject(id: Long?) {
        if (id == null) {
            return
        }
        if (id == currentProjectId) {
            return
        }
        currentProjectId = id
        val projectEntity = mPresenter.getProject(id)
        tvProjectName.text = projectEntity?.name ?: ""

        SyncConnection.runInSyncService(this@MainActivity) {
            pauseSync(0)
        }
        findTaskListFragment()?.setProjectId(currentProjectId!!)
        findIssueFragment()?.setProjectId(currentProjectId!!)

        onPermissionDenied()
        mPresenter.checkPermission(currentProjectId!!)
    }

    /**
     * Shows the ring with the given max and progress and hides both the sync icon and the hint dot
     * until updateSyncState resets them.
     */
    private fun updateSyncProgress(progress: Int, max: Int) {
        val cpbProgress = syncAllView.findViewById<CircleProgressBar>(R.id.cpb_progress)
        val ivSyncAll = syncAllView.findViewById<ImageView>(R.id.iv_sync_all)
        val ivHint = syncAllView.findViewById<ImageView>(R.id.iv_hint)

        cpbProgress.visibility = View.VISIBLE
        ivSyncAll.visibility = View.GONE
        ivHint.visibility = View.GONE

        cpbProgress.max = max
        cpbProgress.setProgress(progress)
    }

    override fun onProgress(progress: Int, max: Int) = updateSyncProgress(progress, max)

    fun updateTodoTabTitle(num: Int) {
        val numStr = if (num > 999) "999+" else (num.toString())
        val todoTabTitle = resources.getString(R.string.house_mine_todo)
        val countFormat = resources.getString(R.string.house_num)
        val countText = String.format(countFormat, numStr)
        val newTitle = "$todoTabTitle$countText"
        if ((tabLayout?.tabCount ?: 0) > 1) {
            tabLayout?.getTabAt(1)?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.text = newTitle
        }
    }

    override fun onPermissionDenied() {
        // The elvis binds before the comparison, so a missing tab host or widget counts as zero
        // children and the statistics tab at index 2 is left alone.
        if (findViewById<FragmentTabHost>(android.R.id.tabhost)?.tabWidget?.childCount ?: 0 > 2) {
            findViewById<FragmentTabHost>(android.R.id.tabhost)?.tabWidget?.getChildAt(2)?.visibility = View.GONE
        }
    }

    override fun onPermissionGranted() {
        if (findViewById<FragmentTabHost>(android.R.id.tabhost)?.tabWidget?.childCount ?: 0 > 2) {
            findViewById<FragmentTabHost>(android.R.id.tabhost)?.tabWidget?.getChildAt(2)?.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.house_activity_main)
        // Paired with moduleOut in onBackPressed.
        ModuleHelper.initModule(this)
        // initData comes first because initToolbarViews and initTabHost use the presenter and the
        // project id.
        initData()
        initToolbarViews()
    }

    private fun selectTab(tabIndex: Int) {
        // Posting delays the selection until after the tabs are added; an index with no tab makes
        // getTabAt return null, so nothing is selected.
        tabLayout?.post(object : Runnable {
            override fun run() {
                tabLayout?.getTabAt(tabIndex)?.let {
                    it.select()
                }
            }
        })
    }
}
