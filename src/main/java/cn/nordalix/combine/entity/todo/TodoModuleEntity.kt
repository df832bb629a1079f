package cn.nordalix.combine.entity.todo

import cn.nordalix.bizcore.db.dataobject.combine.CombineModule

/**
 * 待办的模块数据体
 */
data class TodoModuleEntity(
    // 模块信息
    val module: CombineModule,
    // 模块总个数
    val allNumber: Int,
    // 状态及各自的个数列表
    val statusList: List<TodoIssueStatusEntity>,
    // 延期状态的个数
    val delayCount: Int
)
