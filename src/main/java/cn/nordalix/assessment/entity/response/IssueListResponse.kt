/*
 * Carries one page of assessment issues in a BaseBizResponse, together with the page number, total
 * page count and a count.
 */
package cn.nordalix.assessment.entity.response

import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentIssue
import cn.nordalix.network.response.BaseBizResponse

data class IssueListResponse(
        val page: Int,
        val total_page: Int,
        val count: Int,
        val issue_list: MutableList<AssessmentIssue>
) : BaseBizResponse()
