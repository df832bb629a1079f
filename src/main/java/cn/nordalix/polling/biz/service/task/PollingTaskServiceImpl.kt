/*
 * Stores polling tasks and task groups through greenDAO, getting a fresh DAO from DbManager's
 * session on each call. saveTasks syncs the task table to the given list by removing tasks whose
 * ids are absent and inserting or replacing the rest, while saveTaskGroups clears all groups
 * before writing the new ones.
 */
package cn.nordalix.polling.biz.service.task

import android.content.Context

import cn.nordalix.bizcore.db.dataobject.PollingTaskDao
import cn.nordalix.bizcore.db.dataobject.PollingTaskGroupDao
import cn.nordalix.bizcore.db.dataobject.polling.PollingTask
import cn.nordalix.bizcore.db.dataobject.polling.PollingTaskGroup
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.util.common.ListUtils

class PollingTaskServiceImpl : PollingTaskService {

    override fun init(context: Context) {

    }

    private fun getPollingTaskDao(): PollingTaskDao = DbManager.getInstance().getDaoSession().getPollingTaskDao()


    private fun getPollingTaskGroupDao(): PollingTaskGroupDao = DbManager.getInstance().getDaoSession().getPollingTaskGroupDao()


    override fun saveTasks(inputList: List<PollingTask>) {
        // An empty input leaves stored tasks untouched, unlike saveTaskGroups, which would clear
        // everything.
        if (ListUtils.isEmpty(inputList)) {
            return
        }
        val dbTaskList: List<PollingTask> = getPollingTaskDao().loadAll()
        // 删除dbTaskList中有而inputList中没有的任务
        var huidList = ArrayList<Long>()
        for (dbTask in dbTaskList) {
            // Matched by id only, for example stored ids 1, 2, 3 with input ids 2, 3, 4 mark only
            // 1 as stale.
            if (!inputList.any { it.id == dbTask.id }) {
                huidList.add(dbTask.id)
            }
        }
        if (!ListUtils.isEmpty(huidList)) {
            for (tmp in huidList) {
                deleteTask(tmp)
            }
            getPollingTaskDao().deleteByKeyInTx(huidList)
        }

        // Rows with an existing key are overwritten and new keys are added, so id 4 above is
        // inserted.
        getPollingTaskDao().insertOrReplaceInTx(inputList)
    }

    fun deleteTask(taskId: Long) {
        getPollingTaskDao().deleteByKey(taskId)
    }

    override fun saveTaskGroups(inputList: List<PollingTaskGroup>) {
        // Clearing comes first, so an empty input leaves no task groups stored.
        getPollingTaskGroupDao().deleteAll()
        if (ListUtils.isEmpty(inputList)) {
            return
        }
        getPollingTaskGroupDao().insertOrReplaceInTx(inputList)
    }

    override fun getTasksByGroup(taskGroupId: Long): List<PollingTask> {
        val qb = getPollingTaskDao().queryBuilder()
        qb.where(PollingTaskDao.Properties.Task_group_id.eq(taskGroupId))
        return qb.list()
    }

    override fun getTask(taskId: Long): PollingTask? {
        return getPollingTaskDao().load(taskId)
    }

    override fun getAllTaskGroups(): MutableList<PollingTaskGroup> {
        return getPollingTaskGroupDao().loadAll()
    }

    override fun getTaskGroup(taskGroupId: Long): PollingTaskGroup? {
        return getPollingTaskGroupDao().load(taskGroupId)
    }
}
