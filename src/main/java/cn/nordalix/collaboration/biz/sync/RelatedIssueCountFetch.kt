/*
 * Maps a related issue count response to its issue_count list of RelatedIssueCount, with no
 * timestamp handling or other change.
 */
package cn.nordalix.collaboration.biz.sync

import cn.nordalix.collaboration.entity.bo.RelatedIssueCount
import cn.nordalix.collaboration.entity.response.RelatedIssueCountResponse

import io.reactivex.functions.Function

object RelatedIssueCountFetch : Function<RelatedIssueCountResponse, List<RelatedIssueCount>> {

    override fun apply(item: RelatedIssueCountResponse): List<RelatedIssueCount> {
        return item.issue_count
    }
}
