/*
 * Shows a project's monthly tasks as a drill-down tree in which each level is a
 * NodeBreadCrumbFragment pushed onto the child fragment back stack, with the breadcrumb bar
 * following that stack. TaskListPresenter loads the data and calls back through the
 * TaskTreeListView methods. showTaskNodes fills the flat allNodes cache, and showTaskTree
 * refreshes the visible level, using levelTaskIds to choose either the root list or the children
 * of the task opened at that level. Opening a node with children pushes a new level, while
 * tryLoadData pops back to the root and reloads. When that pop cannot run, it waits until
 * onResume.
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
import cn.nordalix.schedule.adjust.TaskListPresenter
import cn.nordalix.schedule.adjust.TaskTreeListView
import cn.nordalix.schedule.workbench.viewmodel.ScheduleConfigViewModel
import cn.nordalix.schedule.query.showApprovalDialog
import cn.nordalix.schedule.query.showFeedbackDialog
import cn.nordalix.schedule.widget.BreadCrumbCustomView
import cn.nordalix.schedule.workbench.service.ScheduleConfigService
import cn.nordalix.schedule.workbench.ui.activity.NodeDetailAct
import cn.nordalix.schedule.workbench.ui.fragment.NodeBreadCrumbFragment
import cn.nordalix.widget.dialog.LoadingDialog
import com.alibaba.android.arouter.launcher.ARouter
import java.lang.ref.WeakReference

/**
 * 月计划开始
 */
class MonthlyPlanToStartFrg : BaseFrg<BreadCrumbBinding>(R.layout.schedule_frg_base_list),
        View.OnClickListener,
        TaskTreeListView {

    /**
     * Read from the "PROJECT_ID" argument in loadData; later replaced by showTaskTree and by the
     * view model's project id.
     */
    private var projectId: Long = 0
    /**
     * Latest node list delivered to showTaskTree; it is also the "NODE_LIST" argument of the root
     * level.
     */
    private val nodeList = ArrayList<Node<ScheduleTask>>()
    /**
     * Fragment of the level on top of the back stack. Presenter callbacks send their list updates
     * here, and the back stack listener keeps it in sync after pops.
     */
    private var breadCrumbFragment: NodeBreadCrumbFragment? = null
    /**
     * Pop deferred by tryLoadData when the fragment manager refused it; run once and cleared in
     * onResume.
     */
    private var pendingRunnable: Runnable? = null
    /**
     * Config check time, handed to every level as the "TIME" argument.
     */
    private var checkTime: Long = 0
    private val presenter: TaskListPresenter by lazy { TaskListPresenter(this, 2) }
    /**
     * Created once and re-registered on every resume.
     */
    private var backStackListener: FragmentManager.OnBackStackChangedListener? = null

    // 本地缓存获取到的所有任务节点
    private val allNodes = ArrayList<Node<ScheduleTask>>()
    // 当前层级对应节点ID映射
    private val levelTaskIds = HashMap<Int, Long>() 
    /**
     * Depth of the visible level, starting at 1 for the root. It selects which levelTaskIds entry
     * showTaskTree uses.
     */
    private var level: Int = 1

    /**
     * Root level. It stays at the bottom of the back stack and is the target of tryLoadData.
     */
    private val firstFrg: NodeBreadCrumbFragment by lazy { NodeBreadCrumbFragment() }

    private val configService: ScheduleConfigService = ARouter.getInstance().navigation(ScheduleConfigService::class.java)

    /**
     * Scoped to the activity, so other fragments of the same activity that use
     * ScheduleConfigViewModel see the same LiveData.
     */
    private val viewModel: ScheduleConfigViewModel? by lazy {
        activity?.let {
            ViewModelProviders.of(it).get(ScheduleConfigViewModel::class.java)
        }
    }

    companion object {

        fun newInstance(projectId: Long): MonthlyPlanToStartFrg {
            val frg = MonthlyPlanToStartFrg()
            val bundle = Bundle()
            bundle.putLong("PROJECT_ID", projectId)
            frg.arguments = bundle
            return frg
        }
    }

    override fun initViews() {
        binding?.breadCrumbView?.setStakeChangeListener(object : BreadCrumbCustomView.StakeChangeListener {
            override fun onCrumbNavigated(from: Int, to: Int) {
                // Passing 0 as the flag pops every entry above the chosen one and keeps that
                // entry. Crumb index "from" therefore maps to the back stack entry at the same
                // index.
                val entry = childFragmentManager.getBackStackEntryAt(from)
                childFragmentManager.popBackStack(entry.id, 0)
            }

            override fun onCrumbRemoved() {
                childFragmentManager.popBackStack()
            }

            override fun onCrumbsUpdated() {
                // The bar is shown only when more than one crumb exists.
                if ((binding?.breadCrumbView?.itemCount ?: 0) > 1) {
                    binding?.breadCrumbView?.visibility = View.VISIBLE
                } else {
                    binding?.breadCrumbView?.visibility = View.GONE
                }
            }
        })

        // Id 0 marks the root, so showTaskTree passes the presenter's full list to it instead of
        // building children.
        levelTaskIds[1] = 0
        val bundle = Bundle()
        bundle.putInt("LEVEL", 1)
        bundle.putLong("PROJECT_ID", projectId)
        bundle.putLong("TIME", checkTime)
        bundle.putSerializable("NODE_LIST", nodeList)
        firstFrg.arguments = bundle
        firstFrg.listener = object : NodeBreadCrumbFragment.Listener {
            override fun onNodeSelected(node: Node<ScheduleTask>) {
                navigateToNode(node, 2)
            }

            override fun onChildCountChanged(num: Int) {
                binding?.breadCrumbView?.apply { updateNumber(num) }
            }

            // The value reported here becomes the current level before the presenter refreshes, so
            // the resulting showTaskTree updates that level.
            override fun onLevelLoaded(date: Int) {
                level = date
                presenter.refreshAfterSync(activity, projectId)
            }

            @SuppressLint("CommitTransaction")
            override fun onTaskStart(task: ScheduleTask) {
                showApprovalDialog(projectId, task, childFragmentManager.beginTransaction())
            }

            override fun onEmptyRefresh() {
                this@MonthlyPlanToStartFrg.tryLoadData()
            }

            @SuppressLint("CommitTransaction")
            override fun onTaskFinish(task: ScheduleTask) {
                showFeedbackDialog(projectId, task, childFragmentManager.beginTransaction())
            }
        }
        breadCrumbFragment = firstFrg
        // The empty title gives the root a crumb. Adding it to the back stack makes the stack
        // count equal to the crumb count, which the back stack listener compares.
        childFragmentManager.beginTransaction().apply {
            setBreadCrumbTitle("")
            replace(R.id.frag_container, firstFrg)
            addToBackStack(null)
            commit()
        }
    }

    override fun loadData() {
        binding?.setClickListener(this)
        // Missing arguments give 0.
        projectId = arguments?.getLong("PROJECT_ID", 0) ?: 0
        val config = configService.getScheduleConfig(projectId, UserPreferences.getInstance().userId)
        checkTime = config?.checkTime ?: 0

        // The presenter subscription is removed again in onDetach.
        presenter.subscribeToTaskChanges()
        observeViewModel()
    }

    override fun onClick(v: View?) {
        v?.id
    }

    override fun onDetach() {
        super.onDetach()
        presenter.unsubscribe()
        breadCrumbFragment = null
    }

    override fun onResume() {
        super.onResume()
        // Runs a pop that tryLoadData could not perform earlier. By this point the fragment is
        // resumed again, so the fragment manager accepts it.
        pendingRunnable?.let { activity?.runOnUiThread(it) }
        pendingRunnable = null
        registerBackStackListener()
    }

    /**
     * After each back stack change, the current level is re-read from the fragment now in the
     * container. The level comes from its "LEVEL" argument, defaulting to 1.
     */
    private fun registerBackStackListener() {
        if (backStackListener == null) {
            backStackListener = FragmentManager.OnBackStackChangedListener {
                val backStackCount = childFragmentManager.backStackEntryCount
                (childFragmentManager.findFragmentById(R.id.frag_container) as? NodeBreadCrumbFragment)?.let {
                    breadCrumbFragment = it
                    level = it.arguments?.getInt("LEVEL", 1) ?: 1
                }
                val breadCrumbItemCount = binding?.breadCrumbView?.itemCount ?: 0
                // Only pushes add crumbs here, one per change, taken from the top entry's title.
                // Pops leave the crumb count alone because the breadcrumb view removes crumbs
                // itself.
                if (breadCrumbItemCount < backStackCount) {
                    binding?.breadCrumbView?.apply {
                        val entry = childFragmentManager.getBackStackEntryAt(backStackCount - 1)
                        addCrumb(entry.breadCrumbTitle.toString())
                    }
                }
            }
        }

        childFragmentManager.apply {
            // Removing before adding keeps repeated onResume calls from registering the same
            // listener twice.
            removeOnBackStackChangedListener(backStackListener!!)
            addOnBackStackChangedListener(backStackListener!!)
        }
    }

    override fun hideLoading() {
        activity?.runOnUiThread { LoadingDialog.getInstance().dismiss() }
    }

    override fun refreshTasks() {
        activity?.runOnUiThread { LoadingDialog.getInstance().show(context) }
    }
    
    override fun showTaskTree(projectId: Long, newNodeList: List<Node<ScheduleTask>>) {
        this.projectId = projectId
        nodeList.clear()
        nodeList.addAll(newNodeList)
        // With no entry for the current level nothing is updated. Id 0 shows the whole list; any
        // other id rebuilds that task's children from allNodes.
        levelTaskIds[level]?.let { taskId ->
            if (taskId == 0L) {
                breadCrumbFragment?.updateCurrentList(newNodeList)
            } else {
                val childList = buildChildNodes(taskId)
                breadCrumbFragment?.updateCurrentList(childList)
            }
        }
    }

    // 按计划开始时间排序子节点，日任务前插入对应日期节点
    private fun buildChildNodes(parentId: Long): ArrayList<Node<ScheduleTask>> {
        val childList = ArrayList<Node<ScheduleTask>>()
        var dayTime = 0L
        allNodes.filter { it.entity?.parent_task_id == parentId }
            .sortedBy { it.entity?.plan_start_time }
            .forEach { child ->
                if (child.entity?.task_type == 1 && child.entity?.plan_start_time != dayTime) {
                    dayTime = child.entity?.plan_start_time ?: 0
                    if (dayTime != 0L) {
                        childList.add(Node<ScheduleTask>(dayTime))
                    }
                }
                childList.add(child)
            }

        return childList
    }

    // 有子节点时进入下一层级，否则打开节点详情
    fun navigateToNode(nodeScheduleTask: Node<ScheduleTask>, level: Int) {
        // A node without children opens its detail screen and pushes no level.
        if (nodeScheduleTask.childCount == 0) {
            attachedContext?.let {
                nodeScheduleTask.entity?.let { entity -> NodeDetailAct.start(it, entity, entity.project_id) }
            }
        } else {
            // The id is saved for this level before pushing, so a later showTaskTree at this level
            // rebuilds the same children.
            levelTaskIds[level] = nodeScheduleTask.entity?.task_id ?: 0
            this.level = level
            val fragment = NodeBreadCrumbFragment()
            val bundle = Bundle()
            bundle.putInt("LEVEL", level)
            bundle.putLong("PROJECT_ID", projectId)
            bundle.putLong("TIME", checkTime)
            bundle.putSerializable("NODE_LIST", buildChildNodes(nodeScheduleTask.entity?.task_id ?: 0))
            fragment.arguments = bundle
            fragment.listener = object : NodeBreadCrumbFragment.Listener {
                override fun onNodeSelected(node: Node<ScheduleTask>) {
                    // Each level's listener captures its own level, so choosing a child always
                    // opens level + 1 relative to the level that was tapped.
                    navigateToNode(node, level + 1)
                }

                override fun onChildCountChanged(num: Int) {
                    binding?.breadCrumbView?.apply { updateNumber(num) }
                }

                override fun onLevelLoaded(date: Int) {
                    this@MonthlyPlanToStartFrg.level = date
                    presenter.refreshAfterSync(activity, projectId)
                }

                @SuppressLint("CommitTransaction")
                override fun onTaskStart(task: ScheduleTask) {
                    showApprovalDialog(projectId, task, childFragmentManager.beginTransaction())
                }

                override fun onEmptyRefresh() {
                    this@MonthlyPlanToStartFrg.tryLoadData()
                }

                @SuppressLint("CommitTransaction")
                override fun onTaskFinish(task: ScheduleTask) {
                    showFeedbackDialog(projectId, task, childFragmentManager.beginTransaction())
                }
            }
            breadCrumbFragment = fragment
            childFragmentManager.beginTransaction().apply {
                // The task name becomes the back stack entry's title, which the back stack
                // listener turns into the new crumb.
                setBreadCrumbTitle(nodeScheduleTask.entity?.task_name)
                replace(R.id.frag_container, fragment)
                addToBackStack(null)
                commit()
            }
            binding?.breadCrumbView?.setNumber(nodeScheduleTask.childCount)
        }
    }

    override fun showTaskNodes(list: ArrayList<Node<ScheduleTask>>?) {
        if (list != null) {
            // A change in the number of nodes during a pull refresh is announced through RxBus. A
            // null list leaves the cache unchanged but still ends the refresh state.
            if (allNodes.size != list.size) {
                breadCrumbFragment?.apply {
                    if (refreshing) {
                        RxBus.getInstance().post(TaskNumChangeEvent("monthPlanStart"))
                    }
                }
            }
            allNodes.clear()
            allNodes.addAll(list)
        }
        breadCrumbFragment?.refreshing = false
    }

    private fun tryLoadData() {
        // The root is made current again before popping, so the reload that follows updates the
        // root list.
        breadCrumbFragment = firstFrg
        level = 1
        // Popping to entry 0 with flag 0 keeps only the root on the stack. With one entry or fewer
        // there is nothing to pop.
        if (childFragmentManager.backStackEntryCount > 1) {
            val entry = childFragmentManager.getBackStackEntryAt(0)
            try {
                childFragmentManager.popBackStack(entry.id, 0)
                binding?.breadCrumbView?.apply { clearCrumbs() }
            } catch (e: IllegalStateException) {
                pendingRunnable = BackStackPopTask(binding, childFragmentManager, entry.id)
            }

        }

        // 刷新数据
        presenter.loadTasks(activity, projectId)
    }

    // 状态已保存无法出栈时，延迟到 onResume 再执行出栈
    private class BackStackPopTask constructor(binding: BreadCrumbBinding?, fragmentManager: FragmentManager?, private val level: Int) : Runnable {
        private val fragmentManagerRef: WeakReference<FragmentManager>?
        private val bindingRef: WeakReference<BreadCrumbBinding>?

        init {
            this.fragmentManagerRef = fragmentManager?.let { WeakReference(it) }
            this.bindingRef = binding?.let { WeakReference(it) }
        }

        override fun run() {
            fragmentManagerRef?.get()?.popBackStack(level, 0)
            bindingRef?.get()?.breadCrumbView?.clearCrumbs()
        }
    }

    private fun observeViewModel() {
        // Any task list change reloads the whole project; the result arrives through showTaskNodes
        // and showTaskTree.
        viewModel?.taskListLiveData?.observe(this, Observer {
            presenter.loadTasks(activity, projectId)
        })

        viewModel?.projectIdLiveData?.observe(this, Observer {
            // The check time is read from the view model at the same moment the project changes,
            // and the tree is reset to the root before reloading.
            if (it != null) {
                projectId = it
                checkTime = viewModel?.checkTimeLiveData?.value ?: 0
                tryLoadData()
            }
        })
    }

    override fun onTaskChanged(event: TaskChangeEvent) {
        // Events with task id 0 are ignored. Only progress_value is copied onto the cached node,
        // and the visible level is redrawn on the UI thread without reloading.
        if (0L != event.task.task_id) {
            allNodes.find { it.entity?.task_id == event.task.task_id }?.apply {
                this.entity?.progress_value = event.task.progress_value
                activity?.runOnUiThread {
                    breadCrumbFragment?.apply { adapter?.notifyDataSetChanged() }
                }
            }
        }
    }
}
