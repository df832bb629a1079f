/*
 * Contract for a source of a task's top categories. It covers category lookup by key and listing,
 * indexing, fetching, updating and removing top categories. It also covers reading and saving
 * scores, building a SyncPlan for chosen category keys, and a LiveData of float pairs for
 * progress. setCallback registers a TopCategoryCallback.
 */
package cn.nordalix.polling.category

import androidx.lifecycle.LiveData
import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.db.dataobject.polling.PollingTaskTopCategory
import cn.nordalix.bizsync.entity.SyncPlan
import cn.nordalix.polling.entity.bo.task.TopCategoryScoreBO
import app.events.EventListener

interface TopCategoryDataSource : EventListener {

    fun getCategoryByKey(categoryKey: String): Category

    fun getProgressLiveData(): LiveData<Pair<Float, Float>>

    fun updateTopCategory(taskId: Long, categoryKey: String)

    /**
     * Returns Any, so callers cast the result according to type.
     */
    fun getCategoryValue(taskId: Long, type: Int, categoryKey: String): Any

    fun getTopCategories(taskId: Long, userId: Long): List<PollingTaskTopCategory>

    fun getTopCategoryIndex(taskId: Long, topCategory: PollingTaskTopCategory): Int

    fun getTopCategory(taskId: Long, categoryKey: String): PollingTaskTopCategory

    fun removeTopCategory(taskId: Long, userId: Long)

    fun saveScore(type: Int, categoryValueBO: TopCategoryScoreBO)

    fun createSyncPlan(projectId: Long, taskId: Long, categoryKeys: List<String>): SyncPlan

    fun setCallback(callback: TopCategoryCallback)
}
