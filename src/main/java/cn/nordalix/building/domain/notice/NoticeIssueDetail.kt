/*
 * Notice issue detail bundling the issue, optional logs, permission flags and the current user's
 * roles.
 */
package cn.nordalix.building.domain.notice

import cn.nordalix.building.domain.statistics.StatisticsDescLog

data class NoticeIssueDetail(
    val issue: NoticeIssue,
    var logs: List<StatisticsDescLog>?,
    var limit_change_fix_deadline: Boolean = false, // 仅发出整改单位可修改整改期限
    var only_fix_by_repairer: Boolean = true,
    var roleList: List<NoticeIssueRole>? // 当前用户角色
)
