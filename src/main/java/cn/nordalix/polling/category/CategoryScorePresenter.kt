/*
 * Presenter contract for a score screen: look up a category, look up a task that may be null, and
 * load a category's score total.
 */
package cn.nordalix.polling.category

import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.db.dataobject.polling.PollingTask
import app.events.EventListener

interface CategoryScorePresenter: EventListener {

    fun getCategoryByKey(key: String): Category

    fun getTask(taskId: Long): PollingTask?

    fun loadScoreTotal(taskId: Long, category: Category)
}
