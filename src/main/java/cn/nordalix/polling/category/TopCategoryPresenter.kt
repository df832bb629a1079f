package cn.nordalix.polling.category

import cn.nordalix.bizcore.db.dataobject.polling.PollingTaskTopCategory

interface TopCategoryPresenter: e.a.a.f.a {

    /**
     * A null return is allowed, so callers must handle it besides an empty list.
     */
    fun getTopCategories(taskId: Long, teamId: Long): List<PollingTaskTopCategory>?

    fun removeTopCategory(taskId: Long, categoryKey: String)
}
