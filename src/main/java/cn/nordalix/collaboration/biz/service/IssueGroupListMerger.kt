/*
 * Joins two issue group lists into a new list, with the first list's entries before the second's,
 * and leaves both inputs unchanged. The paged fetch uses it as the reducer that folds each fetched
 * page into one list.
 */
package cn.nordalix.collaboration.biz.service

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueGroup
import io.reactivex.functions.BiFunction

internal object IssueGroupListMerger: BiFunction<List<CollaborationIssueGroup>, List<CollaborationIssueGroup>, List<CollaborationIssueGroup>> {
    override fun apply(issueGroupList1: List<CollaborationIssueGroup>, issueGroupList2: List<CollaborationIssueGroup>): List<CollaborationIssueGroup> {
        val issueGroupList = ArrayList<CollaborationIssueGroup>()
        issueGroupList.addAll(issueGroupList1)
        issueGroupList.addAll(issueGroupList2)
        return issueGroupList
    }
}
