/*
 * Carries one page of CollaborationIssueLog entries in issue_log_list, alongside the page,
 * total_page and count values, as a BaseBizResponse subtype.
 */
package cn.nordalix.collaboration.entity.response

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueLog
import cn.nordalix.network.response.BaseBizResponse

data class IssueLogListResponse(
        val page: Int,
        val total_page: Int,
        val count: Int,
        val issue_log_list: List<CollaborationIssueLog>
) : BaseBizResponse()
