/*
 * Shows a monthly work-bench screen: a row of three tab buttons, each with a live task count,
 * above a frame that holds one of three child plan fragments. initViews builds the tabs and shows
 * the plan-to-finish child, then observes the activity-scoped ScheduleConfigViewModel. Each time
 * the task list or the project id changes, tryLoadData recounts tasks for the project, filtered by
 * plan source types from the config service. It pushes the results into ObservableInts that the
 * tab buttons share, so the tab labels update without further calls. A tab click swaps the visible
 * child in one transaction that hides the other two.
 */
package cn.nordalix.schedule.workbench.ui.fragment.monthly

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.ObservableInt
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.schedule.R
import cn.nordalix.schedule.base.BaseFrg
import cn.nordalix.schedule.binding.MonthlyTabsBaseBinding
import cn.nordalix.schedule.query.DensityUtil
import cn.nordalix.schedule.query.ScheduleTaskQuery
import cn.nordalix.schedule.query.getStringOrEmpty
import cn.nordalix.schedule.widget.TabRadioButton
import cn.nordalix.schedule.workbench.service.ScheduleConfigService
import cn.nordalix.schedule.workbench.viewmodel.ScheduleConfigViewModel
import com.alibaba.android.arouter.launcher.ARouter

class WorkBenchMonthlyFrg : BaseFrg<MonthlyTabsBaseBinding>(R.layout.schedule_frg_work_bench_monthly), View.OnClickListener {

    private var projectId: Long = 0
    private var monthstartFrg: MonthlyPlanToStartFrg? = null
    private var monthendFrg: MonthlyPlanToEndFrg? = null
    private var monthstartingFrg: MonthlyPlanToContinueFrg? = null
    private val tabButtons: ArrayList<TabRadioButton> = ArrayList()

    private var startCount = 0
    private var endCount = 0
    private var continueCount = 0

    /**
     * These are the values the tabs display, because each TabRadioButton is built with one of them
     * in initTabs. Setting them here updates the matching tab, whereas assigning the plain Int
     * fields above has no visible effect.
     */
    private var startCountObs = ObservableInt(startCount)
    private var endCountObs = ObservableInt(endCount)
    private var continueCountObs = ObservableInt(continueCount)

    /**
     * Index order decides both the display order and the click target: 0 is plan-to-finish, 1 is
     * plan-to-start and 2 is continue-to-work. Each map holds exactly one entry, pairing the title
     * with its count.
     */
    private lateinit var tabMaps: ArrayList<Map<String, ObservableInt>>

    private val configService: ScheduleConfigService = ARouter.getInstance()
        .navigation(ScheduleConfigService::class.java)

    /**
     * Scoped to the activity, so other fragments that get the same ViewModel class from that
     * activity share its LiveData. If the fragment has no activity on first access, the lazy value
     * stays null for good and no observers are registered.
     */
    private val viewModel: ScheduleConfigViewModel? by lazy {
        activity?.let {
            ViewModelProviders.of(it)
                .get(ScheduleConfigViewModel::class.java)
        }
    }

    override fun loadData() {
        binding?.setClickListener(this)
        // Defaults to 0 when no argument is given, and 0 disables loading until projectIdLiveData
        // supplies an id.
        projectId = arguments?.getLong("PROJECT_ID", 0) ?: 0
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            else -> {
            }
        }
    }

    override fun initViews() {
        initTabs()
        observeViewModel()
    }

    private fun initTabs() {
        // Clears earlier tab views so that rebuilding does not stack a second row.
        binding?.tabsLayout?.removeAllViews()
        // With no attached context, no tabs are built and no child fragment is shown.
        attachedContext?.let {
            tabMaps = arrayListOf(
                mapOf(getStringOrEmpty(R.string.schedule_tab_plan_to_finish, it) to endCountObs),
                mapOf(getStringOrEmpty(R.string.schedule_tab_plan_to_start, it) to startCountObs),
                mapOf(getStringOrEmpty(R.string.schedule_tab_continue_to_work, it) to continueCountObs)
            )

            for (i in tabMaps.indices) {
                // Each tab gets its own zero-width, weight-1 wrapper, so the three share the row
                // width equally.
                val layout = LinearLayout(it).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        weight = 1f
                    }
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER
                }

                // A divider goes before every tab except the first, 0.67dp wide and 22.33dp tall.
                // Three tabs therefore give two dividers.
                if (i != 0) {
                    val div = View(it)
                    val lp = LinearLayout.LayoutParams(
                        DensityUtil.dpToPx(0.67f, it),
                        DensityUtil.dpToPx(22.33f, it)
                    ).apply {
                        gravity = Gravity.CENTER_VERTICAL
                    }
                    div.setBackgroundColor(resources.getColor(R.color.schedule_tab_divide))
                    layout.addView(div, lp)
                }

                val tabsMap = tabMaps[i]

                // mapValues serves only to visit the map's single entry, and its result is
                // discarded.
                tabsMap.mapValues { item ->
                    val tabRadioButton = TabRadioButton(it, null, item.value)
                    tabRadioButton.title.set(item.key)
                    // Only the first tab starts selected, which matches the initial
                    // switchPlanFragment("monthPlanEnd") below.
                    tabRadioButton.isTabSelected.set(i == 0)
                    tabRadioButton.layoutParams = LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        weight = 1f
                        gravity = Gravity.CENTER
                    }
                    layout.addView(tabRadioButton)

                    tabRadioButton.binding.root.setOnClickListener {
                        when (i) {
                            0 -> switchPlanFragment("monthPlanEnd")
                            1 -> switchPlanFragment("monthPlanStart")
                            2 -> switchPlanFragment("monthPlanContinue")
                        }
                        // After the switch, the clicked button is marked selected and every other
                        // button in tabButtons is cleared.
                        tabButtons.map { tab ->
                            tab.isTabSelected.set(tabRadioButton == tab)
                        }
                    }
                    tabButtons.add(tabRadioButton)
                }

                binding?.tabsLayout?.addView(layout)
            }

            switchPlanFragment("monthPlanEnd")
        }
    }

    private fun observeViewModel() {
        viewModel?.let {
            // Both observers are tied to the fragment's own lifecycle. The emitted values matter
            // only for the project id; any task-list change just triggers a recount.
            it.taskListLiveData.observe(this, Observer {
                tryLoadData()
            })

            it.projectIdLiveData.observe(this, Observer {
                this.projectId = it ?: 0
                tryLoadData()
            })
        }

    }

    private fun tryLoadData() {
        // A projectId of 0 means none is set, so the counts are left unchanged. A null from
        // projectIdLiveData also becomes 0 and stops counting.
        if (projectId != 0L) {
            // parseMonthPlanSource runs once per count, so the config is read three times for each
            // refresh.
            endCount = ScheduleTaskQuery.countTasksEndingInMonth(projectId, parseMonthPlanSource())
            startCount = ScheduleTaskQuery.countTasksStartingInMonth(projectId, parseMonthPlanSource())
            continueCount = ScheduleTaskQuery.countTasksSpanningMonth(projectId, parseMonthPlanSource())
            endCountObs.set(endCount)
            startCountObs.set(startCount)
            continueCountObs.set(continueCount)
        }
    }

    // Falls back to the default plan source when the project config has none
    private fun parseMonthPlanSource(): MutableList<Int> {
        // Config is looked up by project and current user. A missing config or an empty
        // monthPlanSource both fall back to the default string resource.
        val configs = configService.getScheduleConfig(projectId, UserPreferences.getInstance().userId)
        val monthPlanSource = configs?.monthPlanSource ?: ""
        val sourceString = if (TextUtils.isEmpty(monthPlanSource)) {
            getStringOrEmpty(R.string.schedule_default_plan_source, activity)
        } else {
            monthPlanSource
        }
        // For example, "1, 2,3," splits into "1", " 2", "3", "" and yields [1, 2, 3].
        val split = sourceString.split(",")
        val monthPlanType = mutableListOf<Int>()
        // Every non-blank comma-separated entry must parse as an Int after trimming. Blank entries,
        // such as from a trailing comma, are skipped; a non-numeric entry throws NumberFormatException.
        for (i in split.indices) {
            val entry = split[i].trim()
            if (entry.isNotEmpty()) {
                monthPlanType.add(entry.toInt())
            }
        }
        return monthPlanType
    }

    private fun switchPlanFragment(fragmentName: String) {
        // One transaction per switch adds the target if needed, hides the others and shows the
        // target.
        val fragmentTransaction = childFragmentManager.beginTransaction()
        when (fragmentName) {
            "monthPlanStart" -> {
                if (monthstartFrg == null) {
                    // The child is created once, with the projectId current at its first switch.
                    // Later projectId changes from projectIdLiveData are not passed to an existing
                    // instance.
                    monthstartFrg = MonthlyPlanToStartFrg.newInstance(projectId)
                }
                monthstartFrg?.let { fragment ->
                    if (!fragment.isAdded && childFragmentManager.findFragmentByTag(fragmentName) == null) {
                        fragmentTransaction.add(R.id.month_frame_layout, fragment, fragmentName)
                    }
                    // Children not created yet are null and were never added, so there is nothing
                    // to hide for them.
                    monthendFrg?.let { fragmentTransaction.hide(it) }
                    monthstartingFrg?.let { fragmentTransaction.hide(it) }
                    fragmentTransaction.show(fragment)
                }
            }
            "monthPlanEnd" -> {
                if (monthendFrg == null) {
                    monthendFrg = MonthlyPlanToEndFrg.newInstance(projectId)
                }
                monthendFrg?.let { fragment ->
                    if (!fragment.isAdded && childFragmentManager.findFragmentByTag(fragmentName) == null) {
                        fragmentTransaction.add(R.id.month_frame_layout, fragment, fragmentName)
                    }
                    monthstartFrg?.let { fragmentTransaction.hide(it) }
                    monthstartingFrg?.let { fragmentTransaction.hide(it) }
                    fragmentTransaction.show(fragment)
                }
            }
            "monthPlanContinue" -> {
                if (monthstartingFrg == null) {
                    monthstartingFrg = MonthlyPlanToContinueFrg.createInstance(projectId)
                }
                monthstartingFrg?.let { fragment ->
                    if (!fragment.isAdded && childFragmentManager.findFragmentByTag(fragmentName) == null) {
                        fragmentTransaction.add(R.id.month_frame_layout, fragment, fragmentName)
                    }
                    monthstartFrg?.let { fragmentTransaction.hide(it) }
                    monthendFrg?.let { fragmentTransaction.hide(it) }
                    fragmentTransaction.show(fragment)
                }
            }
        }

        // The commit goes through even after state has been saved, at the cost of this transaction
        // being lost on restore. executePendingTransactions then runs it at once, so the child is
        // attached and visible before the method returns.
        fragmentTransaction.commitAllowingStateLoss()
        childFragmentManager.executePendingTransactions()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        /**
         * The id is stored under "PROJECT_ID", the same key loadData reads back.
         */
        fun newInstance(projectId: Long): WorkBenchMonthlyFrg {
            val args = Bundle()
            args.putLong("PROJECT_ID", projectId)
            val fragment = WorkBenchMonthlyFrg()
            fragment.arguments = args
            return fragment
        }
    }
}
