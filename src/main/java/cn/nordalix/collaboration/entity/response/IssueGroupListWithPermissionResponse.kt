/*
 * Returns issue groups together with root category ids and areas, built on BaseBizResponse.
 */
package cn.nordalix.collaboration.entity.response

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueGroup
import cn.nordalix.network.response.BaseBizResponse

/**
 * Every field is nullable, so callers must handle a missing list, not only an empty one.
 */
data class IssueGroupListWithPermissionResponse(
    val issue_grp_list: List<CollaborationIssueGroup>?,
    val root_category_ids: List<Long>?,
    val areas: List<IssueGroupArea>?,
) : BaseBizResponse()
