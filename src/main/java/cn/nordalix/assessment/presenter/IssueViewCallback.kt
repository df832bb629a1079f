/*
 * Receives the presenter's loading, result and sync notifications; onIssueLoaded accepts a null
 * issue.
 */
package cn.nordalix.assessment.presenter

import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentIssue
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentIssueLog

interface IssueViewCallback {
    fun onLoading()
    fun onIssueLoaded(issue: AssessmentIssue?)
    fun onLogsLoaded(logs: List<AssessmentIssueLog>)
    fun onSaved()
    fun onSynced()
    fun onSyncFailed()
}
