/*
 * Works like the safety task service for building tasks, storing them through greenDAO's
 * BuildingTaskDao and treating a nonzero delete_at as removed. saveTasks merges a downloaded list
 * with local sync flags. hideTasks marks user-forbidden tasks and clears their issues, and
 * deleteDeletedTasks purges rows with delete_at set. shouldSync and isOutOfDate use those flags
 * and the server clock to decide whether a task still needs syncing.
 */
package cn.nordalix.building.biz.service.task

import android.content.Context
import cn.nordalix.bizcore.db.dataobject.BuildingTaskDao
import cn.nordalix.bizcore.db.dataobject.building.BuildingTask
import cn.nordalix.bizcore.helper.ModuleCodeHelper
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.bizcore.service.common.HttpPortService
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.building.data.area.IssueManager
import cn.nordalix.building.domain.biz.TaskFilterCondition
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.ListUtils
import common.base.util.log.Logger
import framework.service.core.api.locator.ServiceLocator
import org.greenrobot.greendao.query.QueryBuilder

class BuildingTaskServiceImpl : BuildingTaskService {
    private val httpPortService: HttpPortService = ServiceLocator.getInstance().getService(HttpPortService::class.java)

    private fun getTaskDao(): BuildingTaskDao {
        return DbManager.getInstance().daoSession.buildingTaskDao
    }

    /**
     * Keeps rows with delete_at 0 only, newest update first; a filter field left null adds no
     * constraint.
     */
    private fun applyFilter(qb: QueryBuilder<BuildingTask>, filterCondition: TaskFilterCondition) {
        qb.where(BuildingTaskDao.Properties.Delete_at.eq(0))
        qb.orderDesc(BuildingTaskDao.Properties.Update_at)
        if (filterCondition.projectIds != null) {
            qb.where(BuildingTaskDao.Properties.Project_id.`in`(filterCondition.projectIds!!))
        }
        if (filterCondition.forbiddenByUser != null) {
            qb.where(BuildingTaskDao.Properties.Forbidden_by_user.eq(filterCondition.forbiddenByUser!!))
        }
        if (filterCondition.outOfData != null) {
            if (filterCondition.outOfData!!) {
                qb.where(BuildingTaskDao.Properties.Plan_end_on.lt(ServerTimeHelper.getServerTimeMillis()))
            } else {
                qb.where(BuildingTaskDao.Properties.Plan_end_on.ge(ServerTimeHelper.getServerTimeMillis()))
            }
        }
        if (filterCondition.categoryClsList != null) {
            qb.where(BuildingTaskDao.Properties.Category_cls.`in`(filterCondition.categoryClsList!!))
        }
    }

    fun findTasksByIds(ids: List<Long>): List<BuildingTask> {
        val qb = getTaskDao().queryBuilder()
        qb.where(BuildingTaskDao.Properties.Task_id.`in`(ids))
        return qb.list()
    }

    override fun getTask(taskId: Long): BuildingTask? {
        // Unlike the query methods, this does not call detachAll, so greenDAO may return an entity
        // already cached in its identity scope.
        return getTaskDao().load(taskId)
    }

    override fun updateTask(task: BuildingTask) {
        getTaskDao().update(task)
    }

    override fun queryTaskIds(condition: TaskFilterCondition): List<Long> {
        return queryTasks(condition).map { it.task_id }
    }

    override fun deleteDeletedTasks(projectId: Long) {
        // Scans every stored task regardless of projectId, which only reaches the issue cleanup,
        // and purges those whose delete_at is above 0.
        val allTasks = getTaskDao().loadAll()
        val targetTasks = allTasks.filter { it.delete_at > 0 }
        val needRemoveTasks = targetTasks.map { it.task_id }
        removeTasks(needRemoveTasks, projectId, true)
    }

    override fun saveTasks(saveList: List<BuildingTask>) {
        if (ListUtils.isEmpty(saveList)) {
            return
        }
        getTaskDao().detachAll()
        val filterCondition = TaskFilterCondition()
        filterCondition.apply {
            categoryClsList = ModuleCodeHelper.getAllModuleCodes()
        }
        // Local tasks are those kept by applyFilter in the known module categories. Rows replaced
        // below lose any field not copied here.
        val localTaskList = queryTasks(filterCondition)
        for (task in saveList) {
            val localTask = localTaskList.firstOrNull { it.task_id == task.task_id }
            if (localTask != null) {
                task.apply {
                    need_update = localTask.need_update
                    had_update = localTask.had_update
                    forbidden_by_user = localTask.forbidden_by_user
                    last_sync_time = localTask.last_sync_time
                }
            } else {
                // A new task is flagged for update and marked not yet updated, so shouldSync is
                // true for it unless it is out of date.
                task.apply {
                    need_update = true
                    had_update = false
                    forbidden_by_user = false
                }
            }
        }
        if (!saveList.isEmpty()) {
            getTaskDao().insertOrReplaceInTx(saveList)
        }
    }

    override fun queryTasks(condition: TaskFilterCondition): List<BuildingTask> {
        getTaskDao().detachAll()
        val queryBuilder = getTaskDao().queryBuilder()
        applyFilter(queryBuilder, condition)
        return queryBuilder.list()
    }

    override fun shouldSync(task: BuildingTask): Boolean {
        // True only while the plan end has not passed and the task was never updated or is flagged
        // again. had_update false gives true; had_update true with need_update false gives false.
        return !isOutOfDate(task) && (!task.had_update || task.need_update)
    }

    override fun setNeedUpdate(taskIdList: List<Long>, needUpdate: Boolean) {
        val list = findTasksByIds(taskIdList)
        list.forEach { it.need_update = needUpdate }
        getTaskDao().insertOrReplaceInTx(list)
    }

    override fun isOutOfDate(task: BuildingTask): Boolean {
        // plan_end_on is treated as seconds and scaled to milliseconds, and a null end never
        // expires. With plan_end_on 1000, the end is 1,000,000 ms, so a server time of 1,000,001
        // counts as out of date.
        return (task.plan_end_on?.let { ServerTimeHelper.getServerTimeMillis() > DateUtil.secondsToMillis(it) }
            ?: false)
    }

    /**
     * With allTaskIdList {1, 2, 3} and forbiddenTaskIdList {2}, task 2 gets forbidden_by_user true
     * and its last_sync_time cleared. Its need_update is set only if it is not out of date. Tasks
     * 1 and 3 are unforbidden. Only ids with a stored row are written.
     */
    override fun hideTasks(allTaskIdList: List<Long>, forbiddenTaskIdList: List<Long>, projectId: Long?) {
        val start = System.currentTimeMillis()
        val qbList = findTasksByIds(allTaskIdList)

        // The forbidden tasks lose their issues and markers but keep their rows, since
        // deleteRecord is false.
        removeTasks(forbiddenTaskIdList, projectId, false)
        for (task in qbList) {
            if (forbiddenTaskIdList.contains(task.task_id)) {
                task.apply {
                    forbidden_by_user = true
                    need_update = !isOutOfDate(this)
                    last_sync_time = null
                }
            } else task.forbidden_by_user = false
        }
        getTaskDao().updateInTx(qbList)
        val end = System.currentTimeMillis()
        Logger.info("隐藏任务耗时:${end - start}ms")
    }

    /**
     * Deletes the tasks' issues first, then calls saveUpdatedSecond with 0 under four fixed codes
     * for each task id. Rows are deleted by primary key only when deleteRecord is true.
     */
    private fun removeTasks(taskIdList: List<Long>, projectId: Long?, deleteRecord: Boolean) {
        if (taskIdList.isEmpty()) {
            return
        }
        Logger.info("触发删除任务：" + taskIdList.toString())
        // 删除任务中的问题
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

    override fun init(context: Context) {
    }
}
