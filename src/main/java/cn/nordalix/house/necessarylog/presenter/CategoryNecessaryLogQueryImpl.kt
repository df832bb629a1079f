/*
 * Looks up one necessary-check record by its key and wraps it in a view object. The view object
 * gets its category, check item, display path and checker name filled in. Services are resolved
 * once through ARouter at construction, and onEvent does nothing.
 */
package cn.nordalix.house.necessarylog.presenter

import cn.nordalix.bizcore.entity.condition.CategoryNecessaryLogCondition
import cn.nordalix.bizcore.service.base.UserService
import cn.nordalix.bizcore.service.base.category.CategoryBaseService
import cn.nordalix.house.biz.service.HouseCheckItemService
import cn.nordalix.house.biz.service.category.CategoryNecessaryLogService
import cn.nordalix.house.domain.vo.CategoryNecessaryLogVO

class CategoryNecessaryLogQueryImpl(dependencies: PresenterDependencies) : CategoryNecessaryLogQuery {
    private val categoryNecessaryLogService: CategoryNecessaryLogService
    private val userService: UserService
    private val categoryBaseService: CategoryBaseService

    init {
        categoryNecessaryLogService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryNecessaryLogService::class.java)
        userService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(UserService::class.java)
        categoryBaseService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryBaseService::class.java)

    }

    override fun onEvent() {

    }

    override fun getNecessaryLogByKey(key: String): CategoryNecessaryLogVO? {
        val condition = CategoryNecessaryLogCondition()
        // Queries with a one-key list; when several records come back, only the first is used.
        condition.keyList = listOf(key)
        val necessaryLogs = categoryNecessaryLogService.queryLogs(condition)
        // An unknown key yields null rather than an exception.
        if (necessaryLogs.isEmpty()) {
            return null
        } else {
            val necessaryLog = necessaryLogs[0]
            val checker = userService.getUser(necessaryLog.checker_id)
            // Uses the user's real_name when the checker id resolves to a user, otherwise the name
            // stored on the record.
            val checkerName = if (checker != null) checker.real_name else necessaryLog.checker_name
            val vo = CategoryNecessaryLogVO(necessaryLog)
            vo.category = categoryBaseService.loadByKey(necessaryLog.category_key)
            vo.checkItem = HouseCheckItemService.getInstance().loadItem(necessaryLog.check_item_key)
            // Unlike loadNecessaryLogs, this method sets no order on the view object.
            vo.path = HouseCheckItemService.getInstance().getItemDisplayName(vo.checkItem.key)
            vo.real_checker_name = checkerName
            return vo
        }
    }

}
