/*
 * Passes the whole issue_grp_list to TimestampConverter.toMillis without any field names. It then
 * returns the original response, so the map step keeps its wrapper type.
 */
package cn.nordalix.collaboration.biz.sync

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueGroup
import cn.nordalix.bizcore.sync.TimestampConverter
import cn.nordalix.collaboration.entity.response.IssueGroupListResponse

import io.reactivex.functions.Function

object IssueGroupListSync : Function<IssueGroupListResponse, IssueGroupListResponse> {

    override fun apply(item: IssueGroupListResponse): IssueGroupListResponse {
        TimestampConverter.toMillis(CollaborationIssueGroup::class.java, item.issue_grp_list)
        return item
    }
}
