/*
 * Defines the presenter the task screen calls to sync and list task groups, load one group's tasks
 * and filter them by text.
 */
package cn.nordalix.routing.task.presenter

import androidx.lifecycle.LifecycleOwner

import app.events.EventListener

import cn.nordalix.bizcore.db.dataobject.routing.RoutingTaskGroup

interface RoutingTaskPresenter : EventListener {

    fun getTaskGroup(taskGroupId: Long): RoutingTaskGroup?

    fun getTaskGroups(): List<RoutingTaskGroup>

    fun bindLifecycle(lifecycleOwner: LifecycleOwner)

    fun search(queryText: String)

    fun loadTasks(taskGroupId: Long)
}
