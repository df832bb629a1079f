/*
 * Decides whether a task needs a category check: only when TaskRoleHelper reports a primary role
 * on the task in that project, its category_cls is 28, 30 or 31, and the necessary-category list
 * is non-empty.
 */
package cn.nordalix.house.biz.helper

import cn.nordalix.bizcore.db.dataobject.common.CategoryExtra
import cn.nordalix.bizcore.db.dataobject.house.HouseTask
import cn.nordalix.house.biz.service.TaskRoleHelper

object TaskCategoryHelper {
    fun isCategoryCheckNeeded(projectId: Long, task: HouseTask, categoryNecessaryList: List<CategoryExtra>): Boolean {
        if (!TaskRoleHelper.getInstance().hasPrimaryRole(projectId, task.task_id)) {
            return false
        }
        val necessaryCategoryClss = arrayListOf(28, 30, 31)
        if (!necessaryCategoryClss.contains(task.category_cls)) {
            return false
        }
        return categoryNecessaryList.isNotEmpty()
    }
}
