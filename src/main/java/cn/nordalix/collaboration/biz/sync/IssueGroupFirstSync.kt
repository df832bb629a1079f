/*
 * Picks the first issue group from a group list response and passes only that element to
 * TimestampConverter.toMillis before returning it.
 */
package cn.nordalix.collaboration.biz.sync

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueGroup
import cn.nordalix.bizcore.sync.TimestampConverter
import cn.nordalix.collaboration.entity.response.IssueGroupListResponse

import io.reactivex.functions.Function

object IssueGroupFirstSync : Function<IssueGroupListResponse, CollaborationIssueGroup?> {

    override fun apply(item: IssueGroupListResponse): CollaborationIssueGroup? {
        val itemList = item.issue_grp_list
        // An empty issue_grp_list yields null instead of an index error, which is why the return
        // type is nullable.
        return if (itemList.isNotEmpty()) {
            TimestampConverter.toMillis(CollaborationIssueGroup::class.java, itemList[0])
            itemList[0]
        } else {
            null
        }
    }
}
