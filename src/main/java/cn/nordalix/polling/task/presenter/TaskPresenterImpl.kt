/*
 * Implements the task presenter by handing each call to one of three services obtained from
 * ARouter, with no caching, so every call reads straight through to the task, role or top-category
 * service. Its only logic of its own is hasCheckers, which combines a role lookup with a scan of
 * the task's active top categories.
 */
package cn.nordalix.polling.task.presenter

import android.text.TextUtils
import cn.nordalix.bizcore.db.dataobject.polling.PollingTask
import cn.nordalix.polling.biz.service.category.TaskTopCategoryService
import cn.nordalix.polling.biz.service.role.TaskRoleService
import cn.nordalix.polling.biz.service.task.PollingTaskService
import cn.nordalix.polling.entity.condition.PollingTopCategoryCondition

class TaskPresenterImpl(view: TaskView) : TaskPresenter {

    /**
     * These fields have explicit non-null types, so Kotlin null-checks the ARouter result and
     * construction throws if a service cannot be resolved.
     */
    private val pollingTaskService: PollingTaskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(PollingTaskService::class.java)
    private val taskRoleService: TaskRoleService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TaskRoleService::class.java)
    private val taskTopCategoryService: TaskTopCategoryService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TaskTopCategoryService::class.java)


    override fun getPollingTask(taskId: Long): PollingTask? {
        return pollingTaskService.getTask(taskId)
    }

    override fun getRoleUserIds(userId: Long, taskId: Long): List<Int> {
        return taskRoleService.getRoleTypes(userId, taskId)
    }

    override fun hasCheckers(taskId: Long): Boolean {

        // nobody holds role type 3 on this task
        var hasCheckers = taskRoleService.getUsersByRoleType(taskId, 3).isEmpty()

        // When the role-type-3 user list is empty, this returns true at once, without querying
        // categories.
        if (hasCheckers){
            return true
        }

        val condition = PollingTopCategoryCondition()
        condition.taskId = taskId
        // only top categories with status 1 are checked
        val categoryList = taskTopCategoryService.queryCategories(condition).filter {
            it.status == 1
        }

        // From here, an empty filtered list also yields true, and the first category whose checker
        // is null or empty returns false.
        hasCheckers = true
        categoryList.forEach {
            if (TextUtils.isEmpty(it.checker)){
                hasCheckers = false
                return hasCheckers
            }
        }
        return hasCheckers
    }


    override fun onEvent() {

    }
}
