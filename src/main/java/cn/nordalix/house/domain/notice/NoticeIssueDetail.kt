/*
 * Bundles a notice issue with its logs, process type and roles; the two flags default to false and
 * true.
 */
package cn.nordalix.house.domain.notice

import cn.nordalix.house.domain.statistics.StatisticsDescLog

data class NoticeIssueDetail (
    val issue: NoticeIssue,
    var logs: List<StatisticsDescLog>?,
    var process_type: Int?,
    var limit_change_fix_deadline: Boolean = false,
    var only_fix_by_repairer: Boolean = true,
    var roleList: List<NoticeIssueRole>?,
)
