package cn.nordalix.house.domain.notice

import cn.nordalix.house.domain.statistics.StatisticsDescLog
import cn.nordalix.network.response.BaseBizResponse

/**
 * 巡检单 问题详情响应
 */
data class NoticeIssueDetailResponse(
    val detail: NoticeIssue,
    val logs: List<StatisticsDescLog>,
    val process_type: Int
) : BaseBizResponse()
