/*
 * Declares the ARouter-provided contract for loading routing tasks and task groups by id, listing
 * groups or the tasks of one group, and replacing each table's full contents.
 */
package cn.nordalix.routing.biz.service.task

import cn.nordalix.bizcore.db.dataobject.routing.RoutingTask
import cn.nordalix.bizcore.db.dataobject.routing.RoutingTaskGroup

import com.alibaba.android.arouter.facade.template.IProvider

interface RoutingTaskService : IProvider {
    fun listRoutingTaskGroups(): List<RoutingTaskGroup>
    fun getRoutingTask(id: Long): RoutingTask?
    fun getRoutingTaskGroup(id: Long): RoutingTaskGroup?
    fun replaceRoutingTasks(inputList: List<RoutingTask>)
    fun replaceRoutingTaskGroups(inputList: List<RoutingTaskGroup>)
    fun listRoutingTasksByGroup(groupId: Long): List<RoutingTask>
}
