/*
 * Hosts four AdjustTableFrg child pages behind a row of tabs, where each tab carries a task count.
 * initViews reads the project id and fills the counts through tryLoadData. It then creates the
 * four children and pairs each with a TaskAdjustPresenter, registers them in fragmentMap under
 * string tags, builds the tabs and subscribes to TaskNumChangeEvent. Each count's ObservableInt is
 * handed to the tab button built for it, so later calls to tryLoadData change the value those
 * buttons hold. showFragment switches pages by showing one child and hiding the rest in a single
 * transaction, and onDetach disposes the event subscription.
 */
package cn.nordalix.schedule.workbench.ui.fragment.adjust

import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.LinearLayout.HORIZONTAL
import androidx.databinding.ObservableInt
import androidx.fragment.app.Fragment
import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.schedule.R
import cn.nordalix.schedule.adjust.TaskAdjustPresenter
import cn.nordalix.schedule.base.BaseFrg
import cn.nordalix.schedule.binding.AdjustFrameBaseBinding
import cn.nordalix.schedule.entity.rxbus.TaskNumChangeEvent
import cn.nordalix.schedule.query.DensityUtil
import cn.nordalix.schedule.query.ScheduleTaskQuery
import cn.nordalix.schedule.query.getStringOrEmpty
import cn.nordalix.schedule.widget.TabRadioButton
import cn.nordalix.schedule.workbench.service.ScheduleConfigService
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class AdjustFrg : BaseFrg<AdjustFrameBaseBinding>(R.layout.schedule_frg_adjust, false) {

    /**
     * Keys are the four tags that the tab click handler and initViews use; showFragment also uses
     * them as fragment-manager tags.
     */
    private var fragmentMap: HashMap<String, Fragment> = HashMap()
    private var projectId: Long = 0

    /**
     * Filled in tab order by initTabs, so a click can mark only the clicked button as selected.
     */
    private val tabButtons = ArrayList<TabRadioButton>()
    /**
     * Assigned only in initTabs; each entry is a one-key map from tab title to that tab's count.
     */
    private lateinit var mapList: ArrayList<Map<String, ObservableInt>>
    /**
     * Set by subscribeTaskNumChange and disposed in onDetach.
     */
    private var disposable: Disposable? = null

    private val scheduleConfigService: ScheduleConfigService = ARouter.getInstance().navigation(ScheduleConfigService::class.java)

    /**
     * All counts stay 0 until tryLoadData runs.
     */
    private var allCount = ObservableInt(0)
    private var planEndCount = ObservableInt(0)
    private var planStartCount = ObservableInt(0)
    private var continueCount = ObservableInt(0)

    private lateinit var allFrg: AdjustTableFrg
    private lateinit var planEndFrg: AdjustTableFrg
    private lateinit var planStartFrg: AdjustTableFrg
    private lateinit var planContinueFrg: AdjustTableFrg

    /**
     * Every query gets the same projectId and both day lists. The day lists are getters that
     * re-read the config, so one call to this method builds each list four times.
     */
    private fun tryLoadData() {
        allCount.set(
            ScheduleTaskQuery.countWeekAndMonthTasksTotal(
                projectId,
                weekPlanDays,
                monthPlanDays
            )
        )
        planEndCount.set(ScheduleTaskQuery.countNextWeekTasks(projectId, weekPlanDays, monthPlanDays))
        planStartCount.set(
            ScheduleTaskQuery.countWeekAndMonthTasksEndingNextWeek(
                projectId,
                weekPlanDays,
                monthPlanDays
            )
        )
        continueCount.set(ScheduleTaskQuery.countThisMonthPlanTasks(projectId, weekPlanDays, monthPlanDays))
    }

    /**
     * Reads the config for this project and the current user, falling back to the default
     * plan-source string when monthPlanSource is missing or empty. The source is split on commas
     * and each piece is parsed, so "1,15" gives [1, 15]. A piece that is not a plain integer,
     * including one with spaces, makes toInt throw NumberFormatException.
     */
    private val monthPlanDays: List<Int>
        get() {
            val config =
                scheduleConfigService.getScheduleConfig(projectId, UserPreferences.getInstance().userId)
            val monthPlanSource = config?.monthPlanSource ?: ""
            val planSource = if (TextUtils.isEmpty(monthPlanSource)) {
                getStringOrEmpty(R.string.schedule_default_plan_source, activity)
            } else {
                monthPlanSource
            }
            val list = mutableListOf<Int>()
            val stringArray = planSource.split(",")
            for (stringVal in stringArray) {
                list.add(stringVal.toInt())
            }
            return list
        }

    /**
     * Same parsing as monthPlanDays, but the local monthPlanSource here holds the config's
     * weekPlanSource.
     */
    private val weekPlanDays: List<Int>
        get() {
            val config =
                scheduleConfigService.getScheduleConfig(projectId, UserPreferences.getInstance().userId)
            val monthPlanSource = config?.weekPlanSource ?: ""
            val planSource = if (TextUtils.isEmpty(monthPlanSource)) {
                getStringOrEmpty(R.string.schedule_default_plan_source, activity)
            } else {
                monthPlanSource
            }
            val list = mutableListOf<Int>()
            val stringArray = planSource.split(",")
            for (stringVal in stringArray) {
                list.add(stringVal.toInt())
            }
            return list
        }

    private fun initTabs() {
        // Without a context no tabs are built and mapList stays unassigned.
        val context = attachedContext ?: return
        mapList = arrayListOf(
            mapOf(getStringOrEmpty(R.string.schedule_tab_all, context) to allCount),
            mapOf(getStringOrEmpty(R.string.schedule_tab_plan_to_finish, context) to planEndCount)
            ,mapOf(getStringOrEmpty(R.string.schedule_tab_plan_to_start, context) to planStartCount),
            mapOf(getStringOrEmpty(R.string.schedule_tab_continue_to_work, context) to continueCount)
        )
        // Each tab gets its own horizontal LinearLayout, which is appended to frgAdjustTabLayout.
        for (i in mapList.indices) {
            val tabLinear = LinearLayout(context)
            val lp = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            tabLinear.layoutParams = lp
            tabLinear.orientation = HORIZONTAL
            tabLinear.gravity = Gravity.CENTER
            // Dividers go only before tabs after the first, so four tabs get three dividers.
            if (i != 0) {
                val divideView = View(context)
                val lp2 = LinearLayout.LayoutParams(
                    DensityUtil.dpToPx(0.67f, context),
                    DensityUtil.dpToPx(22.33f, context)
                )
                lp2.gravity = Gravity.CENTER_VERTICAL
                divideView.setBackgroundColor(resources.getColor(R.color.schedule_tab_divide))
                tabLinear.addView(divideView, lp2)
            }
            val map = mapList[i]
            // Each map holds one entry, so this loop runs once per tab; the click listener
            // captures the outer index i.
            for ((tabName, reddotCount) in map) {
                val tabRadioButton: TabRadioButton =
                    TabRadioButton(context, null as AttributeSet?, reddotCount)
                tabRadioButton.title.set(tabName)
                // Only the first tab starts selected, which matches the showFragment("adjustAll")
                // call at the end.
                tabRadioButton.isTabSelected.set(i == 0)
                val tabLp = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                tabLp.gravity = Gravity.CENTER
                tabRadioButton.layoutParams = tabLp
                tabLinear.addView(tabRadioButton)
                tabRadioButton.binding.root.setOnClickListener(View.OnClickListener {
                    // Index-to-tag mapping must stay aligned with the order of mapList and the
                    // keys in fragmentMap.
                    when (i) {
                        0 -> {
                            showFragment("adjustAll")
                        }
                        1 -> {
                            showFragment("adjustPlanEnd")
                        }
                        2 -> {
                            showFragment("adjustPlanStart")
                        }
                        3 -> {
                            showFragment("adjustPlanContinue")
                        }
                    }
                    // Compares by identity, so every other button is cleared.
                    for (btn in tabButtons) {
                        btn.isTabSelected.set(tabRadioButton == btn)
                    }
                })
                tabButtons.add(tabRadioButton)
            }
            // requireView throws IllegalStateException if the fragment has no view at this point.
            val tabIndex = requireView().findViewById<LinearLayout>(R.id.frgAdjustTabLayout)
            tabIndex.addView(tabLinear)
        }
        showFragment("adjustAll")
    }

    private fun subscribeTaskNumChange() {
        // Every TaskNumChangeEvent recounts all four tabs; the event's contents are ignored, and
        // errors are only printed.
        disposable = RxBus.getInstance().toObservable(TaskNumChangeEvent::class.java)
            .subscribe(Consumer<TaskNumChangeEvent> { _ ->
                tryLoadData()
            }, Consumer<Throwable> { obj -> obj.printStackTrace() })
    }

    override fun onDetach() {
        super.onDetach()
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
    }

    override fun loadData() {}
    override fun initViews() {
        // Missing arguments or a missing key both give 0.
        projectId = arguments?.getLong("PROJECT_ID", 0) ?: 0

        tryLoadData()
        // One Bundle instance is shared as the arguments of all four children.
        val bundle = Bundle()
        bundle.putLong("PROJECT_ID", projectId)
        allFrg = AdjustTableFrg()
        allFrg.arguments = bundle
        planEndFrg = AdjustTableFrg()
        planEndFrg.arguments = bundle
        planStartFrg = AdjustTableFrg()
        planStartFrg.arguments = bundle
        planContinueFrg = AdjustTableFrg()
        planContinueFrg.arguments = bundle
        // Each presenter gets its own child and its own code (11, 22, 33, 44); the returned
        // objects are not kept here.
        TaskAdjustPresenter(activity, projectId, allFrg, 11)
        TaskAdjustPresenter(
            activity,
            projectId,
            planEndFrg,
            22
        )
        TaskAdjustPresenter(
            activity,
            projectId,
            planStartFrg,
            33
        )
        TaskAdjustPresenter(
            activity,
            projectId,
            planContinueFrg,
            44
        )

        fragmentMap["adjustAll"] = allFrg
        fragmentMap["adjustPlanEnd"] = planEndFrg
        fragmentMap["adjustPlanStart"] = planStartFrg
        fragmentMap["adjustPlanContinue"] = planContinueFrg

        // fragmentMap must be filled first, because initTabs ends with showFragment("adjustAll"),
        // which does nothing for an unknown tag.
        initTabs()

        subscribeTaskNumChange()
    }

    private fun showFragment(tag: String) {
        val transaction = childFragmentManager.beginTransaction()
        // For an unknown tag, only an empty transaction is committed.
        val fragment = fragmentMap[tag]
        if (fragment != null) {
            // Checking both isAdded and the manager's tag lookup keeps a fragment from being added
            // twice under the same tag.
            if (!fragment.isAdded && childFragmentManager.findFragmentByTag(tag) == null) {
                transaction.add(R.id.adjust_frame_layout, fragment, tag)
            }
            val fragmentMapIterator = fragmentMap.iterator()
            while (fragmentMapIterator.hasNext()) {
                val entry = fragmentMapIterator.next()
                if (entry.key != tag) {
                    transaction.hide(entry.value)
                }
            }
            transaction.show(fragment)
        }
        // commitAllowingStateLoss lets the switch commit even after state is saved, at the cost of
        // possibly losing it. executePendingTransactions applies it immediately rather than later.
        transaction.commitAllowingStateLoss()
        childFragmentManager.executePendingTransactions()
    }
}
