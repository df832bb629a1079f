/*
 * Shows a project's delayed tasks in a swipe-refreshable list that pages through them ten at a
 * time. A task load can be started by the activity-scoped view model or by pull-to-refresh. The
 * presenter hands the full delayed list to showDelayTasks, which stores it in tasks and requests
 * the first page. loadTaskPage slices the next page out of tasks and passes it to the presenter,
 * whose result comes back through showTasks to fill or extend the adapter. The presenter also
 * drives the loading dialog and pushes progress updates through onTaskChanged.
 */
package cn.nordalix.schedule.workbench.ui.fragment.delay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.schedule.R
import cn.nordalix.schedule.ScheduleBindingIds
import cn.nordalix.schedule.adjust.TaskChangeView
import cn.nordalix.schedule.adjust.TaskRelationPresenter
import cn.nordalix.schedule.base.BaseFrg
import cn.nordalix.schedule.binding.RefreshListBinding
import cn.nordalix.schedule.entity.rxbus.TaskChangeEvent
import cn.nordalix.schedule.entity.rxbus.TaskNumChangeEvent
import cn.nordalix.schedule.notice.adapter.NoticeDelayNodeAdapter
import cn.nordalix.schedule.query.DensityUtil
import cn.nordalix.schedule.query.ScheduleTaskQuery
import cn.nordalix.schedule.query.getStringOrEmpty
import cn.nordalix.schedule.query.hasPrivilegeBit4
import cn.nordalix.schedule.query.showFeedbackDialog
import cn.nordalix.schedule.widget.SpaceItemDecoration
import cn.nordalix.schedule.workbench.ui.activity.AdjustAct
import cn.nordalix.schedule.workbench.ui.activity.NodeDetailAct
import cn.nordalix.schedule.workbench.viewmodel.ScheduleConfigViewModel
import cn.nordalix.widget.dialog.LoadingDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class WorkBenchDelayFrg : BaseFrg<RefreshListBinding>(R.layout.schedule_frg_work_bench_delay), TaskChangeView, View.OnClickListener {
    /**
     * Full delayed list from the last showDelayTasks. The adapter holds only the pages loaded so
     * far, so adapter.data.size is the offset of the next page.
     */
    private val tasks = ArrayList<ScheduleTask>()
    private var projectId: Long = 0
    /**
     * Set only by pull-to-refresh and cleared in showDelayTasks, so a changed task count is
     * broadcast only for the result that follows a manual refresh.
     */
    private var needNotifyTaskNum: Boolean = false

    private val presenter: TaskRelationPresenter by lazy {
        TaskRelationPresenter(this)
    }
    /**
     * Bound to the layout's visible variable. Holds whether any of the project's tasks passes
     * hasPrivilegeBit4, not whether the list is empty.
     */
    private val emptyObservable = ObservableBoolean()
    private lateinit var noDataView: View
    private lateinit var adapter: NoticeDelayNodeAdapter
    /**
     * Scoped to the host activity, so other fragments of that activity see the same instance. It
     * is null when the fragment has no activity.
     */
    private val viewModel: ScheduleConfigViewModel? by lazy {
        activity?.run {
            ViewModelProviders.of(this).get(ScheduleConfigViewModel::class.java)
        }
    }


    override fun initViews() {
        // Throws if the fragment is not attached. The adapter keeps the projectId value it has at
        // this moment.
        adapter = NoticeDelayNodeAdapter(context!!, projectId)
        adapter.loadMoreModule.loadMoreView = SimpleLoadMoreView()
        initNoDataView(binding?.recyclerView)
        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.layoutManager = LinearLayoutManager(attachedContext)
        adapter.addChildClickViewIds(R.id.tv_feedback, R.id.rootNodeLayout)
        adapter.setOnItemChildClickListener(object : com.chad.library.adapter.base.listener.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (view.id) {
                    R.id.tv_feedback -> {
                        // Position indexes adapter.data, which holds the loaded pages, not the
                        // full tasks list.
                        showFeedbackDialog(projectId, this@WorkBenchDelayFrg.adapter.data[position] as ScheduleTask, childFragmentManager.beginTransaction())
                    }
                    R.id.rootNodeLayout -> {
                        attachedContext?.run {
                            val task = this@WorkBenchDelayFrg.adapter.data[position] as ScheduleTask
                            NodeDetailAct.start(this, task, projectId)
                        }
                    }
                }
            }
        })
        attachedContext?.let { ctx ->
            binding?.recyclerView?.addItemDecoration(SpaceItemDecoration(DensityUtil.dpToPx(5f, ctx), DensityUtil.dpToPx(60f, ctx)))
        }
        adapter.loadMoreModule.setOnLoadMoreListener(object : com.chad.library.adapter.base.listener.OnLoadMoreListener {
            override fun onLoadMore() {
                // Up-fetch stays off while a page is pending, and showTasks turns it back on. The
                // offset is the number of rows already shown, so with 10 rows the next page is
                // tasks[10..19].
                adapter.upFetchModule.isUpFetchEnable = false
                binding?.recyclerView?.postDelayed({
                    loadTaskPage(adapter.data.size)
                }, 500)
            }
        })
        binding?.swipeRefreshLayout?.setOnRefreshListener {
            refreshTasks2()
        }
        binding?.setVariable(ScheduleBindingIds.visible, emptyObservable)
        binding?.setVariable(ScheduleBindingIds.clickListener, this)
        // Runs the same privilege check as showDelayTasks, so the bound flag is correct before the
        // first result arrives.
        val deviceTasks = ScheduleTaskQuery.findTasksByProject(projectId)
        emptyObservable.set(hasPrivilegedTask(deviceTasks))
    }

    override fun loadData() {
        // A missing argument gives 0.
        projectId = arguments?.getLong("PROJECT_ID", 0L) ?: 0L
        // Paired with unsubscribeTaskChange in onDetach.
        presenter.subscribeTaskChange()
        observeViewModel()
    }

    // Loads the next page of at most 10 tasks, starting at currentSize
    private fun loadTaskPage(currentSize: Int) {
        val pageTasks = ArrayList<ScheduleTask>()
        var i = currentSize
        // Stops after 10 items or at the end of the list. With 23 tasks and currentSize 20, it
        // collects indices 20 to 22. With currentSize 23 the page is empty, and load-more is
        // ended.
        while (i < tasks.size && i - currentSize < 10) {
            pageTasks.add(tasks[i])
            i++
        }
        if (pageTasks.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
            return
        }
        // currentSize goes along with the page. showTasks replaces the list when the size it gets
        // is 0 and appends otherwise.
        presenter.loadRelatedTasks(activity, currentSize, projectId, pageTasks)
    }

    private fun observeViewModel() {
        viewModel?.apply {
            // Any emission triggers a full reload; the emitted value itself is ignored.
            taskListLiveData?.observe(this@WorkBenchDelayFrg, Observer {
                presenter.loadTasks(activity,projectId)
            })
        }

        viewModel?.projectIdLiveData?.observe(this@WorkBenchDelayFrg, Observer<Long> {

            // A null id maps to 0. Later clicks and refreshes use the new value.
            projectId = it?:0L
            presenter.loadTasks(activity, projectId)
        })
    }

    private fun initNoDataView(recyclerView: RecyclerView?) {
        val inflater = LayoutInflater.from(context)
        // Inflated against the RecyclerView's parent only for layout params and left unattached,
        // so adapter.setEmptyView can place it later.
        noDataView = inflater.inflate(R.layout.layout_empty_list_hint, recyclerView?.parent as ViewGroup, false)
        noDataView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        noDataView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        (noDataView.findViewById<View>(R.id.tv_hint) as TextView).text = getStringOrEmpty(R.string.schedule_list_no_data, context)
    }

    // True if any of the tasks grants the checked user privilege
    private fun hasPrivilegedTask(tasks: List<ScheduleTask>?): Boolean {
        tasks?.let {
            for (i in it.indices) {
                // Returns on the first match. A null or empty list yields false.
                if (hasPrivilegeBit4(it[i].user_privileges)) {
                    return true
                }
            }
        }
        return false
    }

    override fun showDelayTasks(delayTaskList: List<ScheduleTask>) {
        // Compares the old full count with the new one.
        if (tasks.size != delayTaskList.size && needNotifyTaskNum) {
            RxBus.getInstance().post(TaskNumChangeEvent("delay"))
        }
        tasks.clear()
        tasks.addAll(delayTaskList)
        // Clears the shown rows so paging restarts at offset 0. It also turns load-more back on
        // after refreshTasks2 turned it off.
        adapter.data.clear()
        needNotifyTaskNum = false
        adapter.loadMoreModule.isEnableLoadMore = true
        if (tasks.size == 0) {
            adapter.setEmptyView(noDataView)
        } else {
            loadTaskPage(0)
        }
        val deviceTasks = ScheduleTaskQuery.findTasksByProject(projectId)
        emptyObservable.set(hasPrivilegedTask(deviceTasks))
        adapter.notifyDataSetChanged()
    }

    override fun showTasks(size: Int, delayTaskList: MutableList<ScheduleTask>) {
        // Size 0 means a first page, so the list is replaced. Any other size appends to it.
        if (size == 0) {
            adapter.setList(delayTaskList)
        } else {
            adapter.addData(delayTaskList)
        }
        adapter.loadMoreModule.loadMoreComplete()
        adapter.upFetchModule.isUpFetchEnable = true
        adapter.notifyDataSetChanged()
    }

    override fun refreshTasks() {
        // Wrapped in runOnUiThread so the presenter can call it from any thread. hideTasks
        // dismisses the same singleton dialog.
        activity?.runOnUiThread {
            LoadingDialog.getInstance().show(attachedContext)
        }
    }

    override fun hideTasks() {
        // Reuses the singleton runnable instead of allocating a lambda on each call.
        activity?.runOnUiThread(DismissDialogRunnable)
    }

    private fun refreshTasks2() {
        // Load-more is disabled during the sync so no page request runs against the old list. The
        // spinner is stopped at once, not when the sync completes.
        binding?.recyclerView?.postDelayed({
            needNotifyTaskNum = true
            adapter.loadMoreModule.isEnableLoadMore = false
            presenter.startTaskSync(activity, projectId)
            binding?.swipeRefreshLayout?.isRefreshing = false
        }, 500)
    }

    override fun onTaskChanged(event: TaskChangeEvent) {
        // Events with task_id 0 are ignored. Only the first matching task is updated, and only its
        // progress_value is copied. The redraw is posted to the UI thread.
        if (event.task.task_id != 0L) {
            tasks.firstOrNull { it.task_id == event.task.task_id }?.let {
                it.progress_value = event.task.progress_value
                activity?.runOnUiThread {
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // This fragment is bound as the layout's clickListener in initViews, and only adjust_btn
        // is handled.
        if (v?.id == R.id.adjust_btn) {
            attachedContext?.let {
                AdjustAct.start(it, projectId)
            }


        }
    }

    override fun onDetach() {
        super.onDetach()
        presenter.unsubscribeTaskChange()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {

        /**
         * Stores projectId under "PROJECT_ID", the key loadData reads back.
         */
        fun newInstance(projectId: Long): WorkBenchDelayFrg {
            val result = WorkBenchDelayFrg()
            val bundle = Bundle()
            bundle.putLong("PROJECT_ID", projectId)
            result.arguments = bundle
            return result
        }
    }
}
