package cn.nordalix.plan.ui.epoxy.vm

import cn.nordalix.bizcore.db.dataobject.plan.PlanNode
import cn.nordalix.bizcore.db.dataobject.plan.PlanNodeRecord
import cn.nordalix.bizcore.db.dataobject.plan.PlanProjectSetting

import com.airbnb.mvrx.MvRxState

import java.util.ArrayList

/**
 * 节点详情页面状态类
 */
data class NodeDetailState(
    val node: PlanNode? = null,
    val records: ArrayList<PlanNodeRecord>? = null,
    val projectSetting: PlanProjectSetting? = null
) : MvRxState
