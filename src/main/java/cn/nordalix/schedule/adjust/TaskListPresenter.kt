/*
 * Loads a project's tasks through one of three ScheduleTaskQuery lookups and turns them into nodes
 * for a task view. loadTasks resets the view, builds the list on a new background thread via
 * buildTaskList, and then posts the results through the activity's UI thread. More than ten tasks
 * become a parent/child tree keyed by task_id, and ten or fewer become a flat list grouped under
 * start-time header nodes. Separately, subscribeToTaskChanges forwards RxBus TaskChangeEvents to
 * the view until unsubscribe disposes the subscription.
 */
package cn.nordalix.schedule.adjust

import android.app.Activity
import android.text.TextUtils
import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.schedule.R
import cn.nordalix.schedule.entity.Node
import cn.nordalix.schedule.entity.rxbus.TaskChangeEvent
import cn.nordalix.schedule.query.ScheduleTaskQuery
import cn.nordalix.schedule.query.getStringOrEmpty
import cn.nordalix.schedule.sync.SyncCompleteListener
import cn.nordalix.schedule.workbench.service.ScheduleConfigService
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.ArrayList
import java.util.Comparator

/**
 * mode selects the lookup in buildTaskList: 1, 2 or 3 each pick one query, and any other value
 * yields an empty task list.
 */
class TaskListPresenter(private var mView: TaskTreeListView, private val mode: Int) {

    /**
     * Resolved once through ARouter when the presenter is built; buildTaskList reads the month
     * plan source from it.
     */
    private val configService: ScheduleConfigService = ARouter.getInstance().navigation(ScheduleConfigService::class.java)
    /**
     * Holds the RxBus subscription from subscribeToTaskChanges until unsubscribe disposes it.
     */
    private var disposable: Disposable? = null

    /**
     * A projectId of 0 clears both lists on the view. Any other id only notifies the activity, and
     * only if it implements SyncCompleteListener.
     */
    fun refreshAfterSync(activity: Activity?, projectId: Long) {
        if (projectId == 0L) {
            mView.showTaskNodes(ArrayList())
            mView.showTaskTree(projectId, ArrayList())
        } else {
            if (activity is SyncCompleteListener) {
                activity.onSyncDone()
            }
        }
    }

    fun loadTasks(activity: Activity?, projectId: Long) {
        mView.refreshTasks()
        // Queries and path building run off the UI thread. nodes is filled here and read only
        // after the hop to the UI thread.
        Thread(object : Runnable {
            override fun run() {
                val nodes = ArrayList<Node<ScheduleTask>>()
                val taskList = buildTaskList(activity, projectId, nodes)
                // With a null activity nothing is posted, so the view never gets the results or
                // the hideLoading call.
                activity?.runOnUiThread(object : Runnable {
                    override fun run() {
                        mView.showTaskNodes(nodes)
                        taskList?.apply {
                            // This uses the same threshold of 10 as buildTaskList, so the
                            // root-only filter applies only to nodes that were built as a tree.
                            if (taskList!!.size > 10) {
                                // large lists only show the root tasks
                                val items = nodes.filter {
                                    // In tree mode, nodes also holds ancestors that buildTaskPath
                                    // fetched, so a root here can be a task outside the queried
                                    // month. The result is re-sorted because ancestors were
                                    // appended in the order they were discovered.
                                    it.entity != null && it.entity!!.parent_task_id == 0L
                                }.sortedWith(NodeStartTimeComparator())
                                mView.showTaskTree(projectId, items)
                            } else {
                                // With ten or fewer tasks, the view gets the flat sequence of
                                // start-time headers and task nodes as built.
                                mView.showTaskTree(projectId, nodes)
                            }
                        }
                        mView.hideLoading()
                    }
                })
            }
        }).start()
    }

    /**
     * Does nothing when no subscription exists or it is already disposed; otherwise it disposes
     * the subscription and clears the field.
     */
    fun unsubscribe() {
        disposable?.apply {
            if (!isDisposed) {
                dispose()
                disposable = null
            }
        }
    }

    /**
     * Orders nodes by their task's plan_start_time. compareValues puts a node without an entity
     * before any node that has one.
     */
    class NodeStartTimeComparator : Comparator<Node<ScheduleTask>> {
        override fun compare(first: Node<ScheduleTask>, second: Node<ScheduleTask>): Int {
            return compareValues(first.entity?.plan_start_time, second.entity?.plan_start_time)
        }
    }

    /**
     * Clears and fills nodes, then returns the tasks sorted by plan_start_time. Each
     * comma-separated source, once trimmed, must parse as Int, e.g. "1, 2" gives [1, 2]; blank
     * sources are skipped; otherwise toInt throws.
     */
    private fun buildTaskList(activity: Activity?, projectId: Long, nodes: ArrayList<Node<ScheduleTask>>): List<ScheduleTask>? {

        val configService = configService
        // A missing config, or one without monthPlanSource, falls back to the default plan source
        // string resource below.
        val monthPlanSource = configService.getScheduleConfig(projectId, UserPreferences.getInstance().userId)?.monthPlanSource ?: ""

        var sources = activity.let {
            if (TextUtils.isEmpty(monthPlanSource)) {
                getStringOrEmpty(R.string.schedule_default_plan_source, it)
            } else {
                monthPlanSource
            }
        }

        val planSources = ArrayList<Int>()
        sources.split(",").forEach {
            val source = it.trim()
            if (source.isNotEmpty()) {
                planSources.add(source.toInt())
            }
        }

        var tasks: List<ScheduleTask>? = null
        // Each mode maps to one ScheduleTaskQuery lookup filtered by planSources; an unknown mode
        // leaves the view with empty results.
        when (mode) {
            1 -> {
                tasks = ScheduleTaskQuery.findTasksEndingInMonth(projectId, planSources)
            }
            2 -> {
                tasks = ScheduleTaskQuery.findTasksStartingInMonth(projectId, planSources)
            }
            3 -> {
                tasks = ScheduleTaskQuery.findTasksSpanningMonth(projectId, planSources)
            }
            else -> {
                tasks = ArrayList()
            }
        }

        // sortedWith returns a new sorted list, and both node layouts below rely on ascending
        // start times.
        tasks = tasks?.sortedWith(PlanStartTimeComparator())

        nodes.clear()
        tasks?.apply {
            // For example, 11 tasks go through buildTaskPath, which also adds ancestor nodes,
            // while exactly 10 tasks stay flat.
            if (size > 10) {
                indices.forEach {
                    this[it].task_path = buildTaskPath(projectId, nodes, this[it], null)
                }
            } else {
                // With 0 as the starting value, the first task opens a header unless its own
                // plan_start_time is also 0.
                var startTime = 0L
                indices.forEach {
                    this[it].task_path = buildParentPath(projectId, this[it])
                    // A header is added only when the start time changes. Sorted times 5, 5, 8
                    // give header 5, task, task, header 8, task.
                    if (this[it].plan_start_time != startTime) {
                        startTime = this[it].plan_start_time
                        nodes.add(Node(startTime))
                    }
                    nodes.add(Node(this[it], 0, null))
                }
            }
        }
        return tasks
    }

    /**
     * Returns "root / ... / task" and records the task in nodes. A node with the same task_id gets
     * the child appended instead of a duplicate. Recursion passes the current task as the child
     * and stops at parent_task_id 0, an unfound parent, or a node that was already recorded.
     */
    private fun buildTaskPath(projectId: Long, nodes: ArrayList<Node<ScheduleTask>>, task: ScheduleTask, child: ScheduleTask?): String {
        // Starts with the task's own name; each found ancestor is prepended with " / ".
        var path = task.task_name
        var has = false
        var node = Node(task, 0, arrayListOf(child))
        // The loop does not stop at the first match. If several nodes share the task_id, each one
        // gets the child, and the last match becomes node.
        for (n in nodes) {
            if (n.entity?.task_id == task.task_id) {
                node = n
                // A top-level call passes a null child, so a task that is already known gains no
                // child.
                if (child != null) {
                    n.childList?.add(child)
                    n.childCount = n.childCount + 1
                }
                has = true
            }
        }
        if (!has) {
            val childList = ArrayList<ScheduleTask?>()
            childList.add(child)
            node.childList = childList
            // The count is 0 for a task met directly from the list and 1 when it is reached as the
            // parent of child.
            node.childCount = if (child == null) 0 else 1
            nodes.add(node)
        }
        if (node.entity != null && node.entity!!.parent_task_id != 0L) {
            var parent = ScheduleTaskQuery.findTaskById(projectId, node.entity!!.parent_task_id)
            if (parent != null) {
                // A newly added node recurses through buildTaskPath, so its parent is registered
                // with this task as a child. A known node needs only the name path. Example: C
                // under B under A, with C seen first, adds C, then B with child C, then A with
                // child B, and returns "A / B / C".
                path = (if (has) buildParentPath(projectId, parent) else buildTaskPath(projectId, nodes, parent, node.entity)) + " / " + path
            }
        }
        return path
    }

    /**
     * Builds the same "root / ... / task" string without touching nodes, using one findTaskById
     * per ancestor. A missing parent ends the path at the last task found.
     */
    private fun buildParentPath(projectId: Long, task: ScheduleTask): String {
        var path = task.task_name
        if (task.parent_task_id != 0L) {
            var parent = ScheduleTaskQuery.findTaskById(projectId, task.parent_task_id)
            if (parent != null) {
                path = buildParentPath(projectId, parent) + " / " + path
            }
        }
        return path
    }

    /**
     * Sorts tasks by plan_start_time in ascending order before any nodes are built.
     */
    class PlanStartTimeComparator : Comparator<ScheduleTask> {
        override fun compare(first: ScheduleTask, second: ScheduleTask): Int {
            return compareValues(first.plan_start_time, second.plan_start_time)
        }

    }

    /**
     * Error consumer for the RxBus subscription that only prints the stack trace. Supplying it
     * avoids RxJava's OnErrorNotImplementedException, but an error still ends the subscription.
     */
    private class ThrowableLogger private constructor() : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }

        companion object {

            val instance = ThrowableLogger()
        }
    }

    /**
     * 订阅任务变化事件
     */
    fun subscribeToTaskChanges() {
        // The assignment replaces any earlier disposable without disposing it, so unsubscribe must
        // run before resubscribing. Events reach onTaskChanged on whatever thread RxBus emits on,
        // since there is no observeOn.
        disposable = RxBus.getInstance()
                .toObservable(TaskChangeEvent::class.java)
                .subscribe({ event ->
                    mView.onTaskChanged(event)
                }, ThrowableLogger.instance)
    }

}
