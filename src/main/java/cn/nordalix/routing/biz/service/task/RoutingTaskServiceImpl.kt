/*
 * Implements RoutingTaskService with greenDAO, using the RoutingTask and RoutingTaskGroup DAOs
 * taken from DbManager's current session on each access. Reads load by primary key or filter by
 * group id. Each replace method wipes its whole table before inserting, so the caller must pass
 * the complete set.
 */
package cn.nordalix.routing.biz.service.task

import android.content.Context

import cn.nordalix.bizcore.db.dataobject.RoutingTaskDao
import cn.nordalix.bizcore.db.dataobject.RoutingTaskGroupDao
import cn.nordalix.bizcore.db.dataobject.routing.RoutingTask
import cn.nordalix.bizcore.db.dataobject.routing.RoutingTaskGroup
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.util.common.ListUtils

class RoutingTaskServiceImpl : RoutingTaskService {

    /**
     * Fetched from DbManager on every access, so each call uses the session current at that
     * time.
     */
    private val routingTaskDao: RoutingTaskDao
        get() = DbManager.getInstance().daoSession.routingTaskDao

    private val routingTaskGroupDao: RoutingTaskGroupDao
        get() = DbManager.getInstance().daoSession.routingTaskGroupDao

    override fun init(context: Context) {}

    override fun listRoutingTaskGroups(): List<RoutingTaskGroup> {
        return routingTaskGroupDao.loadAll()
    }

    /**
     * Loads by primary key and returns null when no row has that id.
     */
    override fun getRoutingTask(id: Long): RoutingTask? {
        return routingTaskDao.load(id)
    }

    override fun getRoutingTaskGroup(id: Long): RoutingTaskGroup? {
        return routingTaskGroupDao.load(id)
    }

    /**
     * Clears the entire task table, not only the tasks in the input, so an empty list leaves no
     * tasks at all. Groups are untouched and are replaced separately.
     */
    override fun replaceRoutingTasks(inputList: List<RoutingTask>) {
        // delete all
        routingTaskDao.deleteAll()

        if (ListUtils.isEmpty(inputList)) {
            return
        }

        // save new RoutingTasks
        routingTaskDao.insertOrReplaceInTx(inputList)
    }

    override fun replaceRoutingTaskGroups(inputList: List<RoutingTaskGroup>) {
        // delete all
        routingTaskGroupDao.deleteAll()

        if (ListUtils.isEmpty(inputList)) {
            return
        }

        // save new RoutingTaskGroups
        routingTaskGroupDao.insertOrReplaceInTx(inputList)
    }

    /**
     * Filters on task_group_id only, so an unknown group id gives an empty list.
     */
    override fun listRoutingTasksByGroup(groupId: Long): List<RoutingTask> {
        val queryBuilder = routingTaskDao.queryBuilder()
        queryBuilder.where(RoutingTaskDao.Properties.Task_group_id.eq(groupId))
        return queryBuilder.list()
    }
}
