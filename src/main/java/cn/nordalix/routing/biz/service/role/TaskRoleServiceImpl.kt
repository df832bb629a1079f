/*
 * Implements TaskRoleService over the greenDAO RoutingTaskRole table, taking the DAO from the
 * current DbManager session on each use. Reads filter by both task and user, while writes replace
 * a task's whole role set by deleting it first and then inserting the new rows.
 */
package cn.nordalix.routing.biz.service.role

import android.content.Context

import cn.nordalix.bizcore.db.dataobject.RoutingTaskRoleDao
import cn.nordalix.bizcore.db.dataobject.routing.RoutingTaskRole
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.util.common.ListUtils

class TaskRoleServiceImpl : TaskRoleService {

    /**
     * Fetched from DbManager on every access rather than kept, so each call uses the session
     * current at that time.
     */
    private val routingTaskRoleDao: RoutingTaskRoleDao
        get() = DbManager.getInstance().daoSession.routingTaskRoleDao

    /**
     * Both where clauses are joined with AND, so only rows matching the task and the user count.
     * One Int is returned per row with duplicates kept: rows with role types 1 and 3 give [1, 3],
     * and no rows give an empty list.
     */
    override fun listRoleTypes(userId: Long, taskId: Long): List<Int> {
        val queryBuilder = routingTaskRoleDao.queryBuilder()
        queryBuilder.where(RoutingTaskRoleDao.Properties.Task_id.eq(taskId))
        queryBuilder.where(RoutingTaskRoleDao.Properties.User_id.eq(userId))
        val roles: List<RoutingTaskRole> = queryBuilder.list()
        val roleList: MutableList<Int> = ArrayList<Int>()
        for (role in roles) {
            roleList.add(role.role_type)
        }
        return roleList
    }

    /**
     * Every role of the task is deleted before the input is checked, so an empty list clears the
     * task; entities already cached in the session stay attached after the delete.
     */
    override fun replaceTaskRoles(taskId: Long, inputList: List<RoutingTaskRole>) {
        // delete old taskRoles
        val queryBuilder = routingTaskRoleDao.queryBuilder()
        queryBuilder.where(RoutingTaskRoleDao.Properties.Task_id.eq(taskId))
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities()

        if (ListUtils.isEmpty(inputList)) {
            return
        }

        // save new taskRoles
        routingTaskRoleDao.insertOrReplaceInTx(inputList)
    }

    override fun init(context: Context) {}
}
