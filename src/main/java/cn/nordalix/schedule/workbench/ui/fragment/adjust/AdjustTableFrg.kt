/*
 * Shows a project's tasks in an adjustment table and lets the user pick a new date range for a
 * task. The presenter arrives through onResult and is lateinit, so onResult must run before
 * loadData, onDetach or onTaskNumChanged touch it. loadData reads the project id and the work-day
 * config, then builds the table adapter over three lists that the fragment owns. The presenter
 * pushes results back through showChanges, showDates and showTaskChanges, which refill those lists
 * in place and notify the adapter. Tapping a task row opens a CalendarFragment, and the range
 * chosen there goes back to presenter.adjustTaskTime.
 */
package cn.nordalix.schedule.workbench.ui.fragment.adjust

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import cn.nordalix.bizbase.util.TaskDate
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.schedule.R
import cn.nordalix.schedule.adjust.TaskAdjustView
import cn.nordalix.schedule.adjust.TaskListView
import cn.nordalix.schedule.detail.adapter.ScheduleTableAdapter
import cn.nordalix.schedule.base.BaseFrg
import cn.nordalix.schedule.binding.TableFixBaseBinding
import cn.nordalix.schedule.entity.TaskChange
import cn.nordalix.schedule.entity.rxbus.TaskNumChangeEvent
import cn.nordalix.schedule.query.getStringOrEmpty
import cn.nordalix.schedule.query.toLogcat
import cn.nordalix.schedule.workbench.service.ScheduleConfigService
import cn.nordalix.schedule.workbench.ui.fragment.CalendarFragment
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.dialog.LoadingDialog
import com.alibaba.android.arouter.launcher.ARouter

class AdjustTableFrg : BaseFrg<TableFixBaseBinding>(R.layout.schedule_frg_adjust_table, false),
        TaskListView {

    private var projectId: Long = 0
    private lateinit var presenter: TaskAdjustView

    interface OnCellClickListener {
        fun onCellClick(row: Int, column: Int)
    }

    private var adapter: ScheduleTableAdapter? = null

    /**
     * The adapter holds these list references, so they are cleared and refilled rather than
     * replaced. showTaskChanges also inserts extra rows into leafTasks, and only showChanges
     * resets it.
     */
    private val leafTasks: ArrayList<TaskChange> = ArrayList()
    private val effectTasks: ArrayList<TaskChange> = ArrayList()
    private val taskDates: ArrayList<TaskDate> = ArrayList()

    /**
     * Resolved through ARouter when the fragment is constructed, not when loadData runs.
     */
    private val scheduleConfigService: ScheduleConfigService = ARouter.getInstance().navigation(ScheduleConfigService::class.java)
    private var workDay: String = ""

    override fun initViews() {
    }

    override fun loadData() {
        projectId = arguments?.getLong("PROJECT_ID", 0L) ?: 0L
        attachedContext?.run {
            presenter.onProjectSelected(projectId)

            // 获取当前计划的项目配置信息
            val scheduleConfig = scheduleConfigService.getScheduleConfig(projectId, UserPreferences.getInstance().userId)
            // Falls back to the default string when there is no config, and also when the
            // configured workDay is empty.
            workDay = scheduleConfig?.workDay ?: getStringOrEmpty(R.string.default_workday, attachedContext)
            if (TextUtils.isEmpty(workDay)) {
                workDay = getStringOrEmpty(R.string.default_workday, context)
            }

            // Table columns are numbered from 1, configured work days from 0
            val days = workDay.split(",")
            // Builds a comma list with each day shifted by one, so "0,1,2" becomes "1,2,3". Each
            // entry must be a plain integer, otherwise toInt throws.
            var columnIndex = ""
            for ((i, d) in days.withIndex()) {
                val index = d.toInt() + 1
                columnIndex = if (i == 0) {
                    "$index"
                } else {
                    "$columnIndex,$index"
                }
            }

            adapter = ScheduleTableAdapter(this,
                    columnIndex, leafTasks, taskDates, effectTasks)
            binding?.tableView?.apply {
                setAdapter(this@AdjustTableFrg.adapter)
            }

            adapter?.setListener(object: OnCellClickListener {
                override fun onCellClick(row: Int, column: Int) {
                    // Row -1 and rows whose task_id is 0 do nothing. These include the blank
                    // separator rows that showTaskChanges adds.
                    if (row != -1) {
                        if (leafTasks[row].task.task_id != 0L) {
                            "task:${leafTasks[row]}".toLogcat("Logcat.d")
                            // Checked after logging, so rapid taps still log but open only one
                            // calendar.
                            if (ClickThrottle.isFastClick()) {
                                return
                            }
                            val fragment = CalendarFragment()
                            val bundle = Bundle()
                            bundle.putSerializable("CHANGE_TASK", leafTasks[row])
                            bundle.putString("work_day", workDay)
                            fragment.arguments = bundle
                            fragment.setListener(object : CalendarFragment.DateRangeListener {
                                override fun onTimeRangeSelected(startTime: Long, endTime: Long) {
                                    // The row index is captured by the click, and leafTasks is
                                    // read again when the range is chosen. Null is passed as the
                                    // second argument.
                                    presenter.adjustTaskTime(leafTasks[row], null,
                                            startTime, endTime)
                                }
                            })
                            fragment.show(childFragmentManager, "")
                        }
                    }
                }
            })
        }

        // Runs even when attachedContext is null and the table was not set up.
        presenter.showAdjustDialog()

    }

    override fun showError(message: String) {
        ToastUtil.showFormattedToast(context, message)
    }

    override fun onDetach() {
        super.onDetach()
        // Asks the presenter to refresh once this fragment leaves its host.
        presenter.refreshView()
    }

    override fun showChanges(taskChangeList: List<TaskChange>) {
        leafTasks.clear()
        leafTasks.addAll(taskChangeList)

        // Shows the table when there are rows and shows rootLayout when the list is empty, never
        // both.
        if (leafTasks.size != 0) {
            binding?.tableView?.apply {
                visibility = View.VISIBLE
            }
            binding?.rootLayout?.apply {
                visibility = View.GONE
            }
        } else {
            binding?.tableView?.apply {
                visibility = View.GONE
            }
            binding?.rootLayout?.apply {
                visibility = View.VISIBLE
            }
        }

        adapter?.notifyDataChanged()
    }

    override fun showDates(taskDateList: ArrayList<TaskDate>) {
        taskDates.clear()
        taskDates.addAll(taskDateList)
        adapter?.notifyDataChanged()
    }

    override fun refreshList() {
        // Shown here and dismissed only in showEmpty.
        LoadingDialog.getInstance().show(context)
    }

    override fun onResult(presenter: TaskAdjustView) {
        // Must be called before loadData, because presenter is lateinit.
        this.presenter = presenter
    }

    override fun showTaskChanges(effectList: List<TaskChange>, taskChange: TaskChange) {
            effectTasks.clear()
            effectTasks.addAll(effectList)
            adapter?.setSelectedChange(taskChange)
            // Uses TaskChange equality. Suppose the selected task is at index 2 and there are
            // three effects. The blank row goes to index 3 and the effects fill indexes 4 to 6.
            // Nothing is inserted if the task is not found or the effect list is empty.
            val index = leafTasks.indexOf(taskChange)
            if (index != -1 && !effectList.isEmpty()) {
                // An empty row separates the selected task from the tasks it affects
                leafTasks.add(index + 1, TaskChange(ScheduleTask()))
                leafTasks.addAll(index + 2, effectList)
            }
            adapter?.notifyDataChanged()
    }

    override fun showEmpty() {
        LoadingDialog.getInstance().dismiss()
    }

    override fun onTaskNumChanged(event: TaskNumChangeEvent?) {
        // Reloads the same project so the table reflects the new task count.
        presenter.onProjectSelected(projectId)
    }

}
