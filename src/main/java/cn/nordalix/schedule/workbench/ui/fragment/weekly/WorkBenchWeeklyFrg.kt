/*
 * Shows a weekly-plan screen with three tabs (tasks ending this week, starting this week,
 * continuing through this week), each showing a live task count above a shared frame where the
 * matching child fragment is displayed. initViews builds the tab row and shows the first child,
 * while loadData reads the project id from the arguments and subscribes to an activity-scoped view
 * model. Each task-list or project-id emission recounts the three groups through
 * ScheduleTaskQuery, using week days parsed from the schedule config, and writes the results into
 * ObservableInt fields that the tab buttons hold. Child fragments are created on first use, then
 * kept and toggled with hide/show.
 */
package cn.nordalix.schedule.workbench.ui.fragment.weekly

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.ObservableInt
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.schedule.R
import cn.nordalix.schedule.base.BaseFrg
import cn.nordalix.schedule.binding.MonthlyPagerBaseBinding
import cn.nordalix.schedule.query.DensityUtil
import cn.nordalix.schedule.query.ScheduleTaskQuery
import cn.nordalix.schedule.query.getStringOrEmpty
import cn.nordalix.schedule.query.toLogcat
import cn.nordalix.schedule.widget.TabRadioButton
import cn.nordalix.schedule.workbench.service.ScheduleConfigService
import cn.nordalix.schedule.workbench.viewmodel.ScheduleConfigViewModel

public class WorkBenchWeeklyFrg
/**
 * 本周计划Fragment
 */
    : BaseFrg<MonthlyPagerBaseBinding>(R.layout.schedule_frg_work_bench_weekly), View.OnClickListener {

    // One single-entry map per tab, in the order ending, starting, continuing; the click handler's
    // index-to-tab mapping depends on this order.
    private lateinit var mapList: ArrayList<Map<String, ObservableInt>>
    // Zero means no project, and tryLoadData skips querying while it is zero.
    private var projectId: Long = 0

    // These ints only hold the last query results; the ObservableInt fields below carry them to
    // the tab buttons.
    private var weekPlanEndIndex = 0        //至本周结束 数量
    private var weekPlanStartIndex = 0      //从本周开始 数量
    private var weekPlanContinueIndex = 0   //持续至本周 数量

    // Each child gets projectId only when it is created, so a later projectId change does not
    // reach a child that already exists.
    private var planToEndFragment: WeeklyPlanToEndFrg? = null
    private var planToStartFragment: WeeklyPlanToStartFrg? = null
    private var planToContinueFragment: WeeklyPlanToContinueFrg? = null

    // Every tab button created in addTabs, kept so a click can clear the selected state on the
    // others.
    private val tabButtons = ArrayList<TabRadioButton>()  //二级导航tab按钮

    // Built from the index fields, which are still 0 here, so tabs show 0 until the first query
    // finishes.
    private val weekPlanEndCount = ObservableInt(weekPlanEndIndex) //至本周结束 数量监听
    private val weekPlanStartCount = ObservableInt(weekPlanStartIndex) //从本周开始 数量监听
    private val weekPlanContinueCount = ObservableInt(weekPlanContinueIndex) //持续至本周 数量监听

    // Resolved through ARouter once, when the fragment is constructed.
    private val scheduleConfigService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ScheduleConfigService::class.java) as ScheduleConfigService

    // Scoped to the host activity, so it is shared with that activity's other fragments; it is
    // null if first read while detached, and then no observers are registered.
    private val viewModel: ScheduleConfigViewModel? by lazy {
        activity?.let {
            ViewModelProviders.of(it).get(ScheduleConfigViewModel::class.java)
        }
    }

    override fun loadData() {
        binding?.setClickListener(this)
        // A missing arguments bundle or a missing key both give 0.
        projectId = arguments?.getLong("PROJECT_ID", 0) ?: 0
        observeViewModel()
    }

    override fun onClick(v: View?) {
        when (v?.id) {

        }
    }

    override fun initViews() {
        addTabs()
    }

    /**
     * 查询各个导航下的数量
     */
    private fun tryLoadData() {
        // With no project the counts keep their previous values.
        if (projectId != 0L) {
            // getWeekPlanDays is called once per count, so the config is read three times for each
            // refresh.
            weekPlanEndIndex = ScheduleTaskQuery.countTasksEndingInWeek(projectId, getWeekPlanDays())
            weekPlanStartIndex = ScheduleTaskQuery.countTasksStartingInWeek(projectId, getWeekPlanDays())
            weekPlanContinueIndex = ScheduleTaskQuery.countTasksSpanningWeek(projectId, getWeekPlanDays())
            weekPlanEndCount.set(weekPlanEndIndex)
            weekPlanStartCount.set(weekPlanStartIndex)
            weekPlanContinueCount.set(weekPlanContinueIndex)
            "$this:weekPlanEnd:$weekPlanEndIndex,weekPlanStart:$weekPlanStartIndex,weekPlanContinue:$weekPlanContinueIndex".toLogcat("Logcat.d")
        }
    }

    /**
     * 获取周计划计算的范围
     */
    private fun getWeekPlanDays():List<Int> {
        val loginInfo = UserPreferences.getInstance()
        // The config is looked up per project and per logged-in user.
        val scheduleConfig = scheduleConfigService.getScheduleConfig(projectId, loginInfo.userId)
        // A null config or an empty source both fall back to the default string resource.
        var weekPlanSource = scheduleConfig?.weekPlanSource ?: ""
        if (TextUtils.isEmpty(weekPlanSource)) {
            weekPlanSource = getStringOrEmpty(R.string.schedule_default_plan_source, activity)
        }

        val weekPlanSources: MutableList<Int> = mutableListOf()
        // Each non-blank comma-separated piece must parse as an integer after trimming, or toInt
        // throws NumberFormatException. For example, "1, 3,5," gives [1, 3, 5].
        val queryPlanDays = weekPlanSource.split(",")
        for (i in queryPlanDays.indices) {
            val entry = queryPlanDays[i].trim()
            if (entry.isNotEmpty()) {
                weekPlanSources.add(entry.toInt())
            }
        }
        return weekPlanSources
    }

    private fun addTabs() {
        // Without a context no tabs are built and mapList stays uninitialized.
        val context = attachedContext ?: return

        mapList = arrayListOf(
                mapOf(getStringOrEmpty(R.string.schedule_tab_plan_to_finish, context) to weekPlanEndCount),
                mapOf(getStringOrEmpty(R.string.schedule_tab_plan_to_start, context) to weekPlanStartCount),
                mapOf(getStringOrEmpty(R.string.schedule_tab_continue_to_work, context) to weekPlanContinueCount)
        )

        binding?.tabsLayout?.removeAllViews()

        mapList.indices.forEach { index ->
            // 创建LinearLayout
            val tabLayout = LinearLayout(context)
            // Width 0 with weight 1 gives each tab cell an equal share of the row.
            tabLayout.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                weight = 1f
            }
            tabLayout.orientation = LinearLayout.HORIZONTAL
            tabLayout.gravity = Gravity.CENTER

            // A divider is placed before every tab except the first, so dividers sit only between
            // tabs.
            if (index != 0) {
                // 添加分割线
                val divide = View(context)
                val divideParam = LinearLayout.LayoutParams(DensityUtil.dpToPx(0.67f, context)
                        , DensityUtil.dpToPx(22.33f, context))
                divideParam.gravity = Gravity.CENTER_VERTICAL
                divide.setBackgroundColor(resources.getColor(R.color.schedule_tab_divide))
                tabLayout.addView(divide, divideParam)
            }

            // mapValues is used only to visit the single entry, and its result is discarded.
            mapList[index].mapValues { entry ->
                val title = entry.key
                val count = entry.value
                // The button receives the same ObservableInt instance that tryLoadData later sets.
                val tabRadioButton = TabRadioButton(context, null, count)
                tabRadioButton.title.set(title)
                // The first tab starts selected, matching the switchPlanFragment("weekPlanEnd")
                // call at the end of addTabs.
                tabRadioButton.isTabSelected.set(index == 0)

                val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                params.weight = 1F
                params.gravity = Gravity.CENTER
                tabRadioButton.layoutParams = params
                tabLayout.addView(tabRadioButton)

                // 注册tab单选
                tabRadioButton.binding.root.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The string chosen here is also the tag under which the child fragment is
                        // added.
                        when(index) {
                            0 -> switchPlanFragment("weekPlanEnd")
                            1 -> switchPlanFragment("weekPlanStart")
                            2 -> switchPlanFragment("weekPlanContinue")
                        }
                        // 清除其他tab选中样式
                        for (tabBtn in tabButtons) {
                            // Reference comparison leaves only the clicked button selected.
                            tabBtn.isTabSelected.set(tabRadioButton == tabBtn)
                        }
                    }
                })
                tabButtons.add(tabRadioButton)
            }
            binding?.tabsLayout?.addView(tabLayout)
        }
        // The first tab's child is shown as soon as the tabs exist.
        switchPlanFragment("weekPlanEnd")
    }

    private fun observeViewModel() {
        // Only the emission matters; the list contents are not read, and counts are re-queried
        // from the database.
        viewModel?.taskListLiveData?.observe(this, Observer<List<ScheduleTask>> {
                tryLoadData()
            })

        viewModel?.projectIdLiveData?.observe(this@WorkBenchWeeklyFrg, Observer<Long> {
            // A null id becomes 0, which makes tryLoadData skip querying.
            projectId = it ?: 0
            tryLoadData()
        })
    }

    /**
     * 切换显示对应的周计划Fragment
     */
    private fun switchPlanFragment(fragment: String) {
        // One transaction per switch: add the chosen child if needed, hide the other two, then
        // show the chosen one.
        val transaction = childFragmentManager.beginTransaction()
        when(fragment) {
            "weekPlanEnd"    ->  {
                if (planToEndFragment == null) {
                    planToEndFragment = WeeklyPlanToEndFrg.newInstance(projectId)
                }
                // The tag lookup keeps a second fragment from being added under a tag the manager
                // already holds.
                if (planToEndFragment?.isAdded == false) {
                    if (childFragmentManager.findFragmentByTag(fragment) == null) {
                        transaction.add(R.id.weekly_frame_layout, planToEndFragment!!, fragment)
                    }
                }
                planToStartFragment?.let {
                    transaction.hide(it)
                }
                planToContinueFragment?.let {
                    transaction.hide(it)
                }
                transaction.show(planToEndFragment!!)
            }
            "weekPlanStart"  ->  {
                if (planToStartFragment == null) {
                    planToStartFragment = WeeklyPlanToStartFrg.newInstance(projectId)
                }
                if (planToStartFragment?.isAdded == false) {
                    if (childFragmentManager.findFragmentByTag(fragment) == null) {
                        transaction.add(R.id.weekly_frame_layout, planToStartFragment!!, fragment)
                    }
                }
                planToEndFragment?.let {
                    transaction.hide(it)
                }
                planToContinueFragment?.let {
                    transaction.hide(it)
                }
                transaction.show(planToStartFragment!!)
            }
            "weekPlanContinue"   ->  {
                if (planToContinueFragment == null) {
                    planToContinueFragment = WeeklyPlanToContinueFrg.newInstance(projectId)
                }
                if (planToContinueFragment?.isAdded == false) {
                    if (childFragmentManager.findFragmentByTag(fragment) == null) {
                        transaction.add(R.id.weekly_frame_layout, planToContinueFragment!!, fragment)
                    }
                }
                planToStartFragment?.let {
                    transaction.hide(it)
                }
                planToEndFragment?.let {
                    transaction.hide(it)
                }
                transaction.show(planToContinueFragment!!)
            }
        }
        // Allowing state loss lets the switch commit even after state is saved; executing pending
        // transactions applies it at once, so isAdded is current on the next switch.
        transaction.commitAllowingStateLoss()
        childFragmentManager.executePendingTransactions()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The id is stored under the "PROJECT_ID" key that loadData reads back.
         */
        public fun newInstance(projectId: Long): WorkBenchWeeklyFrg {
            val frg = WorkBenchWeeklyFrg()
            val args = Bundle()
            args.putLong("PROJECT_ID", projectId)
            frg.arguments = args
            return frg
        }
    }
}
