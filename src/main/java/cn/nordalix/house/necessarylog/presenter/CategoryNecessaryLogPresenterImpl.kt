/*
 * Builds and saves necessary-check records for a task and area, and records checks on them.
 * loadNecessaryLogs runs on the caller's thread. It creates any missing records from the root
 * category's necessary extras and saves them. It then re-queries and turns each matching record
 * into a view object. The two save methods run checkLogs on an IO thread, then on the main thread
 * flag the task for update and call refreshCallback. onEvent drops that callback, so saves that
 * finish afterwards refresh nothing.
 */
package cn.nordalix.house.necessarylog.presenter

import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.common.CheckItem
import cn.nordalix.bizcore.db.dataobject.house.HouseCategoryNecessaryLog
import cn.nordalix.bizcore.db.dataobject.house.HouseTask
import cn.nordalix.bizcore.entity.condition.CategoryNecessaryLogCondition
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.service.base.UserService
import cn.nordalix.bizcore.service.base.area.AreaBaseService
import cn.nordalix.bizcore.service.base.category.CategoryBaseService
import cn.nordalix.bizcore.service.base.category.CategoryExtraService
import cn.nordalix.house.biz.service.HouseCheckItemService
import cn.nordalix.house.biz.service.category.CategoryNecessaryLogService
import cn.nordalix.house.biz.service.task.TaskService
import cn.nordalix.house.domain.comparator.CategoryExtraComparator
import cn.nordalix.house.domain.vo.CategoryNecessaryLogVO
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Holds the refresh callback only until onEvent clears it; it may also be null from construction.
 */
class CategoryNecessaryLogPresenterImpl(
        private var refreshCallback: RefreshCallback?
) : CategoryNecessaryLogPresenter {

    private val categoryBaseService: CategoryBaseService
    private val categoryExtraService: CategoryExtraService
    private val taskService: TaskService
    private val userService: UserService
    private val areaBaseService: AreaBaseService
    private val categoryNecessaryLogService: CategoryNecessaryLogService

    /**
     * Resolves every service once through ARouter at construction; none of these fields is
     * reassigned later.
     */
    init {
        categoryBaseService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryBaseService::class.java)
        categoryExtraService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryExtraService::class.java)
        taskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TaskService::class.java)
        userService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(UserService::class.java)
        areaBaseService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(AreaBaseService::class.java)
        categoryNecessaryLogService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryNecessaryLogService::class.java)

    }

    override fun onEvent() {
        refreshCallback = null
    }

    /**
     * 为任务区域补建缺失的必查项记录，再重新查询并按扩展项顺序返回
     */
    override fun loadNecessaryLogs(task: HouseTask, area: Area): List<CategoryNecessaryLogVO> {
        // Clears the shared DAO session before either of the queries below runs.
        var dbManager = DbManager.getInstance()
        dbManager.getDaoSession().clear()

        val condition = CategoryNecessaryLogCondition()
        condition.taskId = task.task_id
        condition.areaId = area.id
        // Stored records for this task and area, used later to drop built records that already
        // exist.
        val existNecessaryLogs = categoryNecessaryLogService.queryLogs(condition)
        val needAddLogs = ArrayList<HouseCategoryNecessaryLog>()

        // One record is built per necessary extra of the task's root category; each extra's key is
        // used as a check item key.
        val necessaryExtras = categoryExtraService.getNecessaryCategoryExtras(task.root_category_key)
        necessaryExtras.forEach {
            val checkItemKey = it.key
            val checkItem = HouseCheckItemService.getInstance().loadItem(checkItemKey)
            val checkCategoryKey = checkItem.category_key

            // 添加到当前列表
            val necessaryLog = HouseCategoryNecessaryLog()
            // The key joins project, task, area and check item: project 7, task 12, area 3 and
            // item A1 give 7-12-3-A1.
            necessaryLog.pkey = "${task.project_id}-${task.task_id}-${area.id}-$checkItemKey"
            necessaryLog.project_id = task.project_id
            necessaryLog.task_id = task.task_id
            necessaryLog.area_id = area.id
            necessaryLog.area_path_and_id = areaBaseService.getAreaPath(area)
            necessaryLog.category_key = checkCategoryKey
            necessaryLog.category_path_and_key = categoryBaseService.getFullPathByKey(checkCategoryKey)
            necessaryLog.check_item_key = checkItemKey
            // New records start with status 0, checker id 0, the current server time and
            // upload_flag 2.
            necessaryLog.status = 0
            necessaryLog.checker_id = 0L
            necessaryLog.checker_name = ""
            necessaryLog.check_at = ServerTimeHelper.getServerTimeMillis()
            necessaryLog.upload_flag = 2

            needAddLogs.add(necessaryLog)
        }


        if (!existNecessaryLogs.isNullOrEmpty()) {
            // Removes built records that equal stored ones under HouseCategoryNecessaryLog's
            // equals, so only missing records reach saveLogs.
            needAddLogs.removeAll(existNecessaryLogs)
        }

        if (!needAddLogs.isNullOrEmpty()) {
            categoryNecessaryLogService.saveLogs(needAddLogs)
        }

        // 刷新数据，重新查询并解析出来
        val voList = ArrayList<CategoryNecessaryLogVO>()
        // Re-queries after saving so the result includes the records just written.
        val necessaryLogs = categoryNecessaryLogService.queryLogs(condition)
        necessaryLogs.forEach { necessaryLog ->
            val necessaryExtra = necessaryExtras.find { it.key == necessaryLog.check_item_key }
            necessaryExtra?.let {
                val checker = userService.getUser(necessaryLog.checker_id)
                // Prefers the user's current real_name and falls back to the name stored on the
                // record when the user lookup returns null.
                val checkerName = if (checker != null) checker.real_name else necessaryLog.checker_name
                val vo = CategoryNecessaryLogVO(necessaryLog)
                vo.category = categoryBaseService.loadByKey(necessaryLog.category_key)
                vo.checkItem = HouseCheckItemService.getInstance().loadItem(necessaryLog.check_item_key)
                vo.path = HouseCheckItemService.getInstance().getItemDisplayName(vo.checkItem.key)
                vo.real_checker_name = checkerName
                vo.order = necessaryExtra.order
                voList.add(vo)

            }
        }


        // Sorts by the order copied from each matching extra, using CategoryExtraComparator.
        voList.sortWith(CategoryExtraComparator())

        return voList

    }


    override fun getTask(taskId: Long): HouseTask {
        // The id must match a task; a null lookup makes the non-null assertion throw.
        return taskService.getTaskById(taskId)!!
    }

    override fun getArea(areaId: Long): Area {
        return areaBaseService.getArea(areaId)
    }


    override fun saveCheckItem(taskId: Long, areaId: Long, checkItem: CheckItem, checkType: Int) {
        // The user lookup and checkLogs run on an IO thread; the follow-up runs on the main thread
        // after completion.
        Completable.create {
            val user = userService.getUser(UserPreferences.getInstance().userId)
            categoryNecessaryLogService.checkLogs(taskId, areaId, mutableListOf(checkItem.key), user, checkType)
            it.onComplete()

        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Marks the task as needing an update before asking the view to refresh.
                    taskService.updateNeedUpdate(mutableListOf(taskId), true)
                    refreshCallback?.refresh()
                }

    }

    override fun saveCheckItems(taskId: Long, areaId: Long, checkItemList: List<CheckItem>, checkType: Int) {
        Completable.create {
            val user = userService.getUser(UserPreferences.getInstance().userId)
            // Same flow as saveCheckItem, except that every item's key is passed to a single
            // checkLogs call.
            categoryNecessaryLogService.checkLogs(taskId, areaId, checkItemList.map { it.key }.toMutableList(), user, checkType)
            it.onComplete()

        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    taskService.updateNeedUpdate(mutableListOf(taskId), true)
                    refreshCallback?.refresh()
                }

    }
}
