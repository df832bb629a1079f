/*
 * Shows a project's schedule tasks as a drill-down list, where each level is a
 * NodeBreadCrumbFragment on this fragment's child back stack and a breadcrumb bar tracks the path.
 * The presenter loads tasks and calls back into showTaskNodes, which stores the flat list in
 * allNodes, and showTaskTree, which pushes the list for the current level into the visible
 * fragment. taskIdByLevel records which parent task each level shows, and currentLevel and
 * breadCrumbFragment follow whichever level is on screen. Picking a task with children pushes a
 * new level, and picking a leaf opens its detail screen. A reload or a project change always
 * returns to level 1 first.
 */
package cn.nordalix.schedule.workbench.ui.fragment.monthly

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.schedule.R
import cn.nordalix.schedule.base.BaseFrg
import cn.nordalix.schedule.binding.BreadCrumbBinding
import cn.nordalix.schedule.entity.Node
import cn.nordalix.schedule.entity.rxbus.TaskChangeEvent
import cn.nordalix.schedule.entity.rxbus.TaskNumChangeEvent
import cn.nordalix.schedule.query.showApprovalDialog
import cn.nordalix.schedule.query.showFeedbackDialog
import cn.nordalix.schedule.widget.BreadCrumbCustomView
import cn.nordalix.schedule.adjust.TaskListPresenter
import cn.nordalix.schedule.adjust.TaskTreeListView
import cn.nordalix.schedule.workbench.service.ScheduleConfigService
import cn.nordalix.schedule.workbench.ui.activity.NodeDetailAct
import cn.nordalix.schedule.workbench.ui.fragment.NodeBreadCrumbFragment
import cn.nordalix.schedule.workbench.viewmodel.ScheduleConfigViewModel
import cn.nordalix.widget.dialog.LoadingDialog
import com.alibaba.android.arouter.launcher.ARouter
import java.lang.ref.WeakReference

class MonthlyPlanToContinueFrg : BaseFrg<BreadCrumbBinding>(R.layout.schedule_frg_base_list),
        View.OnClickListener, TaskTreeListView {
    private val presenter by lazy {
        TaskListPresenter(this, 3)
    }

    /**
     * Latest tree list handed over by showTaskTree; the same object is put into the first level's
     * arguments.
     */
    private val nodeList = ArrayList<Node<ScheduleTask>>()
    /**
     * Flat list of every loaded node, which child levels are filtered from and progress updates
     * are applied to.
     */
    private val allNodes = ArrayList<Node<ScheduleTask>>()
    private var breadCrumbFragment: NodeBreadCrumbFragment? = null
    /**
     * Level number to parent task id. Level 1 maps to 0, which means the top-level tree is shown
     * as-is. Deeper entries are overwritten each time that level is opened again.
     */
    private val taskIdByLevel = HashMap<Int, Long>()
    private var projectId: Long = 0L
    private var currentLevel = 1
    private val scheduleConfigService: ScheduleConfigService =
            ARouter.getInstance().navigation(ScheduleConfigService::class.java)
    private var checkTime: Long = 0L

    /**
     * One shared instance, so hideLoading does not allocate a Runnable per call.
     */
    private object DismissLoadingRunnable : Runnable {
        override fun run() {
            LoadingDialog.getInstance().dismiss()
        }
    }

    // Pops the given back stack entry later, when the fragment manager can no longer do it right away
    private class BackStackPopRunnable(binding: BreadCrumbBinding?, fragmentManager: FragmentManager?, private val index: Int) : Runnable {
        private val fragmentRef: WeakReference<FragmentManager>? = fragmentManager?.let { WeakReference(it) }
        private val bindingRef: WeakReference<BreadCrumbBinding>? = binding?.let { WeakReference(it) }

        /**
         * Pops down to the stored entry, keeping it, then clears the crumbs. Either step is
         * skipped if its target has already been collected.
         */
        override fun run() {
            fragmentRef?.get()?.popBackStack(index, 0)
            bindingRef?.get()?.breadCrumbView?.clearCrumbs()
        }
    }

    /**
     * Set when a pop back to level 1 throws IllegalStateException. It runs and is cleared on the
     * next onResume.
     */
    private var pendingRunnable: Runnable? = null
    private var backStackListener: FragmentManager.OnBackStackChangedListener? = null

    private val firstFrg: NodeBreadCrumbFragment by lazy {
        NodeBreadCrumbFragment()
    }

    companion object {
        fun createInstance(projectId: Long): MonthlyPlanToContinueFrg {
            val fragment = MonthlyPlanToContinueFrg()
            val args = Bundle()
            args.putLong("PROJECT_ID", projectId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun initViews() {
        binding?.breadCrumbView?.setStakeChangeListener(object : BreadCrumbCustomView.StakeChangeListener {
            override fun onCrumbNavigated(breadCrumbIndex: Int, fragListIndex: Int) {
                // Pops everything above the tapped crumb's entry. Flag 0 keeps that entry itself
                // on screen.
                val entry = childFragmentManager.getBackStackEntryAt(breadCrumbIndex)
                childFragmentManager.popBackStack(entry.id, 0)
            }

            override fun onCrumbsUpdated() {
                val crumbItemCount = binding?.breadCrumbView?.itemCount ?: 0
                // The bar is shown only when there is a path to go back along. With just the
                // level-1 crumb it is hidden.
                if (crumbItemCount > 1) {
                    binding?.breadCrumbView?.visibility = View.VISIBLE
                } else {
                    binding?.breadCrumbView?.visibility = View.GONE
                }
            }

            override fun onCrumbRemoved() {
                childFragmentManager.popBackStack()
            }
        })

        // Marks level 1 as the unfiltered top list, so showTaskTree passes the presenter's list
        // straight through.
        taskIdByLevel[1] = 0L

        val args = Bundle()
        args.putInt("LEVEL", 1)
        args.putLong("TIME", checkTime)
        args.putLong("PROJECT_ID", projectId)
        // Holds whatever nodeList contains at this point. Later data reaches this level through
        // updateCurrentList rather than these arguments.
        args.putSerializable("NODE_LIST", nodeList)
        firstFrg.arguments = args
        firstFrg.listener = object : NodeBreadCrumbFragment.Listener {

            @SuppressLint("CommitTransaction")
            override fun onTaskStart(task: ScheduleTask) {
                // The fragment's projectId is passed as the first argument, together with a newly
                // begun child transaction.
                val taskId = this@MonthlyPlanToContinueFrg.projectId
                val transaction = childFragmentManager.beginTransaction()
                showApprovalDialog(taskId, task, transaction)
            }

            @SuppressLint("CommitTransaction")
            override fun onTaskFinish(task: ScheduleTask) {
                val taskId = this@MonthlyPlanToContinueFrg.projectId
                val transaction = childFragmentManager.beginTransaction()
                showFeedbackDialog(taskId, task, transaction)
            }

            override fun onEmptyRefresh() {
                tryLoadData()
            }

            override fun onNodeSelected(node: Node<ScheduleTask>) {
                // the first fragment always opens the second level
                showChildLevel(node, 2)
            }

            override fun onChildCountChanged(num: Int) {
                binding?.breadCrumbView?.updateNumber(num)
            }

            override fun onLevelLoaded(level: Int) {
                currentLevel = level
                // Once a level reports it has loaded, the presenter is asked to refresh this
                // project after syncing.
                presenter.refreshAfterSync(activity, projectId)
            }
        }
        breadCrumbFragment = firstFrg
        // Added to the back stack so that level 1 is entry 0. tryLoadData and the crumb handlers
        // pop back to it, and its empty title becomes the first crumb.
        childFragmentManager.beginTransaction()
                .setBreadCrumbTitle("")
                .replace(R.id.frag_container, firstFrg)
                .addToBackStack(null)
                .commit()
    }

    override fun loadData() {
        binding?.setClickListener(this)
        // Zero when the fragment was created without createInstance.
        projectId = arguments?.getLong("PROJECT_ID", 0L) ?: 0L
        // The check time comes from the stored schedule config for this project and the current
        // user, with 0 when no config exists.
        checkTime = scheduleConfigService.getScheduleConfig(projectId,
                UserPreferences.getInstance().userId)?.checkTime ?: 0L
        presenter.subscribeToTaskChanges()
        observeViewModel()
    }

    private val viewModel : ScheduleConfigViewModel? by lazy {
        activity?.let {
            ViewModelProviders.of(it).get(ScheduleConfigViewModel::class.java)
        }
    }

    private fun observeViewModel() {
        // Any new task list from the shared activity ViewModel triggers a fresh load from the
        // presenter. The list itself is not used.
        viewModel?.taskListLiveData?.observe(this , Observer<List<ScheduleTask>>{
            presenter.loadTasks(activity, projectId)
        })

        // A null project id is ignored. Otherwise the new project and its check time replace the
        // current ones and the view goes back to level 1 before reloading.
        viewModel?.projectIdLiveData?.observe(this, Observer<Long> {
            if (it!=null){
                projectId = it
                checkTime = viewModel?.checkTimeLiveData?.value ?: 0L
                tryLoadData()
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Stops the task-change subscription and drops the reference to the level fragment, so
        // later presenter callbacks do not reach a detached view.
        presenter.unsubscribe()
        breadCrumbFragment = null
    }

    override fun onResume() {
        super.onResume()
        // A pop that failed while state was saved is retried here.
        pendingRunnable?.let {
            activity?.runOnUiThread(it)
            pendingRunnable = null
        }
        registerBackStackListener()
    }

    private fun registerBackStackListener() {
        // A single listener is created once. Removing it before adding keeps it registered only
        // once across repeated resumes.
        if (backStackListener == null) {
            backStackListener = FragmentManager.OnBackStackChangedListener {
                val backStackEntryCount = childFragmentManager.backStackEntryCount
                val crumbItemCount = binding?.breadCrumbView?.itemCount ?: 0
                // A new entry has no crumb yet, so a crumb titled from the top entry is added.
                // After a pop the counts match and nothing is added.
                if (crumbItemCount < backStackEntryCount) {
                    binding?.breadCrumbView?.addCrumb(childFragmentManager.getBackStackEntryAt(backStackEntryCount - 1).breadCrumbTitle.toString())
                }
                // Updates follow the level that is showing after the change.
                (childFragmentManager.findFragmentById(R.id.frag_container) as? NodeBreadCrumbFragment)?.let {
                    breadCrumbFragment = it
                    // Missing arguments count as level 1.
                    currentLevel = it.arguments?.getInt("LEVEL", 1) ?: 1
                }
            }
        }
        childFragmentManager.removeOnBackStackChangedListener(backStackListener!!)
        childFragmentManager.addOnBackStackChangedListener(backStackListener!!)
    }

    override fun hideLoading() {
        activity?.runOnUiThread(DismissLoadingRunnable)
    }

    override fun refreshTasks() {
        // Shows the loading dialog on the UI thread. hideLoading dismisses it.
        activity?.runOnUiThread { LoadingDialog.getInstance().show(context) }
    }

    /**
     * Returns the direct children of parentId from allNodes, sorted by plan start time. Before
     * each task_type 1 task whose start time differs from the previous one, a Node built from that
     * time is inserted. Example with A(type 1, 100), B(type 1, 100), C(type 2, 200) and D(type 1,
     * 200): the result is [Node(100), A, B, C, Node(200), D].
     */
    private fun buildNodeListByParent(parentId: Long): ArrayList<Node<ScheduleTask>> {
        val result = ArrayList<Node<ScheduleTask>>()
        val filtered = allNodes
                .filter { it.entity?.parent_task_id == parentId }
                .sortedBy { it.entity?.plan_start_time }
                .toMutableList()
        var parentNode: Long = 0
        for (i in filtered.indices) {
            if (filtered[i].entity?.task_type == 1
                    && filtered[i].entity?.plan_start_time != parentNode) {
                parentNode = filtered[i].entity?.plan_start_time ?: 0
                // A missing or zero start time resets the tracked time, but no header is added for
                // it.
                if (parentNode != 0L) {
                    result.add(Node(parentNode))
                }
            }
            result.add(filtered[i])
        }
        return result
    }

    override fun showTaskTree(projectId: Long, newNodeList: List<Node<ScheduleTask>>) {
        this.projectId = projectId
        this.nodeList.clear()
        this.nodeList.addAll(newNodeList)
        val level = currentLevel
        // If the current level has no recorded parent, the visible list is left unchanged.
        val parentId = taskIdByLevel[level]
        parentId?.let {
            if (parentId == 0L) {
                breadCrumbFragment?.updateCurrentList(newNodeList)
            } else {
                // Deeper levels are rebuilt from allNodes, so they reflect the most recent
                // showTaskNodes call rather than newNodeList.
                val childList = buildNodeListByParent(parentId)
                breadCrumbFragment?.updateCurrentList(childList)
            }
        }

    }

    fun showChildLevel(nodeScheduleTask: Node<ScheduleTask>, level: Int) {
        // A task with no children opens its detail screen using the task's own project_id, and no
        // level is pushed.
        if (nodeScheduleTask.childCount == 0) {
            attachedContext?.let {
                val task = nodeScheduleTask.entity
                task?.let { it1 -> NodeDetailAct.start(it, it1, task.project_id) }
            }
            return
        }

        // Recorded before the transaction, so a showTaskTree that arrives while this level is
        // showing filters by this task.
        taskIdByLevel[level] = nodeScheduleTask.entity?.task_id ?: 0L
        currentLevel = level
        val fragment = NodeBreadCrumbFragment()
        val args = Bundle()
        args.putInt("LEVEL", level)
        args.putLong("TIME", checkTime)
        args.putLong("PROJECT_ID", projectId)
        // A missing task id filters for parent 0.
        args.putSerializable("NODE_LIST", buildNodeListByParent(nodeScheduleTask.entity?.task_id ?: 0L))
        fragment.arguments = args
        fragment.listener = object : NodeBreadCrumbFragment.Listener {
            @SuppressLint("CommitTransaction")
            override fun onTaskStart(task: ScheduleTask) {
                val taskId = this@MonthlyPlanToContinueFrg.projectId
                val transaction = childFragmentManager.beginTransaction()
                showApprovalDialog(taskId, task, transaction)
            }

            @SuppressLint("CommitTransaction")
            override fun onTaskFinish(task: ScheduleTask) {
                val taskId = this@MonthlyPlanToContinueFrg.projectId
                val transaction = childFragmentManager.beginTransaction()
                showFeedbackDialog(taskId, task, transaction)
            }

            override fun onEmptyRefresh() {
                tryLoadData()
            }

            override fun onNodeSelected(node: Node<ScheduleTask>) {
                // Captures this call's level, so each nested pick goes exactly one level deeper.
                showChildLevel(node, level + 1)
            }

            override fun onChildCountChanged(num: Int) {
                binding?.breadCrumbView?.updateNumber(num)
            }

            override fun onLevelLoaded(level1: Int) {
                currentLevel = level1
                presenter.refreshAfterSync(activity, projectId)
            }
        }
        breadCrumbFragment = fragment
        // The task name becomes this entry's breadcrumb title. The back stack listener reads it to
        // add the crumb once the commit runs.
        childFragmentManager.beginTransaction()
                .setBreadCrumbTitle(nodeScheduleTask.entity?.task_name)
                .replace(R.id.frag_container, fragment)
                .addToBackStack(null)
                .commit()
        binding?.breadCrumbView?.setNumber(nodeScheduleTask.childCount)
    }

    override fun showTaskNodes(nodeList: ArrayList<Node<ScheduleTask>>?) {
        nodeList?.let {
            // The count-change event is posted only when the node count differs and the visible
            // level is in the middle of a refresh.
            if (allNodes.size != nodeList.size && breadCrumbFragment?.refreshing == true) {
                RxBus.getInstance().post(TaskNumChangeEvent("monthPlanContinue"))
            }
            allNodes.clear()
            allNodes.addAll(nodeList)
        }
        // Cleared even when nodeList is null, which ends the visible level's refresh either way.
        breadCrumbFragment?.refreshing = false

    }

    override fun onTaskChanged(event: TaskChangeEvent) {
        // Events carrying task id 0 are ignored.
        if (event.task.task_id == 0L) return

        allNodes.firstOrNull { it.entity?.task_id == event.task.task_id }
                ?.let {
                    // Only progress_value is copied, onto the first node with the same id. The
                    // adapter is then redrawn on the UI thread.
                    it.entity?.progress_value = event.task.progress_value
                    activity?.runOnUiThread(object : Runnable {
                        override fun run() {
                            breadCrumbFragment?.adapter?.notifyDataSetChanged()
                        }
                    })
                }
    }

    // Returns to the first level and reloads the tasks
    private fun tryLoadData() {
        breadCrumbFragment = firstFrg
        currentLevel = 1
        // With one entry or none, level 1 is already the only level, so nothing is popped.
        val firstEntry = if (childFragmentManager.backStackEntryCount > 1)
            childFragmentManager.getBackStackEntryAt(0) else null
        firstEntry?.let {
            try {
                childFragmentManager.popBackStack(it.id, 0)
                binding?.breadCrumbView?.clearCrumbs()
            } catch (e: IllegalStateException) {
                // Popping after state has been saved throws. The pop and crumb clearing are kept
                // for onResume, while the reload below still goes ahead.
                pendingRunnable = BackStackPopRunnable(binding, childFragmentManager,
                        it.id)
            }
        }

        presenter.loadTasks(activity, projectId)
    }
}
