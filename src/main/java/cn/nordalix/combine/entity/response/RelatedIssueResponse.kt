/*
 * Wraps the related_issues list of RelatedIssueEntity items as a response extending
 * BaseBizResponse.
 */
package cn.nordalix.combine.entity.response

import cn.nordalix.combine.entity.todo.RelatedIssueEntity
import cn.nordalix.network.response.BaseBizResponse

data class RelatedIssueResponse(
        val related_issues: List<RelatedIssueEntity>
) : BaseBizResponse()
