/*
 * Converts plan_begin_on and plan_end_on for every issue in a list response and hands back that
 * same response object, so callers keep all its other fields. apply delegates to formatIssueDates,
 * and one shared companion instance is reused.
 */
package cn.nordalix.assessment.biz.sync.api

import cn.nordalix.assessment.entity.response.IssueListResponse
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentIssue
import cn.nordalix.bizcore.sync.TimestampConverter
import io.reactivex.functions.Function

class IssueListMapper : Function<IssueListResponse, IssueListResponse> {

    @Throws(Exception::class)
    override fun apply(it: IssueListResponse): IssueListResponse {
        formatIssueDates(it)
        return it
    }

    @Throws(Exception::class)
    private fun formatIssueDates(response: IssueListResponse): IssueListResponse {
        // 原始数据为秒，DAO需要该字段为毫秒
        TimestampConverter.toMillis(AssessmentIssue::class.java, response.issue_list, "plan_begin_on", "plan_end_on")
        return response
    }

    companion object {
        val instance = IssueListMapper()
    }
}
