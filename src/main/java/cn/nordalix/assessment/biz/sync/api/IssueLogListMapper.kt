/*
 * Unwraps an issue-log list response into its issue_log_list after converting each entry's
 * record_time, the only field named here. The stateless mapper is shared through its companion
 * instance.
 */
package cn.nordalix.assessment.biz.sync.api

import cn.nordalix.assessment.entity.response.IssueLogListResponse
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentIssueLog
import cn.nordalix.bizcore.sync.TimestampConverter
import io.reactivex.functions.Function

class IssueLogListMapper : Function<IssueLogListResponse, List<AssessmentIssueLog>> {

    override fun apply(it: IssueLogListResponse): List<AssessmentIssueLog> {
        // 原始数据为秒，DAO需要该字段为毫秒
        TimestampConverter.toMillis(AssessmentIssueLog::class.java, it.issue_log_list, "record_time")
        return it.issue_log_list
    }

    companion object {
        val instance = IssueLogListMapper()
    }
}
