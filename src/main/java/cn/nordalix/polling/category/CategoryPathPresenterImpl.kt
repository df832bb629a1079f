/*
 * Backs a category path screen. loadLeafCategories runs buildPathList on an io thread; it queries
 * leaf categories under a root key, groups them by father key and turns each group into a path
 * view object through createPathVO and buildLeafVO, which attach check results and score totals.
 * The finished list goes to the view on the main thread. checkCategories saves check results
 * synchronously and flags each key as updated. The view is nullable and cleared by onEvent, so
 * later callbacks reach no screen through the safe calls.
 */
package cn.nordalix.polling.category

import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.db.dataobject.polling.PollingTask
import cn.nordalix.bizcore.entity.condition.CategoryFilterCondition
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.service.base.category.CategoryBaseService
import cn.nordalix.polling.biz.helper.category.CategoryPathHelper
import cn.nordalix.polling.biz.service.category.TaskTopCategoryService
import cn.nordalix.polling.biz.service.check.CategoryCheckResultService
import cn.nordalix.polling.biz.service.check.CategoryScoreRuleService
import cn.nordalix.polling.biz.service.task.PollingTaskService
import cn.nordalix.polling.entity.bo.score.notmeasure.CategoryScoreTotalBO
import cn.nordalix.polling.entity.vo.CategoryLeafShowVO
import cn.nordalix.polling.entity.vo.CategoryPathShowVO
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CategoryPathPresenterImpl(private var view: CategoryPathView?) : CategoryPathPresenter {

    /**
     * Each service is resolved through ARouter once, when the presenter is constructed.
     */
    private val categoryBaseService: CategoryBaseService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryBaseService::class.java)
    private val checkResultService: CategoryCheckResultService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryCheckResultService::class.java)
    private val scoreRuleService: CategoryScoreRuleService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryScoreRuleService::class.java)
    private val topCategoryService: TaskTopCategoryService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TaskTopCategoryService::class.java)
    private val taskService: PollingTaskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(PollingTaskService::class.java)

    override fun getTask(taskId: Long): PollingTask {
        // The !! turns an unknown task id into a NullPointerException.
        return taskService.getTask(taskId)!!
    }

    override fun getCategoryByKey(key: String): Category {
        return categoryBaseService.loadByKey(key)
    }

    override fun canCheck(task: PollingTask, categoryKey: String, roleList: List<Int>): Boolean {
        // Throws through !! when no top category is loaded for the key; permission is then judged
        // on that top category with the current user's id.
        val topCategory = topCategoryService.loadTopCategory(task.id, categoryKey)!!
        return checkResultService.canCheckCategory(task, topCategory, UserPreferences.getInstance().userId, roleList)
    }

    override fun onEvent() {
        // After this, every view?. call in a pending async callback does nothing.
        view = null
    }

    override fun buildPathVO(taskId: Long, category: Category, leafCategories: List<Category>): CategoryPathShowVO {
        return createPathVO(taskId, category, leafCategories)
    }

    override fun checkCategories(taskId: Long, categoryKeys: List<String>, status: Int) {
        val task = getTask(taskId)
        // Keys are saved in list order, so a duplicated key saves its result twice; only the
        // flagging below is deduplicated.
        for (key in categoryKeys) {
            val category = getCategoryByKey(key)
            checkResultService.saveCheckResult(task, category, status)
        }
        // toSet drops duplicate keys, so each top category is flagged once.
        categoryKeys.toSet().forEach { topCategoryService.updateUpdatedFlag(taskId, it, true) }
    }

    override fun loadLeafCategories(taskId: Long, rootCategoryKey: String) {
        // showLoading runs on the calling thread before the work starts; hideLoading is called on
        // both success and error.
        view?.showLoading()
        Single
                .create(SingleOnSubscribe<List<CategoryPathShowVO>> {
                    it.onSuccess(buildPathList(taskId, rootCategoryKey))
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    view?.showCategoryPaths(list)
                    view?.hideLoading()
                }, {
                    // On error the exception is only printed and the view gets no list.
                    it.printStackTrace()
                    view?.hideLoading()
                })
    }

    fun createPathVO(taskId: Long, pathCategory: Category, leafCategories: List<Category>): CategoryPathShowVO {
        val vo = CategoryPathShowVO(pathCategory)
        // Joined names of the categories whose keys CategoryPathHelper returns for this category.
        vo.fatherCategoryPath = getCategoryPath(pathCategory)

        // Leaves keep the order they were given; buildPathList passes them already sorted by
        // order.
        vo.categoryLeafs = leafCategories.map {
            return@map buildLeafVO(taskId, it)
        }.toMutableList()

        vo.scoreTotalBO = scoreRuleService.getCategoryScoreTotal(taskId, pathCategory)

        return vo
    }

    fun buildLeafVO(taskId: Long, category: Category): CategoryLeafShowVO {
        val vo = CategoryLeafShowVO(category)
        // Empty default, so a leaf without a scorable check result still carries a non-null score
        // total.
        vo.scoreTotalBO = CategoryScoreTotalBO()

        // A null result leaves checkResult at its constructor value and the score at the empty
        // default.
        val result = checkResultService.getCategoryCheckResult(taskId, category.key)
        if (result != null) {
            vo.checkResult = result
            // Only results with status 1 or 2 get their score computed
            if (result.status == 1
                    || result.status == 2) {
                vo.scoreTotalBO = scoreRuleService.getCategoryScoreTotal(taskId, category)
            }
        }
        return vo
    }

    fun buildPathList(taskId: Long, rootCategoryKey: String): List<CategoryPathShowVO> {

        val categoryFilterCondition = CategoryFilterCondition()
        categoryFilterCondition.categoryKeyInPath = rootCategoryKey
        categoryFilterCondition.leaf = true


        // groupBy keeps the order in which each father key first appears, e.g. leaves B(F1),
        // C(F2), A(F1) give F1 to [B, A] and F2 to [C].
        val pathCategoryMap = categoryBaseService.queryCategories(categoryFilterCondition)
                .groupBy { it.father_key }


        // Each group's father is loaded by key and its leaves sorted by order, so orders 2, 1
        // become 1, 2; the path objects are then sorted by the father's order.
        return pathCategoryMap.map {
            return@map createPathVO(taskId, getCategoryByKey(it.key), it.value.sortedWith(compareBy { e -> e.order }))
        }.sortedWith(compareBy { pathVO -> pathVO.fatherCategory.order }).toMutableList()
    }

    fun getCategoryPath(category: Category): String {
        val pathKeys = CategoryPathHelper.getPathKeys(category)
        // One category load per path key, repeated for every path object built.
        return CategoryPathHelper.getJoinedName(pathKeys.map { return@map getCategoryByKey(it) })
    }

}
