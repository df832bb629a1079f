/*
 * For each issue log list response, hands issue_log_list to TimestampConverter.toMillis naming
 * only record_time, then returns the same response for the next step in the chain.
 */
package cn.nordalix.collaboration.biz.sync

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueLog
import cn.nordalix.bizcore.sync.TimestampConverter
import cn.nordalix.collaboration.entity.response.IssueLogListResponse

import io.reactivex.functions.Function

object IssueLogListSync : Function<IssueLogListResponse, IssueLogListResponse> {

    override fun apply(item: IssueLogListResponse): IssueLogListResponse {
        TimestampConverter.toMillis(CollaborationIssueLog::class.java, item.issue_log_list, "record_time")
        return item
    }

}
