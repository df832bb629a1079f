/*
 * RxJava map step that gives issue_list to TimestampConverter.toMillis, listing the plan and
 * actual start and end fields.
 */
package cn.nordalix.collaboration.biz.sync

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssue
import cn.nordalix.bizcore.sync.TimestampConverter
import cn.nordalix.collaboration.entity.response.IssueListResponse

import io.reactivex.functions.Function

object MultiDimensionIssueListSync : Function<IssueListResponse, IssueListResponse> {

    override fun apply(item: IssueListResponse): IssueListResponse {
        TimestampConverter.toMillis(CollaborationIssue::class.java, item.issue_list, "plan_start_time", "plan_end_time",
                "actual_start_time", "actual_end_time")
        // The response is returned as is, so the stream type stays IssueListResponse.
        return item
    }

}
