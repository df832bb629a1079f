/*
 * Builds TaskTreeView data from the tasks that findCompletedTasksWithPrivilege returns, sorted by
 * planned start time. loadTaskTree runs buildTaskTree on a worker thread; buildTaskTree fills
 * nodeList and sets each task_path, and then the UI thread shows the nodes and a tree. With more
 * than 10 tasks, the nodes are merged into parent-child nodes and only the roots become the tree;
 * with 10 or fewer, the list stays flat, under start-time header nodes.
 */
package cn.nordalix.schedule.adjust

import android.app.Activity
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.schedule.entity.Node
import cn.nordalix.schedule.query.ScheduleTaskQuery
import cn.nordalix.schedule.sync.SyncCompleteListener

class TaskTreePresenter(private var mView: TaskTreeView) {

    fun startTaskSync(activity: Activity?, projectId: Long) {
        if (projectId != 0L) {
            (activity as? SyncCompleteListener)?.onSyncDone()
        } else {
            mView.showTaskNodes(arrayListOf())
            mView.showTaskTree(projectId, arrayListOf())
        }
    }

    fun loadTaskTree(activity: Activity?, projectId: Long) {
        Thread {
            val nodeList = arrayListOf<Node<ScheduleTask>>()
            val dbTaskList = buildTaskTree(projectId, nodeList)

            activity?.runOnUiThread {
                mView.showTaskNodes(nodeList)

                dbTaskList?.let {
                    // Must match the threshold in buildTaskTree, which decides whether nodeList
                    // holds merged nodes or a flat list with headers.
                    if (it.size > 10) {
                        val rootNodeList = nodeList.filter {
                            it.entity?.parent_task_id == 0L
                        }
                        mView.showTaskTree(projectId, rootNodeList.sortedBy { it.entity?.plan_start_time })
                    } else {
                        mView.showTaskTree(projectId, nodeList)
                    }
                }

                mView.hideLoading()
            }
        }.start()
    }

    private fun buildTaskTree(projectId: Long, nodeList: ArrayList<Node<ScheduleTask>>): List<ScheduleTask> {
        // Cleared first because buildTaskPath searches this list for existing nodes.
        nodeList.clear()
        var lastTaskStartTime = 0L
        val dbTaskList = ScheduleTaskQuery.findCompletedTasksWithPrivilege(projectId).sortedBy { it.plan_start_time }
        if (dbTaskList.size > 10) {
            (0 until dbTaskList.size).forEach {
                val taskPath = buildTaskPath(projectId, nodeList, dbTaskList[it], null)
                dbTaskList[it].task_path = taskPath
            }
        } else {
            (0 until dbTaskList.size).forEach {
                val taskPath = getTaskPath(projectId, dbTaskList[it])
                dbTaskList[it].task_path = taskPath
                // Start times 100, 100, 200 give header 100, task, task, header 200, task; a start
                // time of 0 gets no header, since lastTaskStartTime begins at 0.
                if (dbTaskList[it].plan_start_time != lastTaskStartTime) {
                    lastTaskStartTime = dbTaskList[it].plan_start_time
                    nodeList.add(Node(lastTaskStartTime))
                }
                nodeList.add(Node(dbTaskList[it], 0, null))
            }
        }

        return dbTaskList
    }

    /**
     * Finds or adds task's node, attaches subTask as its child, and then walks up the parents.
     * With B before A and B under A, B is added and the recursion adds A with child B; later A is
     * found, gains no child, and gets path "A".
     */
    private fun buildTaskPath(projectId: Long, nodeList: ArrayList<Node<ScheduleTask>>, task: ScheduleTask, subTask: ScheduleTask?): String {
        var path = task.task_name
        var isAdd = false
        // 先将任务合并,准备计算其路径
        var node: Node<ScheduleTask> = Node(task, 0, arrayListOf(subTask))
        for (taskNode in nodeList) {
            if (taskNode.entity?.task_id == task.task_id) {
                if (subTask != null) {
                    taskNode.childList?.add(subTask)
                    taskNode.childCount += 1
                }
                node = taskNode
                isAdd = true
            }
        }

        // childCount is 1 only when a subTask is given.
        if (!isAdd) {
            // 新增的任务
            val childList = ArrayList<ScheduleTask?>()
            childList.add(subTask)
            node.childList = childList
            node.childCount = if (subTask != null) 1 else 0
            nodeList.add(node)
        }

        node.entity?.run {
            if (this.parent_task_id != 0L) {
                val pTask = ScheduleTaskQuery.findTaskById(projectId, this.parent_task_id)
                if (pTask != null) {
                    // An existing node was linked into its parent when it was first added, so only
                    // the path is computed here; calling buildTaskPath again would add it to the
                    // parent's child list twice.
                    val parentPath = if (isAdd) getTaskPath(projectId, pTask) else buildTaskPath(projectId, nodeList, pTask, node.entity)
                    path = "$parentPath / $path"
                }
            }
        }

        return path
    }

    private fun getTaskPath(projectId: Long, task: ScheduleTask): String {
        var path = task.task_name
        if (task.parent_task_id != 0L) {
            val pTask = ScheduleTaskQuery.findTaskById(projectId, task.parent_task_id)
            if (pTask != null) {
                val parentPath = getTaskPath(projectId, pTask)
                path = "$parentPath / $path"
            }
        }

        return path
    }
}
