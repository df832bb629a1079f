/*
 * Sends the single issue_grp inside the response to TimestampConverter.toMillis with no field
 * names. It then returns the enclosing response rather than the group.
 */
package cn.nordalix.collaboration.biz.sync

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueGroup
import cn.nordalix.bizcore.sync.TimestampConverter
import cn.nordalix.collaboration.entity.response.IssueGroupResponse

import io.reactivex.functions.Function

object IssueGroupSync : Function<IssueGroupResponse, IssueGroupResponse> {

    override fun apply(item: IssueGroupResponse): IssueGroupResponse {
        TimestampConverter.toMillis(CollaborationIssueGroup::class.java, item.issue_grp)
        return item
    }
}
