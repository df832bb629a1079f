/*
 * Shows a project's schedule tasks in a list, ten at a time. showTasks keeps the full task list,
 * and loadPage cuts the next slice from it. PathLoadTask then fills in each task's path and
 * affected tasks on a background thread, and updateAdapter hands the slice to the adapter on the
 * UI thread. Pull-to-refresh and task-change events are passed to the LoadListener set by the
 * host, which is expected to call showTasks again.
 */
package cn.nordalix.schedule.notice.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.schedule.R
import cn.nordalix.schedule.base.BaseFrg
import cn.nordalix.schedule.binding.RecyclerRefreshBaseBinding
import cn.nordalix.schedule.entity.rxbus.TaskChangeEvent
import cn.nordalix.schedule.notice.adapter.NoticeDelayNodeAdapter
import cn.nordalix.schedule.notice.presenter.TaskChangePresenter
import cn.nordalix.schedule.notice.presenter.TaskChangeSubscriber
import cn.nordalix.schedule.notice.presenter.TaskChangeView
import cn.nordalix.schedule.query.ScheduleTaskQuery
import cn.nordalix.schedule.workbench.service.ScheduleTaskRelationService
import cn.nordalix.schedule.workbench.ui.activity.NodeDetailAct

class DailyNoticeDelayFrg : BaseFrg<RecyclerRefreshBaseBinding>(R.layout.schedule_base_list, false), TaskChangeView {

    private val relationService =
            com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ScheduleTaskRelationService::class.java)

    /**
     * Stays 0 when the fragment has no arguments; newInstance is the path that sets it.
     */
    private var projectId: Long = 0

    private var listener: LoadListener? = null
    private var adapter: NoticeDelayNodeAdapter? = null

    // 总的任务
    private val tasks = ArrayList<ScheduleTask>()
    /**
     * Only onResult assigns this, so it is null until that callback has run.
     */
    private var presenter: TaskChangeSubscriber? = null

    override fun loadData() {
        arguments?.let {
            projectId = it.getLong("PROJECT_ID", 0L)
        }

        // The created presenter is not kept here; subscribe() below acts only if onResult has
        // already stored it.
        TaskChangePresenter(this)
        presenter?.subscribe()
    }

    interface LoadListener {
        fun setLoading(loading: Boolean)

        fun onRefresh()
    }

    /**
     * Performs no loading itself; it only returns the host's listener, so with no listener set,
     * refresh and load-more requests are dropped.
     */
    fun tryLoadData(): LoadListener? {
        return listener
    }

    fun setLoadMoreEnabled(enabled: Boolean) {
        adapter?.loadMoreModule?.isEnableLoadMore = enabled;
    }

    override fun onDestroy() {
        super.onDestroy()

        presenter?.unsubscribe()
    }

    override fun initViews() {
        adapter = NoticeDelayNodeAdapter(context!!, projectId)
        binding?.recyclerView?.layoutManager = LinearLayoutManager(attachedContext)
        binding?.recyclerView?.adapter = adapter

        adapter?.addChildClickViewIds(R.id.tv_feedback, R.id.rootNodeLayout)

        adapter?.setOnItemChildClickListener(object : com.chad.library.adapter.base.listener.OnItemChildClickListener {
            override fun onItemChildClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (view.id) {
                    R.id.tv_feedback -> {
                        cn.nordalix.schedule.query.showFeedbackDialog(projectId, this@DailyNoticeDelayFrg.adapter?.data?.get(position), childFragmentManager.beginTransaction())
                    }

                    R.id.rootNodeLayout -> {
                        attachedContext?.let {
                            this@DailyNoticeDelayFrg.adapter?.data?.get(position)?.let { task ->
                                NodeDetailAct.start(it, task, projectId)
                            }
                        }
                    }
                }
            }
        })

        // After a 500 ms delay the host is asked to refresh and load-more is turned off; showTasks
        // turns it back on when the new list arrives.
        binding?.swipeRefreshLayout?.setOnRefreshListener {
            binding?.swipeRefreshLayout?.postDelayed({
                tryLoadData()?.onRefresh()
                adapter?.loadMoreModule?.isEnableLoadMore = false
                binding?.swipeRefreshLayout?.isRefreshing = false
            }, 500)
        }

        // Up-fetch stays off while a page loads, and updateAdapter turns it back on. The offset is
        // the number of rows already shown, so with 10 rows loadPage(10) takes tasks 10 to 19.
        adapter?.loadMoreModule?.setOnLoadMoreListener {
            adapter?.upFetchModule?.isUpFetchEnable = false
            tryLoadData()?.setLoading(true)
            binding?.recyclerView?.postDelayed({
                val offset = adapter?.data?.size ?: 0
                loadPage(offset)
            }, 500)
        }
    }

    /**
     * Builds the path by following parent_task_id upward, where 0 means no parent, and puts
     * ancestors first. A task B under root A gives "A / B". If a parent lookup returns null, the
     * path starts at the last task found.
     */
    private fun buildTaskPath(projectId: Long, task: ScheduleTask): String {
        var parentPath: String = task.task_name

        if (task.parent_task_id != 0L) {
            val parentTask = ScheduleTaskQuery.findTaskById(projectId, task.parent_task_id)
            if (parentTask != null) {
                parentPath = buildTaskPath(projectId, parentTask) + " / " + parentPath
            }
        }

        return parentPath
    }

    /**
     * Each following relation whose task is found gets that relation's type, offset and its own
     * path. Relations whose task is missing are skipped, and the task's effectList is replaced,
     * never merged.
     */
    private fun loadEffectList(projectId: Long, task: ScheduleTask) {
        val relations = relationService.getNextRelations(projectId, task.task_id)
        val effectList = ArrayList<ScheduleTask>()
        for (relation in relations) {
            val t = ScheduleTaskQuery.findTaskById(projectId, relation.task_id)
            t?.apply {
                this.relation = relation.relation
                this.offset = relation.offset
                this.task_path = buildTaskPath(projectId, this)
                effectList.add(this)
            }
        }
        task.effectList = effectList
    }

    /**
     * Runs on the UI thread, so the task list and adapter are only touched there. An empty list
     * shows the empty layout without starting a page load.
     */
    fun showTasks(projectId: Long, taskList: List<ScheduleTask>) {
        activity?.runOnUiThread {
            tasks.clear()
            tasks.addAll(taskList)
            adapter?.data?.clear()
            setLoadMoreEnabled(true)

            if (taskList.isEmpty()) {
                binding?.layoutEmpty?.visibility = View.VISIBLE
                adapter?.notifyDataSetChanged()
            } else {
                binding?.layoutEmpty?.visibility = View.GONE
                loadPage(0)
            }
        }
    }

    // 加载任务路径
    private fun startPathLoading(activity: Activity?, startIndex: Int, projectId: Long, list: List<ScheduleTask>) {
        Thread(PathLoadTask(this, list, projectId, activity, startIndex)).start()
    }

    /**
     * Index 0 replaces the adapter's rows, which is the refresh case. Any other index appends a
     * page. In both cases load-more and the host's loading state are then marked finished.
     */
    private fun updateAdapter(startIndex: Int, list: List<ScheduleTask>) {
        if (startIndex == 0) {
            adapter?.setList(list)
        } else {
            adapter?.addData(list)
        }

        adapter?.loadMoreModule?.loadMoreComplete()
        adapter?.upFetchModule?.isUpFetchEnable = true
        listener?.setLoading(false)

        adapter?.notifyDataSetChanged()
    }

    /**
     * Takes at most 10 tasks from startIndex. With 23 tasks and startIndex 20 it takes 3. An empty
     * slice ends load-more and starts no thread.
     */
    private fun loadPage(startIndex: Int) {
        val count = 10
        val list = ArrayList<ScheduleTask>()

        for (i in startIndex until tasks.size) {
            if (i - startIndex >= count) {
                break
            }
            list.add(tasks[i])
        }
        if (list.size == 0) {
            adapter?.loadMoreModule?.loadMoreEnd()
            listener?.setLoading(false)
        } else {
            startPathLoading(activity, startIndex, projectId, list)
        }
    }

    /**
     * Every task change is forwarded to the host's refresh, whatever the event holds.
     */
    override fun onTaskChanged(event: TaskChangeEvent) {
        listener?.onRefresh()
    }

    override fun onResult(presenter: TaskChangeSubscriber) {
        this.presenter = presenter
    }

    fun setListener(listener: LoadListener?) {
        this.listener = listener
    }

    /**
     * Changes the given ScheduleTask objects in place, and these are the same objects held in
     * tasks. The adapter is updated only through the activity's UI thread, so with a null activity
     * the page is never shown.
     */
    private class PathLoadTask(val fragment: DailyNoticeDelayFrg, val tasks: List<ScheduleTask>,
                               val projectId: Long, val activity: Activity?,
                               val startIndex: Int) : Runnable {

        private class PathUpdateRunnable(val loadTask: PathLoadTask) : Runnable {
            override fun run() {
                loadTask.fragment.updateAdapter(loadTask.startIndex, loadTask.tasks)
            }
        }

        override fun run() {
            for (task in tasks) {
                task.task_path = fragment.buildTaskPath(projectId, task)
                fragment.loadEffectList(projectId, task)
            }

            activity?.runOnUiThread(PathUpdateRunnable(this))
        }
    }

    companion object {
        /**
         * Stores the id under "PROJECT_ID", the key loadData reads back.
         */
        fun newInstance(projectId: Long): DailyNoticeDelayFrg {
            val bundle = Bundle()
            bundle.putLong("PROJECT_ID", projectId)
            val frg = DailyNoticeDelayFrg()
            frg.arguments = bundle
            return frg
        }
    }
}
