/*
 * Declares the ARouter provider contract for storing, querying and cache-clearing assessment
 * issues and their logs, where logs carry an upload flag that separates uploaded records from
 * local edits.
 */
package cn.nordalix.assessment.biz.service

import cn.nordalix.assessment.entity.condition.IssueFilterCondition
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentIssue
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentIssueLog
import com.alibaba.android.arouter.facade.template.IProvider

interface IssueService : IProvider {

    /**
     * In IssueServiceImpl a null or empty issueUuid drops the issue filter, so every uploaded log
     * of the task is returned.
     */
    fun queryUploadedIssueLogs(taskUuid: String, issueUuid: String?): List<AssessmentIssueLog>

    fun queryIssueLogsByIssue(issueUuid: String): List<AssessmentIssueLog>

    fun upsertIssueLog(log: AssessmentIssueLog)

    fun saveIssueLog(issueLog: AssessmentIssueLog)

    fun uploadIssueLogAttachments(issueLog: AssessmentIssueLog)

    fun saveIssues(inputList: List<AssessmentIssue>)

    fun queryIssues(condition: IssueFilterCondition): List<AssessmentIssue>

    fun clearCache()

    fun replaceIssueLogs(issueUuid: String, inputList: List<AssessmentIssueLog>)

    fun saveIssue(issue: AssessmentIssue)

    fun loadIssue(uuid: String): AssessmentIssue
}
