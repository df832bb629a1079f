/*
 * Loads a project's tasks for a week plan and hands them to a WeeklyTaskListView. With 10 tasks or
 * fewer they appear as a flat list of date headers and tasks; with more, they appear as trees
 * under root tasks. loadData runs buildTaskList on a background thread, and buildTaskList fills
 * the shared sortedTaskList. The results then reach the view on the UI thread. observeTaskChanges
 * keeps one TaskChangeEvent subscription until dispose.
 */
package cn.nordalix.schedule.adjust

import android.app.Activity
import android.text.TextUtils

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.schedule.R
import cn.nordalix.schedule.entity.Node
import cn.nordalix.schedule.entity.rxbus.TaskChangeEvent
import cn.nordalix.schedule.query.ScheduleTaskQuery
import cn.nordalix.schedule.query.getStringOrEmpty
import cn.nordalix.schedule.sync.SyncCompleteListener
import cn.nordalix.schedule.workbench.service.ScheduleConfigService
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.disposables.Disposable

class WeeklyTaskListPresenter(mView: WeeklyTaskListView, mode: Int) {
    /**
     * Chooses the query in buildTaskList (1, 2 or 3); any other value produces an empty task list.
     */
    private val mode = mode
    private var view: WeeklyTaskListView = mView
    private val scheduleConfigService: ScheduleConfigService = ARouter.getInstance().navigation(ScheduleConfigService::class.java)
    private var subscription: Disposable? = null


    fun observeTaskChanges() {
        subscription = RxBus.getInstance()
            .toObservable(TaskChangeEvent::class.java)
            .subscribe({ taskChangeEvent ->
                view.onTaskChanged(taskChangeEvent)
            }, ErrorConsumer)
    }

    fun dispose() {
        if (subscription != null && !subscription!!.isDisposed) {
            subscription!!.dispose()
            subscription = null
        }
    }

    /**
     * A nonzero project only asks a SyncCompleteListener activity to reload, while project 0
     * clears both views with empty lists.
     */
    fun refresh(activity: Activity?, projectId: Long) {
        if (projectId != 0L) {
            if (projectId != 0L && activity is SyncCompleteListener) {
                activity.onSyncDone()
            }
        } else {
            view.showTaskList(ArrayList<Node<ScheduleTask>>())
            view.showGroupedTasks(projectId, ArrayList<Node<ScheduleTask>>())
        }
    }


    fun loadData(activity: Activity?, projectId: Long) {
        // The view is updated only through activity.runOnUiThread. With a null activity nothing is
        // posted, and the progress indicator stays visible.
        view.showProgress()

        Thread(Runnable {
            val sortedTaskList = ArrayList<Node<ScheduleTask>>()
            val taskList = buildTaskList(activity, projectId, sortedTaskList)
            activity?.runOnUiThread {
                view.showTaskList(sortedTaskList)
                if (taskList != null) {
                    // This uses the same threshold of 10 as buildTaskList. Above it,
                    // sortedTaskList holds tree nodes including fetched ancestors, so only nodes
                    // with parent_task_id 0 are grouped, re-sorted by start time.
                    if (taskList.size > 10) {
                        val rootTaskList = sortedTaskList.filter { it.entity?.parent_task_id == 0L }
                        val sortedRootTaskList = rootTaskList.sortedWith(NodeStartComparator())
                        view.showGroupedTasks(projectId, sortedRootTaskList)
                    } else {
                        view.showGroupedTasks(projectId, sortedTaskList)
                    }
                }
                view.hideProgress()
            }
        }).start()
    }

    private fun buildTaskList(activity: Activity?, projectId: Long, sortedTaskList: ArrayList<Node<ScheduleTask>>): List<ScheduleTask>? {
        val scheduleConfig = scheduleConfigService.getScheduleConfig(projectId, UserPreferences.getInstance().userId)
        var weekPlanSource = scheduleConfig?.weekPlanSource ?: ""
        // Falls back to the default_workday string when there is no config or its weekPlanSource
        // is empty.
        if (TextUtils.isEmpty(weekPlanSource)) {
            weekPlanSource = getStringOrEmpty(R.string.default_workday, activity)
        }
        val weekPlan = ArrayList<Int>()

        // Input is comma-separated integers, e.g. "1, 2,5," gives [1, 2, 5]. Blank entries are
        // skipped; the first entry that fails to parse ends parsing and keeps only the entries
        // before it.
        val scStrs = weekPlanSource.split(",")
        // The try wraps the whole loop, so after a bad entry the query still runs with the partial
        // list; for example, "1,x,3" gives [1].
        try {
            var i = 0
            while (i < scStrs.size) {
                val entry = scStrs[i].trim()
                if (entry.isNotEmpty()) {
                    weekPlan.add(Integer.parseInt(entry))
                }
                i++
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

        val taskList = when (mode) {
            1 -> ScheduleTaskQuery.findTasksEndingInWeek(projectId, weekPlan)
            2 -> ScheduleTaskQuery.findTasksStartingInWeek(projectId, weekPlan)
            3 -> ScheduleTaskQuery.findTasksSpanningWeek(projectId, weekPlan)
            else -> ArrayList<ScheduleTask>()
        }
        // If the query returns null, sortedTaskList is left empty and null is returned.
        val sortedList = taskList?.sortedWith(PlanStartComparator())
        sortedTaskList.clear()
        if (sortedList!=null) {
            // 超过10个任务时按父任务组成树，否则按计划开始日期分组
            if (sortedList.size > 10) {
                // Each task is inserted along with its chain of ancestors. A task already added as
                // some ancestor is reused, not duplicated.
                for (index in sortedList.indices) {
                    val task = sortedList[index]
                    val taskPath = buildTaskPath(projectId, sortedTaskList, task, null)
                    task.task_path = taskPath
                }
            } else {
                // Because the list is sorted, equal dates are adjacent. Start times [A, A, B] give
                // header A, task, task, header B, task.
                var lastDate: Long = 0
                for (i in sortedList.indices) {
                    val taskPath = buildTaskPath(projectId, sortedList[i])
                    sortedList[i].task_path = taskPath
                    if (sortedList[i].plan_start_time != lastDate) {
                        lastDate = sortedList[i].plan_start_time
                        val node = Node<ScheduleTask>(lastDate)
                        sortedTaskList.add(node)
                    }
                    val node1 = Node(sortedList[i], 0, null)
                    sortedTaskList.add(node1)
                }
            }
        }
        return sortedList
    }

    /**
     * Adds the task to sortedTaskList (or finds it there), records subTask as its child, then
     * climbs parents so that the ancestors are added too. For C under B under root A, called with
     * a null subTask, it adds C, then B with child C, then A with child B, and returns "A / B /
     * C".
     */
    private fun buildTaskPath(projectId: Long, sortedTaskList: ArrayList<Node<ScheduleTask>>, task: ScheduleTask,
                              subTask: ScheduleTask?): String {
        var path = task.task_name
        var node = Node(task, 0, arrayListOf(subTask))
        var hasPutInList = false
        // The scan does not stop at the first match: every node with this task_id gets subTask,
        // and the last one becomes node.
        for (source in sortedTaskList) {
            if (source.entity?.task_id == task.task_id) {
                if (subTask != null) {
                    source.childList?.add(subTask)
                    source.childCount = source.childCount + 1
                }
                hasPutInList = true
                node = source
            }
        }
        if (!hasPutInList) {
            // For a top-level call the list holds a single null entry, while childCount is 0.
            val childList = ArrayList<ScheduleTask?>()
            childList.add(subTask)
            node.childList = childList
            node.childCount = if (subTask == null) 0 else 1
            sortedTaskList.add(node)
        }
        // An existing node already has its ancestors in the list, so only the path is built.
        if (hasPutInList) {
            return buildTaskPath(projectId, task)
        }
        // If the parent lookup returns null, the path is just this task's name.
        if (node.entity?.parent_task_id != 0L) {
            node.entity?.parent_task_id?.let { ScheduleTaskQuery.findTaskById(projectId, it) }?.let {
                path = buildTaskPath(projectId, sortedTaskList, it, node.entity)
                path += " / "
                path += task.task_name
            }
        }

        return path
    }

    /**
     * Builds the same " / " path by querying each parent in turn, without touching any node list.
     * A missing parent ends the climb there.
     */
    private fun buildTaskPath(projectId: Long, task: ScheduleTask): String {
        var path = task.task_name
        if (task.parent_task_id != 0L) {
            val parentTask = ScheduleTaskQuery.findTaskById(projectId, task.parent_task_id)
            if (parentTask != null) {
                path = buildTaskPath(projectId, parentTask)
                path += " / "
                path += task.task_name
            }
        }

        return path
    }
}
