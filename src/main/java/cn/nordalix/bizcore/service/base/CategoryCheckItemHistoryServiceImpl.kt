/*
 * Keeps history rows keyed by store, category and check item in a greenDAO table, and stamps each
 * one with server time on every save so getHistoryList can return the most recently used entries
 * first. saveHistory looks for a matching row, then either inserts a new one or refreshes the
 * first match. The DAO is fetched from DbManager on each access rather than held.
 */
package cn.nordalix.bizcore.service.base

import android.content.Context

import cn.nordalix.bizcore.db.dataobject.CategoryCheckItemHistoryDao
import cn.nordalix.bizcore.db.dataobject.CategoryCheckItemHistoryDao.Properties
import cn.nordalix.bizcore.db.dataobject.common.CategoryCheckItemHistory
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.helper.ServerTimeHelper

class CategoryCheckItemHistoryServiceImpl : CategoryCheckItemHistoryService {

    private val historyDao: CategoryCheckItemHistoryDao
        get() = DbManager.getInstance().daoSession.categoryCheckItemHistoryDao

    override fun saveHistory(storeKey: String, categoryKey: String?, checkItemKey: String?) {
        val qb = historyDao.queryBuilder()
        qb.where(Properties.Store_key.eq(storeKey))
        // A null category key adds no condition, so any existing row for this store with some value there
        // counts as a match. A null check item key matches only rows without a check item.
        if (categoryKey != null) {
            qb.where(Properties.Category_key.eq(categoryKey))
        }
        if (checkItemKey != null) {
            qb.where(Properties.Checkitem_key.eq(checkItemKey))
        } else {
            qb.where(Properties.Checkitem_key.isNull())
        }
        val historyList = qb.list()
        if (historyList.isEmpty()) {
            val history = CategoryCheckItemHistory()
            history.store_key = storeKey
            if (categoryKey != null) {
                history.category_key = categoryKey
            }
            if (checkItemKey != null) {
                history.checkitem_key = checkItemKey
            }
            history.update_at = ServerTimeHelper.getServerTimeMillis()
            historyDao.insert(history)
        } else {
            // Only the first match is refreshed; when several rows match, as a null category key
            // allows, the others keep their old timestamps.
            historyList.first().update_at = ServerTimeHelper.getServerTimeMillis()
            historyDao.insertOrReplace(historyList.first())
        }
    }

    /**
     * Rows come newest first by update_at, so limit keeps the most recently used entries; e.g.
     * limit 3 over five rows returns the three latest.
     */
    override fun getHistoryList(storeKey: String, limit: Int, filterKeyList: ArrayList<String>?): List<CategoryCheckItemHistory> {
        val qb = historyDao.queryBuilder()
        qb.where(Properties.Store_key.eq(storeKey))
        qb.orderDesc(Properties.Update_at)
        if (filterKeyList != null && filterKeyList.isNotEmpty()) {
            // Filters by check item key only; a null or empty list adds no such filter.
            qb.where(SqlUtils.buildInClause(qb, Properties.Checkitem_key, filterKeyList))
        }
        qb.limit(limit)
        return qb.list()
    }

    /**
     * Required by IProvider; nothing is set up because the DAO is resolved on each access.
     */
    override fun init(context: Context?) {
    }
}
