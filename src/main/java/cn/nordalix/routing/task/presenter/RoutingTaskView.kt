/*
 * Lists the screen callbacks the presenter drives: a loading indicator around the sync, then group
 * and task lists.
 */
package cn.nordalix.routing.task.presenter

import cn.nordalix.bizcore.db.dataobject.routing.RoutingTask
import cn.nordalix.bizcore.db.dataobject.routing.RoutingTaskGroup

interface RoutingTaskView {

    fun showLoading()

    fun hideLoading()

    fun showTaskGroups(taskGroups: List<RoutingTaskGroup>)

    fun showTasks(tasks: List<RoutingTask>)

}
