/*
 * Maps one issue group page response to the issue group list it carries, so the paged fetch can
 * merge lists instead of whole responses.
 */
package cn.nordalix.collaboration.biz.service

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueGroup
import cn.nordalix.collaboration.entity.response.IssueGroupListResponse
import io.reactivex.functions.Function

internal object IssueGroupListExtractor: Function<IssueGroupListResponse, List<CollaborationIssueGroup>> {
    override fun apply(response: IssueGroupListResponse): List<CollaborationIssueGroup> {
        return response.issue_grp_list
    }
}
