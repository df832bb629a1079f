/*
 * Unwraps a single-issue response. The issue goes to TimestampConverter.toMillis with the four
 * plan and actual time field names first, and then only that issue is passed downstream.
 */
package cn.nordalix.collaboration.biz.sync

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssue
import cn.nordalix.bizcore.sync.TimestampConverter
import cn.nordalix.collaboration.entity.response.IssueResponse

import io.reactivex.functions.Function

object EditedIssueSync : Function<IssueResponse, CollaborationIssue> {

    override fun apply(item: IssueResponse): CollaborationIssue {
        TimestampConverter.toMillis(CollaborationIssue::class.java, item.issue, "plan_start_time", "plan_end_time",
                "actual_start_time", "actual_end_time")
        return item.issue
    }
}
