package cn.nordalix.plan.presenter

import androidx.lifecycle.LifecycleOwner
import app.events.EventListener
import cn.nordalix.plan.domain.condition.NodeFilterCondition

/**
 * 筛选工作项的接口
 */
interface PlanNodeLoader : EventListener {


    /**
     * 拉取工作项
     */
    fun loadNodes(lifecycleOwner: LifecycleOwner, taskId: Long, projectId: Long)

    /**
     * 拉取工作项，完成后回调
     */
    fun loadNodesThen(
        lifecycleOwner: LifecycleOwner,
        taskId: Long,
        projectId: Long,
        completionHandler: () -> (Unit)
    )

    /**
     * 筛选工作项
     */
    fun filterNodes(
        lifecycleOwner: LifecycleOwner,
        projectId: Int,
        filterCondition: NodeFilterCondition
    )

    /**
     * 拉取子工作项
     */
    fun loadChildNodes(lifecycleOwner: LifecycleOwner, parentNodeUuid: Long)
}
