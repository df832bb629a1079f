/*
 * Extracts issue_field_list from the response for an RxJava map step. Unlike the sync steps, it
 * applies no timestamp conversion.
 */
package cn.nordalix.collaboration.biz.sync

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueFieldList
import cn.nordalix.collaboration.entity.response.IssueFieldListResponse

import io.reactivex.functions.Function

object IssueFieldListFetch : Function<IssueFieldListResponse, List<CollaborationIssueFieldList>> {

    override fun apply(item: IssueFieldListResponse): List<CollaborationIssueFieldList> {
        return item.issue_field_list
    }

}
