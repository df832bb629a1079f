package cn.nordalix.polling.category

import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.db.dataobject.polling.PollingTask

interface CategoryScorePresenter: e.a.a.f.a {

    fun getCategoryByKey(key: String): Category

    /**
     * Nullable here, unlike the other presenters' getTask, which throws.
     */
    fun getTask(taskId: Long): PollingTask?

    fun loadScoreTotal(taskId: Long, category: Category)
}
