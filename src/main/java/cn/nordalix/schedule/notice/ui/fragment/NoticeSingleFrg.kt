/*
 * Shows one project's schedule tasks in a list, acting as the view that NoticePresenter2 calls
 * back. loadData reads the type, the task list and the project id from the arguments, subscribes
 * to task and task-count events, and starts the presenter's connection with a project sync as its
 * callback. A reload and both event callbacks ask the presenter for tasks by project, type and
 * task list. The presenter answers through showTasks, which builds each task's path and refills
 * the adapter. The connection is stopped in onDetach and the event subscriptions are dropped in
 * onDestroy.
 */
package cn.nordalix.schedule.notice.ui.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.schedule.R
import cn.nordalix.schedule.base.BaseFrg
import cn.nordalix.schedule.binding.RecyclerRefreshBaseBinding
import cn.nordalix.schedule.entity.NoticeTask
import cn.nordalix.schedule.entity.rxbus.TaskChangeEvent
import cn.nordalix.schedule.entity.rxbus.TaskNumChangeEvent
import cn.nordalix.schedule.notice.presenter.NoticePresenter2
import cn.nordalix.schedule.notice.presenter.TaskListView
import cn.nordalix.schedule.notice.adapter.NoticeNodeAdapter
import cn.nordalix.schedule.query.ScheduleTaskQuery
import cn.nordalix.schedule.query.hasPrivilegeBit2
import cn.nordalix.schedule.query.hasUserPrivilege
import cn.nordalix.schedule.query.showApprovalDialog
import cn.nordalix.schedule.query.showFeedbackDialog
import cn.nordalix.schedule.workbench.service.ScheduleConfigService
import cn.nordalix.schedule.workbench.ui.activity.NodeDetailAct
import cn.nordalix.widget.dialog.LoadingDialog
import com.alibaba.android.arouter.launcher.ARouter

class NoticeSingleFrg : BaseFrg<RecyclerRefreshBaseBinding>(R.layout.schedule_base_list, false),
    TaskListView {

    private var adapter: NoticeNodeAdapter? = null

    /**
     * loadData must set this before reload or either event callback reads it; if the arguments are
     * null it stays unset.
     */
    private lateinit var taskIdList: List<NoticeTask>
    private var type: Int = 0

    private var projectId: Long = 0L
    private var checkTime: Long = 0L
    /**
     * Lazy, so the presenter is built on first use with this fragment as its view.
     */
    private val presenter: NoticePresenter2 by lazy {
        NoticePresenter2(this)
    }

    // service
    private val scheduleConfigService: ScheduleConfigService =
        ARouter.getInstance().navigation(ScheduleConfigService::class.java)

    companion object {
        fun newInstance(): NoticeSingleFrg {
            return NoticeSingleFrg()
        }
    }

    override fun loadData() {
        arguments?.let {
            type = it.getInt("TYPE")
            // A missing list becomes an empty list, not null.
            taskIdList = it.getParcelableArrayList("TASK_LIST") ?: emptyList()
            projectId = it.getLong("PROJECT_ID")
        }

        presenter.subscribeTaskChangeEvent()
        presenter.subscribeTaskNumChangeEvent()
        // syncProject is handed to startConnection as its callback instead of being called here
        // directly.
        presenter.startConnection(attachedContext) {
            presenter.syncProject(activity, projectId)
        }
    }

    override fun showProgress() {
        // Posted through runOnUiThread so any thread can call it; when there is no activity,
        // nothing happens.
        activity?.runOnUiThread { LoadingDialog.getInstance().show(context) }
    }

    override fun reload() {
        presenter.loadTasksWithPath(projectId, type, taskIdList)
    }

    override fun onDetach() {
        super.onDetach()
        presenter.stopConnection(attachedContext)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.unsubscribe()
    }

    override fun initViews() {
        val scheduleConfig = scheduleConfigService.getScheduleConfig(
            projectId,
            UserPreferences.getInstance().userId
        )
        // When there is no config or no check time, 0 is passed to the adapter.
        checkTime = scheduleConfig?.checkTime ?: 0L

        adapter = NoticeNodeAdapter(projectId, checkTime)
        binding?.recyclerView?.layoutManager = LinearLayoutManager(attachedContext)
        binding?.recyclerView?.adapter = adapter
        adapter?.setOnItemClickListener { _, _, position ->
            attachedContext?.let {
                // If the adapter has no data, task is null and no screen is started.
                val task = adapter?.data?.get(position)
                if (task != null) {
                    NodeDetailAct.start(it, task, projectId)
                }
            }
        }

        adapter?.addChildClickViewIds(R.id.tv_feedback)
        adapter?.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.tv_feedback) {
                // Both privilege checks are made again on each click, for the item at the clicked
                // position.
                val isRectifyPrivilege = (hasUserPrivilege(projectId, adapter?.getItem(position) as ScheduleTask?))
                val isApprovalPrivilege = hasPrivilegeBit2((adapter?.getItem(position) as ScheduleTask?)?.user_privileges ?: 0)
                // Feedback is offered for status 1 or 4, approval for status 2 or 4
                if (isRectifyPrivilege
                    && (((adapter?.getItem(position) as ScheduleTask?)?.status == 1) || ((adapter?.getItem(position) as ScheduleTask?)?.status == 4))
                ) {

                    showFeedbackDialog(projectId, adapter?.getItem(position) as ScheduleTask?, childFragmentManager.beginTransaction())
                } else if (isApprovalPrivilege
                    && (((adapter?.getItem(position) as ScheduleTask?)?.status == 2) || ((adapter?.getItem(position) as ScheduleTask?)?.status == 4))
                ) {
                    showApprovalDialog(projectId, adapter?.getItem(position) as ScheduleTask?, childFragmentManager.beginTransaction())
                }
            }
        }

        binding?.swipeRefreshLayout?.setOnRefreshListener {
            // After a 500 ms delay the project is synced, and the spinner is cleared as soon as
            // syncProject returns.
            binding?.swipeRefreshLayout?.postDelayed(
                {
                    presenter.syncProject(activity, projectId)
                    binding?.swipeRefreshLayout?.isRefreshing = false
                }, 500L
            )
        }
    }

    override fun onTaskChanged(event: TaskChangeEvent) {
        presenter.loadTasksWithPath(projectId, type, taskIdList)
    }

    override fun hideProgress() {
        activity?.runOnUiThread { LoadingDialog.getInstance().dismiss() }
    }

    override fun onTaskNumChanged(event: TaskNumChangeEvent) {
        presenter.loadTasksWithPath(projectId, type, taskIdList)
    }

    /**
     * Walks up the parents recursively, joining names with " / ". For C whose parent is B, whose
     * parent A has parent id 0, the result is "A / B / C". If a parent id is not found, the path
     * starts at the task below it.
     */
    private fun buildTaskPath(projectId: Long, task: ScheduleTask): String {
        var path = task.task_name
        if (task.parent_task_id != 0L) {
            ScheduleTaskQuery.findTaskById(projectId, task.parent_task_id)?.let {
                path = buildTaskPath(projectId, it) + " / " + path
            }
        }
        return path
    }

    override fun showTasks(projectId: Long, taskList: MutableList<ScheduleTask>) {

        // Paths are built on the calling thread, before the list is handed to the UI thread.
        for (task in taskList) {
            task.task_path = buildTaskPath(projectId, task)
        }
        activity?.runOnUiThread {
            // The old rows are cleared before the empty check, so an empty result shows the empty
            // layout over a blank list.
            adapter?.data?.clear()
            if (taskList.isEmpty()) {
                binding?.layoutEmpty?.visibility = View.VISIBLE
            } else {
                binding?.layoutEmpty?.visibility = View.GONE
                adapter?.addData(taskList)
            }
            adapter?.notifyDataSetChanged()
        }
    }
}
