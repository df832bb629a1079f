/*
 * Returns one page of issue groups with paging values page, total_page and count, built on
 * BaseBizResponse.
 */
package cn.nordalix.collaboration.entity.response

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueGroup
import cn.nordalix.network.response.BaseBizResponse

data class IssueGroupListResponse (
        val page: Int,
        val total_page: Int,
        val count: Int,
        val issue_grp_list: List<CollaborationIssueGroup>
): BaseBizResponse()
