/*
 * Presenter contract for listing a task's top categories for a team and removing one by key.
 */
package cn.nordalix.polling.category

import cn.nordalix.bizcore.db.dataobject.polling.PollingTaskTopCategory
import app.events.EventListener

interface TopCategoryPresenter: EventListener {

    fun getTopCategories(taskId: Long, teamId: Long): List<PollingTaskTopCategory>

    fun removeTopCategory(taskId: Long, categoryKey: String)
}
