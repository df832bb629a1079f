/*
 * Contract for the issue log store: saving, listing, creating, deleting, and picking the logs that
 * are due for upload.
 */
package cn.nordalix.collaboration.biz.service

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueLog
import cn.nordalix.collaboration.entity.condition.LogFilterCondition
import com.alibaba.android.arouter.facade.template.IProvider

interface IssueLogService: IProvider {

    /**
     * Removes every log of one issue at once, for example when that issue itself is removed.
     */
    fun deleteLogsByIssueUuid(issueUuid: String)

    fun saveLogs(logList: List<CollaborationIssueLog>)

    fun saveLog(issueLog: CollaborationIssueLog)

    /**
     * Returns an unsaved log; the caller still has to persist it.
     */
    fun createLogForIssue(issueUuid: String): CollaborationIssueLog

    fun listLogs(condition: LogFilterCondition): List<CollaborationIssueLog>

    fun listLogsToUpload(jobClsId: Long, groupId: Long, projectId: Long?, issueGroupId: Long?): List<CollaborationIssueLog>

    fun deleteLog(logUuid: String)
}
