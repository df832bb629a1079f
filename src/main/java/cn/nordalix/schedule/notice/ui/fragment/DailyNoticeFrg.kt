/*
 * Shows a project's notices in three tabs (plan to start, plan to end, delay) inside a ViewPager,
 * and acts as the presenter's ScheduleListView. loadData reads a task list and project id from the
 * arguments, creates the three child fragments and starts a sync whose callback syncs the project.
 * When the presenter reports plan tasks, the argument task list is split by event_type and saved
 * per type. The presenter's show* callbacks then hand the sorted lists to the matching tab. One
 * refreshing flag, shared by all three tabs, keeps a new project sync from starting while one is
 * already flagged as running.
 */
package cn.nordalix.schedule.notice.ui.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.schedule.R
import cn.nordalix.schedule.ScheduleTabAdapter
import cn.nordalix.schedule.base.BaseFrg
import cn.nordalix.schedule.binding.NoticeFragBinding
import cn.nordalix.schedule.entity.NoticeTask
import cn.nordalix.schedule.notice.presenter.NoticePresenter
import cn.nordalix.schedule.notice.presenter.ScheduleListView
import cn.nordalix.schedule.query.DensityUtil
import cn.nordalix.schedule.query.getStringOrEmpty
import cn.nordalix.widget.dialog.LoadingDialog
import com.google.android.material.tabs.TabLayout

class DailyNoticeFrg : BaseFrg<NoticeFragBinding>(R.layout.schedule_frg_notice, false), ScheduleListView {

    companion object {
        fun create() = DailyNoticeFrg()
    }

    /**
     * The order matches the order of the fragments list, so each tab gets the title at the same
     * index.
     */
    private val titleList by lazy {
        arrayListOf(
                getStringOrEmpty(R.string.schedule_notice_tab_plan_to_start, attachedContext),
                getStringOrEmpty(R.string.schedule_notice_tab_plan_to_end, attachedContext),
                getStringOrEmpty(R.string.schedule_notice_tab_delay, attachedContext)
        )
    }
    private val presenter by lazy { NoticePresenter(this) }

    private var planToStartFrg: DailyNoticeNormalFrg? = null
    private var planToEndFrg: DailyNoticeNormalFrg? = null
    private var delayFrg: DailyNoticeDelayFrg? = null
    private var tabAdapter: ScheduleTabAdapter? = null
    private val fragments = ArrayList<Fragment>()
    private var taskList: ArrayList<NoticeTask>? = null
    /**
     * Set by any tab's refresh request and by the delay tab's setLoading; cleared in
     * showPlanTasks.
     */
    private var refreshing = false
    private var projectId = 0L

    override fun loadData() {
        arguments?.let {
            // If the arguments or this entry are missing, taskList stays null and
            // dispatchNoticeTasks saves nothing.
            taskList = it.getParcelableArrayList("TASK_LIST")
            projectId = it.getLong("PROJECT_ID")
        }
        planToStartFrg = DailyNoticeNormalFrg.newInstance(projectId)
        planToEndFrg = DailyNoticeNormalFrg.newInstance(projectId)
        delayFrg = DailyNoticeDelayFrg.newInstance(projectId)
        fragments.add(planToStartFrg!!)
        fragments.add(planToEndFrg!!)
        fragments.add(delayFrg!!)

        // The project sync starts only from inside the general sync's callback, so it runs after
        // that sync reports back.
        presenter.syncWithCallback(attachedContext) {
            presenter.syncProject(attachedContext, projectId)
        }
    }

    override fun showLoading() {
        // Runs the dialog on the UI thread; nothing is shown if the fragment has no activity.
        activity?.runOnUiThread {
            LoadingDialog.getInstance().show(context)
        }
    }

    override fun onDetach() {
        super.onDetach()
        presenter.cancelSync(attachedContext)
    }

    override fun onResume() {
        super.onResume()
        presenter.checkSyncState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun initViews() {
        // Relies on the fragments list that loadData fills; if it is empty, the pager has no
        // pages.
        tabAdapter = ScheduleTabAdapter(childFragmentManager, fragments, titleList)
        binding?.viewPager?.adapter = tabAdapter
        // With three pages, a limit of 3 keeps every tab alive, so a tab can receive data while it
        // is off screen.
        binding?.viewPager?.offscreenPageLimit = 3
        binding?.tabLayout?.setupWithViewPager(binding?.viewPager)
        binding?.tabLayout?.let {
            // Posted so the tab views have been laid out before their widths are read.
            it.post { adjustTabPadding(it) }
        }

        planToStartFrg?.refreshCallback = object : DailyNoticeNormalFrg.RefreshCallback {
            override fun refresh() {
                if (!refreshing) {
                    refreshing = true
                    // Load-more on the delay tab stays off while a project sync runs from any tab.
                    delayFrg?.setLoadMoreEnabled(false)
                    presenter.syncProject(attachedContext, projectId)
                }
            }
        }

        planToEndFrg?.refreshCallback = object : DailyNoticeNormalFrg.RefreshCallback {
            override fun refresh() {
                if (!refreshing) {
                    refreshing = true
                    delayFrg?.setLoadMoreEnabled(false)
                    presenter.syncProject(attachedContext, projectId)
                }
            }
        }

        delayFrg?.setListener(object : DailyNoticeDelayFrg.LoadListener {
            override fun onRefresh() {
                if (!refreshing) {
                    refreshing = true
                    delayFrg?.setLoadMoreEnabled(false)
                    presenter.syncProject(attachedContext, projectId)
                }
            }

            // The delay tab's own loading state overwrites the shared flag, so it can also clear
            // it.
            override fun setLoading(loading: Boolean) {
                refreshing = loading
            }

        })
    }

    // Sizes each tab to its title text (read through the tab view's private textView field) with fixed side margins
    private fun adjustTabPadding(tabLayout: TabLayout) {
        // Any failure (layout shape or a missing textView field) is swallowed and the tabs keep
        // their default sizing.
        try {
            val slidingTabLayout = tabLayout.getChildAt(0) as LinearLayout
            // 30 dp, converted to pixels, is used as both the left and right margin of every tab.
            val padding = DensityUtil.dpToPx(30f, tabLayout.context)
            for (i in 0 until slidingTabLayout.childCount) {
                val textViewLayout = slidingTabLayout.getChildAt(i)
                val textViewField = textViewLayout.javaClass.getDeclaredField("textView")
                textViewField.isAccessible = true
                val textView = textViewField.get(textViewLayout) as TextView
                textViewLayout.setPadding(0, 0, 0, 0)
                var width = textView.width
                // A tab that has not been laid out yet reports width 0, so its text is measured
                // unconstrained to get its natural width.
                if (width == 0) {
                    textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                    width = textView.measuredWidth
                }
                val params = textViewLayout.layoutParams as LinearLayout.LayoutParams
                params.width = width
                params.leftMargin = padding
                params.rightMargin = padding
                textViewLayout.layoutParams = params
                textViewLayout.invalidate()
            }
        } catch (ignored: Exception) {
        }
    }

    private var viewCache: HashMap<Int, View>? = null

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun showPlanTasks(projectId: Long, taskList: List<ScheduleTask>) {
        // Clears the flag so the next pull-to-refresh can start a sync.
        refreshing = false
        dispatchNoticeTasks()
    }

    private fun dispatchNoticeTasks() {
        // Filters the task list from the arguments, not the list passed to showPlanTasks. Codes 5,
        // 4 and 6 select the start, end and delay tabs, and the same code is passed to
        // saveNoticeTasks.
        val planToStartTasks = taskList?.filter { it.event_type == 5 }
        val planToEndTasks = taskList?.filter { it.event_type == 4 }
        val delayTasks = taskList?.filter { it.event_type == 6 }
        planToStartTasks?.let {
            presenter.saveNoticeTasks(activity, projectId, 5, it)
        }
        planToEndTasks?.let {
            presenter.saveNoticeTasks(activity, projectId, 4, it)
        }
        delayTasks?.let {
            presenter.saveNoticeTasks(activity, projectId, 6, it)
        }
    }

    override fun showTasksByStartTime(projectId: Long, taskList: MutableList<ScheduleTask>) {
        // Lists sorted by start time go to the plan-to-start tab.
        planToStartFrg?.showTasks(taskList)
    }

    override fun showTasksBySortedStart(projectId: Long, taskList: MutableList<ScheduleTask>) {
        // The list from showTasksBySortedStart goes to the plan-to-end tab.
        planToEndFrg?.showTasks(taskList)
    }

    override fun showTasksByEndTime(projectId: Long, taskList: List<ScheduleTask>) {
        // Only the delay tab's showTasks also takes the project id.
        delayFrg?.showTasks(projectId, taskList)
    }

    override fun hideLoading() {
        activity?.runOnUiThread { LoadingDialog.getInstance().dismiss() }
    }

}
