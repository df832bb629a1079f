package cn.nordalix.plan.ui.epoxy.vm

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.plan.PlanProjectSetting

import com.airbnb.mvrx.MvRxState

import java.util.ArrayList

/**
 * 节点上报页面状态类
 */
data class AddNodeRecordState(
    val recordStatus: Int = 0,
    val description: String = "",
    val photoInfoList: List<PhotoInfo> = ArrayList(),
    val showDialog: Boolean = false,
    val projectSetting: PlanProjectSetting? = null
) : MvRxState
