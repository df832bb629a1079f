/*
 * Carries one notice issue with its log list; data-class equality uses only these two, not
 * inherited fields.
 */
package cn.nordalix.building.domain.response.notice

import cn.nordalix.building.domain.notice.NoticeIssue
import cn.nordalix.building.domain.statistics.StatisticsDescLog
import cn.nordalix.network.response.BaseBizResponse

data class NoticeIssueDetailResponse(val detail: NoticeIssue, val logs: List<StatisticsDescLog>) : BaseBizResponse()
