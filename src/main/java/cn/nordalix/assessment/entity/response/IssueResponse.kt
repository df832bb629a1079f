/*
 * Wraps a single assessment issue in a BaseBizResponse reply.
 */
package cn.nordalix.assessment.entity.response

import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentIssue
import cn.nordalix.network.response.BaseBizResponse

data class IssueResponse(
        val issue: AssessmentIssue
) : BaseBizResponse()
