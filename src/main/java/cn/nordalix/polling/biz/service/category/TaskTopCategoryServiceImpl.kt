/*
 * Keeps a task's top-category rows in the local GreenDAO store reached through DbManager's
 * daoSession, and maps any category key to its top-level row. findTopCategory resolves a key
 * through CategoryBaseService to the first node of its path, and updateUpdatedFlag and markSynced
 * edit the row it returns. replaceTaskTopCategories rebuilds a task's rows while carrying over
 * each key's sync and updated flags. queryCategories narrows rows by condition and, for a user
 * whose roles pass isOnlyChecker, by checker assignment. Both collaborating services are resolved
 * lazily through ARouter on first use.
 */
package cn.nordalix.polling.biz.service.category

import android.content.Context
import android.text.TextUtils
import cn.nordalix.bizcore.db.dataobject.PollingTaskTopCategoryDao
import cn.nordalix.bizcore.db.dataobject.polling.PollingTaskTopCategory
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.service.base.category.CategoryBaseService
import cn.nordalix.polling.biz.helper.PollingRoleHelper
import cn.nordalix.polling.biz.service.role.TaskRoleService
import cn.nordalix.polling.entity.condition.PollingTopCategoryCondition
import cn.nordalix.util.common.ListUtils

class TaskTopCategoryServiceImpl : TaskTopCategoryService {

    val categoryService: CategoryBaseService by lazy {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryBaseService::class.java)
    }

    val taskRoleService: TaskRoleService by lazy {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TaskRoleService::class.java)
    }

    override fun init(context: Context) {
    }

    private fun getPollingTaskTopCategoryDao(): PollingTaskTopCategoryDao {
        return DbManager.getInstance().daoSession.pollingTaskTopCategoryDao
    }

    override fun updateUpdatedFlag(taskId: Long, categoryKey: String, updatedFlag: Boolean) {
        // Edits the top-level row the category resolves to, not a row for categoryKey itself; when
        // no such row exists nothing is written.
        val taskTopCategory = findTopCategory(taskId, categoryKey)
        if (taskTopCategory != null) {
            taskTopCategory.updated_flag = updatedFlag
            getPollingTaskTopCategoryDao().update(taskTopCategory)
        }
    }

    override fun replaceTaskTopCategories(taskId: Long, inputList: List<PollingTaskTopCategory>) {
        // Clears the DAO identity cache first, so the query below builds fresh entities rather
        // than returning cached ones.
        getPollingTaskTopCategoryDao().detachAll()
        val condition = PollingTopCategoryCondition()
        condition.taskId = taskId
        val taskTopCategoryList = queryCategories(condition)
        //同步状态
        val syncFlagMap = HashMap<String, Boolean?>()
        //更新状态
        val updatedFlagMap = HashMap<String, Boolean?>()
        if (!ListUtils.isEmpty(taskTopCategoryList)) {
            taskTopCategoryList.forEach {
                // Flags are remembered per key before the rows are deleted, so input rows with the
                // same key inherit them; a null flag is stored here but ignored when copying.
                syncFlagMap[it.key] = it.sync_flag
                updatedFlagMap[it.key] = it.updated_flag
            }
            // Old rows are deleted before the input is checked, so an empty inputList leaves the
            // task with no top-category rows.
            getPollingTaskTopCategoryDao().deleteInTx(taskTopCategoryList)
        }
        if (ListUtils.isEmpty(inputList)) {
            return
        }
        //复制同步状态
        if (!syncFlagMap.isEmpty()) {
            inputList.forEach {
                val value = syncFlagMap[it.key]
                // Only a non-null remembered value overwrites; input rows whose key had no
                // previous row keep the flag they arrived with.
                if (value != null) {
                    it.sync_flag = value
                }
            }
        }
        //复制更新状态
        if (!updatedFlagMap.isEmpty()) {
            inputList.forEach {
                val value = updatedFlagMap[it.key]
                if (value != null) {
                    it.updated_flag = value
                }
            }
        }
        //修改id
        inputList.forEach {
            // The id comes from each row's own task_id and key, not from the taskId argument, and
            // insertOrReplaceInTx overwrites any stored row with the same id.
            it.id = PollingTaskTopCategory.buildId(it.task_id, it.key)
        }
        getPollingTaskTopCategoryDao().insertOrReplaceInTx(inputList)
    }

    override fun loadTopCategory(taskId: Long, categoryKey: String): PollingTaskTopCategory? {
        // Loads by the exact key given, without resolving it to its top-level ancestor as
        // findTopCategory does.
        return getPollingTaskTopCategoryDao().load(PollingTaskTopCategory.buildId(taskId, categoryKey))
    }

    override fun findTopCategory(taskId: Long, categoryKey: String): PollingTaskTopCategory? {
        val category = categoryService.loadByKey(categoryKey)
        // A category with a father_key is treated as a child and its first path node as its top
        // key; a root uses its own key. For example, key "c" with pathNodeKeys ["a", "b"] resolves
        // to "a".
        val topCategoryKey = if (!TextUtils.isEmpty(category.father_key)) {
            category.pathNodeKeys[0]
        } else {
            categoryKey
        }
        return getPollingTaskTopCategoryDao().load(PollingTaskTopCategory.buildId(taskId, topCategoryKey))
    }

    override fun markSynced(taskId: Long, categoryKey: String) {
        val taskTopCategory = findTopCategory(taskId, categoryKey)
        if (taskTopCategory != null) {
            taskTopCategory.sync_flag = true
            getPollingTaskTopCategoryDao().update(taskTopCategory)
        }
    }

    override fun queryCategories(condition: PollingTopCategoryCondition): List<PollingTaskTopCategory> {
        val queryBuilder = getPollingTaskTopCategoryDao().queryBuilder()
        condition.taskId?.let {
            queryBuilder.where(PollingTaskTopCategoryDao.Properties.Task_id.eq(it))
        }
        condition.enable?.let {
            // enable true selects Status 1 and false selects Status 0; a null enable adds no
            // filter.
            if (it) {
                queryBuilder.where(PollingTaskTopCategoryDao.Properties.Status.eq(1))
            } else {
                queryBuilder.where(PollingTaskTopCategoryDao.Properties.Status.eq(0))
            }
        }
        condition.taskType?.let {
            queryBuilder.where(PollingTaskTopCategoryDao.Properties.Task_type.eq(it))
        }
        condition.areaFlag?.let {
            // areaFlag is stored as an integer, so true matches 1 and false matches 0.
            queryBuilder.where(PollingTaskTopCategoryDao.Properties.Area_flag.eq(if (it) 1 else 0))
        }
        //角色集合
        if (condition.userId != null && condition.taskId != null) {
            // The checker restriction applies only when the task has at least one user of role
            // type 3 and isOnlyChecker accepts this user's role types for the task.
            val allCheckerList = taskRoleService.getUsersByRoleType(condition.taskId!!, 3)
            val taskRoleTypeList = taskRoleService.getRoleTypes(condition.userId!!, condition.taskId!!)
            if (!allCheckerList.isEmpty() && PollingRoleHelper.isOnlyChecker(taskRoleTypeList)) {
                //只查询当前检查人员有权限的知识分区
                queryBuilder.where(PollingTaskTopCategoryDao.Properties.Checker.like(SqlUtils.likePattern(condition.userId.toString(), "")))
                // LIKE also matches the id inside a longer one, so each listed id is compared whole.
                return queryBuilder.list().filter { PollingRoleHelper.isListedChecker(it.checker, condition.userId!!) }
            }
        }
        // Every where call above is combined with AND, so an empty condition returns all rows.
        return queryBuilder.list()
    }
}
