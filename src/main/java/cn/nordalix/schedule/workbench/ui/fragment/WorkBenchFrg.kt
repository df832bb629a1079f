/*
 * Shows a tabbed work bench for one project, with up to four child fragments (approval, weekly,
 * monthly, delay) that take turns in a single frame. loadData reads the project id and creates a
 * TaskNumPresenter, which reports the user's approval right through showApprovalPrivilege; that
 * callback rebuilds the tabs and then recomputes the counts. The counts come from
 * ScheduleTaskQuery and are written into the tab titles. The shared view model sends task list
 * changes, which trigger a recount, and project id changes, which trigger a new privilege check.
 * Child fragments are cached by tag and switched in one transaction, and a commit that throws is
 * retried from onResume.
 */
package cn.nordalix.schedule.workbench.ui.fragment

import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.schedule.R
import cn.nordalix.schedule.base.BaseFrg
import cn.nordalix.schedule.binding.TabFrameBinding
import cn.nordalix.schedule.query.ScheduleTaskQuery
import cn.nordalix.schedule.query.getFormattedString
import cn.nordalix.schedule.query.getStringOrEmpty
import cn.nordalix.schedule.query.toLogcat
import cn.nordalix.schedule.sync.ScheduleSyncManager
import cn.nordalix.schedule.adjust.TaskNumPresenter
import cn.nordalix.schedule.adjust.TaskNumView
import cn.nordalix.schedule.workbench.service.ScheduleConfigService
import cn.nordalix.schedule.workbench.ui.fragment.approval.WorkBenchApprovalFrg
import cn.nordalix.schedule.workbench.ui.fragment.delay.WorkBenchDelayFrg
import cn.nordalix.schedule.workbench.ui.fragment.monthly.WorkBenchMonthlyFrg
import cn.nordalix.schedule.workbench.ui.fragment.weekly.WorkBenchWeeklyFrg
import cn.nordalix.schedule.workbench.viewmodel.ScheduleConfigViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayout
import java.util.TreeMap

/**
 * Implements TaskNumView so the presenter can call back into refreshTaskNum and
 * showApprovalPrivilege.
 */
class WorkBenchFrg : BaseFrg<TabFrameBinding>(R.layout.schedule_frg_work_bench, true), TaskNumView {

    /**
     * Counts shown in the tab titles; each is zero until refreshCounts runs and is reset to zero
     * whenever projectId is 0.
     */
    private var approvalCount: Int = 0
    private var weekCount: Int = 0
    private var monthCount: Int = 0
    private var delayCount: Int = 0

    /**
     * 0 means no project, and refreshCounts then skips every query.
     */
    private var projectId: Long = 0
    /**
     * Set only when a fragment commit throws; onResume runs it and then clears it.
     */
    private var pendingAction: Runnable? = null

    /**
     * Keyed by the four tag strings. It is cleared in onDetach, after which showFragment refills
     * it from childFragmentManager by tag.
     */
    private val fragmentMap: TreeMap<String, Fragment> = TreeMap()
    /**
     * Mirrors the tabs added in setupTabs so that refreshTabTitles can retitle them by tag.
     */
    private val tabList: MutableList<TabLayout.Tab> = mutableListOf()

    /**
     * Resolved through ARouter when the fragment is constructed; supplies the weekly and monthly
     * plan sources for each project and user.
     */
    private val configService: ScheduleConfigService =
        ARouter.getInstance().navigation(ScheduleConfigService::class.java)

    /**
     * Scoped to the host activity, so it is shared with that activity's other fragments. Because
     * the value is computed on first access, a null from a detached first access is kept.
     */
    private val viewModel: ScheduleConfigViewModel? by lazy {
        activity?.let {
            ViewModelProviders.of(it).get(ScheduleConfigViewModel::class.java)
        }
    }
    /**
     * Kept so setupTabs can remove the previous listener before adding a new one; without that,
     * each rebuild would stack another callback.
     */
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null

    private var presenter: TaskNumPresenter? = null

    override fun initViews() {
    }

    override fun loadData() {
        // A missing argument gives 0, so every count stays zero until projectIdLiveData supplies
        // an id.
        projectId = arguments?.getLong("PROJECT_ID", 0) ?: 0L
        presenter = TaskNumPresenter(this)
        // The answer arrives in showApprovalPrivilege, which is where the tabs are first built.
        presenter?.updateApprovalPrivilege(projectId, UserPreferences.getInstance().userId)
        presenter?.observeTaskNumChanges()
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel?.run {
            // Every task list change recounts with syncing on, so audit tasks are fetched again
            // through ScheduleSyncManager.
            taskListLiveData?.observe(this@WorkBenchFrg, Observer {
                refreshCounts(true)
            })

            projectIdLiveData?.observe(this@WorkBenchFrg, Observer {
                // A null id becomes 0. The privilege is requested again so the tabs are rebuilt
                // for the new project.
                projectId = it ?: 0
                presenter?.updateApprovalPrivilege(projectId, UserPreferences.getInstance().userId)
            })
        }
    }

    /**
     * With shouldSyncApprovalCount true, approvalCount is set only in the fetch callback, which
     * retitles the tabs a second time. The tabs are still retitled at the end right away, so the
     * approval title shows the previous value until the callback runs. With false, the local
     * completed count is read directly.
     */
    private fun refreshCounts(shouldSyncApprovalCount: Boolean) {
        if (projectId == 0L) {
            weekCount = 0
            monthCount = 0
            delayCount = 0
            approvalCount = 0
        } else {
            // The weekly count uses the weekly plan list, and the monthly count uses the list from
            // tryLoadData.
            weekCount = ScheduleTaskQuery.countCurrentPeriodTasks(projectId, getWeekPlanList())
            monthCount = ScheduleTaskQuery.countTasksStartingSoon(projectId, tryLoadData())
            delayCount = ScheduleTaskQuery.countOverdueTasks(projectId)
            if (shouldSyncApprovalCount) {
                ScheduleSyncManager.fetchAuditTasks(
                    activity, projectId,
                    object : ScheduleSyncManager.AuditTaskCallback {
                        override fun onSuccess() {
                            // This runs after refreshCounts has returned, so it must refresh the
                            // titles itself.
                            approvalCount = ScheduleTaskQuery.countCompletedTasks(projectId)
                            refreshTabTitles()
                        }

                        override fun onFailure() {
                            // A failed fetch shows zero approvals rather than the previous number.
                            approvalCount = 0
                            refreshTabTitles()
                        }
                    })
            } else {
                approvalCount = ScheduleTaskQuery.countCompletedTasks(projectId)
            }
        }

        refreshTabTitles()

        "approvalAll:$approvalCount,weekAll:$weekCount,monthAll:$monthCount,delayAll:$delayCount".toLogcat("Logcat.d")
    }

    /**
     * Parses the comma-separated weekly plan source. An empty config falls back to the default
     * string resource. For example "1, 2," gives [1, 2]. Blank entries are skipped; a non-numeric
     * entry throws NumberFormatException.
     */
    private fun getWeekPlanList(): List<Int> {
        // orEmpty turns both a missing config and a missing source into an empty string, so the
        // default resource is used.
        val config = configService.getScheduleConfig(projectId, UserPreferences.getInstance().userId)
            ?.weekPlanSource.orEmpty()
        val planSource = if (TextUtils.isEmpty(
                config
            )
        ) getStringOrEmpty(R.string.schedule_default_plan_source, activity) else config
        return ArrayList<Int>().apply {
            planSource.split(",").forEach {
                val entry = it.trim()
                if (entry.isNotEmpty()) {
                    add(entry.toInt())
                }
            }
        }
    }

    /**
     * Parses the same way as getWeekPlanList but reads monthPlanSource, and falls back to the same
     * default resource; for example " 3,,5" gives [3, 5].
     */
    private fun tryLoadData(): List<Int> {
        val config = configService.getScheduleConfig(projectId, UserPreferences.getInstance().userId)
            ?.monthPlanSource.orEmpty()
        val planSource = if (TextUtils.isEmpty(
                config
            )
        ) getStringOrEmpty(R.string.schedule_default_plan_source, activity) else config
        return ArrayList<Int>().apply {
            planSource.split(",").forEach {
                val entry = it.trim()
                if (entry.isNotEmpty()) {
                    add(entry.toInt())
                }
            }
        }
    }

    /**
     * Does nothing while no context is attached. A tab whose tag is not one of the four keys keeps
     * its title.
     */
    private fun refreshTabTitles() = attachedContext?.let {
        for (tab in tabList) {
            when (tab.tag as? String) {
                "approval" -> tab.setText(
                    getFormattedString(
                        R.string.schedule_tab_workbench_approval,
                        it,
                        approvalCount
                    )
                )
                "weekly" -> tab.setText(
                    getFormattedString(
                        R.string.schedule_tab_workbench_weekly,
                        it,
                        weekCount
                    )
                )
                "monthly" -> tab.setText(
                    getFormattedString(
                        R.string.schedule_tab_workbench_monthly,
                        it,
                        monthCount
                    )
                )
                "delay" -> tab.setText(
                    getFormattedString(
                        R.string.schedule_tab_workbench_delay,
                        it,
                        delayCount
                    )
                )
            }
        }
    }

    /**
     * Rebuilds the tabs from scratch: the approval tab is added only when isAuditable, then
     * weekly, monthly and delay, giving four or three tabs. The old listener is removed before the
     * tabs are added and the new one is attached afterwards. So the automatic selection of the
     * first tab during addTab never reaches showFragment, and the first fragment is shown
     * explicitly below.
     */
    private fun setupTabs(isAuditable: Boolean) {
        binding?.tabLayout?.let { tabLayout ->
            tabLayout.removeAllTabs()
            tabSelectedListener?.let { tabLayout.removeOnTabSelectedListener(it) }
            tabList.clear()

            // Without a context no tabs are added, but the listener and the first fragment are
            // still set up.
            attachedContext?.let {
                if (isAuditable) {
                    tabLayout.newTab().apply {
                        text = getFormattedString(R.string.schedule_tab_workbench_approval, it, approvalCount)
                        tag = "approval"
                        tabLayout.addTab(this)
                        tabList.add(this)
                    }
                }

                tabLayout.newTab().apply {
                    text = getFormattedString(R.string.schedule_tab_workbench_weekly, it, weekCount)
                    tag = "weekly"
                    tabLayout.addTab(this)
                    tabList.add(this)
                }

                tabLayout.newTab().apply {
                    text = getFormattedString(R.string.schedule_tab_workbench_monthly, it, monthCount)
                    tag = "monthly"
                    tabLayout.addTab(this)
                    tabList.add(this)
                }

                tabLayout.newTab().apply {
                    text = getFormattedString(R.string.schedule_tab_workbench_delay, it, delayCount)
                    tag = "delay"
                    tabLayout.addTab(this)
                    tabList.add(this)
                }
            }

            tabSelectedListener = object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    showFragment(tab?.tag as String)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            }
            tabLayout.addOnTabSelectedListener(tabSelectedListener!!)

            // Four tabs use scrollable mode; three tabs fit in fixed mode.
            if (isAuditable) {
                showFragment("approval") // 定位到审批工作台 fragment
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE)
            } else {
                showFragment("weekly") // 定位到按周工作台 fragment
                tabLayout.setTabMode(TabLayout.MODE_FIXED)
            }
        }
    }

    // 通过fragmentMap管理Fragment
    fun showFragment(tag: String) {
        // First recovers fragments that childFragmentManager already holds under the four tags, so
        // instances are reused after onDetach cleared the map. It then creates the target with the
        // current projectId if needed, adds it once, and hides every other cached fragment in the
        // same transaction. An unknown tag adds nothing and commits an empty transaction.
        val localTransaction = childFragmentManager.beginTransaction()
        listOf("approval", "weekly", "monthly", "delay").forEach { key ->
            if (fragmentMap[key] == null) {
                childFragmentManager.findFragmentByTag(key)?.let { fragmentMap[key] = it }
            }
        }
        var showFragment: Fragment? = fragmentMap[tag]
        // 如果这个fragment还没创建，就调用Fragment的newInstance()创建
        if (showFragment == null) {
            // A new instance receives the projectId current at creation; a cached instance keeps
            // the id it was created with.
            showFragment = when (tag) {
                "approval" -> WorkBenchApprovalFrg.newInstance(projectId).apply {
                    fragmentMap["approval"] = this
                }
                "weekly" -> WorkBenchWeeklyFrg.newInstance(projectId).apply {
                    fragmentMap["weekly"] = this
                }
                "monthly" -> WorkBenchMonthlyFrg.newInstance(projectId).apply {
                    fragmentMap["monthly"] = this
                }
                "delay" -> WorkBenchDelayFrg.newInstance(projectId).apply {
                    fragmentMap["delay"] = this
                }
                else -> {
                    null
                }
            }
        }
        if (showFragment != null) {
            // 如果fragment还没有被add，childFragmentManager中也没有该tag的fragment，就添加
            if (showFragment.isAdded.not() && childFragmentManager.findFragmentByTag(tag) == null) {
                localTransaction.add(R.id.work_bench_frame_layout, showFragment, tag)
            }

            // hide其他的fragment
            for (entry in fragmentMap.entries) {
                if (entry.key == tag) {
                    continue
                }
                localTransaction.hide(entry.value)
            }
            // show需要显示的fragment
            localTransaction.show(showFragment)
        }

        // commit throws if it is called after the host's state is saved.
        // executePendingTransactions applies the change at once, so the fragment is visible before
        // this method returns.
        try {
            localTransaction.commit()
            // 立即执行已提交的事务
            childFragmentManager.executePendingTransactions()
        } catch (ex: Exception) {
            // 提交失败时，等到onResume再重试
            pendingAction = Runnable {
                // The retry sets the same tab mode that setupTabs chose for this tag.
                if (tag == "approval") {
                    binding?.tabLayout?.setTabMode(TabLayout.MODE_SCROLLABLE)
                } else {
                    binding?.tabLayout?.setTabMode(TabLayout.MODE_FIXED)
                }
                showFragment(tag)
            }
        }
    }

    /**
     * Only the cache is cleared here; the fragments themselves stay registered in
     * childFragmentManager.
     */
    override fun onDetach() {
        super.onDetach()
        presenter?.dispose()
        fragmentMap.clear()
    }

    override fun onResume() {
        super.onResume()
        // onResume runs on the main thread, so runOnUiThread executes the retry immediately.
        pendingAction?.let { activity?.runOnUiThread(it) }
        pendingAction = null
    }

    override fun refreshTaskNum() {
        // Passes the current projectId, which may have been replaced by projectIdLiveData since
        // loadData ran.
        presenter?.refreshActivity(activity, projectId)
    }

    override fun showApprovalPrivilege(hasPrivilege: Boolean) {
        // The work is posted to the UI thread because it touches views. Tabs are built before the
        // counts so that refreshTabTitles finds them, and syncing is off so no audit fetch starts
        // from here.
        activity?.runOnUiThread {
            setupTabs(hasPrivilege)
            refreshCounts(false)
        }
    }
}
