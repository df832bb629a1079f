/*
 * Provides a CategoryNecessaryLogMarker with no members beyond an onEvent that does nothing.
 */
package cn.nordalix.house.necessarylog.presenter

import cn.nordalix.bizcore.service.base.category.CategoryBaseService
import cn.nordalix.house.biz.service.task.TaskService

class EmptyCategoryNecessaryLogPresenter(presenterParams: PresenterParams) : CategoryNecessaryLogMarker {

    init {
        val taskService: TaskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TaskService::class.java)
        val categoryBaseService: CategoryBaseService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryBaseService::class.java)

    }

    /**
     * Events are ignored; no callback or other state is held that would need releasing.
     */
    override fun onEvent() {

    }

}
