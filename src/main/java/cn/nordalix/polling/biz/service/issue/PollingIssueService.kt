/*
 * Declares the issue service contract as an ARouter provider, so callers obtain it by interface
 * through ARouter navigation. Issues are addressed by a problem uuid string, and one
 * PollingIssueFilterCondition drives both counting and listing. Issue logs are tied to a problem
 * uuid and a task id. Issues can be turned into UploadIssueLogBO records, which are then inserted
 * or saved against a task and an issue version.
 */
package cn.nordalix.polling.biz.service.issue

import cn.nordalix.bizcore.db.dataobject.polling.PollingIssue
import cn.nordalix.bizcore.db.dataobject.polling.PollingIssueLog
import cn.nordalix.polling.entity.bo.issue.SaveDescResultBO
import cn.nordalix.polling.entity.bo.issue.SaveIssueBO
import cn.nordalix.polling.entity.bo.upload.UploadIssueLogBO
import cn.nordalix.polling.entity.condition.PollingIssueFilterCondition

import com.alibaba.android.arouter.facade.template.IProvider

interface PollingIssueService : IProvider {
    fun getIssue(problem_uuid: String): PollingIssue?

    fun countIssues(condition: PollingIssueFilterCondition): Long

    fun queryIssues(condition: PollingIssueFilterCondition): List<PollingIssue>

    fun updateIssues(issues: List<PollingIssue>)

    fun saveIssue(issue: SaveIssueBO,result: SaveDescResultBO): String

    /**
     * Unlike saveIssue, which returns a String, this takes the problem uuid of an existing issue
     * and returns nothing.
     */
    fun updateIssue(problem_uuid: String,issue: SaveIssueBO, result: SaveDescResultBO)

    fun getIssueLogs(problem_uuid: String): List<PollingIssueLog>

    fun saveIssueLog(log: PollingIssueLog)

    fun replaceIssueLogs(taskId: Long,problem_uuid: String, remoteLogs: List<PollingIssueLog>)

    fun removeIssueLogs(logs: List<PollingIssueLog>)

    fun clearIssueLogs(uuid: String)

    /**
     * 执行操作日志同步
     */
    fun syncIssueLogs(taskId : Long,problem_key : String,logs : List<PollingIssueLog>)

    fun buildUploadLogs(issues: List<PollingIssue>) : List<UploadIssueLogBO>

    fun insertUploadLogs(logs: List<UploadIssueLogBO>)

    fun saveUploadedLogs(taskId: Long, issue_version: String, logs: List<UploadIssueLogBO>)

}
