/*
 * Presenter contract for a screen listing category paths in a polling task: looking up tasks and
 * categories, building path view objects, saving checks, testing check permission and loading leaf
 * categories under a root key.
 */
package cn.nordalix.polling.category

import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.db.dataobject.polling.PollingTask
import cn.nordalix.polling.entity.vo.CategoryPathShowVO
import app.events.EventListener

interface CategoryPathPresenter : EventListener {

    fun getCategoryByKey(key: String): Category

    fun getTask(taskId: Long): PollingTask

    fun buildPathVO(taskId: Long, category: Category, leafCategories: List<Category>): CategoryPathShowVO

    fun checkCategories(taskId: Long, categoryKeys: List<String>, status: Int)

    fun canCheck(task: PollingTask, categoryKey: String, roleList: List<Int>): Boolean

    fun loadLeafCategories(taskId: Long, categoryKey: String)
}
