/*
 * Provides a task and its top categories through TaskTopCategoryView, using task and top-category
 * services resolved through ARouter at construction. Both calls go straight to the services. The
 * only added step is sorting the categories with TaskTopCategoryComparator.
 */
package cn.nordalix.polling.category

import cn.nordalix.bizcore.db.dataobject.polling.PollingTask
import cn.nordalix.bizcore.db.dataobject.polling.PollingTaskTopCategory
import cn.nordalix.polling.biz.service.category.TaskTopCategoryService
import cn.nordalix.polling.biz.service.task.PollingTaskService
import cn.nordalix.polling.entity.condition.PollingTopCategoryCondition
import cn.nordalix.polling.sort.TaskTopCategoryComparator

class TaskTopCategoryPresenter(
        presenterHost: TaskPresenterHost?
) : TaskTopCategoryView {

    private var taskTopCategoryService: TaskTopCategoryService =
        com.alibaba.android.arouter.launcher.ARouter.getInstance()
            .navigation(TaskTopCategoryService::class.java)
    private var taskService: PollingTaskService =
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(PollingTaskService::class.java)

    /**
     * Returns null when the service finds no task, whereas MeasureAreaPresenter.getTask throws.
     */
    override fun getTask(taskId: Long): PollingTask? = taskService.getTask(taskId)

    override fun getTopCategories(taskId: Long): List<PollingTaskTopCategory> {
        val condition = PollingTopCategoryCondition()
        condition.taskId = taskId
        val categories = taskTopCategoryService.queryCategories(condition)

        // Only taskId is set on the condition; sortedWith returns a new list and leaves the
        // service's list as it was.
        return categories.sortedWith(TaskTopCategoryComparator())
    }

    override fun onEvent() {
    }
}
