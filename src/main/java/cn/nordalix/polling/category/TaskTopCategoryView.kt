/*
 * Contract implemented by TaskTopCategoryPresenter: a task lookup that may return null, top
 * categories of a task, and EventListener's onEvent.
 */
package cn.nordalix.polling.category

import cn.nordalix.bizcore.db.dataobject.polling.PollingTask
import cn.nordalix.bizcore.db.dataobject.polling.PollingTaskTopCategory
import app.events.EventListener

interface TaskTopCategoryView : EventListener {

    fun getTask(taskId: Long): PollingTask?

    fun getTopCategories(taskId: Long): List<PollingTaskTopCategory>
}
