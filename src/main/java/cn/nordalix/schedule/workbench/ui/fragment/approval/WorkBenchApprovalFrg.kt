/*
 * Shows the approval task tree as a drill-down stack of NodeBreadCrumbFragment levels in a child
 * container, with a breadcrumb bar that mirrors the child back stack. loadData reads the project
 * id and checkTime and then observes the activity-wide view model. A project change resets to the
 * first level and asks the presenter for the tree again. The presenter answers through
 * showTaskTree, which holds the root list, and showTaskNodes, which holds the flat list of all
 * nodes; buildNodeList cuts deeper levels out of that flat list. The fields level, taskIdByLevel
 * and currentBreadCrumbFrg decide which fragment receives refreshed data, and the back-stack
 * listener registered in onResume keeps them in step after pops.
 */
package cn.nordalix.schedule.workbench.ui.fragment.approval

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
import cn.nordalix.schedule.binding.BreadCrumbBaseBinding
import cn.nordalix.schedule.entity.Node
import cn.nordalix.schedule.entity.rxbus.TaskNumChangeEvent
import cn.nordalix.schedule.query.showApprovalDialog
import cn.nordalix.schedule.query.showFeedbackDialog
import cn.nordalix.schedule.widget.BreadCrumbCustomView
import cn.nordalix.schedule.adjust.TaskTreePresenter
import cn.nordalix.schedule.adjust.TaskTreeView
import cn.nordalix.schedule.workbench.service.ScheduleConfigService
import cn.nordalix.schedule.workbench.ui.activity.NodeDetailAct
import cn.nordalix.schedule.workbench.ui.fragment.NodeBreadCrumbFragment
import cn.nordalix.schedule.workbench.viewmodel.ScheduleConfigViewModel
import cn.nordalix.widget.dialog.LoadingDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.growingio.android.sdk.autoburry.VdsAgent
import java.lang.ref.WeakReference

class WorkBenchApprovalFrg : BaseFrg<BreadCrumbBaseBinding>(R.layout.schedule_frg_work_bench_approval), TaskTreeView {

    /**
     * Holds a back-stack pop that threw while the state was saved; onResume runs it once and then
     * clears it.
     */
    private var pendingRunnable: Runnable? = null
    private lateinit var firstFrg: NodeBreadCrumbFragment
    private var currentBreadCrumbFrg: NodeBreadCrumbFragment? = null
    private var backStackListener: FragmentManager.OnBackStackChangedListener? = null
    /**
     * Passed to every level as "TIME". It comes from the schedule config, or from the view model
     * once the project changes, and defaults to 0.
     */
    private var checkTime: Long = 0
    private var projectId: Long = 0

    /**
     * Root-level nodes from the last showTaskTree. This is the list handed to the first level as
     * NODE_LIST.
     */
    private val nodeList = ArrayList<Node<ScheduleTask>>()

    private val presenter: TaskTreePresenter by lazy { TaskTreePresenter(this) }
    /**
     * Flat list of all nodes from the last showTaskNodes; buildNodeList reads only from here.
     */
    private val allNodes = ArrayList<Node<ScheduleTask>>()
    /**
     * Level currently shown: 1 is the root, and each drill-down adds 1.
     */
    private var level: Int = 1
    /**
     * Maps a level to the parent task id whose children it lists, with 0 marking the root list.
     * Entries are overwritten when a level is reopened and are never removed on pop.
     */
    private val taskIdByLevel = HashMap<Int, Long>()
    private val scheduleConfigService: ScheduleConfigService =
            ARouter.getInstance().navigation(ScheduleConfigService::class.java)
    /**
     * Scoped to the activity, so it is shared with the activity's other fragments. It is null
     * while the fragment is detached.
     */
    private val viewModel: ScheduleConfigViewModel? by lazy { activity?.let { ViewModelProviders.of(it)[ScheduleConfigViewModel::class.java] } }

    companion object {
        /**
         * The project id is stored under "PROJECT_ID", which loadData reads back with a default of
         * 0.
         */
        fun newInstance(projectId: Long): WorkBenchApprovalFrg {
            val frg = WorkBenchApprovalFrg()
            val bundle = Bundle()
            bundle.putLong("PROJECT_ID", projectId)
            frg.arguments = bundle
            return frg
        }
    }

    override fun loadData() {
        projectId = arguments?.getLong("PROJECT_ID", 0) ?: 0
        checkTime = scheduleConfigService.getScheduleConfig(projectId, UserPreferences.getInstance().userId)?.checkTime
                ?: 0
        // Observes only after projectId and checkTime are set, so a reload triggered here uses
        // them.
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()

        if (pendingRunnable != null) {
            // Runs the pop that was deferred when the state could not be changed.
            activity?.runOnUiThread(pendingRunnable)
            pendingRunnable = null
        }
        // Called on every resume; the method removes the listener before adding it, so it is never
        // attached twice.
        registerBackStackListener()
    }

    override fun initViews() {
        binding?.breadCrumb?.setStakeChangeListener(object : BreadCrumbCustomView.StakeChangeListener {
            override fun onCrumbNavigated(fromIndex: Int, toIndex: Int) {
                // fromIndex is used as a back-stack index, which relies on crumb i matching entry
                // i. Popping to that entry's id with flags 0 drops every level above it and keeps
                // that entry itself.
                val entry = childFragmentManager.getBackStackEntryAt(fromIndex)
                childFragmentManager.popBackStack(entry.id, 0)
            }

            override fun onCrumbRemoved() {
                // Removing the last crumb pops exactly the top level.
                childFragmentManager.popBackStack()
            }

            override fun onCrumbsUpdated() {
                // The bar shows only below the first level, when there is more than one crumb (the binding's crumbLayout
                // is the screen's root).
                if ((binding?.breadCrumb?.itemCount ?: 0) > 1) {
                    binding?.breadCrumb?.let {
                        it.visibility = View.VISIBLE
                        VdsAgent.onSetViewVisibility(it, View.VISIBLE)
                    }
                } else {
                    binding?.breadCrumb?.let {
                        it.visibility = View.GONE
                        VdsAgent.onSetViewVisibility(it, View.GONE)
                    }
                }
            }

        })

        firstFrg = NodeBreadCrumbFragment()
        // Marks the root level with id 0, so showTaskTree pushes the full root list into it
        // instead of building one.
        taskIdByLevel[1] = 0
        //初始化第一层的Fragment
        val args = Bundle()
        args.putInt("LEVEL", 1)
        args.putLong("PROJECT_ID", projectId)
        args.putLong("TIME", checkTime)
        args.putSerializable("NODE_LIST", nodeList)
        firstFrg.arguments = args
        firstFrg.listener = object : NodeBreadCrumbFragment.Listener {
            @SuppressLint("CommitTransaction")
            override fun onTaskFinish(nodeScheduleTask: ScheduleTask) {
                val fragmentTransaction =
                        childFragmentManager.beginTransaction()
                showFeedbackDialog(
                        projectId, nodeScheduleTask,
                        fragmentTransaction
                )
            }

            @SuppressLint("CommitTransaction")
            override fun onTaskStart(nodeScheduleTask: ScheduleTask) {
                val fragmentTransaction =
                        childFragmentManager.beginTransaction()
                showApprovalDialog(
                        projectId, nodeScheduleTask,
                        fragmentTransaction
                )
            }

            override fun onNodeSelected(node: Node<ScheduleTask>) {
                // Nodes picked on the root open as level 2.
                openNodeLevel(node, 1 + 1)
            }

            override fun onEmptyRefresh() {
                // An empty-state refresh returns to level 1 and reloads the tree.
                tryLoadData()
            }

            override fun onChildCountChanged(count: Int) {
                binding?.breadCrumb?.updateNumber(count)
            }

            override fun onLevelLoaded(level: Int) {
                this@WorkBenchApprovalFrg.level = level
                // Each time a level finishes loading, the presenter starts a task sync for the
                // project.
                presenter.startTaskSync(activity, projectId)
            }
        }

        currentBreadCrumbFrg = firstFrg
        val transaction = childFragmentManager.beginTransaction()
        transaction.setBreadCrumbTitle("")
        // The root is tagged "first", unlike the deeper levels.
        transaction.replace(R.id.fragApprovalContainer, firstFrg, "first")
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.fragApprovalContainer, firstFrg, "first", transaction)
        // The root also goes on the back stack, so it sits at index 0 and the stack count matches
        // the crumb count.
        transaction.addToBackStack(null)
        transaction.commit()
    }

    private fun tryLoadData() {
        //初始化第一层数据
        currentBreadCrumbFrg = firstFrg
        level = 1
        //第一层的回退栈位置为0，回到第一层时index为：0
        if (childFragmentManager.backStackEntryCount > 1) {
            val entry = childFragmentManager.getBackStackEntryAt(0)
            try {
                childFragmentManager.popBackStack(entry.id, 0)
                binding?.breadCrumb?.clearCrumbs()
            } catch (ignore: IllegalStateException) {
                // popBackStack throws IllegalStateException once the state is saved, so the pop
                // and the crumb clearing wait for onResume.
                pendingRunnable = PopBackStackRunnable(binding, childFragmentManager, entry.id)
            }

        }

        // Reloads even when no pop happened.
        presenter.loadTaskTree(activity, projectId)
    }

    private fun observeViewModel() {
        // Any new task list reloads the tree; the emitted list itself is not used.
        viewModel?.taskListLiveData?.observe(this, Observer<List<ScheduleTask>> {
            presenter.loadTaskTree(activity, projectId)
        })
        viewModel?.projectIdLiveData?.observe(this, Observer<Long> {
            // A null id becomes 0. checkTime is read from the view model's current value and is
            // not observed separately.
            projectId = it ?: 0
            checkTime = viewModel?.checkTimeLiveData?.value ?: 0L
            tryLoadData()
        })

    }

    private fun registerBackStackListener() {
        if (backStackListener == null) {
            backStackListener = FragmentManager.OnBackStackChangedListener { //监听回退栈的变化,动态添加面包屑的item
                val backstackCount = childFragmentManager.backStackEntryCount
                // Updates follow the level that is showing after the change.
                (childFragmentManager.findFragmentById(R.id.fragApprovalContainer) as? NodeBreadCrumbFragment)?.let {
                    currentBreadCrumbFrg = it
                    // Restores the level from that fragment's LEVEL argument, with 1 as the
                    // default.
                    level = it.arguments?.getInt("LEVEL", 1) ?: 1
                }
                // Adds a crumb only when the stack has grown beyond the crumb count, titled from
                // the newest entry; a shorter stack adds nothing here.
                if ((binding?.breadCrumb?.itemCount ?: 0) < backstackCount) {
                    binding?.breadCrumb?.let {
                        it.addCrumb(childFragmentManager.getBackStackEntryAt(backstackCount - 1).breadCrumbTitle
                                .toString())
                    }
                }
            }
        }
        // Removing first keeps repeated onResume calls from stacking duplicate listeners.
        childFragmentManager.removeOnBackStackChangedListener(backStackListener!!) // 监听回退栈变化
        childFragmentManager.addOnBackStackChangedListener(backStackListener!!) // 监听回退栈变化
    }

    fun openNodeLevel(nodeScheduleTask: Node<ScheduleTask>, currentLevel: Int) {
        // A node with children pushes a new level. A leaf opens NodeDetailAct instead.
        if (nodeScheduleTask.childCount != 0) {
            // Records the parent of this level so showTaskTree can rebuild the level's list later.
            taskIdByLevel[currentLevel] = nodeScheduleTask.entity?.task_id ?: 0
            level = currentLevel
            val swTask = NodeBreadCrumbFragment()
            //初始化下一层的Fragment
            val args = Bundle()
            args.putLong("PROJECT_ID", projectId)
            args.putLong("TIME", checkTime)
            args.putInt("LEVEL", currentLevel)
            // Children come from allNodes, so a level lists only what the last showTaskNodes
            // delivered.
            args.putSerializable("NODE_LIST", buildNodeList(nodeScheduleTask.entity?.task_id ?: 0))
            swTask.arguments = args
            swTask.listener = object : NodeBreadCrumbFragment.Listener {
                @SuppressLint("CommitTransaction")
                override fun onTaskFinish(nodeScheduleTask: ScheduleTask) {
                    val fragmentTransaction =
                            childFragmentManager.beginTransaction()
                    showFeedbackDialog(
                            projectId, nodeScheduleTask,
                            fragmentTransaction
                    )
                }

                @SuppressLint("CommitTransaction")
                override fun onTaskStart(nodeScheduleTask: ScheduleTask) {
                    val fragmentTransaction =
                            childFragmentManager.beginTransaction()
                    showApprovalDialog(
                            projectId, nodeScheduleTask,
                            fragmentTransaction
                    )
                }

                override fun onNodeSelected(node: Node<ScheduleTask>) {
                    // Selecting inside this level opens the next level, one deeper, through the
                    // same method.
                    openNodeLevel(node, currentLevel + 1)
                }

                override fun onEmptyRefresh() {
                    tryLoadData()
                }

                override fun onChildCountChanged(count: Int) {
                    binding?.breadCrumb?.updateNumber(count)
                }

                override fun onLevelLoaded(level: Int) {
                    this@WorkBenchApprovalFrg.level = level
                    presenter.startTaskSync(activity, projectId)
                }
            }
            currentBreadCrumbFrg = swTask
            val transaction = childFragmentManager.beginTransaction()
            // The task name becomes this level's crumb title through the back-stack listener.
            transaction.setBreadCrumbTitle(nodeScheduleTask.entity?.task_name)
            transaction.replace(R.id.fragApprovalContainer, swTask)
            VdsAgent.onFragmentTransactionReplace(transaction, R.id.fragApprovalContainer, swTask, transaction)
            transaction.addToBackStack(null)
            transaction.commit()
            // Shows the child count at once; onChildCountChanged may replace it after the level
            // loads.
            binding?.breadCrumb?.setNumber(nodeScheduleTask.childCount)
        } else {
            //没有子节点时跳入任务详情页面
            attachedContext?.let { ctx ->
                nodeScheduleTask.entity?.let {
                    NodeDetailAct.start(ctx, it, it.project_id)
                }
            }
        }
    }

    /**
     * Refreshes only the level currently shown. At level 1 the id is 0 and the level gets the root
     * list as delivered. After opening task 42 at level 2, the id is 42 and buildNodeList(42)
     * supplies the list. A level with no recorded id gets no update.
     */
    override fun showTaskTree(projectId: Long, nodeList: List<Node<ScheduleTask>>) {
        this.projectId = projectId
        this.nodeList.clear()
        this.nodeList.addAll(nodeList)
        val currentTaskId = taskIdByLevel[level]
        if (currentTaskId != null) {
            if (currentTaskId == 0L) {
                currentBreadCrumbFrg?.updateCurrentList(nodeList)
            } else {
                currentBreadCrumbFrg?.updateCurrentList(buildNodeList(currentTaskId))
            }
        }
    }

    override fun showTaskNodes(nodeList: ArrayList<Node<ScheduleTask>>?) {
        if (nodeList != null) {
            //当前数据大小不同于更新数据大小发出事件
            if ((allNodes.size != nodeList.size) &&
                    currentBreadCrumbFrg?.refreshing == true) {
                RxBus.getInstance().post(TaskNumChangeEvent("approval"))
            }
            allNodes.clear()
            allNodes.addAll(nodeList)
        }
        // Refreshing is cleared even when the list is null.
        currentBreadCrumbFrg?.refreshing = false
    }

    /**
     * Returns the children of taskId, sorted by plan start time, with a header node made from the
     * time inserted before each task_type 1 child whose time differs from the last header time.
     * For A(type 1, t=100), B(type 1, t=100), C(type 1, t=200) the result is [H100, A, B, H200,
     * C]. Children of other types are added without a header and leave the tracked time unchanged.
     * A null or zero time yields no header.
     */
    private fun buildNodeList(taskId: Long): ArrayList<Node<ScheduleTask>> {
        val swTaskList = ArrayList<Node<ScheduleTask>>()
        val swTask = allNodes.filter {
            it.entity?.parent_task_id == taskId
        }.sortedWith(PlanStartTimeComparator())

        //给任务分组重新组装 nodeList
        val tmpSwTaskList = ArrayList(swTask)
        var time: Long = 0
        for (i in tmpSwTaskList.indices) {

            if (tmpSwTaskList[i].entity?.task_type == 1) { //只有子任务在分组时计算
                if (tmpSwTaskList[i].entity?.plan_start_time != time) { //当前任务时间与之前不同加入时间分组
                    time = tmpSwTaskList[i].entity?.plan_start_time ?: 0
                    if (time != 0L) {
                        val node = Node<ScheduleTask>(time)
                        swTaskList.add(node)
                    }
                }
            }
            swTaskList.add(tmpSwTaskList[i])
        }
        return swTaskList
    }

    override fun hideLoading() {
        // Dismissal goes through runOnUiThread and does nothing while detached.
        activity?.runOnUiThread { LoadingDialog.getInstance().dismiss() }
    }

    // 回退失败时延后到界面恢复后执行：回退到第一层并清除面包屑
    private class PopBackStackRunnable(
            binding: BreadCrumbBaseBinding?,
            fragmentManager: FragmentManager?,
            private val backStackId: Int
    ) : Runnable {
        /**
         * Held weakly so the deferred runnable does not keep the fragment manager or binding
         * alive; a collected reference makes that step do nothing.
         */
        private val fragmentManagerRef: WeakReference<FragmentManager>? =
                fragmentManager?.let { WeakReference(it) }
        private val bindingRef: WeakReference<BreadCrumbBaseBinding>? =
                binding?.let { WeakReference(it) }

        override fun run() {
            // Pops back to the stored root entry, keeping it, and then clears the crumbs.
            fragmentManagerRef?.get()?.popBackStack(backStackId, 0)
            bindingRef?.get()?.breadCrumb?.clearCrumbs()
        }
    }

}
