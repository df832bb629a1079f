/*
 * Turns an issue-detail response into the AssessmentIssue it holds, converting plan_begin_on and
 * plan_end_on before returning it. A single companion instance serves every call, since the mapper
 * keeps no state.
 */
package cn.nordalix.assessment.biz.sync.api

import cn.nordalix.assessment.entity.response.IssueResponse
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentIssue
import cn.nordalix.bizcore.sync.TimestampConverter
import io.reactivex.functions.Function

class IssueDetailMapper : Function<IssueResponse, AssessmentIssue> {

    override fun apply(it: IssueResponse): AssessmentIssue {
        // 原始数据为秒，DAO需要该字段为毫秒
        TimestampConverter.toMillis(AssessmentIssue::class.java, it.issue, "plan_begin_on", "plan_end_on")
        return it.issue
    }

    companion object {
        val instance = IssueDetailMapper()
    }
}
