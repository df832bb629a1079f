/*
 * Shows a project's schedule tasks as a drill-down tree, with one NodeBreadCrumbFragment per level
 * stacked on the child fragment back stack and a breadcrumb bar kept in step with that stack.
 * WeeklyTaskListPresenter calls back showTaskList with the flat task list, which is kept in
 * allNodes, and showGroupedTasks with the list for the visible level. The children for a deeper
 * level are cut from allNodes by parent task id. Selecting a node that has children pushes a new
 * level through showNode, while a leaf opens NodeDetailAct. A project switch from the shared view
 * model, or an empty-refresh callback, pops back to the root level and reloads.
 */
package cn.nordalix.schedule.workbench.ui.fragment.weekly

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleConfig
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
import cn.nordalix.schedule.adjust.WeeklyTaskListView
import cn.nordalix.schedule.adjust.WeeklyTaskListPresenter
import cn.nordalix.schedule.workbench.service.ScheduleConfigService
import cn.nordalix.schedule.workbench.ui.activity.NodeDetailAct
import cn.nordalix.schedule.workbench.ui.fragment.NodeBreadCrumbFragment
import cn.nordalix.schedule.workbench.viewmodel.ScheduleConfigViewModel
import cn.nordalix.widget.dialog.LoadingDialog
import com.alibaba.android.arouter.launcher.ARouter
import java.lang.ref.WeakReference

class WeeklyPlanToContinueFrg : BaseFrg<BreadCrumbBinding>(R.layout.schedule_frg_base_list), View.OnClickListener, WeeklyTaskListView {

    /**
     * Read from the arguments in loadData and replaced by showGroupedTasks and by the view model's
     * project id. Each new level's bundle takes the value current when that bundle is built.
     */
    private var projectId = 0L
    // 当前显示的NodeFragment
    private var nodeFragment: NodeBreadCrumbFragment? = null
    /**
     * Holds a back-stack reset that resetToRootLevelOf deferred because popping threw
     * IllegalStateException. onResume runs it once and then clears it.
     */
    private var pendingRunnable: Runnable? = null
    private var backStackListener: FragmentManager.OnBackStackChangedListener? = null
    /**
     * Check time from the schedule config, or 0 when there is none. It is passed to each level as
     * TIME.
     */
    private var checkTime: Long = 0
    private val presenter by lazy { WeeklyTaskListPresenter(this, 3) }
    /**
     * Latest grouped list from showGroupedTasks. It is handed to the root level in its bundle.
     */
    private val nodeList: ArrayList<Node<ScheduleTask>> = ArrayList()
    /**
     * Flat list of every task from showTaskList. buildChildNodeList filters it by parent id, and
     * onTaskChanged searches it.
     */
    private val allNodes: ArrayList<Node<ScheduleTask>> = ArrayList()
    /**
     * Maps a level to the task whose children that level shows. A value of 0 at level 1 marks the
     * root, whose list comes straight from the presenter.
     */
    private val taskIdByLevel = HashMap<Int, Long>()//当前显示的层级及父任务
    /**
     * Kept in sync by showNode, onLevelLoaded, resetToRootLevelOf and the back stack listener.
     * showGroupedTasks uses it to pick the parent id.
     */
    private var level: Int = 1 //当前显示的NodeFragment层级
    private val firstFrg by lazy { NodeBreadCrumbFragment() }

    private val scheduleConfigService: ScheduleConfigService =
            ARouter
                    .getInstance()
                    .navigation(ScheduleConfigService::class.java)

    /**
     * Scoped to the host activity, so values posted through that activity's
     * ScheduleConfigViewModel by other users reach this fragment. It is null when the fragment has
     * no activity at first access.
     */
    private val viewModel by lazy {
        activity?.let {
            ViewModelProviders.of(it).get(ScheduleConfigViewModel::class.java)
        }
    }

    override fun onClick(v: View?) {
        v?.let {
            when(it.id){}
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Disposes the presenter when detached and drops the reference to the current level.
        presenter.dispose()
        nodeFragment = null
    }

    override fun onResume() {
        super.onResume()
        // Runs a deferred back-stack reset now that fragment state can change again. It then
        // registers the back stack listener.
        if (pendingRunnable != null && activity != null) {
            activity!!.runOnUiThread(pendingRunnable)
        }
        pendingRunnable = null
        registerBackStackListener()
    }

    override fun initViews() {
        binding?.breadCrumbView?.setStakeChangeListener(object : BreadCrumbCustomView.StakeChangeListener {
            override fun onCrumbNavigated(index: Int, itemId: Int) {
                val fm = childFragmentManager
                // The back stack listener adds one crumb per back stack entry, so the crumb index
                // is also the entry index. Flag 0 keeps that entry and pops only the entries above
                // it.
                val fragmentEntry = fm.getBackStackEntryAt(index)
                childFragmentManager.popBackStack(fragmentEntry.id, 0)
            }

            override fun onCrumbRemoved() {
                childFragmentManager.popBackStack()
            }

            override fun onCrumbsUpdated() {
                // The root level alone gives one crumb, so the bar appears only after drilling
                // down at least one level.
                if ((binding?.breadCrumbView?.itemCount ?: 0) > 1) {
                    binding?.breadCrumbView?.visibility = View.VISIBLE
                } else {
                    binding?.breadCrumbView?.visibility = View.GONE
                }
            }
        })
        // The root level has no parent task. The value 0 tells showGroupedTasks to use the
        // presenter's list as it is.
        taskIdByLevel[1] = 0.toLong()
        val bundle = Bundle()
        bundle.putInt("LEVEL", 1)
        bundle.putLong("PROJECT_ID", projectId)
        bundle.putLong("TIME", checkTime)
        bundle.putSerializable("NODE_LIST", nodeList)
        firstFrg.arguments = bundle
        firstFrg.listener = object : NodeBreadCrumbFragment.Listener {
            override fun onNodeSelected(node: Node<ScheduleTask>) {
                // Children of the root are level 2.
                showNode(node, 1 + 1)
            }

            override fun onChildCountChanged(number: Int) {
                binding?.breadCrumbView?.updateNumber(number)
            }

            // The child reports its level once it has loaded, and the presenter is then asked to
            // refresh the project.
            override fun onLevelLoaded(level: Int) {
                this@WeeklyPlanToContinueFrg.level = level
                presenter.refresh(activity, projectId)
            }

            @SuppressLint("CommitTransaction")
            override fun onTaskFinish(task: ScheduleTask) {
                showFeedbackDialog(projectId, task, childFragmentManager.beginTransaction())
            }

            override fun onEmptyRefresh() {
                resetToRootLevelOf()
            }

            @SuppressLint("CommitTransaction")
            override fun onTaskStart(task: ScheduleTask) {
                showApprovalDialog(projectId, task, childFragmentManager.beginTransaction())
            }
        }
        nodeFragment = firstFrg
        val headBuilder = childFragmentManager.beginTransaction()
        // The root entry gets a blank title. The back stack listener turns each entry's title into
        // a crumb.
        headBuilder.setBreadCrumbTitle("" as CharSequence)
        headBuilder.replace(R.id.frag_container, firstFrg)
        // The root goes on the back stack so that crumb navigation and resetToRootLevelOf can pop
        // down to it as entry 0.
        headBuilder.addToBackStack(null)
        headBuilder.commitAllowingStateLoss()
    }

    override fun loadData() {
        binding?.setClickListener(this)
        projectId = arguments?.getLong("PROJECT_ID",0)?:0L

        //检测时间
        val scheduleConfig: ScheduleConfig? = scheduleConfigService.getScheduleConfig(
                projectId, UserPreferences.getInstance().getUserId())
        // A missing config means no check time, which is stored as 0.
        checkTime = if (scheduleConfig == null) 0 else scheduleConfig.checkTime
        presenter.observeTaskChanges()
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel?.taskListLiveData?.let {
            // Any change to the shared task list reloads this project's tasks.
            it.observe(this, Observer<List<ScheduleTask>> {
                presenter.loadData(activity, projectId)
            })
        }

        viewModel?.projectIdLiveData?.let {
            it.observe(this, Observer<Long> {
                // Null ids are ignored. Otherwise the project and its check time are swapped and
                // the view returns to the root.
                it?:return@Observer
                projectId = it
                checkTime = viewModel?.checkTimeLiveData?.value?:0L
                resetToRootLevelOf()
            })
        }

    }

    /**
     * Resets the state fields first, then pops the back stack down to entry 0 (the root) if it is
     * deeper, then reloads. Popping after the state is saved throws IllegalStateException; in that
     * case the pop and the crumb clear are stored in pendingRunnable for onResume.
     */
    private fun resetToRootLevelOf() {
        nodeFragment = firstFrg
        level = 1
        var fragmentManager = childFragmentManager
        if (fragmentManager.backStackEntryCount > 1) {
            val fragmentEntry = fragmentManager.getBackStackEntryAt(0)
            try {
                childFragmentManager.popBackStack(fragmentEntry.id, 0)
                binding?.breadCrumbView?.clearCrumbs()
            } catch (exception: IllegalStateException) {
                pendingRunnable = BackStackRestoreRunnable(binding, fragmentManager, fragmentEntry.id)
            }
        }
        // The reload happens even when the pop was deferred.
        presenter.loadData(activity, projectId)
    }

    /**
     * 监听fragment回退栈变化，同步面包屑
     */
    private fun registerBackStackListener() {
        // The listener is created once and reused, so removing and then adding it on every
        // onResume never registers it twice.
        if (backStackListener == null) {
            backStackListener = FragmentManager.OnBackStackChangedListener {
                val fm = childFragmentManager
                (fm.findFragmentById(R.id.frag_container) as? NodeBreadCrumbFragment)?.let {
                    nodeFragment = it
                    level = it.arguments?.getInt("LEVEL", 1) ?: 1
                }
                val current = fm.backStackEntryCount
                val stackSize = binding?.breadCrumbView?.itemCount?:0
                // Only growth of the stack adds a crumb, using the top entry's title. A pop
                // removes no crumb here.
                if (stackSize < current) {
                    binding?.breadCrumbView?.addCrumb(childFragmentManager.getBackStackEntryAt(current - 1).breadCrumbTitle.toString())
                }
            }
        }
        childFragmentManager.removeOnBackStackChangedListener(backStackListener!!)
        childFragmentManager.addOnBackStackChangedListener(backStackListener!!)
    }

    override fun showProgress() {
        // The dialog call is posted to the UI thread through the activity. Nothing is shown while
        // the fragment is detached.
        activity?.let {
            it.runOnUiThread(object : Runnable{
                override fun run() {
                    LoadingDialog.getInstance().show(context)
                }
            })
        }
    }

    override fun hideProgress() {
        activity?.let {
            it.runOnUiThread(DismissLoadingRunnable)
        }
    }

    /**
     * Holds no state, so a single instance serves every hideProgress call.
     */
    private object DismissLoadingRunnable : Runnable {
        override fun run() {
            LoadingDialog.getInstance().dismiss()
        }
    }

    /**
     * 获取指定父任务的子节点，按计划开始时间排序，并在类型为1的任务前插入时间节点
     * @param parentTaskId 父任务id
     */
    private fun buildChildNodeList(parentTaskId: Long): ArrayList<Node<ScheduleTask>> {
        // Example: children sorted by start time as A (type 1, 100), B (type 1, 100), C (type 0,
        // 150), D (type 1, 200) give [Node(100), A, B, C, Node(200), D]. Only a type 1 task whose
        // start time differs from the last header starts a new header. A start time of zero adds
        // no header.
        val childNodes = ArrayList<Node<ScheduleTask>>()
        val node = allNodes.filter {
            it.entity?.parent_task_id == parentTaskId
        }.sortedBy { it.entity?.plan_start_time }.toCollection(ArrayList())
        var time: Long = 0
        for (pos in node.indices) {
            if (node[pos].entity?.task_type == 1
                    && node[pos].entity?.plan_start_time != time) {
                time = node[pos].entity?.plan_start_time?:0
                if (time != 0L) {
                    childNodes.add(Node(time))
                }
            }
            childNodes.add(node[pos])
        }

        return childNodes
    }

    override fun showGroupedTasks(projectId: Long, newNodeList: List<Node<ScheduleTask>>) {
        this.projectId = projectId
        nodeList.clear()
        nodeList.addAll(newNodeList)
        // Nothing is updated when the current level has no entry in taskIdByLevel. Deeper levels
        // are rebuilt from allNodes, so they reflect the last showTaskList, not newNodeList.
        taskIdByLevel[level]?.let{ it ->
            if(it == 0L){
                nodeFragment?.updateCurrentList(newNodeList)
            }else{
                nodeFragment?.let { nodeFragment ->
                    val dataList = buildChildNodeList(it)
                    nodeFragment.updateCurrentList(dataList)
                }
            }
        }
    }


    /**
     * 进入新层次的NodeFragment
     */
    fun showNode(nodeScheduleTask: Node<ScheduleTask>, level: Int) {
        // A node without children is a leaf. It opens its details when a context is attached and
        // adds no new level.
        if (nodeScheduleTask.childCount == 0) {
            if (attachedContext != null) {
                nodeScheduleTask.entity?.let {
                    NodeDetailAct.start(attachedContext!!, it, it.project_id)
                }
            }
            return
        }
        this@WeeklyPlanToContinueFrg.level = level
        // Records the parent task of the new level, which showGroupedTasks later uses to rebuild
        // that level's list from allNodes.
        taskIdByLevel[level] = (nodeScheduleTask.entity?.task_id?:0L)
        val fragment = NodeBreadCrumbFragment()
        val bundle = Bundle()
        bundle.putInt("LEVEL", level)
        bundle.putLong("PROJECT_ID", projectId)
        bundle.putLong("TIME", checkTime)
        bundle.putSerializable("NODE_LIST", buildChildNodeList(nodeScheduleTask.entity?.task_id ?: 0))
        fragment.arguments = bundle
        fragment.listener = object : NodeBreadCrumbFragment.Listener {
            override fun onNodeSelected(node: Node<ScheduleTask>) {
                // Here level is the parameter, so a child of this level is always one deeper, for
                // example 2 then 3.
                showNode(node, level + 1)
            }

            override fun onChildCountChanged(number: Int) {
                binding?.breadCrumbView?.updateNumber(number)
            }

            override fun onLevelLoaded(level: Int) {
                this@WeeklyPlanToContinueFrg.level = level
                presenter.refresh(activity, projectId)
            }

            @SuppressLint("CommitTransaction")
            override fun onTaskFinish(task: ScheduleTask) {
                showFeedbackDialog(projectId, task, childFragmentManager.beginTransaction())
            }

            override fun onEmptyRefresh() {
                resetToRootLevelOf()
            }

            @SuppressLint("CommitTransaction")
            override fun onTaskStart(task: ScheduleTask) {
                showApprovalDialog(projectId, task, childFragmentManager.beginTransaction())
            }
        }
        nodeFragment = fragment
        val transaction = childFragmentManager.beginTransaction()
        // The task name becomes this entry's crumb when the back stack listener sees the stack
        // grow.
        transaction.setBreadCrumbTitle(nodeScheduleTask.entity?.task_name as CharSequence?)
        transaction.replace(R.id.frag_container, fragment)
        transaction.addToBackStack(null)
        transaction.commitAllowingStateLoss()
        binding?.breadCrumbView?.setNumber(nodeScheduleTask.childCount)
    }

    override fun showTaskList(list: ArrayList<Node<ScheduleTask>>?) {
        if (list != null) {
            // A change in size is reported as a TaskNumChangeEvent only when the current level is
            // marked as refreshing.
            if (allNodes.size != list.size) {
                if (nodeFragment != null && nodeFragment!!.refreshing) {
                    RxBus.getInstance().post(TaskNumChangeEvent("weekPlanContinue"))
                }
            }
            allNodes.clear()
            allNodes.addAll(list)
        }
        // The flag is cleared even when the list is null.
        nodeFragment?.refreshing = false
    }

    override fun onTaskChanged(event: TaskChangeEvent) {
        var node: Node<ScheduleTask>? = null
        // A task id of 0 is ignored.
        if(event.task.task_id == 0L){
            return
        }
        for (item in allNodes) {
            if (item.entity?.task_id == event.task.task_id) {
                node = item
                break
            }
        }


        if (node != null) {
            // Updates the entity in allNodes in place and redraws the current level's adapter on
            // the UI thread instead of reloading.
            node.entity?.progress_value = event.task.progress_value
            if (activity != null) {
                activity!!.runOnUiThread(object : Runnable {
                    override fun run() {
                        if (nodeFragment != null && nodeFragment!!.adapter != null) {
                            nodeFragment!!.adapter?.notifyDataSetChanged()
                        }
                    }
                })
            }
        }
    }

    /**
     * 状态已保存无法立即回退时，延迟执行的回退栈恢复任务（持有弱引用）
     */
    private class BackStackRestoreRunnable(
            binding: BreadCrumbBinding?,
            fragmentManager: FragmentManager?,
            private val level: Int) : Runnable {

        /**
         * Weak references let a pending reset skip any step whose fragment manager or binding has
         * already been collected.
         */
        private val fragmentRef: WeakReference<FragmentManager>?
        private val bindingRef: WeakReference<BreadCrumbBinding>?

        init {
            var fm: FragmentManager? = null
            if (fragmentManager != null) {
                fm = fragmentManager
            }
            fragmentRef = fm?.let { WeakReference(it) }

            var bindingTmp: BreadCrumbBinding? = null
            if (binding != null) {
                bindingTmp = binding
            }
            bindingRef = bindingTmp?.let { WeakReference(it) }
        }

        /**
         * level holds a back stack entry id, not a depth. popBackStack(id, 0) pops down to that
         * entry and keeps it, then the crumbs are cleared.
         */
        override fun run() {
            fragmentRef?.let{ WeakReference ->
                WeakReference.get()?.popBackStack(level,0)
            }

            bindingRef?.let { WeakReference ->
                WeakReference.get()?.breadCrumbView?.clearCrumbs()
            }
        }
    }

    companion object {

        /**
         * PROJECT_ID is read back in loadData.
         */
        fun newInstance(projectId: Long): WeeklyPlanToContinueFrg {
            val weeklyPlanToContinueFrg = WeeklyPlanToContinueFrg()
            val args = Bundle()
            args.putLong("PROJECT_ID", projectId)
            weeklyPlanToContinueFrg.arguments = args
            return weeklyPlanToContinueFrg
        }
    }

}
