/*
 * Shows a project's monthly task tree one level at a time, each level a NodeBreadCrumbFragment
 * stacked on the child back stack under a breadcrumb bar. A TaskListPresenter loads tasks and
 * calls back through TaskTreeListView: showTaskNodes stores the flat node list in currentNodes,
 * and showTaskTree hands the current level its list, filtered to the children of the task recorded
 * in levelTaskIds for that level. Selecting a node with children pushes a new level, while a leaf
 * opens NodeDetailAct. A back stack listener keeps currentFragment, currentLevel and the crumbs in
 * step with the shown level, and tryLoadData pops back to level 1 before reloading.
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
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import java.lang.ref.WeakReference

class MonthlyPlanToEndFrg :
    BaseFrg<BreadCrumbBinding>(R.layout.schedule_frg_base_list),
    View.OnClickListener, TaskTreeListView {

    /**
     * Set from arguments in loadData, then replaced by showTaskTree and by the view model's
     * project id; each new level is given the value current at push time.
     */
    private var projectId: Long = 0
    /**
     * The level fragment that receives list updates and whose refreshing flag and adapter are
     * used; the back stack listener resets it to the fragment in frag_container.
     */
    private var currentFragment: NodeBreadCrumbFragment? = null
    /**
     * Holds a back stack pop that failed after the state was saved; onResume runs it once and
     * clears it.
     */
    private var pendingRunnable: Runnable? = null
    private var backStackListener: FragmentManager.OnBackStackChangedListener? = null
    /**
     * Passed to every level as TIME; 0 when no schedule config exists.
     */
    private var checkTime: Long = 0
    private var nodeCache: HashMap<Int, View>? = null
    private val presenter: TaskListPresenter by lazy { TaskListPresenter(this, 1) }
    private val allNodes = ArrayList<Node<ScheduleTask>>()
    private val currentNodes = ArrayList<Node<ScheduleTask>>()
    /**
     * Maps a level to the task id whose children it shows; level 1 maps to 0, meaning the whole
     * list is shown unfiltered.
     */
    private val levelTaskIds = HashMap<Int, Long>()
    private var currentLevel: Int = 1
    private val firstFrg: NodeBreadCrumbFragment by lazy { NodeBreadCrumbFragment() }
    private val scheduleConfigService: ScheduleConfigService = ARouter.getInstance().navigation(ScheduleConfigService::class.java)
    /**
     * Scoped to the activity, so the live data is shared with other fragments of that activity;
     * null if first read while detached.
     */
    private val viewModel: ScheduleConfigViewModel? by lazy { activity?.let { ViewModelProviders.of(it).get(ScheduleConfigViewModel::class.java) } }

    override fun loadData() {
        binding?.setClickListener(this)
        projectId = arguments?.getLong("PROJECT_ID", 0L) ?: 0L
        // The config lookup needs projectId, so the argument must be read first.
        val config = scheduleConfigService.getScheduleConfig(projectId, UserPreferences.getInstance().userId)
        checkTime = config?.checkTime ?: 0
        // Paired with presenter.unsubscribe in onDetach.
        presenter.subscribeToTaskChanges()
        observeViewModel()
    }

    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        when (v?.id) {

        }
    }

    override fun onDetach() {
        super.onDetach()
        // Stops task change callbacks after the fragment leaves its activity.
        presenter.unsubscribe()
        currentFragment = null
    }

    override fun onResume() {
        super.onResume()
        pendingRunnable?.let {
            // Runs a pop deferred by tryLoadData now that fragment transactions are allowed again.
            activity?.runOnUiThread(it)
        }
        pendingRunnable = null
        // Called on every resume; registerBackStackListener removes before adding, so the listener
        // is never registered twice.
        registerBackStackListener()
    }

    override fun initViews() {
        binding?.breadCrumbView?.setStakeChangeListener(object : BreadCrumbCustomView.StakeChangeListener {
            override fun onCrumbsUpdated() {
                // The bar is shown only when there is more than the root crumb.
                if ((binding?.breadCrumbView?.itemCount ?: 0) > 1) {
                    binding?.breadCrumbView?.let {
                        it.visibility = View.VISIBLE
                        VdsAgent.onSetViewVisibility(it, View.VISIBLE)
                    }
                } else {
                    binding?.breadCrumbView?.let {
                        it.visibility = View.GONE
                        VdsAgent.onSetViewVisibility(it, View.GONE)
                    }
                }
            }

            override fun onCrumbNavigated(position: Int, stateId: Int) {
                // Pops every entry above the one at the tapped position; flag 0 keeps that entry
                // itself on the stack.
                val backStackEntry = childFragmentManager.getBackStackEntryAt(position)
                childFragmentManager.popBackStack(backStackEntry.id, 0)
            }

            override fun onCrumbRemoved() {
                childFragmentManager.popBackStack()
            }
        })
        // Level 1 has parent id 0, so showTaskTree passes it the full node list.
        levelTaskIds[1] = 0L
        val args = Bundle()
        args.putInt("LEVEL", 1)
        args.putLong("PROJECT_ID", projectId)
        args.putLong("TIME", checkTime)
        // At this point allNodes holds whatever the presenter has delivered so far, which may be
        // none.
        args.putSerializable("NODE_LIST", allNodes)
        firstFrg.arguments = args
        firstFrg.listener = object : NodeBreadCrumbFragment.Listener {
            override fun onNodeSelected(node: Node<ScheduleTask>) {
                // Children of the root level open as level 2.
                openNodeLevel(node, 1 + 1)
            }

            override fun onLevelLoaded(level: Int) {
                currentLevel = level
                presenter.refreshAfterSync(activity, projectId)
            }

            override fun onChildCountChanged(size: Int) {
                binding?.breadCrumbView?.updateNumber(size)
            }

            override fun onEmptyRefresh() {
                tryLoadData()
            }

            @SuppressLint("CommitTransaction")
            override fun onTaskFinish(task: ScheduleTask) {
                // The dialog receives an uncommitted transaction on the child fragment manager.
                showFeedbackDialog(projectId, task,  childFragmentManager.beginTransaction())
            }

            @SuppressLint("CommitTransaction")
            override fun onTaskStart(task: ScheduleTask) {
                showApprovalDialog(projectId, task, childFragmentManager.beginTransaction())
            }
        }
        currentFragment = firstFrg
        val firstTransaction = childFragmentManager.beginTransaction()
        // Root entry title is empty; the back stack listener turns each entry title into a crumb.
        firstTransaction.setBreadCrumbTitle("")
        firstTransaction.replace(R.id.frag_container, firstFrg)
        VdsAgent.onFragmentTransactionReplace(firstTransaction, R.id.frag_container, firstFrg, firstTransaction)
        // This root entry is the one tryLoadData pops back to.
        firstTransaction.addToBackStack(null)
        firstTransaction.commit()
    }

    override fun hideLoading() {
        // The dialog is dismissed on the UI thread, since presenter callbacks may arrive on
        // another thread.
        activity?.runOnUiThread(HideLoadingRunnable)
    }

    /**
     * A single stateless instance shared by every hideLoading call.
     */
    private object HideLoadingRunnable : Runnable {
        override fun run() {
            LoadingDialog.getInstance().dismiss()
        }
    }

    override fun refreshTasks() {
        activity?.runOnUiThread(object : Runnable {
            override fun run() {
                // Shows the loading dialog on the UI thread for the duration of a reload.
                LoadingDialog.getInstance().show(context)
            }
        })
    }

    override fun showTaskTree(projectId: Long, newNodeList: List<Node<ScheduleTask>>) {
        this.projectId = projectId
        allNodes.clear()
        allNodes.addAll(newNodeList)
        // No entry for currentLevel means the shown fragment is left unchanged.
        val parentTaskId = levelTaskIds[currentLevel]
        if (parentTaskId != null) {
            if (parentTaskId == 0L) {
                currentFragment?.updateCurrentList(newNodeList)
            } else {
                // The children come from currentNodes, not from the list just stored in allNodes.
                val result = filterChildNodes(parentTaskId)
                currentFragment?.updateCurrentList(result)
            }
        }
    }

    fun openNodeLevel(nodeScheduleTask: Node<ScheduleTask>, level: Int) {
        // A node without children has no level to open, so its task detail opens instead, only
        // when both context and entity exist.
        if (nodeScheduleTask.childCount == 0) {
            attachedContext?.let { context ->
                val task = nodeScheduleTask.entity
                if (task != null) {
                    NodeDetailAct.start(context, task, task.project_id)
                }
            }
        } else {
            // Records the parent for the new level so later showTaskTree calls filter by it; a
            // missing entity records 0, which shows the full list.
            levelTaskIds[level] = nodeScheduleTask.entity?.task_id ?: 0
            currentLevel = level
            val fragment = NodeBreadCrumbFragment()
            val args = Bundle()
            args.putInt("LEVEL", level)
            args.putLong("PROJECT_ID", projectId)
            args.putLong("TIME", checkTime)
            args.putSerializable("NODE_LIST", filterChildNodes(nodeScheduleTask.entity?.task_id ?: 0))
            fragment.arguments = args
            fragment.listener = object : NodeBreadCrumbFragment.Listener {
                override fun onNodeSelected(node: Node<ScheduleTask>) {
                    // Uses the level of this call, so each push goes exactly one deeper.
                    openNodeLevel(node, level + 1)
                }

                override fun onLevelLoaded(level: Int) {
                    currentLevel = level
                    presenter.refreshAfterSync(activity, projectId)
                }

                override fun onChildCountChanged(size: Int) {
                    binding?.breadCrumbView?.updateNumber(size)
                }

                override fun onEmptyRefresh() {
                    tryLoadData()
                }

                @SuppressLint("CommitTransaction")
                override fun onTaskFinish(task: ScheduleTask) {
                    showFeedbackDialog(projectId, task,  childFragmentManager.beginTransaction())
                }

                @SuppressLint("CommitTransaction")
                override fun onTaskStart(task: ScheduleTask) {
                    showApprovalDialog(projectId, task, childFragmentManager.beginTransaction())
                }
            }

            currentFragment = fragment
            val transaction = childFragmentManager.beginTransaction()
            // The task name becomes this entry's crumb text in the back stack listener.
            transaction.setBreadCrumbTitle(nodeScheduleTask.entity?.task_name)
            transaction.replace(R.id.frag_container, fragment)
            VdsAgent.onFragmentTransactionReplace(transaction, R.id.frag_container, fragment, transaction)
            transaction.addToBackStack(null)
            transaction.commit()
            // Sets the count on the bar from the node's childCount before the new level reports
            // its own size through onChildCountChanged.
            binding?.breadCrumbView?.setNumber(nodeScheduleTask.childCount)
        }
    }

    override fun showTaskNodes(nodeList: ArrayList<Node<ScheduleTask>>?) {
        nodeList?.let {
            // The change event is posted only when the count differs during a refresh started by
            // the shown level; for example, 12 stored nodes and 11 new ones while refreshing posts
            // it.
            if (currentNodes.size != it.size && currentFragment?.refreshing == true) {
                RxBus.getInstance().post(TaskNumChangeEvent("monthPlanEnd"))
            }
            currentNodes.clear()
            currentNodes.addAll(it)
        }
        // Cleared even when nodeList is null, so the shown level never stays in refreshing state.
        currentFragment?.refreshing = false
    }

    override fun onTaskChanged(event: TaskChangeEvent) {
        // An event for task id 0 is ignored.
        if (event.task.task_id != 0L) {
            val currentNode = currentNodes.firstOrNull { it.entity?.task_id == event.task.task_id}
            if (currentNode != null) {
                // Only progress_value is copied into the matching node; other fields keep their
                // old values.
                currentNode.entity?.progress_value = event.task.progress_value
                activity?.runOnUiThread(object : Runnable {
                    override fun run() {
                        // Redraws the shown level so the new progress appears without a reload.
                        currentFragment?.adapter?.notifyDataSetChanged()
                    }
                })
            }
        }
    }

    private fun observeViewModel() {
        viewModel?.taskListLiveData?.observe(this, object : Observer<List<ScheduleTask>?> {
            override fun onChanged(t: List<ScheduleTask>?) {
                // Any change of the shared task list triggers a full reload for the current
                // projectId.
                presenter.loadTasks(activity, projectId)
            }
        })
        viewModel?.projectIdLiveData?.observe(this, object : Observer<Long> {
            override fun onChanged(t: Long?) {
                if (t != null) {
                    projectId = t
                    // Read after the project id changes, falling back to 0 when the live data has
                    // no value.
                    checkTime = viewModel?.checkTimeLiveData?.value ?: 0
                    tryLoadData()
                }
            }
        })
    }

    // Returns to the first level and reloads the tasks of the project
    private fun tryLoadData() {
        currentFragment = firstFrg
        currentLevel = 1
        // With only the root entry on the stack there is nothing to pop.
        if (childFragmentManager.backStackEntryCount > 1) {
            val backStackEntry = childFragmentManager.getBackStackEntryAt(0)
            try {
                childFragmentManager.popBackStack(backStackEntry.id, 0)
                binding?.breadCrumbView?.clearCrumbs()
            } catch (e: IllegalStateException) {
                // The state is already saved; pop once the fragment is resumed
                pendingRunnable = BackStackRunnable(binding, childFragmentManager, backStackEntry.id)
            }
        }
        // Runs whether or not the pop succeeded or was deferred.
        presenter.loadTasks(activity, projectId)
    }

    private fun registerBackStackListener() {
        if (backStackListener == null) {
            backStackListener = object : FragmentManager.OnBackStackChangedListener {
                override fun onBackStackChanged() {
                    val fragmentManager = childFragmentManager
                    val stackEntryCount = fragmentManager.backStackEntryCount
                    // Updates follow the level that is showing after the change.
                    (fragmentManager.findFragmentById(R.id.frag_container) as? NodeBreadCrumbFragment)?.let {
                        currentFragment = it
                        // A fragment without a LEVEL argument counts as level 1.
                        currentLevel = it.arguments?.getInt("LEVEL", 1) ?: 1
                    }
                    // Adds a crumb only when the stack grew past the crumb count; pops shrink the
                    // stack and add nothing here. After the first push, 2 entries and 1 crumb adds
                    // the new level's title.
                    if ((binding?.breadCrumbView?.itemCount ?: 0) < stackEntryCount) {
                        val entry = fragmentManager.getBackStackEntryAt(stackEntryCount-1)
                        binding?.breadCrumbView?.addCrumb("" + entry.breadCrumbTitle)
                    }
                }
            }
        }
        val fragmentManager = childFragmentManager
        // Removing first keeps the same listener from being added twice across repeated resumes.
        fragmentManager.removeOnBackStackChangedListener(backStackListener!!)
        fragmentManager.addOnBackStackChangedListener(backStackListener!!)
    }

    /**
     * Holds its references weakly, so a pop waiting for onResume does not keep the view binding or
     * fragment manager alive.
     */
    private class BackStackRunnable(
        bindingTree: BreadCrumbBinding?,
        fragmentManager: FragmentManager?,
        private val level: Int
    ) : Runnable {
        private val fragmentManagerRef: WeakReference<FragmentManager>? =
            fragmentManager?.let { WeakReference(it) }
        private val bindingRef: WeakReference<BreadCrumbBinding>? =
                bindingTree?.let { WeakReference(it) }

        override fun run() {
            // Pops every entry above the one with the passed id, keeping that entry, the same call
            // tryLoadData attempted.
            fragmentManagerRef?.get()?.popBackStack(level, 0)
            bindingRef?.get()?.breadCrumbView?.clearCrumbs()
        }
    }

    // Child nodes sorted by plan start time, each start time of a task preceded by a header node
    private fun filterChildNodes(parentId: Long): ArrayList<Node<ScheduleTask>> {
        val taskList = ArrayList<Node<ScheduleTask>>()
        // Sorting by plan start time puts tasks with the same start next to each other, so one
        // header serves each run.
        val filterResult = currentNodes.filter { it.entity?.parent_task_id == parentId }
            .sortedWith(PlanStartTimeComparator())

        var startTime = 0L
        for (treeNode in filterResult) {
            // Only task_type 1 nodes start a header; other nodes are added without changing
            // startTime. For sorted children A(type 1, 100), B(type 1, 100), C(type 2, 150),
            // D(type 1, 200) the result is header 100, A, B, C, header 200, D.
            if (treeNode.entity?.task_type == 1) {
                if (treeNode.entity?.plan_start_time != startTime) {
                    startTime = treeNode.entity?.plan_start_time ?: 0
                    // A start time of 0 gets no header, and since startTime then stays 0,
                    // following type 1 nodes with start 0 get none either.
                    if (startTime != 0L) {
                        taskList.add(Node(startTime))
                    }
                }
            }
            taskList.add(treeNode)
        }
        return taskList
    }

    private class PlanStartTimeComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            // compareValues orders a null start time before any value, so tasks without an entity
            // or start time sort first.
            return compareValues((o1 as Node<ScheduleTask>).entity?.plan_start_time, (o2 as Node<ScheduleTask>).entity?.plan_start_time)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        // Does nothing while nodeCache is null.
        nodeCache?.clear()
    }

    companion object {

        fun newInstance(projectId: Long): MonthlyPlanToEndFrg {
            val fragment = MonthlyPlanToEndFrg()
            val args = Bundle()
            // Read back by loadData under the same key.
            args.putLong("PROJECT_ID", projectId)
            fragment.arguments = args
            return fragment
        }
    }
}
