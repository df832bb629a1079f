package cn.nordalix.polling.task.list

import cn.nordalix.bizcore.db.dataobject.polling.PollingTask
import cn.nordalix.bizcore.db.dataobject.polling.PollingTaskGroup

/**
 * The patrol task picker.
 */
interface TaskListView {

    fun showLoading()

    fun hideLoading()

    /**
     * Receives the groups read back from local storage after a sync.
     */
    fun showTaskGroups(taskGroups: List<PollingTaskGroup>)

    fun showTasks(taskList: List<PollingTask>)

    /**
     * While the ongoing tasks are shown: whether the group also has finished tasks to switch to.
     */
    fun setHasOngoingTask(hasOngoingTask: Boolean)

    /**
     * The chosen task's roles, users and top categories are stored; the task can be opened.
     */
    fun onTaskSynced(taskId: Long)
}
