/*
 * Shows a project's schedule tasks in a pull-to-refresh list, and from each row opens either the
 * task's detail screen or a feedback or approval dialog. loadData reads the project id from the
 * arguments and starts task-change and task-count subscriptions; initViews builds the adapter
 * using a check time from the project's schedule config. Subscription events and pull-to-refresh
 * never reload data here; they only call refreshCallback, and the host is expected to push the new
 * list in through showTasks.
 */
package cn.nordalix.schedule.notice.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.schedule.R
import cn.nordalix.schedule.base.BaseFrg
import cn.nordalix.schedule.binding.RecyclerRefreshBaseBinding
import cn.nordalix.schedule.entity.rxbus.TaskChangeEvent
import cn.nordalix.schedule.entity.rxbus.TaskNumChangeEvent
import cn.nordalix.schedule.notice.presenter.TaskSubscriber
import cn.nordalix.schedule.notice.presenter.TaskSubscriptionPresenter
import cn.nordalix.schedule.notice.presenter.TaskSubscriptionView
import cn.nordalix.schedule.notice.adapter.NoticeNodeAdapter
import cn.nordalix.schedule.query.ScheduleTaskQuery
import cn.nordalix.schedule.query.hasPrivilegeBit2
import cn.nordalix.schedule.query.hasUserPrivilege
import cn.nordalix.schedule.query.showApprovalDialog
import cn.nordalix.schedule.query.showFeedbackDialog
import cn.nordalix.schedule.workbench.service.ScheduleConfigService
import cn.nordalix.schedule.workbench.ui.activity.NodeDetailAct
import com.alibaba.android.arouter.launcher.ARouter

class DailyNoticeNormalFrg : BaseFrg<RecyclerRefreshBaseBinding>(R.layout.schedule_base_list, false),
        TaskSubscriptionView {

    /**
     * Stays 0 until loadData reads the "PROJECT_ID" argument; the config lookup, the adapter and
     * the path lookups all use it.
     */
    private var projectId: Long = 0
    private var checkTime: Long = 0
    private var adapter: NoticeNodeAdapter? = null

    /**
     * Only set through onResult. The subscribe calls in loadData act only if a presenter has
     * already been stored by then.
     */
    private var presenter: TaskSubscriber? = null

    private val scheduleConfigService: ScheduleConfigService = ARouter.getInstance()
            .navigation(ScheduleConfigService::class.java)

    var refreshCallback: RefreshCallback? = null

    interface RefreshCallback {
        fun refresh()
    }

    override fun loadData() {
        arguments?.let {
            projectId = it.getLong("PROJECT_ID", 0)
        }
        TaskSubscriptionPresenter(this)
        presenter?.subscribeTaskChange()
        presenter?.subscribeTaskNum()
    }

    override fun initViews() {
        val scheduleConfig = scheduleConfigService.getScheduleConfig(projectId, UserPreferences.getInstance().userId)
        // Falls back to 0 when no schedule config exists for this project and user.
        checkTime = scheduleConfig?.checkTime ?: 0
        adapter = NoticeNodeAdapter(projectId, checkTime)
        binding?.recyclerView?.layoutManager = LinearLayoutManager(attachedContext)
        binding?.recyclerView?.adapter = adapter
        adapter?.setOnItemClickListener { _, _, position ->
            attachedContext?.let {
                val task = adapter?.data?.get(position)
                if (task != null) {
                    NodeDetailAct.start(it, task, projectId)
                }
            }
        }
        // Child clicks fire only for views registered here, so the listener below reacts to the
        // feedback view alone.
        adapter?.addChildClickViewIds(R.id.tv_feedback)
        adapter?.setOnItemChildClickListener { _, _, position ->
            val node: ScheduleTask? = adapter?.getItem(position)
            val hasPrivilege1 = hasUserPrivilege(projectId, node)
            // A null node is treated as privilege bits 0.
            val hasPrivilege2 = hasPrivilegeBit2(node?.user_privileges ?: 0)
            // With status 4 both branches could match, so a user holding both privileges gets the
            // feedback dialog, not the approval one.
            if (hasPrivilege1 && (node?.status == 1 || node?.status == 4)) {
                showFeedbackDialog(
                        projectId,
                        node,
                        childFragmentManager.beginTransaction()
                )
            } else if (hasPrivilege2 && (node?.status == 2 || node?.status == 4)) {
                showApprovalDialog(
                        projectId,
                        node,
                        childFragmentManager.beginTransaction()
                )
            }
        }
        binding?.swipeRefreshLayout?.setOnRefreshListener {
            // Waits 500 ms, then asks the host to reload and stops the spinner, whether or not the
            // reload has finished.
            binding?.swipeRefreshLayout?.postDelayed({
                refreshCallback?.refresh()
                binding?.swipeRefreshLayout?.isRefreshing = false
            }, 500)
        }
    }

    override fun onTaskChanged(event: TaskChangeEvent) {
        refreshCallback?.refresh()
    }

    override fun onTaskNumChanged(event: TaskNumChangeEvent) {
        refreshCallback?.refresh()
    }

    override fun onResult(presenter: TaskSubscriber) {
        this.presenter = presenter
    }

    fun showTasks(taskList: List<ScheduleTask>) {
        // Paths are filled in on the caller's thread before the UI update, at one task lookup per
        // ancestor of each task.
        taskList.forEach { task ->
            task.task_path = getTaskPath(projectId, task)
        }
        // If the fragment has no activity, the list is never updated.
        activity?.runOnUiThread {
            // Old rows are always cleared first, so an empty list leaves only the empty-state
            // layout visible.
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

    override fun onDetach() {
        super.onDetach()
        // Ends the subscriptions started in loadData, so events stop calling refreshCallback once
        // detached.
        presenter?.unsubscribe()
    }

    // Builds the task's path from its topmost ancestor down, joined by " / "
    private fun getTaskPath(projectId: Long, task: ScheduleTask): String {
        var path = task.task_name
        // Recursion stops at a parent id of 0 or at a parent the query does not find. For example,
        // C under B under root A gives "A / B / C", while C whose parent is missing gives just
        // "C".
        if (task.parent_task_id != 0L) {
            ScheduleTaskQuery.findTaskById(projectId, task.parent_task_id)?.let {
                path = getTaskPath(projectId, it) + " / " + path
            }
        }
        return path
    }

    companion object {
        fun newInstance(projectId: Long): DailyNoticeNormalFrg {
            val arg = Bundle()
            // Uses the same key and type that loadData reads back.
            arg.putLong("PROJECT_ID", projectId)
            return DailyNoticeNormalFrg().also {
                it.arguments = arg
            }
        }
    }
}
