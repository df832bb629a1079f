/*
 * Keeps HouseTask rows in the local greenDAO database and hides removed ones behind a delete_at
 * marker. saveTasks merges an incoming list into the stored rows: it carries sync flags over,
 * flags new tasks for syncing, and sets delete_at = 1 on tasks that are no longer present.
 * queryTasks filters those rows out. deleteTask later removes them permanently, after
 * triggerDeleteTasks stores 0 update seconds for each of their ids.
 */
package cn.nordalix.house.biz.service.task

import android.content.Context

import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.db.dataobject.HouseTaskDao
import cn.nordalix.bizcore.db.dataobject.house.HouseTask
import cn.nordalix.bizcore.helper.ModuleCodeHelper
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.bizcore.service.common.HttpPortService
import cn.nordalix.house.domain.condition.TaskFilterCondition
import cn.nordalix.util.common.ListUtils

import common.base.util.log.Logger
import framework.service.core.api.locator.ServiceLocator


import org.greenrobot.greendao.query.QueryBuilder

class TaskServiceImpl : TaskService {

    /**
     * Looked up once, when the instance is built, and used only by triggerDeleteTasks.
     */
    private val httpPortService: HttpPortService = ServiceLocator.getInstance().getService(HttpPortService::class.java)

    override fun init(context: Context) {

    }

    private fun getHouseTaskDao(): HouseTaskDao {
        return DbManager.getInstance().daoSession.houseTaskDao
    }

    /**
     * Soft delete: delete_at = 1 hides the rows from applyFilter and lets deleteTask find them
     * later; all rows are written in one transaction.
     */
    private fun markTasksDeleted(list: List<Long>) {
        val houseTasks = getTasksByIds(list)
        for (houseTask in houseTasks) {
            houseTask.delete_at = 1L
        }
        getHouseTaskDao().updateInTx(houseTasks)
    }

    /**
     * greenDAO joins successive where calls with AND, and rows come back newest update_at first; a
     * null condition field adds no clause.
     */
    private fun applyFilter(queryBuilder: QueryBuilder<HouseTask>, condition: TaskFilterCondition) {
        // 排除已删除
        queryBuilder.where(HouseTaskDao.Properties.Delete_at.eq(0))
        queryBuilder.orderDesc(HouseTaskDao.Properties.Update_at)

        if (condition.projectIds != null) {
            queryBuilder.where(HouseTaskDao.Properties.Project_id.`in`(condition.projectIds))
        }

        // true keeps tasks with plan_end_on before server time, and false keeps those after it, so
        // a task ending exactly now matches neither.
        condition.outOfData?.let {
            if (it) {
                queryBuilder.where(HouseTaskDao.Properties.Plan_end_on.lt(ServerTimeHelper.getServerTimeMillis()))
            } else {
                queryBuilder.where(HouseTaskDao.Properties.Plan_end_on.gt(ServerTimeHelper.getServerTimeMillis()))
            }
        }

        if (condition.categoryClsList != null) {
            queryBuilder.where(HouseTaskDao.Properties.Category_cls.`in`(condition.categoryClsList))
        }
    }

    /**
     * There is no delete_at filter here, so soft-deleted rows are returned too.
     */
    fun getTasksByIds(ids: List<Long>): MutableList<HouseTask> {
        val queryBuilder = getHouseTaskDao().queryBuilder()
        queryBuilder.where(HouseTaskDao.Properties.Task_id.`in`(ids))
        return queryBuilder.list()
    }

    override fun getTaskById(taskId: Long): HouseTask? {
        return getHouseTaskDao().load(taskId)
    }

    /**
     * Gathers every row soft-deleted by markTasksDeleted (delete_at above zero) for permanent
     * removal.
     */
    override fun deleteTask(taskId: Long) {
        val delete_at_greater_than_zero = getHouseTaskDao().loadAll()
                .filter { task: HouseTask -> task.delete_at > 0 }
        val deleteIds = mutableListOf<Long>()
        for (houseTask in delete_at_greater_than_zero) {
            deleteIds.add(houseTask.task_id)
        }
        triggerDeleteTasks(deleteIds, taskId, true)
    }

    override fun queryTasks(condition: TaskFilterCondition): List<HouseTask> {
        // Clearing the identity scope makes the query read fresh rows instead of returning cached
        // entity instances.
        getHouseTaskDao().detachAll()
        val taskQueryBuilder = getHouseTaskDao().queryBuilder()
        this.applyFilter(taskQueryBuilder, condition)
        return taskQueryBuilder.list()
    }

    override fun updateTask(task: HouseTask) {
        getHouseTaskDao().update(task)
    }

    override fun saveTasks(saveList: List<HouseTask>) {
        if (ListUtils.isEmpty(saveList)) {
            return
        }
        getHouseTaskDao().detachAll()
        // Only non-deleted stored tasks of the special module codes are compared, so rows of other
        // categories are never soft-deleted here.
        val condition = TaskFilterCondition()
        condition.categoryClsList = ModuleCodeHelper.getSpecialModuleCodes()
        val oldList = queryTasks(condition)
        // Example: stored ids 1 and 2, incoming 2 and 3. Task 2 keeps its need_update, had_update
        // and last_sync_time, task 3 gets need_update = true and had_update = false, and task 1 is
        // soft-deleted.
        for (task in saveList) {
            val oldTask = oldList.firstOrNull { o -> o.task_id == task.task_id }
            if (oldTask != null) {
                task.need_update = oldTask.need_update
                task.had_update = oldTask.had_update
                task.last_sync_time = oldTask.last_sync_time
            } else {
                // 旧列表中没有，说明是新增的任务，设置为需要同步
                task.need_update = true
                task.had_update = false
            }
        }
        val deleteIds = mutableListOf<Long>()
        for (task in oldList) {
            val newTask = saveList.firstOrNull { o -> o.task_id == task.task_id }
            if (newTask == null) {
                deleteIds.add(task.task_id)
            }
        }
        if (!saveList.isEmpty()) {
            getHouseTaskDao().insertOrReplaceInTx(saveList)
        }
        if (deleteIds.size > 0) {
            markTasksDeleted(deleteIds)
        }
    }

    override fun queryTaskIds(condition: TaskFilterCondition): List<Long> {
        val tasks = queryTasks(condition)
        val array = mutableListOf<Long>()
        for (task in tasks) {
            array.add(task.task_id)
        }
        return array
    }

    /**
     * Only rows that load are rewritten, so ids with no stored row are skipped.
     */
    override fun updateNeedUpdate(taskIds: MutableList<Long>, needUpdate: Boolean) {
        val tasks = getTasksByIds(taskIds)
        tasks.forEach {
            it.need_update = needUpdate
        }
        getHouseTaskDao().insertOrReplaceInTx(tasks)
    }

    /**
     * For each id, stores 0 via saveUpdatedSecond under three fixed keys, then hard-deletes the
     * rows when delete is true; an empty list does nothing.
     */
    private fun triggerDeleteTasks(list: MutableList<Long>, taskId: Long?, delete: Boolean) {
        if (list.isEmpty()) {
            return
        }
        Logger.log("触发删除任务：" + list.toString())
        for (id in list) {
            httpPortService.saveUpdatedSecond("House06", 0L, id.toString())
            httpPortService.saveUpdatedSecond("House08", 0L, id.toString())
            httpPortService.saveUpdatedSecond("House19", 0L, id.toString())
        }
        if (delete) {
            getHouseTaskDao().deleteByKeyInTx(list)
        }
    }
}
