/*
 * Reconciles a newly received list of task investigations with the SafetyTask rows already stored.
 * It first loads every valid task across all module codes. For each incoming item it copies the
 * stored bookkeeping fields from the task with the same id, or sets the flags to false when there
 * is no such task. It then writes the whole list with insert-or-replace. Last, it marks as invalid
 * every valid task that is absent from the list. The valid set is read before the write, so
 * "absent" refers to the state before the save.
 */
package cn.nordalix.combine.biz.service

import android.content.Context

import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.db.dataobject.SafetyTaskDao
import cn.nordalix.bizcore.db.dataobject.safety.SafetyTask
import cn.nordalix.bizcore.helper.ModuleCodeHelper
import cn.nordalix.combine.entity.todo.TodoTaskInvestigation
import cn.nordalix.util.common.ListUtils

class TodoTaskServiceImpl : TodoTaskService {

    override fun init(context: Context) {

    }

    private val safetyTaskDao: SafetyTaskDao
        get() = DbManager.getInstance().daoSession.safetyTaskDao

    /**
     * Reloads the rows by id, clears is_valid on each one, and writes them all back in one
     * transaction.
     */
    private fun markTasksInvalid(taskIds: List<Long>) {
        val tasks = queryTasksByIds(taskIds)
        for (task in tasks) {
            task.is_valid = false
        }
        safetyTaskDao.updateInTx(tasks)
    }

    private fun queryTasksByIds(taskIds: List<Long>): List<SafetyTask> {
        val queryBuilder = safetyTaskDao.queryBuilder()
        queryBuilder.where(SafetyTaskDao.Properties.Task_id.`in`(taskIds))
        return queryBuilder.list()
    }

    private fun queryValidTasksByCategory(categoryClasses: List<Int>): List<SafetyTask> {
        // Detaching clears cached entities, so this query returns fresh objects rather than ones a
        // caller may have changed.
        safetyTaskDao.detachAll()
        val queryBuilder = safetyTaskDao.queryBuilder()
        // The category filter added below is ANDed with this one. Newest updates come first.
        queryBuilder.where(SafetyTaskDao.Properties.Is_valid.eq(true))
        queryBuilder.orderDesc(SafetyTaskDao.Properties.Update_at)
        queryBuilder.where(SafetyTaskDao.Properties.Category_cls.`in`(categoryClasses))
        return queryBuilder.list()
    }

    /**
     * Returns before any database work when ListUtils reports the list empty.
     */
    override fun saveTodoTaskInvestigations(saveList: List<TodoTaskInvestigation>) {
        if (ListUtils.isEmpty(saveList)) {
            return
        }
        safetyTaskDao.detachAll()

        val validTasks = queryValidTasksByCategory(ModuleCodeHelper.getAllModuleCodes())
        // Items are matched by task_id with a linear scan of the valid tasks, stopping at the
        // first hit.
        for (task in saveList) {
            var matchedTask: SafetyTask? = null
            for (t in validTasks) {
                if (t.task_id == task.task_id) {
                    matchedTask = t
                    break
                }
            }

            if (null != matchedTask) {
                task.need_update = matchedTask.need_update
                task.had_update = matchedTask.had_update
                task.forbidden_by_user = matchedTask.forbidden_by_user
                task.last_sync_time = matchedTask.last_sync_time
                task.authority = matchedTask.authority
                task.recordStatus = matchedTask.recordStatus
            } else {
                task.need_update = false
                task.had_update = false
                task.forbidden_by_user = false
            }
        }
        // Example: valid local ids 1, 2, 3 and incoming ids 2, 4. Id 2 gets the stored fields, id
        // 4 gets default flags, and ids 1 and 3 end up here to be marked invalid after the save.
        val missingTaskIds = ArrayList<Long>()
        for (task in validTasks) {
            var missing = true
            for (taskInvestigation in saveList) {
                if (taskInvestigation.task_id == task.task_id) {
                    missing = false
                    break
                }
            }
            if (missing) {
                missingTaskIds.add(task.task_id)
            }
        }
        if (!saveList.isEmpty()) {
            safetyTaskDao.insertOrReplaceInTx(saveList)
        }
        if (missingTaskIds.size > 0) {
            markTasksInvalid(missingTaskIds)
        }
    }
}
