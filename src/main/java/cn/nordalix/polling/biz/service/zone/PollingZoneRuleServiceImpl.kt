/*
 * Stores zone rules through a DAO from the shared database session. replaceRules swaps the whole
 * rule set of a root category. It deletes every stored rule with that root key, then inserts the
 * input rules not marked as deleted, each stamped with the root key.
 */
package cn.nordalix.polling.biz.service.zone

import android.content.Context

import cn.nordalix.bizcore.db.dataobject.PollingZoneRuleDao
import cn.nordalix.bizcore.db.dataobject.polling.PollingZoneRule
import cn.nordalix.bizcore.db.session.DbManager

class PollingZoneRuleServiceImpl : PollingZoneRuleService {

    private val pollingZoneRuleDao: PollingZoneRuleDao
        get() = DbManager.getInstance().daoSession.pollingZoneRuleDao

    private fun deleteByRootCategoryKey(rootCategoryKey: String) {
        pollingZoneRuleDao.queryBuilder()
                .where(PollingZoneRuleDao.Properties.Root_category_key.eq(rootCategoryKey))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities()
    }

    override fun replaceRules(rootCategoryKey: String, inputList: List<PollingZoneRule>) {
        // Deletion runs before the empty check, so an empty input list clears every rule of that
        // root category.
        this.deleteByRootCategoryKey(rootCategoryKey)
        if (inputList.isEmpty()) {
            return
        }
        val list: MutableList<PollingZoneRule> = mutableListOf()
        inputList.forEach {
            // Rules with delete_at above zero are left out and not inserted.
            if (it.delete_at <= 0) {
                list.add(it)
            }
        }

        list.forEach {
            // The given root key overwrites whatever root key each incoming rule carried.
            it.root_category_key = rootCategoryKey
        }
        pollingZoneRuleDao.insertOrReplaceInTx(list)
    }

    override fun findByCategoryKey(categoryKey: String): PollingZoneRule? {
        val qb = pollingZoneRuleDao.queryBuilder()
        val zoneRuleList = qb.where(PollingZoneRuleDao.Properties.Category_key.eq(categoryKey)).list()
        // If several rules share the key, the first one returned is used; no match gives null.
        return if (zoneRuleList.isEmpty()) null else zoneRuleList[0]
    }

    override fun init(context: Context) {

    }
}
