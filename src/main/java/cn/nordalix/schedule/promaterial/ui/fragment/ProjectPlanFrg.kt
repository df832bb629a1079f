/*
 * Shows a project's plan tasks as a collapsible tree of rows in a Gantt table. The presenter
 * arrives through onResult. loadData then reads the project id and work-day config, subscribes the
 * presenter and observes the activity-scoped view model. Each project id that view model emits
 * triggers loadTasks, whose result comes back through showTasks. allTaskList keeps every task,
 * while currentTaskList holds only the visible rows in display order. Task clicks expand a row by
 * splicing its children in, collapse it by removing all its descendants, or open a leaf's detail
 * screen.
 */
package cn.nordalix.schedule.promaterial.ui.fragment

import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.schedule.R
import cn.nordalix.schedule.base.BaseFrg
import cn.nordalix.schedule.binding.GanttBaseBinding
import cn.nordalix.schedule.entity.ProjectPlanTask
import cn.nordalix.schedule.entity.rxbus.WorkDayChangeEvent
import cn.nordalix.schedule.taskplan.PlanPresenter
import cn.nordalix.schedule.taskplan.PlanView
import cn.nordalix.schedule.query.ScheduleTaskQuery
import cn.nordalix.schedule.query.getStringOrEmpty
import cn.nordalix.schedule.workbench.service.ScheduleConfigService
import cn.nordalix.schedule.workbench.ui.activity.NodeDetailAct
import cn.nordalix.schedule.workbench.viewmodel.ScheduleConfigViewModel
import cn.nordalix.widget.dialog.LoadingDialog

import com.alibaba.android.arouter.launcher.ARouter
import com.inqbarna.xganttable.DateHeaderListener
import com.inqbarna.xganttable.GanttAdapter
import com.inqbarna.xganttable.GanttTable
import com.inqbarna.xganttable.GanttTimeUtils
import com.inqbarna.xganttable.TaskClickListener
import com.inqbarna.xganttable.model.GanttDateType
import com.inqbarna.xganttable.model.Task2

import java.util.Date

/**
 * The fragment is its own task-click and date-header listener for the table.
 */
class ProjectPlanFrg : BaseFrg<GanttBaseBinding>(R.layout.schedule_frg_project_plan, false), TaskClickListener, DateHeaderListener, PlanView {

    /**
     * This is set only in onResult. loadData, the LiveData observer and onDetach all dereference
     * it, so onResult must run before any of them.
     */
    private lateinit var presenter: PlanPresenter
    private var projectId: Long = 0L
    private var ganttAdapter: GanttAdapter? = null
    private var ganttTable: GanttTable? = null
    private var currentTaskList: ArrayList<Task2> = arrayListOf()
    private var allTaskList: ArrayList<Task2> = arrayListOf()
    private var taskIdList: ArrayList<Long> = arrayListOf()
    private val scheduleConfigService: ScheduleConfigService = ARouter.getInstance()
            .navigation(ScheduleConfigService::class.java)
    private var workDay = ""
    /**
     * The view model is scoped to the activity, so its projectId LiveData is shared with the
     * activity's other fragments. It is null if first read while detached.
     */
    private val viewModel by lazy {
        activity?.let { ViewModelProviders.of(it).get(ScheduleConfigViewModel::class.java) }
    }

    override fun initViews() {
        ganttTable = binding?.ganttTable
        ganttAdapter = GanttAdapter(attachedContext, this)

        // Tapping the time area scrolls the table one period back; tapping the empty area scrolls
        // it one period forward.
        binding?.timeLayout?.setOnClickListener {
            ganttTable?.scrollPeriodBack()
        }

        binding?.emptyLayout?.setOnClickListener {
            ganttTable?.scrollPeriodForward()
        }
    }

    override fun loadData() {
        projectId = SharedPrefs.getInstance().getUserLong("PROJECT_ID")
        val scheduleConfig = scheduleConfigService.getScheduleConfig(projectId, UserPreferences.getInstance().userId)
        // Falls back to the default work-day string resource when no config exists for this
        // project and user.
        workDay = scheduleConfig?.workDay ?: getStringOrEmpty(R.string.default_workday, attachedContext)

        formatWorkDays(workDay)

        presenter.subscribe()

        observeViewModel()
    }

    override fun onResult(presenter: PlanPresenter) {
        this.presenter = presenter
    }

    /**
     * Scratch buffer that is cleared before each collapse and filled by collectDescendants.
     */
    private val descendantTasks = arrayListOf<Task2>()

    // Recursively gathers every task below parentId into descendantTasks
    private fun collectDescendants(projectId: Long, parentId: Long?) {
        val children = allTaskList.filter { it.parentId == parentId }
        descendantTasks.addAll(children)
        for (child in children) {
            collectDescendants(projectId, child.id)
        }
    }

    override fun showTasks(taskList: List<ProjectPlanTask>) {
        allTaskList.clear()
        allTaskList.addAll(taskList)

        currentTaskList.clear()
        // Only rows with parentId 0L start visible; deeper rows appear only through expanding.
        currentTaskList.addAll(allTaskList.filter { it.parentId == 0L })

        taskIdList.clear()

        // The empty layout shows both for no tasks at all and for tasks that have no top-level
        // row.
        if (allTaskList.isEmpty() || currentTaskList.isEmpty()) {
            binding?.taskLayout?.visibility = View.VISIBLE
            binding?.bottomLayout?.visibility = View.GONE
        } else {
            binding?.taskLayout?.visibility = View.GONE
            binding?.bottomLayout?.visibility = View.VISIBLE
            ganttAdapter?.setTasks(currentTaskList)
            ganttTable?.setDataSet(ganttAdapter, this)
            ganttTable?.resetZoomState()
        }
    }

    override fun onTaskClick(task: Task2?) {
        if (task?.hasChild() == true) {
            if (task.isOpen) {
                task.isOpen = false
                // indexOf relies on Task2 equality; a task not among the visible rows is left
                // unchanged beyond its own isOpen flag.
                val index = currentTaskList.indexOf(task)
                if (index != -1 && index < currentTaskList.size) {
                    currentTaskList[index].isOpen = false
                    descendantTasks.clear()
                    collectDescendants(projectId, task.id)

                    // Descendants are also marked closed, so re-expanding shows only direct
                    // children. Example: A contains B, which contains C, and all three are open
                    // and visible. Collapsing A removes B and C and closes B, so expanding A again
                    // inserts only B.
                    descendantTasks.forEach {
                        allTaskList.filter { task -> task.id == it.id }.forEach { it.isOpen = false }
                    }

                    currentTaskList.removeAll(descendantTasks)
                }
            } else {
                task.isOpen = true
                val index = currentTaskList.indexOf(task)
                if (index != -1 && index < currentTaskList.size) {
                    currentTaskList[index].isOpen = true
                    // Direct children go right after the parent, in allTaskList order.
                    val position = index + 1
                    val children = allTaskList.filter { it.parentId == task.id }
                    currentTaskList.addAll(position, children)
                }
            }

            ganttAdapter?.setTasks(currentTaskList)
        } else { //叶子节点
            // A null task looks up id 0L; when no task is found, nothing opens.
            val projectPlanMilepost = ScheduleTaskQuery.findTaskById(projectId, task?.id ?: 0L)
            if (projectPlanMilepost != null) {
                NodeDetailAct.startWithType(attachedContext!!, projectPlanMilepost, 1, projectId)
            }
        }
    }

    override fun onDateHeader(type: GanttDateType?, date: Date?) {
        // Day and week scales title the header with year and month, the month scale with the year
        // only, and any other type clears it.
        binding?.tvHeaderTitle?.text = when (type) {
            GanttDateType.DAY, GanttDateType.WEEK -> {
                val monthStr = GanttTimeUtils.getDateStr(date, "yyyy-MM")
                "$monthStr"
            }
            GanttDateType.MONTH -> {
                val monthStr = GanttTimeUtils.getDateStr(date, "yyyy")
                "$monthStr"
            }
            else -> ""
        }
    }

    override fun showLoading() {
        // Posting through the activity makes the dialog work from any calling thread; while
        // detached, activity is null and nothing happens.
        activity?.runOnUiThread {
            LoadingDialog.getInstance().show(context)
        }
    }

    override fun hideLoading() {
        activity?.runOnUiThread {
            LoadingDialog.getInstance().dismiss()
        }
    }

    // Shifts each zero-based work day index up by one; the joined result is not kept
    private fun formatWorkDays(workDay: String?) {
        if (!workDay.isNullOrEmpty()) {
            // Each comma-separated item must parse as an integer, for example "0,2,4" becomes
            // "1,3,5". An item with spaces or letters throws NumberFormatException.
            val workDays = workDay.split(",")
            var result = ""
            workDays.forEachIndexed { index, s ->
                val day = s.toInt() + 1
                result = if (index == 0) {
                    "$day"
                } else {
                    "$result,$day"
                }
            }

        }
    }

    override fun onWorkDayChanged(event: WorkDayChangeEvent) {
        formatWorkDays(event.workDay)
    }

    private fun observeViewModel() {
        // Observed with the fragment as owner; each non-null id replaces projectId and reloads the
        // tasks.
        viewModel?.projectIdLiveData?.observe(this, Observer { pid ->
            if (pid != null) {
                projectId = pid
                presenter.loadTasks(projectId)
            }
        })
    }

    override fun onDetach() {
        super.onDetach()

        // Paired with the subscribe call in loadData.
        presenter.unsubscribe()
    }

}
