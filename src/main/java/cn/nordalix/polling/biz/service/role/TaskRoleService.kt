/*
 * Declares the ARouter-provided service that stores and queries which users hold which numeric
 * role types on a polling task.
 */
package cn.nordalix.polling.biz.service.role

import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.db.dataobject.polling.PollingTaskRole

import com.alibaba.android.arouter.facade.template.IProvider

interface TaskRoleService : IProvider {

    fun replaceTaskRoles(taskId: Long, inputList: List<PollingTaskRole>)

    fun getRoleTypes(userId: Long, taskId: Long): List<Int>

    fun getUsersByRoleType(taskId: Long, roleType: Int): MutableList<User> // 根据任务和角色获得用户
}
