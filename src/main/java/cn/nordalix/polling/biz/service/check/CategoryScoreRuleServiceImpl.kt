/*
 * Stores category score rules with their expanded detail rows in the local database, and computes
 * task scores from them over a category tree. replaceScoreRules clears the rules and details
 * matched by team id and category path, then inserts the new rules and expands each into one
 * detail row per condition and issue-count range. getCategoryScoreTotal recurses to the leaves.
 * For each leaf it resolves the category's own rule or the nearest one on its path, counts issues
 * per condition, and scores the matching ranges. Parents sum their counted children, with optional
 * min/max clamps. calculateCategoryScore then weights the child totals of a top category by check
 * results, according to that category's calculated type.
 */
package cn.nordalix.polling.biz.service.check

import android.content.Context

import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.db.dataobject.PollingCategoryScoreRuleDao
import cn.nordalix.bizcore.db.dataobject.PollingCategoryScoreRuleDetailDao
import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.db.dataobject.polling.PollingCategoryScoreRule
import cn.nordalix.bizcore.db.dataobject.polling.PollingCategoryScoreRuleDetail
import cn.nordalix.bizcore.service.base.category.CategoryBaseService
import cn.nordalix.polling.biz.service.category.TaskTopCategoryService
import cn.nordalix.polling.biz.service.issue.PollingIssueService
import cn.nordalix.polling.biz.service.task.PollingTaskService
import cn.nordalix.polling.entity.bo.score.notmeasure.CategoryScoreItemBO
import cn.nordalix.polling.entity.bo.score.notmeasure.CategoryScoreTotalBO
import cn.nordalix.polling.entity.condition.PollingIssueFilterCondition
import cn.nordalix.util.common.ListUtils
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 分类评分规则及其明细的存取与评分计算
 */
class CategoryScoreRuleServiceImpl : CategoryScoreRuleService {

    /**
     * Service fields are resolved once through ARouter in the init block and are shared by every
     * scoring method.
     */
    private val categoryService: CategoryBaseService
    private val issueService: PollingIssueService
    private val checkResultService: CategoryCheckResultService
    private val topCategoryService: TaskTopCategoryService

    /**
     * The getter fetches the DAO from DbManager's session on every access instead of keeping a
     * reference.
     */
    private val scoreRuleDao: PollingCategoryScoreRuleDao
        get() = DbManager.getInstance().daoSession.pollingCategoryScoreRuleDao

    private val scoreRuleDetailDao: PollingCategoryScoreRuleDetailDao
        get() = DbManager.getInstance().daoSession.pollingCategoryScoreRuleDetailDao

    init {
        //仅获取服务实例，结果未使用
        ARouter.getInstance().navigation(PollingTaskService::class.java)

        categoryService = ARouter.getInstance().navigation(CategoryBaseService::class.java)
        issueService = ARouter.getInstance().navigation(PollingIssueService::class.java)
        checkResultService = ARouter.getInstance().navigation(CategoryCheckResultService::class.java)
        topCategoryService = ARouter.getInstance().navigation(TaskTopCategoryService::class.java)
    }

    override fun init(context: Context) {
    }

    /**
     * Expands each rule into one detail per (condition, range) pair. score_array is read as a flat
     * row-major table: with 2 ranges, condition 1 and range 0 read index 1*2+0 = 2, so its size
     * must be at least conditions times ranges.
     */
    private fun saveRuleDetails(list: List<PollingCategoryScoreRule>) {

        val detailList = ArrayList<PollingCategoryScoreRuleDetail>()
        for (rule in list) {

            val conditionTextArray = rule.condition_array
            val issueNumberArray = rule.issue_number_array
            val scoreArray = rule.score_array
            for (i in conditionTextArray.indices) {
                for (j in issueNumberArray.indices) {
                    val range = issueNumberArray[j]

                    // Each range must be "min~max" with both parts numeric. Otherwise the index
                    // access or Integer.valueOf below throws, and nothing from the batch is saved.
                    val numberArray = range.split("~".toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()
                    val scorePosition = i * issueNumberArray.size + j

                    val detail = PollingCategoryScoreRuleDetail()
                    detail.team_id = rule.team_id
                    detail.rule_key = rule.key
                    detail.category_path_and_key = rule.category_path_and_key
                    detail.condition_index = i
                    detail.condition_text = conditionTextArray[i]
                    detail.min_issue_num = Integer.valueOf(numberArray[0])
                    detail.max_issue_num = Integer.valueOf(numberArray[1])
                    detail.score = scoreArray[scorePosition]
                    detailList.add(detail)
                }
            }
        }

        // Writes in one transaction, and skips the write entirely when no rule produced a detail.
        if (!ListUtils.isEmpty(detailList)) {
            scoreRuleDetailDao.insertOrReplaceInTx(detailList)
        }
    }

    /**
     * Tries the key itself first. If that fails, it splits the category path on "/" and tries the
     * segments from last to first, so the closest ancestor rule wins. For example, path "a/b/c"
     * tries c, then b, then a.
     */
    override fun getScoreRule(categoryKey: String): PollingCategoryScoreRule? {

        val load = scoreRuleDao.load(categoryKey)
        if (load != null) {
            return load
        }
        val category = categoryService.loadByKey(categoryKey)
        val keyList = category.path.split("/".toRegex()).dropLastWhile({ it.isEmpty() }).reversed()
        for (key in keyList) {
            val rule = scoreRuleDao.load(key)
            if (rule != null) {
                return rule
            }
        }
        return null
    }

    /**
     * Returns the condition texts of the resolved rule, or null when no rule applies on the path.
     */
    override fun getRuleCategoryKeys(categoryKey: String): List<String>? {
        val rule = getScoreRule(categoryKey)
        if (rule != null) {
            return rule!!.condition_array
        }
        return null
    }

    /**
     * Children are scored before their parent, because buildParentScore needs their realScore,
     * caleBaseScore and checkStatus.
     */
    override fun getCategoryScoreTotal(taskId: Long, category: Category): CategoryScoreTotalBO {
        return if (category.isLeaf) {
            buildCategoryScore(taskId, category.key)
        } else {
            val total = category.children.map { getCategoryScoreTotal(taskId, it) }
            return buildParentScore(taskId, category, total)
        }
    }

    /**
     * Scores a single leaf. The result for a non-leaf is an empty object. With no applicable rule,
     * the result carries only identity and check status.
     */
    private fun buildCategoryScore(taskId: Long, categoryKey: String): CategoryScoreTotalBO {
        val category = categoryService.loadByKey(categoryKey)
        val checkStatus = checkResultService.getCheckStatus(taskId, categoryKey)
        if (!category.isLeaf) {
            return CategoryScoreTotalBO()
        }

        val totalBO = CategoryScoreTotalBO()
        totalBO.isLeaf = true
        totalBO.taskId = taskId
        totalBO.categoryKey = categoryKey
        totalBO.categoryName = category.name
        totalBO.checkStatus = checkStatus


        val rule = getScoreRule(categoryKey) ?: return totalBO

        val ruleDetails = rule.details
        // When the rule is inherited from an ancestor, its base, max and min scores are not
        // applied here; only its detail scores count.
        val isSelfRule = rule.key == categoryKey

        var realScore = 0f
        var leaveScore = 0f

        if (isSelfRule) {
            totalBO.baseScore = rule.base_score
            totalBO.caleBaseScore = rule.base_score
            totalBO.maxScore = rule.max_score
            totalBO.minScore = rule.min_score
            realScore += rule.base_score
        }

        // Status -1 or 0 marks an uncounted category; these return before issues are queried.
        // isCountable uses the same test.
        if (checkStatus == -1 || checkStatus == 0) {
            return totalBO
        }

        val condition = PollingIssueFilterCondition()
        condition.taskId = taskId
        condition.categoryKey = categoryKey
        val issues = issueService.queryIssues(condition)

        //根据条件整理问题数
        val issueNumberArray = HashMap<Int, Int>()
        // Builds a map from condition index to issue count.
        for (issue in issues) {
            var num = issueNumberArray[issue.condition] ?: 0
            num++
            issueNumberArray[issue.condition] = num
        }

        val conditionArray = rule.condition_array

        for (i in conditionArray.indices) {

            val nummber = issueNumberArray[i] ?: 0

            // Only the first detail that matches is used for each condition, because both branches
            // below break out of the loop.
            for (detail in ruleDetails) {
                if (detail.condition_index != i) {
                    continue
                }

                //描述详情
                val item = CategoryScoreItemBO()
                item.conditionIndex = detail.condition_index
                item.conditionText = detail.condition_text
                item.issueNum = nummber
                // A condition with no issues still yields an item, with zero range and zero score.
                // It does not change realScore.
                if (nummber == 0) {
                    item.minIssueRange = 0
                    item.maxIssueRange = 0
                    item.score = 0f
                    totalBO.items.add(item)
                    break
                }


                // The lower bound is inclusive and the upper bound exclusive. With range 1~3,
                // counts 1 and 2 match, but 3 does not.
                if (detail.min_issue_num <= nummber && detail.max_issue_num > nummber) {

                    realScore += detail.score
                    // reduceScore gathers only the deductions. For example, base 100 with details
                    // -5 and -10 gives realScore 85 and reduceScore 15.
                    if (detail.score < 0) {
                        leaveScore += Math.abs(detail.score)
                    }

                    item.minIssueRange = detail.min_issue_num
                    item.maxIssueRange = detail.max_issue_num
                    item.score = detail.score
                    totalBO.items.add(item)
                    break
                }
            }
        }

        if (isSelfRule) {
            //对最高分进行修正
            if (totalBO.maxScore > -1f && realScore > totalBO.maxScore) {
                realScore = totalBO.maxScore
            }
            //对最低分进行修正
            if (totalBO.minScore > -1f && realScore < totalBO.minScore) {
                realScore = totalBO.minScore
            }
        }

        totalBO.realScore = realScore
        totalBO.reduceScore = leaveScore

        return totalBO
    }

    /**
     * A parent applies base, max and min only from a rule whose key is its own. An inherited rule
     * was already used at the leaves.
     */
    private fun buildParentScore(taskId: Long, category: Category, child: List<CategoryScoreTotalBO>): CategoryScoreTotalBO {
        val total = CategoryScoreTotalBO()
        total.isLeaf = false
        total.taskId = taskId
        total.categoryKey = category.key
        total.categoryName = category.name
        total.child = child
        total.checkStatus = calculateCheckStatus(child)

        val rule = getScoreRule(category.key)

        if (rule != null && rule.key == category.key) {
            total.baseScore = rule.base_score
            total.maxScore = rule.max_score
            total.minScore = rule.min_score
        }


        val countableChild = child.filter(
                predicate = { isCountable(it) }
        )
        // Uncounted children are ignored. With base 0 and counted children scoring 85 and 40,
        // score is 125 before clamping.
        var score = total.baseScore + countableChild.sumByDouble({ it.realScore.toDouble() })

        val maxScore = if (total.maxScore > -1f) total.maxScore.toDouble() else null
        val minScore = if (total.minScore > -1f) total.minScore.toDouble() else null

        if (maxScore != null && score > maxScore) {
            score = maxScore
        }

        if (minScore != null && score < minScore) {
            score = minScore
        }

        //calculate base score
        val baseScore = total.baseScore + countableChild.sumByDouble({ it.caleBaseScore.toDouble() })
        //算出最终得分占比
        val scorePercent = if (baseScore > 0) score / baseScore else null


        total.realScore = score.toFloat()
        total.scorePercent = scorePercent?.toFloat()
        total.caleBaseScore = baseScore.toFloat()

        return total
    }

    /**
     * A child counts unless its status is -1 or 0.
     */
    private fun isCountable(bo: CategoryScoreTotalBO): Boolean {
        return !(bo.checkStatus == -1 || bo.checkStatus == 0)
    }


    /**
     * Deletion runs before the empty check, so an empty list just clears the existing rules and
     * details for that category.
     */
    override fun replaceScoreRules(taskId: Long, categoryKey: String, ruleList: List<PollingCategoryScoreRule>) {
        deleteRules(taskId, categoryKey)
        deleteRuleDetails(taskId, categoryKey)
        if (ListUtils.isEmpty(ruleList)) {
            return
        }
        scoreRuleDao.insertOrReplaceInTx(ruleList)
        saveRuleDetails(ruleList)
    }


    /**
     * Matches on the team_id column against taskId, and on category_path_and_key against the
     * pattern SqlUtils builds from the key with "/".
     */
    private fun deleteRules(taskId: Long, categoryKey: String) {
        val ruleDeleteQueryBuilder = scoreRuleDao.queryBuilder()
        ruleDeleteQueryBuilder.where(PollingCategoryScoreRuleDao.Properties.Team_id.eq(taskId))
        ruleDeleteQueryBuilder.where(PollingCategoryScoreRuleDao.Properties.Category_path_and_key.like(SqlUtils.likePattern(categoryKey, "/")))
        ruleDeleteQueryBuilder.buildDelete().executeDeleteWithoutDetachingEntities()
    }

    /**
     * Uses the same filters as deleteRules, so each rule is removed together with its details.
     */
    private fun deleteRuleDetails(taskId: Long, categoryKey: String) {
        val detailDeleteQueryBuilder = scoreRuleDetailDao.queryBuilder()
        detailDeleteQueryBuilder.where(PollingCategoryScoreRuleDetailDao.Properties.Team_id.eq(taskId))
        detailDeleteQueryBuilder.where(PollingCategoryScoreRuleDetailDao.Properties.Category_path_and_key.like(SqlUtils.likePattern(categoryKey, "/")))
        detailDeleteQueryBuilder.buildDelete().executeDeleteWithoutDetachingEntities()
    }


    /**
     * Merges child statuses. An empty list gives -1. A list whose statuses are all 1, all 0 or all
     * -1 gives that value, and any mix such as [1, 0] gives 2.
     */
    private fun calculateCheckStatus(list: List<CategoryScoreTotalBO>): Int {

        if (list.isEmpty()) {
            return -1
        }

        if (list.all(predicate = { it.checkStatus == 1 })) {
            return 1
        }

        if (list.all(predicate = { it.checkStatus == 0 })) {
            return 0
        }

        if (list.all(predicate = { it.checkStatus == -1 })) {
            return -1
        }

        return 2
    }

    /**
     * Returns defaultScore when the task has no such top category, or when its calculated_type is
     * 5. Other types start from 0 and add weighted child scores.
     */
    override fun calculateCategoryScore(taskId: Long, topCategory: Category, defaultScore: Float): Float {
        val topCategoryLoad = topCategoryService.findTopCategory(taskId, topCategory.key)
                ?: return defaultScore

        if (topCategoryLoad!!.calculated_type == 5) {
            return defaultScore
        }

        var finalScore = 0f
        topCategory
                .children
                .map(transform = { getCategoryScoreTotal(taskId, it) })
                .filter({ isCountable(it) })
                .forEach({
                    // A counted child with no check result adds nothing.
                    val result = checkResultService.getCategoryCheckResult(taskId, it.categoryKey)
                            ?: return@forEach

                    val score = when {
                        topCategoryLoad!!.calculated_type == 10 -> {
                            //按照比例算分
                            it.scorePercent?.times(result.weightSafely) ?: it.realScore.times(result.weightSafely) / 100f
                        }
                        topCategoryLoad!!.calculated_type == 15 -> {
                            // A realScore of 85 with weight 40 adds 85*40/100 = 34.
                            it.realScore.times(result.weightSafely) / 100f
                        }
                        else -> {
                            // Types other than 10 and 15 skip every child, so the result stays 0.
                            return@forEach
                        }
                    }

                    finalScore += score

                })

        return finalScore
    }


}
