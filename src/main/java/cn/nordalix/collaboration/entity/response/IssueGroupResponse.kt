/*
 * Wraps one CollaborationIssueGroup, held in issue_grp, as a response that extends
 * BaseBizResponse.
 */
package cn.nordalix.collaboration.entity.response

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueGroup
import cn.nordalix.network.response.BaseBizResponse

data class IssueGroupResponse(
        val issue_grp: CollaborationIssueGroup
) : BaseBizResponse()
