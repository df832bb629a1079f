/*
 * Declares an ARouter provider that records which category and check item were used under a store
 * and lists those records for that store.
 */
package cn.nordalix.bizcore.service.base

import cn.nordalix.bizcore.db.dataobject.common.CategoryCheckItemHistory

import com.alibaba.android.arouter.facade.template.IProvider

interface CategoryCheckItemHistoryService : IProvider {

    fun saveHistory(storeKey: String, categoryKey: String?, checkItemKey: String?)

    fun getHistoryList(storeKey: String, limit: Int, filterKeyList: ArrayList<String>?): List<CategoryCheckItemHistory>
}
