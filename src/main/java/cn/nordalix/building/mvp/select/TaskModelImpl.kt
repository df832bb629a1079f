/*
 * Loads building tasks through the routed BuildingTaskService, which is looked up once when the
 * model is built. If the service returns null, getTask throws NullPointerException instead of
 * returning null. onEvent does nothing.
 */
package cn.nordalix.building.mvp.select

import cn.nordalix.bizcore.db.dataobject.building.BuildingTask
import cn.nordalix.bizcore.service.base.category.CategoryExtraService
import cn.nordalix.building.biz.service.task.BuildingTaskService

class TaskModelImpl(container: ModelContainer) : TaskModel {

    private val taskService: BuildingTaskService =
            com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(BuildingTaskService::class.java)

    init {
        val categoryService: CategoryExtraService =
                com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryExtraService::class.java)
    }

    override fun getTask(taskId: Long): BuildingTask {
        return taskService.getTask(taskId)!!
    }

    override fun onEvent() {
    }
}
