/*
 * Declares replacing every zone rule under a root category key and looking up one rule by its
 * category key.
 */
package cn.nordalix.polling.biz.service.zone

import cn.nordalix.bizcore.db.dataobject.polling.PollingZoneRule

import com.alibaba.android.arouter.facade.template.IProvider

interface PollingZoneRuleService : IProvider {
    fun replaceRules(rootCategoryKey: String, inputList: List<PollingZoneRule>)
    fun findByCategoryKey(categoryKey: String): PollingZoneRule?
}
