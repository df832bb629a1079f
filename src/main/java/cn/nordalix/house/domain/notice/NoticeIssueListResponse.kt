/*
 * Wraps the issue items returned in one business response.
 */
package cn.nordalix.house.domain.notice

import cn.nordalix.network.response.BaseBizResponse

data class NoticeIssueListResponse (
        val issues: List<NoticeIssueListItem>
) : BaseBizResponse()
