/*
 * Declares the ARouter-provided contract for reading a user's role types on a task and for
 * overwriting all stored roles of a task.
 */
package cn.nordalix.routing.biz.service.role

import cn.nordalix.bizcore.db.dataobject.routing.RoutingTaskRole

import com.alibaba.android.arouter.facade.template.IProvider

interface TaskRoleService : IProvider {
    fun listRoleTypes(userId: Long, taskId: Long): List<Int>
    fun replaceTaskRoles(taskId: Long, inputList: List<RoutingTaskRole>)
}
