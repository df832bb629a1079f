/*
 * Keeps the user-to-role links of polling tasks in the PollingTaskRole table through greenDAO:
 * replaceTaskRoles rewrites a task's rows, getRoleTypes reads the role types one user has on a
 * task, and getUsersByRoleType joins the user table to this table to find users by role.
 */
package cn.nordalix.polling.biz.service.role

import android.content.Context

import cn.nordalix.bizcore.db.dataobject.PollingTaskRoleDao
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.db.dataobject.polling.PollingTaskRole
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.service.base.UserService
import cn.nordalix.util.common.ListUtils

import com.alibaba.android.arouter.launcher.ARouter

class TaskRoleServiceImpl : TaskRoleService {
    private val userService: UserService = ARouter.getInstance().navigation(UserService::class.java)

    override fun init(context: Context) {

    }

    private val taskRoleDao: PollingTaskRoleDao
        get() = DbManager.getInstance().daoSession.pollingTaskRoleDao


    override fun getRoleTypes(userId: Long, taskId: Long): MutableList<Int> {
        val qb = taskRoleDao.queryBuilder()
        qb.where(PollingTaskRoleDao.Properties.Task_id.eq(taskId),
                PollingTaskRoleDao.Properties.User_id.eq(userId))
        // Gives one entry per matching row, so duplicate rows repeat a type, and no rows give an
        // empty list.
        return qb.list().map { it.role_type }.toMutableList()
    }

    override fun getUsersByRoleType(taskId: Long, roleType: Int): MutableList<User> {
        val qb = userService.userDao.queryBuilder()
        // Matches users whose key equals PollingTaskRole.user_id, then filters the joined rows by
        // task and role.
        val join = qb.join(PollingTaskRole::class.java,
                PollingTaskRoleDao.Properties.User_id)
        join.where(PollingTaskRoleDao.Properties.Task_id.eq(taskId),
                PollingTaskRoleDao.Properties.Role_type.eq(roleType))
        return qb.list()
    }

    override fun replaceTaskRoles(taskId: Long, inputList: List<PollingTaskRole>) {
        val qb = taskRoleDao.queryBuilder()
        qb.where(PollingTaskRoleDao.Properties.Task_id.eq(taskId))
        // Existing rows for the task are removed first, so an empty input leaves the task with no
        // roles.
        qb.buildDelete().executeDeleteWithoutDetachingEntities()
        if (ListUtils.isEmpty(inputList)) {
            return
        }
        taskRoleDao.insertOrReplaceInTx(inputList)
    }


}
