package cn.nordalix.assessment.biz.sync.api

import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentIssueLog
import cn.nordalix.network.response.EmptyResponse
import io.reactivex.functions.Function

/**
 * Created per call, unlike the shared mapper instances, because it holds the submitted log.
 */
class CreateIssueLogMapper constructor(private val issueLog: AssessmentIssueLog) : Function<EmptyResponse, AssessmentIssueLog> {

    override fun apply(it: EmptyResponse): AssessmentIssueLog {
        // The submitted issue log is passed on instead of the empty response
        return issueLog
    }
}
