/*
 * Keeps the local greenDAO copy of safety tasks in step with the server. saveTasks merges a
 * downloaded list into the store, keeps local-only flags on matching rows and marks valid local
 * tasks missing from the list as invalid. deleteTask later purges invalid rows, and removeTasks
 * clears their issues and sync markers. Most reads call detachAll first, so greenDAO's identity
 * cache is dropped and entities come fresh from the database.
 */
package cn.nordalix.building.biz.service.safety

import android.content.Context
import cn.nordalix.bizcore.db.dataobject.SafetyTaskDao
import cn.nordalix.bizcore.db.dataobject.safety.SafetyTask
import cn.nordalix.bizcore.db.dataobject.safety.SafetyTaskRecordStatus
import cn.nordalix.bizcore.helper.ModuleCodeHelper
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.bizcore.service.common.HttpPortService
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.building.data.area.IssueManager
import cn.nordalix.building.domain.biz.TaskFilterCondition
import cn.nordalix.util.common.ListUtils
import common.base.util.log.Logger
import framework.service.core.api.locator.ServiceLocator
import org.greenrobot.greendao.query.QueryBuilder

class SafetyTaskServiceImpl : SafetyTaskService {

    private val httpPortService: HttpPortService = ServiceLocator.getInstance().getService(HttpPortService::class.java)

    private fun getTaskDao(): SafetyTaskDao {
        return DbManager.getInstance().daoSession.safetyTaskDao
    }

    /**
     * Sets is_valid to false on each stored task whose id is listed and writes them back in one
     * transaction. The rows stay in the table and only drop out of applyFilter results.
     */
    private fun invalidateTasks(taskIdList: List<Long>) {
        val qbList = findTasksByIds(taskIdList)
        for (task in qbList) {
            task.isIs_valid = false
        }
        getTaskDao().updateInTx(qbList)
    }

    /**
     * Every query built here keeps only valid tasks, newest update first. Each filter field left
     * null adds no constraint, so an empty TaskFilterCondition returns all valid tasks.
     */
    private fun applyFilter(qb: QueryBuilder<SafetyTask>, filterCondition: TaskFilterCondition) {
        qb.where(SafetyTaskDao.Properties.Is_valid.eq(true))
        qb.orderDesc(SafetyTaskDao.Properties.Update_at)
        if (filterCondition.projectIds != null) {
            qb.where(SafetyTaskDao.Properties.Project_id.`in`(filterCondition.projectIds!!))
        }
        if (filterCondition.forbiddenByUser != null) {
            qb.where(SafetyTaskDao.Properties.Forbidden_by_user.eq(filterCondition.forbiddenByUser!!))
        }
        if (filterCondition.outOfData != null) {
            // true keeps tasks whose plan end is before the current server time, false keeps the
            // rest, and null skips this test.
            if (filterCondition.outOfData!!) {
                qb.where(SafetyTaskDao.Properties.Plan_end_on.lt(ServerTimeHelper.getServerTimeMillis()))
            } else {
                qb.where(SafetyTaskDao.Properties.Plan_end_on.ge(ServerTimeHelper.getServerTimeMillis()))
            }
        }
        if (filterCondition.categoryClsList != null) {
            qb.where(SafetyTaskDao.Properties.Category_cls.`in`(filterCondition.categoryClsList!!))
        }
    }

    fun findTasksByIds(ids: List<Long>): List<SafetyTask> {
        val qb = getTaskDao().queryBuilder()
        qb.where(SafetyTaskDao.Properties.Task_id.`in`(ids))
        return qb.list()
    }

    override fun getTask(taskId: Long): SafetyTask? {
        // Dropping the identity cache makes load read the row from the database instead of
        // returning an entity held from an earlier query.
        getTaskDao().detachAll()
        return getTaskDao().load(taskId)
    }

    override fun deleteTask(projectId: Long) {
        // Loads every stored task, across all projects, and purges those already marked invalid by
        // saveTasks; projectId is only passed on to the issue cleanup.
        val allTasks = getTaskDao().loadAll()
        val deletedTask = allTasks.filter { !it.isIs_valid }
        val deletedTaskIds = deletedTask.map { it.task_id }
        removeTasks(deletedTaskIds, projectId, true)
    }

    override fun updateTaskRecordStatus(taskId: Long, taskRecordStatusList: List<SafetyTaskRecordStatus>) {
        // getTask returns a fresh entity, so only its record status is replaced before it is
        // written back; a missing task is ignored.
        val task = getTask(taskId)
        task?.let {
            it.recordStatus = taskRecordStatusList
            getTaskDao().updateInTx(it)
        }
    }

    override fun listTasksByName(projectId: Long, keyWord: String): List<SafetyTask> {
        getTaskDao().detachAll()
        val queryBuilder = getTaskDao().queryBuilder()
        queryBuilder.where(SafetyTaskDao.Properties.Project_id.eq(projectId))
        // The keyword is wrapped in % for a contains match, so a % or _ inside it also acts as a
        // wildcard. applyFilter is not used, so invalid tasks match too.
        queryBuilder.where(SafetyTaskDao.Properties.Name.like("%$keyWord%"))
        val allSafetyTaskCats = queryBuilder.build().list()
        return allSafetyTaskCats
    }

    override fun saveTasks(saveList: List<SafetyTask>) {
        if (ListUtils.isEmpty(saveList)) {
            return
        }
        getTaskDao().detachAll()
        val localTaskFil = TaskFilterCondition()
        localTaskFil.categoryClsList = ModuleCodeHelper.getAllModuleCodes()
        val localTaskList = listTasks(localTaskFil)
        // insertOrReplaceInTx below replaces whole rows, so the local-only fields must be copied
        // onto each incoming task first or they would be reset.
        for (task in saveList) {
            val localTask = localTaskList.firstOrNull { it.task_id == task.task_id }
            if (localTask != null) {
                task.need_update = localTask.need_update
                task.had_update = localTask.had_update
                task.forbidden_by_user = localTask.forbidden_by_user
                task.last_sync_time = localTask.last_sync_time
                task.authority = localTask.authority
                task.recordStatus = localTask.recordStatus
            } else {
                task.need_update = false
                task.had_update = false
                task.forbidden_by_user = false
            }
        }
        //把失效的任务留下
        val invalidate = ArrayList<Long>()
        // Only valid tasks in ModuleCodeHelper.getAllModuleCodes() count as local. For example, local
        // {1,2,3} and saved {2,3,4} leave task 1 invalidated.
        for (localTask in localTaskList) {
            var isValidTasks = false
            for (saveTask in saveList) {
                if (localTask.task_id == saveTask.task_id) {
                    isValidTasks = true
                    break
                }
            }
            if (!isValidTasks) {
                invalidate.add(localTask.task_id)
            }
        }
        if (!saveList.isEmpty()) {
            // The merged list is written first. The invalidation below only touches ids absent
            // from saveList, so it cannot overwrite these rows.
            getTaskDao().insertOrReplaceInTx(saveList)
        }
        if (invalidate.size > 0) {
            //处理失效的任务
            invalidateTasks(invalidate)
        }
    }

    override fun listTasks(condition: TaskFilterCondition): List<SafetyTask> {
        getTaskDao().detachAll()
        val queryBuilder = getTaskDao().queryBuilder()
        applyFilter(queryBuilder, condition)
        return queryBuilder.list()
    }

    override fun saveTask(task: SafetyTask) {
        getTaskDao().update(task)
    }

    override fun updateTaskFlags(taskIdList: List<Long>, needUpdate: Boolean) {
        // Sets need_update on each found task and writes them in one transaction; ids with no row
        // are skipped.
        val list = findTasksByIds(taskIdList)
        list.forEach { it.need_update = needUpdate }
        getTaskDao().insertOrReplaceInTx(list)
    }

    override fun isTaskValid(task: SafetyTask): Boolean {
        return task.need_update
    }

    /**
     * With ids {7, 9}, the issues of both tasks are deleted, then saveUpdatedSecond is called with
     * 0 under four fixed codes for each id, eight calls in all. Both rows are removed by primary
     * key only when deleteRecord is true.
     */
    private fun removeTasks(taskIdList: List<Long>, projectId: Long?, deleteRecord: Boolean) {
        if (taskIdList.isEmpty()) {
            return
        }
        Logger.info("触发删除任务：" + taskIdList.toString())
        IssueManager.getInstance().deleteIssuesByTasks(projectId, taskIdList)
        for (taskId in taskIdList) {
            httpPortService.saveUpdatedSecond("B05", 0L, taskId.toString() + "")
            httpPortService.saveUpdatedSecond("B06", 0L, taskId.toString() + "")
            httpPortService.saveUpdatedSecond("B10", 0L, taskId.toString() + "")
            httpPortService.saveUpdatedSecond("B02", 0L, taskId.toString() + "")
        }
        if (deleteRecord) {
            getTaskDao().deleteByKeyInTx(taskIdList)
        }
    }

    /**
     * Returns null when no task matches the project and id, or when its recordStatus has no entry
     * for objectId; only the first matching task is examined.
     */
    override fun getTaskRecordStatus(projectId: Long, taskId: Long, objectId: Long): SafetyTaskRecordStatus? {
        getTaskDao().detachAll()
        val list = getTaskDao().queryBuilder()
                .where(SafetyTaskDao.Properties.Project_id.eq(projectId))
                .where(SafetyTaskDao.Properties.Task_id.eq(taskId))
                .build()
                .list()
        val task = list?.getOrNull(0)
        return task?.recordStatus?.firstOrNull { it.inspection_object_id == objectId }
    }

    override fun init(context: Context) {
    }
}
