/*
 * Shows a project's to-start weekly tasks as a drill-down hierarchy: a root NodeBreadCrumbFragment
 * and one child fragment for each opened level are stacked in childFragmentManager's back stack,
 * and a breadcrumb bar mirrors that stack. The presenter delivers two lists: showTaskList keeps
 * the flat nodeList used to filter children, and showGroupedTasks pushes the list for the current
 * level into the visible fragment. levelTaskIds maps each level to the parent task id it shows,
 * and currentLevel picks which entry applies. onResume registers the back stack listener and runs
 * any pop that was deferred earlier.
 */
package cn.nordalix.schedule.workbench.ui.fragment.weekly

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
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

/**
 * 周计划 - 待开始
 */
class WeeklyPlanToStartFrg : BaseFrg<BreadCrumbBinding>(R.layout.schedule_frg_base_list), View.OnClickListener, WeeklyTaskListView {

    /**
     * Read from arguments in loadData, then overwritten by projectIdLiveData and by
     * showGroupedTasks; passed to the presenter and into every level's bundle.
     */
    private var projectId: Long = 0
    
    // 层级管理相关变量
    private var breadCrumbFragment: NodeBreadCrumbFragment? = null
    /**
     * Set only when popBackStackImmediate throws in tryLoadData; onResume runs it once and then
     * clears it.
     */
    private var pendingRunnable: Runnable? = null
    /**
     * Kept as a field so the same instance can be removed before it is added again on each resume.
     */
    private var backStackListener: FragmentManager.OnBackStackChangedListener? = null
    
    private val presenter: WeeklyTaskListPresenter by lazy {
        WeeklyTaskListPresenter(this, 2)
    }

    /**
     * Comes from the stored schedule config in loadData, or from checkTimeLiveData when the
     * project changes; defaults to 0 and is passed as "TIME" to each level.
     */
    private var checkTime: Long = 0

    /**
     * Changed in place with clear/addAll, so the list instance put into the root bundle stays the
     * same object.
     */
    private var allNodes: ArrayList<Node<ScheduleTask>> = ArrayList()

    companion object {
        fun newInstance(projectId: Long): WeeklyPlanToStartFrg {
            val fragment = WeeklyPlanToStartFrg()
            val args = Bundle()
            // Read back under the same key in loadData, where a missing value becomes 0.
            args.putLong("PROJECT_ID", projectId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Flat task list from showTaskList; filterChildNodes and onTaskChanged search it rather than
     * allNodes.
     */
    private var nodeList: ArrayList<Node<ScheduleTask>> = ArrayList()

    /**
     * A single root instance that setupBreadCrumb commits and tryLoadData makes current again.
     */
    private val firstFrg: NodeBreadCrumbFragment by lazy {
        NodeBreadCrumbFragment()
    }

    /**
     * 尝试加载数据，状态都会置为最基本的状态
     */
    private fun tryLoadData() {
        // Resetting to the root means the next showGroupedTasks call targets level 1, whose parent
        // id is 0, and so gets the unfiltered list.
        breadCrumbFragment = firstFrg

        currentLevel = 1
        val fragmentManager = childFragmentManager
        //当前层级>1 说明进行了层级数据加载，需要清除数据
        if (fragmentManager.backStackEntryCount > 1) {
            // Entry 0 is the root transaction from setupBreadCrumb; popping to its id with flags 0
            // keeps that entry, so a count of 3 drops to 1.
            val entry = fragmentManager.getBackStackEntryAt(0)
            try {
                // Throws IllegalStateException once the manager's state is saved; the catch then
                // defers the same pop to onResume.
                fragmentManager.popBackStackImmediate(entry.id, 0)
                binding?.breadCrumbView?.clearCrumbs()
                binding?.breadCrumbView?.addCrumb("")
            } catch (e: IllegalStateException) {
                //数据还在FrgStack，则通过pendingRunnable去清空
                pendingRunnable = PopBackStackRunnable(binding, childFragmentManager, entry.id)
            }
        }
        // Reloads whether the pop ran now or was deferred.
        presenter.loadData(activity, projectId)
    }

    /**
     * 注册BackStack监听，用于管理层级面包屑
     */
    private fun registerBackStackListener() {
        if (backStackListener == null) {
            backStackListener = FragmentManager.OnBackStackChangedListener {
                val fragmentManager = childFragmentManager
                // Counts the root entry too, so one opened level gives 2.
                var currentPosition = fragmentManager.backStackEntryCount
                // Updates follow the level that is showing after the change.
                (fragmentManager.findFragmentById(R.id.frag_container) as? NodeBreadCrumbFragment)?.let {
                    breadCrumbFragment = it
                    // Falls back to level 1 when the fragment has no LEVEL argument.
                    currentLevel = it.arguments?.getInt("LEVEL", 1) ?: 1
                }

                //面包屑的深度 小于 Frg层级深度，则添加一次面包屑。
                val breadCrumbCount = binding?.breadCrumbView?.itemCount ?: 0
                // Only adds crumbs. With 2 entries and 1 crumb, the title of entry index 1 (the
                // opened task's name) is appended.
                if (breadCrumbCount < currentPosition) {
                    val crumbView = binding?.breadCrumbView
                    if (crumbView != null) {
                        val backStackEntry = childFragmentManager.getBackStackEntryAt(--currentPosition)
                        crumbView.addCrumb(backStackEntry.breadCrumbTitle.toString())
                    }
                }
            }
        }
        // Removing first keeps repeated onResume calls from registering the listener more than
        // once.
        childFragmentManager.removeOnBackStackChangedListener(backStackListener!!)
        childFragmentManager.addOnBackStackChangedListener(backStackListener!!)
    }

    /**
     * 更新操作栏面包屑的事件回调，用于根据层级跳转到指定位置
     */
    private fun setupBreadCrumb() {
        binding?.breadCrumbView?.setStakeChangeListener(object : BreadCrumbCustomView.StakeChangeListener {
            override fun onCrumbNavigated(position: Int, id: Int) {
                // Treats the crumb position as a back stack index; flags 0 keep the target entry
                // and pop everything above it.
                val backStackEntry = childFragmentManager.getBackStackEntryAt(position)
                childFragmentManager.popBackStackImmediate(backStackEntry.id, 0)
            }

            override fun onCrumbRemoved() {
                // Asynchronous pop of the top level; the back stack listener then updates
                // currentLevel and breadCrumbFragment.
                childFragmentManager.popBackStack()
            }

            override fun onCrumbsUpdated() {
                //面包屑多于一级则显示，否则隐藏
                if ((binding?.breadCrumbView?.itemCount ?: 0) > 1) {
                    binding?.breadCrumbView?.setVisibility(View.VISIBLE)
                } else {
                    binding?.breadCrumbView?.setVisibility(View.GONE)
                }
            }
        })

        // 第一级的 taskId 为 0
        levelTaskIds[1] = 0L

        //为第一级创建Fragment
        val bundle = Bundle()
        bundle.putInt("LEVEL", 1)
        bundle.putLong("PROJECT_ID", projectId)
        bundle.putLong("TIME", checkTime)
        // Root bundle gets allNodes; later lists arrive through updateCurrentList.
        bundle.putSerializable("NODE_LIST", allNodes)
        firstFrg.arguments = bundle
        firstFrg.listener = object : NodeBreadCrumbFragment.Listener {
            override fun onNodeSelected(node: Node<ScheduleTask>) {
                // Children of a root node open as level 2; deeper levels pass level + 1 in
                // openLevel.
                openLevel(node, 2)
            }

            override fun onChildCountChanged(count: Int) {
                binding?.breadCrumbView?.updateNumber(count)
            }

            override fun onLevelLoaded(level: Int) {
                // The refreshed result comes back through showGroupedTasks, which uses
                // currentLevel to pick the parent id.
                currentLevel = level
                presenter.refresh(activity, projectId)
            }

            @SuppressLint("CommitTransaction")
            override fun onTaskFinish(task: ScheduleTask) {
                val projectId = this@WeeklyPlanToStartFrg.projectId
                val fragmentTransaction = childFragmentManager.beginTransaction()
                showFeedbackDialog(projectId, task, fragmentTransaction)
            }

            override fun onEmptyRefresh() {
                tryLoadData()
            }

            @SuppressLint("CommitTransaction")
            override fun onTaskStart(task: ScheduleTask) {
                val projectId = this@WeeklyPlanToStartFrg.projectId
                val fragmentTransaction = childFragmentManager.beginTransaction()
                showApprovalDialog(projectId, task, fragmentTransaction)
            }
        }

        breadCrumbFragment = firstFrg
        val transaction = childFragmentManager.beginTransaction()
        // Empty title matches the "" root crumb that tryLoadData adds back.
        transaction.setBreadCrumbTitle("")
        transaction.replace(R.id.frag_container, firstFrg)
        // The root is on the back stack, so the entry count is 1 at the root; tryLoadData and the
        // listener both depend on this.
        transaction.addToBackStack(null)
        transaction.commit()
    }

    private val viewModel: ScheduleConfigViewModel? by lazy {
        // Activity-scoped, so it is shared with other fragments of the same activity; null if no
        // activity is attached on first access.
        activity?.let {
            ViewModelProviders.of(it).get(ScheduleConfigViewModel::class.java)
        }
    }

    private fun observeViewModel() {
        //监听计划任务列表
        viewModel?.taskListLiveData?.observe(this, object : Observer<List<ScheduleTask>> {
            override fun onChanged(t: List<ScheduleTask>?) {
                // The list content is ignored; any change triggers a full reload.
                presenter.loadData(activity, projectId)
            }
        })

        //监听项目id
        viewModel?.projectIdLiveData?.observe(this, object : Observer<Long> {
            override fun onChanged(t: Long?) {
                if (t != null) {
                    projectId = t
                    // Time is read at the moment the project id changes, and is 0 if the LiveData
                    // has no value yet.
                    checkTime = viewModel?.checkTimeLiveData?.value ?: 0L
                    tryLoadData()
                }
            }
        })
    }

    override fun loadData() {
        binding?.setClickListener(this)
        projectId = arguments?.getLong("PROJECT_ID", 0) ?: 0

        // 获取时间
        val bean = scheduleConfigService.getScheduleConfig(projectId, UserPreferences.getInstance().userId)
        // A missing config leaves checkTime at 0.
        checkTime = bean?.checkTime ?: 0
        presenter.observeTaskChanges()
        observeViewModel()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing breadCrumbFragment stops later presenter callbacks from reaching a detached
        // child.
        presenter.dispose()
        breadCrumbFragment = null
    }

    override fun onResume() {
        super.onResume()
        //从buffer中清除一次性任务
        if (pendingRunnable != null) {
            // Runs on the UI thread, where fragment transactions must execute.
            activity?.runOnUiThread(pendingRunnable)
        }
        pendingRunnable = null
        registerBackStackListener()
    }

    override fun initViews() {
        setupBreadCrumb()
    }

    override fun hideProgress() {
        // Posted to the UI thread so it can be called from any thread; showProgress does the same.
        activity?.runOnUiThread(Runnable { LoadingDialog.getInstance().dismiss() })
    }

    override fun showProgress() {
        activity?.runOnUiThread(Runnable { LoadingDialog.getInstance().show(context) })
    }

    // 层级管理相关变量和方法
    private var currentLevel = 1
    /**
     * Level number to the parent task id that level lists; level 1 maps to 0. Entries for deeper
     * levels are overwritten when reopened, never removed.
     */
    private val levelTaskIds = HashMap<Int, Long>()


    /**
     * 据父任务ID（默认是0）筛选Node，返回筛选后的List
     */
    private fun filterChildNodes(parentTaskId: Long): ArrayList<Node<ScheduleTask>> {
        val nodeTempList = ArrayList<Node<ScheduleTask>>()
        val nodesByNodeParentId = nodeList
            .filter { it.entity?.parent_task_id == parentTaskId }
        // Sorted by plan_start_time with compareValues, which puts null times first.
        val filterList = ArrayList(nodesByNodeParentId.sortedWith(Comparator { o1, o2 -> compareValues(o1.entity?.plan_start_time, o2.entity?.plan_start_time) }))
        var nodeTime :Long = 0
        for (i in filterList.indices) {
            // For tasks of type 1, a header Node is inserted whenever the start time differs from
            // the previous header's. Type-1 tasks at times A, A, B give: header A, task, task,
            // header B, task.
            if (filterList[i].entity?.task_type == 1) {
                if (filterList[i].entity == null || filterList[i].entity?.plan_start_time != nodeTime) {
                    nodeTime = filterList[i].entity?.plan_start_time ?: 0
                    // 添加日期头
                    if (nodeTime != 0.toLong()) {
                        nodeTempList.add(Node<ScheduleTask>(nodeTime))
                    }
                }
            }
            nodeTempList.add(filterList[i])
        }
        return nodeTempList
    }

    /**
     * 层级管理
     */

    /**
     * 展示待开始数据
     */
    override fun showGroupedTasks(projectId: Long, newNodeList: List<Node<ScheduleTask>>) {
        this.projectId = projectId
        this.allNodes.clear()
        this.allNodes.addAll(newNodeList)

        // 根据当前层级获取父任务ID
        val taskId = levelTaskIds[currentLevel]
        // Null when no parent id is stored for currentLevel; then nothing is pushed.
        if (taskId != null) {
            var tempList: List<Node<ScheduleTask>>
            if (taskId == 0L) {
                tempList = newNodeList
                breadCrumbFragment?.updateCurrentList(tempList)
            } else {
                // Deeper levels are rebuilt from nodeList, the flat list, not from newNodeList.
                tempList = filterChildNodes(taskId)
                breadCrumbFragment?.updateCurrentList(tempList)
            }
        }
    }

    /**
     * 根据Node选择进入下一层级
     */
    fun openLevel(nodeScheduleTask: Node<ScheduleTask>, level: Int) {
        // A node with children opens a new level; a leaf opens the detail screen instead.
        if (nodeScheduleTask.childCount != 0) {
            levelTaskIds[level] = nodeScheduleTask.entity?.task_id ?: 0L

            currentLevel = level

            val nextFrg = NodeBreadCrumbFragment()
            val bundle = Bundle()
            bundle.putInt("LEVEL", level)
            bundle.putLong("PROJECT_ID", projectId)
            bundle.putLong("TIME", checkTime)
            // The child list is built from the current nodeList at the moment the level opens.
            bundle.putSerializable("NODE_LIST", filterChildNodes(nodeScheduleTask.entity?.task_id ?: 0L))
            nextFrg.setArguments(bundle)
            nextFrg.listener = object : NodeBreadCrumbFragment.Listener {
                override fun onNodeSelected(node: Node<ScheduleTask>) {
                    openLevel(node, level + 1)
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
                    val projectId = this@WeeklyPlanToStartFrg.projectId
                    val fragmentTransaction = childFragmentManager.beginTransaction()
                    showFeedbackDialog(projectId, task, fragmentTransaction)
                }

                override fun onEmptyRefresh() {
                    tryLoadData()
                }

                @SuppressLint("CommitTransaction")
                override fun onTaskStart(task: ScheduleTask) {
                    val projectId = this@WeeklyPlanToStartFrg.projectId
                    val fragmentTransaction = childFragmentManager.beginTransaction()
                    showApprovalDialog(projectId, task, fragmentTransaction)
                }
            }

            breadCrumbFragment = nextFrg
            val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
            // This title becomes the crumb text when the back stack listener sees the new entry.
            transaction.setBreadCrumbTitle(nodeScheduleTask.entity?.task_name)
            transaction.replace(R.id.frag_container, nextFrg)
            transaction.addToBackStack(null)
            transaction.commit()

            binding?.breadCrumbView?.setNumber(nodeScheduleTask.childCount)
        } else {
            val context = attachedContext
            if (context != null) {
                val taskInfo = nodeScheduleTask.entity
                if (taskInfo != null) {
                    NodeDetailAct.start(context, taskInfo, taskInfo.project_id)
                }
            }
        }
    }

    override fun showTaskList(nodeList: ArrayList<Node<ScheduleTask>>?) {
        nodeList?.let {
            // A size change while the visible level is refreshing is broadcast as a task count
            // change.
            if (this.nodeList.size != nodeList.size) {
                breadCrumbFragment?.let {
                    if (it.refreshing) {
                        RxBus.getInstance().post(TaskNumChangeEvent("weekPlanStart"))
                    }
                }
            }
            this.nodeList.clear()
            this.nodeList.addAll(nodeList)
        }
        // Cleared every time, even when nodeList is null.
        breadCrumbFragment?.refreshing = false
    }

    override fun onTaskChanged(event: TaskChangeEvent) {
        // Events for task id 0 are ignored.
        if (event.task.task_id == 0L) return

        // Only the first node with a matching id is updated; no match returns early.
        val node = this.nodeList.firstOrNull { it.entity?.task_id == event.task.task_id } ?: return
        node.entity?.progress_value = event.task.progress_value
        activity?.runOnUiThread {
            breadCrumbFragment?.let {
                val adapter: RecyclerView.Adapter<*>? = it.adapter
                // The entity is changed in place, so a full adapter refresh on the UI thread shows
                // the new progress.
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Looked up through ARouter when the fragment is constructed.
     */
    private val scheduleConfigService: ScheduleConfigService =
        ARouter.getInstance().navigation(ScheduleConfigService::class.java)

    /**
     * 延迟回退Fragment栈并清空面包屑的任务
     */
    private class PopBackStackRunnable(breadCrumb: BreadCrumbBinding?, fragmentManager: FragmentManager?, level: Int) : Runnable {
        // Weak references let the deferred task run without holding the manager or binding; if
        // either has been collected, its steps are skipped.
        private val fragmentRef: WeakReference<FragmentManager>? = fragmentManager?.let { WeakReference(it) }
        // Holds the back stack entry id that tryLoadData passes in, not a level number.
        private val level: Int = level

        private val breadCrumbRef: WeakReference<BreadCrumbBinding>? = breadCrumb?.let { WeakReference(it) }

        override fun run() {
            val fragmentManager = fragmentRef?.get()
            // Same pop as in tryLoadData: keeps the root entry and removes every level above it.
            fragmentManager?.popBackStackImmediate(level, 0)
            breadCrumbRef?.get()?.breadCrumbView?.clearCrumbs()
            breadCrumbRef?.get()?.breadCrumbView?.addCrumb("")
        }
    }
}
