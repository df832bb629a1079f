/*
 * Presenter contract for one category's detail screen: looking up tasks, categories and a check
 * result that may be null, saving a check, testing check permission, and loading score totals and
 * attachments for display.
 */
package cn.nordalix.polling.category

import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.db.dataobject.polling.PollingCategoryCheckResult
import cn.nordalix.bizcore.db.dataobject.polling.PollingTask
import app.events.EventListener

interface CategoryPresenter : EventListener {

    fun getCategoryByKey(key: String): Category

    fun getTask(taskId: Long): PollingTask

    fun getCheckResult(taskId: Long, key: String): PollingCategoryCheckResult?

    fun checkCategory(taskId: Long, category: Category, status: Int)

    fun canCheck(task: PollingTask, categoryKey: String, roleList: List<Int>): Boolean

    fun loadScoreTotal(taskId: Long, category: Category)

    fun loadAttachments(categoryKey: String)
}
