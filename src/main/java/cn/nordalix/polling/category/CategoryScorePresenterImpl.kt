/*
 * Backs the score screen without Rx scheduling: every call runs on the caller's thread, so
 * loadScoreTotal computes the score and pushes it to the view in one step. getTask returns a
 * missing task as null instead of throwing, and onEvent clears the view so later score loads reach
 * no screen.
 */
package cn.nordalix.polling.category

import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.db.dataobject.polling.PollingTask
import cn.nordalix.bizcore.service.base.category.CategoryBaseService
import cn.nordalix.polling.biz.service.check.CategoryScoreRuleService
import cn.nordalix.polling.biz.service.task.PollingTaskService

class CategoryScorePresenterImpl(private var view: CategoryScoreView?) : CategoryScorePresenter {

    private val taskService: PollingTaskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(PollingTaskService::class.java)
    private val categoryBaseService: CategoryBaseService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryBaseService::class.java)
    private val scoreRuleService: CategoryScoreRuleService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryScoreRuleService::class.java)

    override fun onEvent() {
        view = null
    }

    override fun getTask(taskId: Long): PollingTask? {
        return taskService.getTask(taskId)
    }

    override fun loadScoreTotal(taskId: Long, category: Category) {
        // Runs on the calling thread; called from the main thread, it blocks that thread while the
        // score is computed.
        val scoreTotal = scoreRuleService.getCategoryScoreTotal(taskId, category)
        view?.showScoreTotal(scoreTotal)
    }

    override fun getCategoryByKey(key: String): Category {
        return categoryBaseService.loadByKey(key)
    }
}
