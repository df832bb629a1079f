/*
 * Adds two HouseTask helpers: one checks whether the task is overdue, and one lists its root
 * categories.
 */
package cn.nordalix.house.issue.util

import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.db.dataobject.house.HouseTask
import cn.nordalix.bizcore.entity.condition.CategoryFilterCondition
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.bizcore.service.base.category.CategoryBaseService
import cn.nordalix.bizcore.sort.CategoryComparator
import cn.nordalix.util.common.DateUtil

/**
 * Returns true only when plan_end_on is set and server time is strictly after the end-of-day
 * millis derived from it; a null plan_end_on gives false.
 */
fun HouseTask.isOutOfDate(): Boolean {
    var isOutOfDate = false
    plan_end_on?.let {
        val endTimeStamp = DateUtil.getEndOfDayMillis(it)
        // 是否为过期的任务
        if (ServerTimeHelper.getServerTimeMillis() > endTimeStamp) {
            isOutOfDate = true
        }
    }
    return isOutOfDate
}

fun HouseTask.getRootCategoryList(): MutableList<Category> {
    val categoryBaseService: CategoryBaseService =
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryBaseService::class.java)
    val condition = CategoryFilterCondition()
    // Queries with just the task's root_category_key, then sorts the returned list in place with
    // CategoryComparator before returning that same list.
    condition.categoryKeyList = listOf(root_category_key)
    val categories = categoryBaseService.queryCategories(condition)
    categories.sortWith(CategoryComparator())
    return categories
}
