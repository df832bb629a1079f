package cn.nordalix.polling.task.list

import app.events.EventListener

import cn.nordalix.bizcore.db.dataobject.polling.PollingTask
import cn.nordalix.bizcore.db.dataobject.polling.PollingTaskGroup

/**
 * Implemented by TaskListPresenterImpl, where onEvent drops the view so later callbacks do nothing.
 */
interface TaskListPresenter : EventListener {

    fun getTaskGroup(taskGroupId: Long): PollingTaskGroup?

    fun getTaskGroups(): List<PollingTaskGroup>

    /**
     * Fetches the user's task groups and tasks, stores them and shows the groups.
     */
    fun syncAll()

    /**
     * Shows the group's finished tasks (state 2) or its other tasks; search filters this list.
     */
    fun loadTasks(taskGroupId: Long, finished: Boolean)

    /**
     * Filters the loaded tasks by an upper-case keyword, matched in the name or its spelling.
     */
    fun searchTasks(keyword: String)

    /**
     * Fetches the task's roles, users and top categories, then tells the view the task can be opened.
     */
    fun syncTask(task: PollingTask)
}
