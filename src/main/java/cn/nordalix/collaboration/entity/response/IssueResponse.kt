/*
 * Wraps a single CollaborationIssue as a response that extends BaseBizResponse.
 */
package cn.nordalix.collaboration.entity.response

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssue
import cn.nordalix.network.response.BaseBizResponse

data class IssueResponse(
        val issue: CollaborationIssue
) : BaseBizResponse()
