package cn.nordalix.combine.entity.todo

import cn.nordalix.bizcore.db.dataobject.combine.CombineModule

/**
 * 组合应用模块VO
 */
data class RelatedIssueModuleVO(
    val module: CombineModule,
    val totalIssueCount: Int,
    val soonExpiredIssueCount: Int?,
    val expiredIssueCount: Int?,
    val totalTitleResId: Int? = null)
