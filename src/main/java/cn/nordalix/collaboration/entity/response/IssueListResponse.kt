/*
 * Carries one page of CollaborationIssue records in issue_list, alongside the page, total_page and
 * count values, as a BaseBizResponse subtype.
 */
package cn.nordalix.collaboration.entity.response

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssue
import cn.nordalix.network.response.BaseBizResponse

data class IssueListResponse(
        val page: Int,
        val total_page: Int,
        val count: Int,
        val issue_list: List<CollaborationIssue>
) : BaseBizResponse()
