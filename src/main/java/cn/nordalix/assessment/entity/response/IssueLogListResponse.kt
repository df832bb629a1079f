/*
 * Carries one page of assessment issue logs in a BaseBizResponse, together with the page number,
 * total page count and a count.
 */
package cn.nordalix.assessment.entity.response

import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentIssueLog
import cn.nordalix.network.response.BaseBizResponse

data class IssueLogListResponse(
        val page: Int,
        val total_page: Int,
        val count: Int,
        val issue_log_list: MutableList<AssessmentIssueLog>
) : BaseBizResponse()
