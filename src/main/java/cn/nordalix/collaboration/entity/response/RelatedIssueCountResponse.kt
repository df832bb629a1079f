/*
 * Response body holding the related-issue counts list, in addition to whatever fields
 * BaseBizResponse carries.
 */
package cn.nordalix.collaboration.entity.response

import cn.nordalix.collaboration.entity.bo.RelatedIssueCount
import cn.nordalix.network.response.BaseBizResponse

data class RelatedIssueCountResponse(

        val issue_count: List<RelatedIssueCount>
) : BaseBizResponse()
