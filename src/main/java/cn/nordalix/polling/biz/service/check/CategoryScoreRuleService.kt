/*
 * Declares, as an ARouter IProvider, the score-rule operations for categories: computing a
 * category's measured score, totalling full marks and the count of scored categories, reading a
 * rule or its category keys, and replacing a task's rules under a category.
 */
package cn.nordalix.polling.biz.service.check

import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.db.dataobject.polling.PollingCategoryScoreRule
import cn.nordalix.polling.entity.bo.score.notmeasure.CategoryScoreTotalBO
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 知识分区计分规则 service
 */
interface CategoryScoreRuleService : IProvider {

    /**
     * 计算计量评分得分
     */
    fun calculateCategoryScore(taskId: Long, category: Category, score: Float): Float

    /**
     * 通过知识分区，获得计分知识分区中，满分分值和数量
     */
    fun getCategoryScoreTotal(taskId: Long, category: Category): CategoryScoreTotalBO

    /**
     * Both lookups return nullable results, so callers must handle a key that has no rule.
     */
    fun getScoreRule(categoryKey: String): PollingCategoryScoreRule?

    fun getRuleCategoryKeys(categoryKey: String): List<String>?

    /**
     * 替换分值计算规则
     */
    fun replaceScoreRules(taskId: Long, categoryKey: String, inputList: List<PollingCategoryScoreRule>)
}
