/*
 * Declares an ARouter provider that counts how many issues a FilterCondition filters out for each
 * category or check item. It also counts the active category conditions and resets them. Every
 * method accepts a null condition.
 */
package cn.nordalix.bizcore.service.define

import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.db.dataobject.common.CheckItem
import cn.nordalix.bizcore.entity.condition.FilterCondition
import com.alibaba.android.arouter.facade.template.IProvider

interface FilterCategoryService : IProvider{
    /**
     * 获取品类筛除问题的数量
     */
    fun getCategoryFilterCount(category: Category, filterCondition: FilterCondition?): Int

    /**
     * 获取监查项筛除问题数量
     */
    fun getCheckItemFilterCount(checkItem: CheckItem, filterCondition: FilterCondition?): Int

    /**
     * 重置品类筛选条件
     */
    fun resetFilter(filterCondition: FilterCondition?)

    /**
     * 获取品类筛选条件数量
     */
    fun getFilterCount(filterCondition: FilterCondition?): Int
}
