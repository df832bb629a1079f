/*
 * Declares, as an ARouter IProvider, the operations on a task's top-category records: query by
 * condition, load or find one by task id and category key, replace a task's whole set, and set its
 * updated or synced flags.
 */
package cn.nordalix.polling.biz.service.category

import cn.nordalix.bizcore.db.dataobject.polling.PollingTaskTopCategory
import cn.nordalix.polling.entity.condition.PollingTopCategoryCondition
import com.alibaba.android.arouter.facade.template.IProvider

interface TaskTopCategoryService : IProvider {

    fun queryCategories(condition: PollingTopCategoryCondition): List<PollingTaskTopCategory>

    fun updateUpdatedFlag(taskId: Long, categoryKey: String, updatedFlag: Boolean)

    fun replaceTaskTopCategories(taskId: Long, inputList: List<PollingTaskTopCategory>)

    fun loadTopCategory(taskId: Long, categoryKey: String): PollingTaskTopCategory?

    fun findTopCategory(taskId: Long, categoryKey: String): PollingTaskTopCategory?

    fun markSynced(taskId: Long, categoryKey: String)
}
