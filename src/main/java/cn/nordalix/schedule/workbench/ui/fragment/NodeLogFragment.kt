/*
 * Shows the log entries of one task. loadData reads TASK, TIME and PROJECT_ID from the arguments
 * and asks a TaskLogPresenter for that task's logs. The presenter answers through the TaskLogView
 * callbacks: showProgress and hideProgress toggle the shared LoadingDialog, and showTaskLogs
 * replaces the list contents. showTaskLogs uses the adapter built in initViews, so it must not be
 * called before initViews has run.
 */
package cn.nordalix.schedule.workbench.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.schedule.ScheduleBindingIds
import cn.nordalix.schedule.R
import cn.nordalix.schedule.base.BaseFrg
import cn.nordalix.schedule.binding.NodeLogBinding
import cn.nordalix.schedule.adjust.TaskLogPresenter
import cn.nordalix.schedule.adjust.TaskLogView
import cn.nordalix.schedule.detail.adapter.ScheduleNodeLogDelegate
import cn.nordalix.schedule.entity.TaskLog
import cn.nordalix.widget.dialog.LoadingDialog

class NodeLogFragment : BaseFrg<NodeLogBinding>(R.layout.schedule_frg_node_log, false),
        TaskLogView {

    private lateinit var task: ScheduleTask
    private var time: Long = 0
    private var projectId: Long = 0

    private lateinit var adapter: ScheduleNodeLogDelegate

    private lateinit var presenter: TaskLogPresenter

    override fun loadData() {
        // The cast is non-null, so a missing TASK argument throws here.
        task = arguments?.getSerializable("TASK") as ScheduleTask
        time = arguments?.getLong("TIME") ?: 0
        projectId = arguments?.getLong("PROJECT_ID", 0) ?: 0

        presenter = TaskLogPresenter(activity, this)
        presenter.loadTaskLogs(task.task_id)
    }

    override fun hideProgress() {
        LoadingDialog.getInstance().dismiss()
    }

    override fun initViews() {

        adapter = ScheduleNodeLogDelegate(requireActivity(), ScheduleBindingIds.taskLog, time, projectId)

        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
    }


    override fun showProgress() {
        // The dialog is skipped when no attached context is available.
        val context = attachedContext

        if (context != null) {
            LoadingDialog.getInstance().show(context)
        }
    }

    override fun showTaskLogs(logs: List<TaskLog>) {
        // Refills the adapter's own list in place and then redraws everything.
        adapter.data.clear()
        adapter.data.addAll(logs)
        adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
