/*
 * Shows a project's weekly tasks as a drill-down hierarchy: each depth is a NodeBreadCrumbFragment
 * pushed onto the child back stack, and the bread crumb view mirrors that stack. The presenter
 * loads the project's tasks and calls back showTaskList with the flat list, kept in allNodes, and
 * showGroupedTasks with the top-level list. The list for the current level is then the grouped
 * list or is rebuilt from allNodes by parent task id. taskIdByLevel maps each depth to the parent
 * task whose children it shows. The activity-scoped ScheduleConfigViewModel supplies project id
 * and check time, and a project change resets the stack to level 1 and reloads.
 */
package cn.nordalix.schedule.workbench.ui.fragment.weekly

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
import cn.nordalix.schedule.adjust.WeeklyTaskListPresenter
import cn.nordalix.schedule.adjust.WeeklyTaskListView
import cn.nordalix.schedule.base.BaseFrg
import cn.nordalix.schedule.binding.BreadCrumbBinding
import cn.nordalix.schedule.entity.Node
import cn.nordalix.schedule.entity.rxbus.TaskChangeEvent
import cn.nordalix.schedule.entity.rxbus.TaskNumChangeEvent
import cn.nordalix.schedule.query.showApprovalDialog
import cn.nordalix.schedule.query.showFeedbackDialog
import cn.nordalix.schedule.widget.BreadCrumbCustomView
import cn.nordalix.schedule.workbench.service.ScheduleConfigService
import cn.nordalix.schedule.workbench.ui.activity.NodeDetailAct
import cn.nordalix.schedule.workbench.ui.fragment.NodeBreadCrumbFragment
import cn.nordalix.schedule.workbench.viewmodel.ScheduleConfigViewModel
import cn.nordalix.widget.dialog.LoadingDialog
import com.alibaba.android.arouter.launcher.ARouter
import java.lang.ref.WeakReference

class WeeklyPlanToEndFrg : BaseFrg<BreadCrumbBinding>(R.layout.schedule_frg_base_list), View.OnClickListener, WeeklyTaskListView {

    private var projectId: Long = 0
    private var breadCrumbFragment: NodeBreadCrumbFragment? = null
    /**
     * Holds a reset that could not run because popBackStack threw IllegalStateException; onResume
     * runs it once and clears it.
     */
    private var pendingRunnable: Runnable? = null
    private var backStackListener: FragmentManager.OnBackStackChangedListener? = null
    /**
     * Passed to every level fragment under "TIME"; set from the stored config in loadData, later
     * from the view model.
     */
    private var mCheckTime: Long = 0
    private val nodeList = arrayListOf<Node<ScheduleTask>>()
    /**
     * Flat list of every task from showTaskList; buildTaskList filters it by parent id, so child
     * lists hold these same Node objects.
     */
    private val allNodes = arrayListOf<Node<ScheduleTask>>()
    /**
     * Depth to parent task id; level 1 maps to 0, meaning the grouped top list. Deeper entries are
     * not removed on back navigation, only overwritten when that depth is entered again.
     */
    private val taskIdByLevel = HashMap<Int, Long>()
    /**
     * Depth of the shown fragment, equal to the back stack count; showGroupedTasks uses it as the
     * key into taskIdByLevel.
     */
    private var currentLevel = 1
    private val scheduleConfigService: ScheduleConfigService = ARouter.getInstance().navigation(ScheduleConfigService::class.java)

    /**
     * Scoped to the activity, so it is shared with other fragments of that activity; null if first
     * read while detached.
     */
    private val viewModel: ScheduleConfigViewModel? by lazy {
        activity?.let {
            ViewModelProviders.of(it).get(ScheduleConfigViewModel::class.java)
        }
    }
    private val firstFrg: NodeBreadCrumbFragment by lazy { NodeBreadCrumbFragment() }
    private val presenter: WeeklyTaskListPresenter by lazy {
        WeeklyTaskListPresenter(this, 1)
    }

    /**
     * Returns to level 1 and reloads. Popping to the first entry's id with flags 0 keeps that
     * entry, e.g. three entries leave one. The presenter load runs even when the pop had to be
     * deferred.
     */
    private fun tryLoadData() {
        breadCrumbFragment = firstFrg
        currentLevel = 1
        val fm = childFragmentManager
        if (fm.backStackEntryCount > 1) {
            val first = fm.getBackStackEntryAt(0)
            try {
                fm.popBackStack(first.id, 0)
                binding?.breadCrumbView?.clearCrumbs()
            } catch (ex: IllegalStateException) {
                pendingRunnable = ResetRunnable(binding, childFragmentManager, first.id)
            }

        }
        presenter.loadData(activity, projectId)
    }

    /**
     * onResume calls this every time; the listener is built once, and removing it before adding
     * keeps a single registration.
     */
    private fun registerBackStackListener() {
        if (backStackListener == null) {
            backStackListener = object : FragmentManager.OnBackStackChangedListener {
                override fun onBackStackChanged() {
                    val fm = childFragmentManager
                    // Each level adds exactly one entry, so the count is the depth. Example:
                    // crumbs 3, stack 2 after Back: crumbs are cleared, entry 0's title is
                    // re-added, currentCount becomes 1, then entry 1's title is added, giving 2.
                    // Going forward from 2 crumbs to a 3-entry stack adds only entry 2's title.
                    var topLevel = fm.backStackEntryCount
                    var currentCount = binding?.breadCrumbView?.itemCount ?: 0
                    // The shown fragment and its level follow the back stack top.
                    (fm.findFragmentById(R.id.frag_container) as? NodeBreadCrumbFragment)?.let {
                        breadCrumbFragment = it
                        currentLevel = topLevel
                    }
                    // When the back stack shrank below the crumb view, the crumbs are rebuilt from
                    // the remaining entries.
                    if (currentCount > topLevel) {
                        binding?.breadCrumbView?.clearCrumbs()
                        for (index in 0 until topLevel - 1) {
                            binding?.breadCrumbView?.addCrumb("${fm.getBackStackEntryAt(index).breadCrumbTitle}")
                        }
                        currentCount = topLevel - 1
                    }
                    if (currentCount < topLevel) {
                        binding?.breadCrumbView?.addCrumb("${fm.getBackStackEntryAt(topLevel - 1).breadCrumbTitle}")
                    }
                }
            }
        }
        //支持回退键回退时，面包屑列表同步变化
        childFragmentManager.removeOnBackStackChangedListener(backStackListener!!)
        childFragmentManager.addOnBackStackChangedListener(backStackListener!!)
    }

    /**
     * A task list change reloads the current data without leaving the level; a non-null project id
     * also takes the check time, treating a missing value as 0, and resets to level 1.
     */
    private fun observeViewModel() {
        viewModel?.taskListLiveData?.observe(this, Observer<List<ScheduleTask>> {
            presenter.loadData(activity, projectId)
        })

        viewModel?.projectIdLiveData?.observe(this, Observer<Long> {
            if (it != null) {
                projectId = it
                mCheckTime = if (viewModel?.checkTimeLiveData?.value == null)
                    0
                else
                    viewModel?.checkTimeLiveData?.value!!
                tryLoadData()
            }
        })


    }

    /**
     * Deferred return to the first fragment of the bread crumb view, used when the back stack cannot be popped right away
     */
    private class ResetRunnable(binding: BreadCrumbBinding?, manager: FragmentManager?, private val level: Int) : Runnable {
        private val fragmentManagerRef: WeakReference<FragmentManager>?
        private val bindingRef: WeakReference<BreadCrumbBinding>?

        init {
            fragmentManagerRef = if (manager != null) WeakReference(manager) else null
            bindingRef = if (binding != null) WeakReference(binding) else null
        }

        override fun run() {
            fragmentManagerRef?.get()?.popBackStack(level, 0)
            bindingRef?.get()?.breadCrumbView?.clearCrumbs()
        }
    }

    /**
     * Reads PROJECT_ID, 0 when absent, then loads the stored config for that project and the
     * current user to get the check time, before starting the presenter's task change subscription
     * and the view model observers.
     */
    override fun loadData() {
        binding?.setClickListener(this)
        projectId = arguments?.getLong("PROJECT_ID", 0L) ?: 0L
        val config = scheduleConfigService.getScheduleConfig(projectId, UserPreferences.getInstance().userId)
        mCheckTime = config?.checkTime ?: 0L
        presenter.observeTaskChanges()
        observeViewModel()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            else -> {

            }
        }
    }

    /**
     * Disposes the presenter's subscriptions and drops the shown fragment so no callback reaches a
     * detached view.
     */
    override fun onDetach() {
        super.onDetach()
        presenter.dispose()
        breadCrumbFragment = null
    }

    /**
     * The deferred reset runs here, once state may be changed again.
     */
    override fun onResume() {
        super.onResume()
        if (pendingRunnable != null) {
            activity?.runOnUiThread(pendingRunnable)
        }
        pendingRunnable = null
        registerBackStackListener()
    }

    /**
     * Crumb view callbacks: it stays hidden unless it has more than one crumb, navigating pops
     * back to the entry at backPosition and keeps it, and removal pops one entry.
     */
    override fun initViews() {
        binding?.breadCrumbView?.setStakeChangeListener(object : BreadCrumbCustomView.StakeChangeListener {
            override fun onCrumbsUpdated() {
                if (binding?.breadCrumbView?.itemCount ?: 0 > 1) {
                    binding?.breadCrumbView?.visibility = View.VISIBLE
                } else {
                    binding?.breadCrumbView?.visibility = View.GONE
                }
            }

            override fun onCrumbNavigated(backPosition: Int, totalPosition: Int) {
                val first = childFragmentManager.getBackStackEntryAt(backPosition)
                childFragmentManager.popBackStack(first.id, 0)
            }

            override fun onCrumbRemoved() {
                childFragmentManager.popBackStack()
            }
        })
        taskIdByLevel[1] = 0L
        val bundle = Bundle()
        bundle.putInt("LEVEL", 1)
        bundle.putLong("PROJECT_ID", projectId)
        bundle.putLong("TIME", mCheckTime)
        bundle.putSerializable("NODE_LIST", nodeList)
        firstFrg.arguments = bundle
        firstFrg.listener = object : NodeBreadCrumbFragment.Listener {
            override fun onNodeSelected(node: Node<ScheduleTask>) {
                // Selecting a node at level 1 opens level 2.
                enterNode(node, 1 + 1)
            }

            override fun onChildCountChanged(count: Int) {
                binding?.breadCrumbView?.updateNumber(count)
            }

            // A fragment reports its level once loaded; it becomes current and the presenter
            // refreshes, so showGroupedTasks rebuilds that level's list.
            override fun onLevelLoaded(level: Int) {
                currentLevel = level
                presenter.refresh(activity, projectId)
            }

            @SuppressLint("CommitTransaction")
            override fun onTaskFinish(task: ScheduleTask) {
                // Hands an uncommitted child transaction to the feedback dialog helper.
                showFeedbackDialog(projectId, task, childFragmentManager.beginTransaction())
            }

            // An empty list refresh resets to level 1 and reloads.
            override fun onEmptyRefresh() {
                tryLoadData()
            }

            @SuppressLint("CommitTransaction")
            override fun onTaskStart(task: ScheduleTask) {
                showApprovalDialog(projectId, task, childFragmentManager.beginTransaction())
            }

        }
        breadCrumbFragment = firstFrg
        val ft = childFragmentManager.beginTransaction()
        // The first entry's title is empty, so the first crumb rebuilt by the back stack listener
        // is an empty string.
        ft.setBreadCrumbTitle("")
        ft.replace(R.id.frag_container, firstFrg, "first")
        // Adding level 1 to the back stack keeps the entry count equal to the depth, which the
        // back stack listener relies on.
        ft.addToBackStack(null)
        ft.commit()
    }

    override fun showProgress() {
        activity?.runOnUiThread {
            LoadingDialog.getInstance().show(context)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Reuses one shared runnable to dismiss the loading dialog on the UI thread.
     */
    override fun hideProgress() {
        activity?.runOnUiThread(DismissLoadingRunnable)
    }

    /**
     * Collects the children of taskId from allNodes, sorts them by plan start time, and puts a
     * Node(time) separator before each task_type 1 node whose start differs from the last recorded
     * one. Example: A(type 1, 100), B(type 1, 100), C(type 2, 200), D(type 1, 300) gives
     * [Node(100), A, B, C, Node(300), D]. Other types never add a separator or change
     * lastStartTime, and a null or zero start sets it to 0 without a separator.
     */
    private fun buildTaskList(taskId: Long): ArrayList<Node<ScheduleTask>> {
        val cacheNodes = arrayListOf<Node<ScheduleTask>>()
        val separatorNodes = arrayListOf<Node<ScheduleTask>>()

        //找出下级节点
        allNodes.forEach {
            if (it.entity?.parent_task_id == taskId) {
                cacheNodes.add(it)
            }
        }

        //将下级根据计划开始时间排序
        val sortedDescendants = ArrayList(cacheNodes.sortedWith(NodeTimeComparator))
        var lastStartTime: Long = 0L
        for (index in 0 until sortedDescendants.size) {
            if (sortedDescendants[index].entity?.task_type == 1 && (sortedDescendants[index].entity?.plan_start_time != lastStartTime)) {
                lastStartTime = sortedDescendants[index].entity?.plan_start_time ?: 0
                if (lastStartTime != 0L) {
                    separatorNodes.add(Node(lastStartTime))
                }
            }
            separatorNodes.add(sortedDescendants[index])
        }

        return separatorNodes
    }

    /**
     * Returns without updating the view if the current level has no taskIdByLevel entry. For a
     * deeper level the list is rebuilt from whatever allNodes holds when this runs.
     */
    override fun showGroupedTasks(projectId: Long, newNodeList: List<Node<ScheduleTask>>) {
        this.projectId = projectId
        nodeList.clear()
        nodeList.addAll(newNodeList)
        val taskId = taskIdByLevel[currentLevel] ?: return
        if (taskId == 0L) {
            breadCrumbFragment?.updateCurrentList(newNodeList)
        } else {
            val sortedDescendants = buildTaskList(taskId)
            breadCrumbFragment?.updateCurrentList(sortedDescendants)
        }
    }

    /**
     * A node with children opens a new level: its id is recorded for that depth, its sorted child
     * list is passed in, and the task name becomes the crumb title. Each nested listener calls
     * enterNode with level + 1, so depth grows by one per step. A node without children opens its
     * detail screen instead.
     */
    fun enterNode(nodeScheduleTask: Node<ScheduleTask>, level: Int) {
        if (nodeScheduleTask.childCount != 0) {
            taskIdByLevel[level] = nodeScheduleTask.entity?.task_id ?: 0
            currentLevel = level
            val fragment = NodeBreadCrumbFragment()
            val bundle = Bundle()
            bundle.putInt("LEVEL", level)
            bundle.putLong("PROJECT_ID", projectId)
            bundle.putLong("TIME", mCheckTime)
            bundle.putSerializable("NODE_LIST", buildTaskList(nodeScheduleTask.entity?.task_id ?: 0))
            fragment.arguments = bundle
            fragment.listener = object : NodeBreadCrumbFragment.Listener {
                override fun onNodeSelected(node: Node<ScheduleTask>) {
                    enterNode(node, level + 1)
                }

                override fun onChildCountChanged(count: Int) {
                    binding?.breadCrumbView?.updateNumber(count)
                }

                override fun onLevelLoaded(level: Int) {
                    currentLevel = level
                    presenter.refresh(activity, projectId)
                }

                @SuppressLint("CommitTransaction")
                override fun onTaskFinish(task: ScheduleTask) {
                    showFeedbackDialog(projectId, task, childFragmentManager.beginTransaction())
                }

                override fun onEmptyRefresh() {
                    tryLoadData()
                }

                @SuppressLint("CommitTransaction")
                override fun onTaskStart(task: ScheduleTask) {
                    showApprovalDialog(projectId, task, childFragmentManager.beginTransaction())
                }

            }
            breadCrumbFragment = fragment
            val ft = childFragmentManager.beginTransaction()
            ft.setBreadCrumbTitle(nodeScheduleTask.entity?.task_name)
            ft.replace(R.id.frag_container, fragment)
            ft.addToBackStack(null)
            ft.commit()
            // Shows the child count of the node just entered on the crumb view.
            binding?.breadCrumbView?.setNumber(nodeScheduleTask.childCount)
        } else {
            attachedContext?.let {
                // A leaf without an entity opens nothing.
                val task = nodeScheduleTask.entity ?: return
                NodeDetailAct.start(it, task, task.project_id)
            }
        }
    }

    /**
     * Replaces allNodes with the new flat list. TaskNumChangeEvent("weekPlanEnd") is posted only
     * when the count changed while the shown fragment's refreshing flag was set. The flag is
     * cleared even when the list is null.
     */
    override fun showTaskList(nodeList: ArrayList<Node<ScheduleTask>>?) {
        nodeList?.let {
            if (allNodes.size != it.size && breadCrumbFragment?.refreshing == true) {
                RxBus.getInstance().post(TaskNumChangeEvent("weekPlanEnd"))
            }
            allNodes.clear()
            allNodes.addAll(it)
        }
        breadCrumbFragment?.refreshing = false
    }

    /**
     * Tasks with id 0 are ignored. The matching node's progress is changed in place, and child
     * lists share these Node objects, so notifying the shown adapter on the UI thread redraws it
     * without a reload.
     */
    override fun onTaskChanged(event: TaskChangeEvent) {
        if (event.task.task_id != 0L) {
            val node = allNodes.firstOrNull {
                it.entity?.task_id == event.task.task_id
            }
            if (node != null) {
                node.entity?.progress_value = event.task.progress_value
                activity?.runOnUiThread(object : Runnable {
                    override fun run() {
                        breadCrumbFragment?.adapter?.notifyDataSetChanged()
                    }
                })
            }

        }
    }

    private object NodeTimeComparator : Comparator<Node<ScheduleTask>> {
        override fun compare(leftNode: Node<ScheduleTask>, rightNode: Node<ScheduleTask>): Int {
            // compareValues puts nodes with a null entity or start time before all others.
            return compareValues(leftNode.entity?.plan_start_time, rightNode.entity?.plan_start_time)
        }
    }

    private object DismissLoadingRunnable : Runnable {
        override fun run() {
            LoadingDialog.getInstance().dismiss()
        }
    }

    companion object Factory {

        /**
         * Puts projectId under PROJECT_ID, which loadData reads back.
         */
        fun newInstance(projectId: Long): WeeklyPlanToEndFrg {
            val frg = WeeklyPlanToEndFrg()
            val bundle = Bundle()
            bundle.putLong("PROJECT_ID", projectId)
            frg.arguments = bundle
            return frg
        }
    }

}
