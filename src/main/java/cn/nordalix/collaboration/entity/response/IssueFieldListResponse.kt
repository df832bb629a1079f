/*
 * Wraps the list of collaboration issue field records in a BaseBizResponse.
 */
package cn.nordalix.collaboration.entity.response

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueFieldList
import cn.nordalix.network.response.BaseBizResponse

data class IssueFieldListResponse(
        val issue_field_list: List<CollaborationIssueFieldList>) : BaseBizResponse()
