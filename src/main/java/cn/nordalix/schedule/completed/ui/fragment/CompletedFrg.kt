/*
 * Shows the schedule tasks of one project for a single selected day, under a calendar filter that
 * picks the day and marks dates that have tasks. CalendarPresenter does the loading and calls back
 * into showTasks and showTaskDates. Reloads come from date picks in the filter view,
 * pull-to-refresh, the activity-shared view model's LiveData and onTaskChanged, and every load
 * reads the shared projectId, startDate and endDate fields. The feedback button on a row opens
 * either a reset confirmation, sent through TaskSyncPresenter, or an approval dialog, chosen by
 * the task's privilege bits and status.
 */
package cn.nordalix.schedule.completed.ui.fragment

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizbase.util.TaskDate
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.schedule.R
import cn.nordalix.schedule.base.BaseFrg
import cn.nordalix.schedule.binding.SwipeRecyclerBaseBinding
import cn.nordalix.schedule.calendar.CalendarView2
import cn.nordalix.schedule.calendar.CalendarPresenter
import cn.nordalix.schedule.completed.ui.CalendarFilterView
import cn.nordalix.schedule.completed.ui.adapter.CompletedTaskAdapter
import cn.nordalix.schedule.entity.rxbus.TaskChangeEvent
import cn.nordalix.schedule.entity.rxbus.TaskNumChangeEvent
import cn.nordalix.schedule.query.ScheduleTaskQuery
import cn.nordalix.schedule.query.getFormattedString
import cn.nordalix.schedule.query.getStringOrEmpty
import cn.nordalix.schedule.query.hasPrivilegeBit2
import cn.nordalix.schedule.query.hasPrivilegeBit4
import cn.nordalix.schedule.query.showApprovalDialog
import cn.nordalix.schedule.adjust.TaskSyncContract
import cn.nordalix.schedule.adjust.TaskSyncPresenter
import cn.nordalix.schedule.adjust.TaskUpdateView
import cn.nordalix.schedule.workbench.ui.activity.NodeDetailAct
import cn.nordalix.schedule.workbench.viewmodel.ScheduleConfigViewModel
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.dialog.LoadingDialog
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import common.base.util.display.DensityUtil

/**
 * Acts as the view for both CalendarPresenter (task lists and marked dates) and TaskSyncPresenter
 * (reset progress and result).
 */
class CompletedFrg : BaseFrg<SwipeRecyclerBaseBinding>(R.layout.schedule_frg_completed, true), CalendarView2, TaskUpdateView {
    private var projectId: Long = 0
    /**
     * The query window starts at midnight of the current server day; endDate adds 86,400,000 ms,
     * so a start of 0 gives an end of 86,400,000, exactly one day later.
     */
    private var startDate =
        DateUtil.getStartOfDayMillis(ServerTimeHelper.getServerTimeMillis())
    private var endDate = startDate + 24 * 60 * 60 * 1000
    private var refreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var taskAdapter: CompletedTaskAdapter? = null
    private lateinit var resetPresenter: TaskSyncContract
    private var lastClickedPosition: Int? = null
    private var calendarFilterView: CalendarFilterView? = null
    private val mPresenter by lazy {
        CalendarPresenter(this)
    }
    /**
     * Cleared by the first onResume, so later resumes can be told apart from the initial one.
     */
    private var firstResume = true
    /**
     * Scoped to the host activity, so other fragments of the same activity share the instance; it
     * is null while there is no activity, and then observeData registers nothing.
     */
    private val viewModel: ScheduleConfigViewModel? by lazy {
        activity?.let {
            ViewModelProviders.of(it).get(ScheduleConfigViewModel::class.java)
        }
    }


    /**
     * Posted on the RecyclerView with a 500 ms delay; it stops the spinner and reopens the
     * project, and does nothing if the RecyclerView is null.
     */
    private fun refreshData() {
        recyclerView?.postDelayed({
            refreshLayout?.isRefreshing = false
            mPresenter.openProject(activity, projectId)
        }, 500L)
    }

    private fun observeData() {
        // The emitted value is ignored; any emission reloads the tasks for the current day window
        // and the marked dates.
        viewModel?.taskListLiveData?.observe(this, Observer {
            mPresenter.loadTasks(activity, projectId, startDate, endDate)
            mPresenter.loadTaskDates(projectId)
        })
        viewModel?.projectIdLiveData?.observe(this, Observer {
            // A null project id is ignored; a non-null one replaces projectId before the reload,
            // so later date picks also use it.
            it?.let {
                this.projectId = it
                mPresenter.loadTasks(activity, projectId, startDate, endDate)
                mPresenter.loadTaskDates(projectId)
            }
        })
    }


    override fun loadData() {
        // Reads the saved project id from the user's preferences; it stays 0 until then.
        projectId = SharedPrefs.getInstance().getUserLong("PROJECT_ID")
    }

    override fun showTasks(tasks: MutableList<ScheduleTask>) {
        // The adapter's current data is cleared before the new list is set, and then the whole
        // list is redrawn.
        taskAdapter?.data?.clear()
        taskAdapter?.setList(tasks)
        taskAdapter?.notifyDataSetChanged()
    }

    override fun onDetach() {
        super.onDetach()
        // Ends the subscription started by subscribeEvents in initViews.
        mPresenter.unsubscribe()
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
        } else {
            lastClickedPosition?.run {
                val task: ScheduleTask? = taskAdapter?.getItem(this)

            }
        }
    }

    override fun showTaskDates(taskDateList: List<TaskDate>) {
        // Posted to the UI thread so the presenter can deliver dates from a worker thread; the
        // call is dropped when no activity is attached.
        activity?.runOnUiThread {
            calendarFilterView?.setSchemeDates(taskDateList)
        }
    }

    override fun initViews() {
        // Throws if views are set up while no context is attached.
        val context = attachedContext!!
        calendarFilterView = CalendarFilterView(context)
        calendarFilterView?.mDateListener = object : CalendarFilterView.DateListener {
            override fun onDateChange(mDate: Long) {
                // A picked date becomes a one-day window starting at that day's midnight; only the
                // task list is reloaded here, not the marked dates.
                startDate = DateUtil.getStartOfDayMillis(mDate)
                endDate = startDate + 24 * 60 * 60 * 1000
                mPresenter.loadTasks(activity, projectId, startDate, endDate)
            }

        }
        recyclerView = binding?.recyclerView
        refreshLayout = binding?.refreshLayout
        recyclerView?.let {
            taskAdapter = CompletedTaskAdapter()
            it.adapter = taskAdapter
            it.layoutManager = LinearLayoutManager(activity)
            taskAdapter?.setOnItemClickListener(OnItemClickListener { _, _, position ->
                val attachedContext = attachedContext ?: return@OnItemClickListener
                // The detail screen gets the task's own project_id, not the fragment's projectId.
                taskAdapter?.data?.get(position)?.let { task: ScheduleTask ->
                    NodeDetailAct.start(attachedContext, task, task.project_id)
                }
            })
            taskAdapter?.addChildClickViewIds(R.id.tv_feedback)
            taskAdapter?.setOnItemChildClickListener(OnItemChildClickListener { _, view, position ->
                if (view.id == R.id.tv_feedback) {
                    // A missing task or privilege value counts as 0, so neither bit is set and
                    // neither dialog opens.
                    val isBit8 = hasPrivilegeBit4(taskAdapter?.getItem(position)?.user_privileges ?: 0)
                    // The audit-task table is queried only when the second privilege bit is set.
                    val auditTaskExist = if (hasPrivilegeBit2(taskAdapter?.getItem(position)?.user_privileges ?: 0)) {
                        ScheduleTaskQuery.getScheduleAuditTaskDao().load(taskAdapter?.getItem(position)?.task_id) != null
                    } else {
                        false
                    }
                    // Status 3 with isBit8 opens the reset dialog, and status 2 with a stored
                    // audit task opens the approval dialog; any other combination does nothing.
                    if (isBit8 && taskAdapter?.getItem(position)?.status == 3) {
                        showResetDialog(taskAdapter?.getItem(position))
                        return@OnItemChildClickListener
                    }
                    if (auditTaskExist && taskAdapter?.getItem(position)?.status == 2) {
                        showApprovalDialog(projectId, taskAdapter?.getItem(position), childFragmentManager.beginTransaction())
                        return@OnItemChildClickListener
                    }

                }

            })
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Only downward scrolls (dy > 0) collapse an expanded calendar, and the spacer
                    // returns to its base 150 dp.
                    if (dy > 0) {
                        if (calendarFilterView?.isExpanded() == true) { //如果滚动隐藏时已展开，则收起日历布局
                            binding?.blankView?.layoutParams = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    DensityUtil.dp2px(this@CompletedFrg.context, 150f).toInt()
                            )
                            calendarFilterView?.toggleCalendar()
                        }
                    }
                }
            })
        }
        // The spacer below the calendar is 150 dp, plus the calendar height while it is open; at
        // density 3 with a height of 300 px it becomes 450 + 300 = 750 px.
        calendarFilterView?.topViewHeightChange = object : CalendarFilterView.HeightChangeListener {
            override fun onHeightChanged(height: Int, isOpen: Boolean) {
                if (isOpen) {
                    binding?.blankView?.layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            DensityUtil.dp2px(this@CompletedFrg.context, 150f).toInt() + height
                    )
                } else {
                    binding?.blankView?.layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            DensityUtil.dp2px(this@CompletedFrg.context, 150f).toInt()
                    )
                }
            }

        }
        refreshLayout?.setOnRefreshListener {
            refreshData()
        }
        // Must be set before any reset dialog's OK button runs, because reading the lateinit field
        // earlier throws.
        resetPresenter = TaskSyncPresenter(activity, this)
        // Initial load for today's window with the projectId read in loadData.
        mPresenter.loadTasks(activity, projectId, startDate, endDate)
        mPresenter.loadTaskDates(projectId)
        mPresenter.subscribeEvents()
        observeData()
    }

    override fun onTaskUpdated(task: ScheduleTask) {
        val attachedContext = attachedContext
        attachedContext?.let {
            ToastUtil.showFormattedToast(it, getStringOrEmpty(R.string.schedule_dialog_reset_success, it))
        }
        // After the success toast, a TaskNumChangeEvent is posted on RxBus for its other
        // subscribers.
        RxBus.getInstance().post(TaskNumChangeEvent(""))
    }

    override fun hideProgress() {
        activity?.runOnUiThread {
            LoadingDialog.getInstance().dismiss()
        }
    }

    override fun showProgress() {
        activity?.runOnUiThread {
            LoadingDialog.getInstance().show(context)
        }
    }

    override fun onTaskChanged(event: TaskChangeEvent) {
        // Reloads both the task list for the currently selected day and the marked dates.
        mPresenter.loadTasks(activity, projectId, startDate, endDate)

        mPresenter.loadTaskDates(projectId)

    }

    private fun showResetDialog(task: ScheduleTask?) {
        // Rapid repeat clicks, judged by ClickThrottle, and a null task open no dialog.
        if (ClickThrottle.isFastClick() || task == null) {
            return
        }
        val attachedContext = attachedContext ?: return
        val builder = AlertDialog.Builder(attachedContext)
        builder.setTitle(getStringOrEmpty(R.string.schedule_dialog_reset_title, attachedContext))
        builder.setMessage(getFormattedString(R.string.schedule_dialog_reset_sub_title, attachedContext, task.task_name))
        // OK asks the sync presenter to reset this task under the fragment's projectId; its result
        // arrives through the TaskUpdateView callbacks.
        builder.setPositiveButton(R.string.ok) { dialogInterface, _ ->
            resetPresenter.syncTask(projectId, task.task_id)
            dialogInterface.dismiss()
        }
        builder.setNegativeButton(R.string.cancel) { dialogInterface, _ ->
            dialogInterface.dismiss()
        }
        builder.create().apply {
            // Touches outside the dialog don't close it, so the user has to pick OK or cancel.
            setCanceledOnTouchOutside(false)
            show()
        }
    }


    /**
     * INVISIBLE hides the calendar but keeps its layout space, unlike GONE.
     */
    fun setCalendarVisible(visible: Boolean) {
        if (visible)
            calendarFilterView?.visibility = View.VISIBLE
        else
            calendarFilterView?.visibility = View.INVISIBLE
    }
}
