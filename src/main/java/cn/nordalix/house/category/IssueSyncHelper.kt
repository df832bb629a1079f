/*
 * Prepares pulled issue data for local storage and marks issues the current user's roles exclude.
 * Each sync method returns early on an empty list. It then passes the records and the listed time
 * field names to TimestampConverter.toMillis, and hands the records to IssueSyncService or
 * TaskRoleHelper to save. markUnrelatedIssues changes only the objects passed in: it sets
 * delete_at on excluded issues and on their logs. Those marks persist only if the same lists are
 * saved afterwards.
 */
package cn.nordalix.house.category

import common.base.util.log.Logger
import cn.nordalix.bizcore.db.dataobject.house.HouseIssue
import cn.nordalix.bizcore.db.dataobject.house.HouseIssueLog
import cn.nordalix.bizcore.db.dataobject.house.HouseIssueRole
import cn.nordalix.bizcore.entity.biz.IssueAttachment
import cn.nordalix.bizcore.sync.TimestampConverter
import cn.nordalix.house.biz.helper.AppointHelper
import cn.nordalix.house.biz.service.HouseTaskSquadService
import cn.nordalix.house.biz.service.TaskRoleHelper
import cn.nordalix.house.biz.service.issue.IssueSyncService
import cn.nordalix.util.common.ListUtils

object IssueSyncHelper {

    /**
     * 清空时间字段信息
     */
    private fun clearLogTimeFields(list: List<HouseIssueLog>) {
        // Returns early on an empty list; otherwise the converter gets the class and the list with
        // an empty field-name array.
        if (list.isEmpty()) return
        val checkFields = arrayOf<String>()
        TimestampConverter.toMillis<HouseIssueLog>(HouseIssueLog::class.java, list, *checkFields)
    }

    /**
     * 清空时间字段信息
     */
    private fun clearRoleTimeFields(list: List<HouseIssueRole>) {
        if (list.isEmpty()) return
        // These are the same six field names that clearIssueTimeFields passes for issues.
        val checkFields = arrayOf("plan_end_on", "end_on", "last_assigner_at", "last_repairer_at", "destroy_at", "delete_time")
        TimestampConverter.toMillis<HouseIssueRole>(HouseIssueRole::class.java, list, *checkFields)
    }

    /**
     * 清空时间字段信息
     */
    private fun clearIssueTimeFields(list: List<HouseIssue>) {
        if (list.isEmpty()) return
        val checkFields = arrayOf("plan_end_on", "end_on", "last_assigner_at", "last_repairer_at", "destroy_at", "delete_time")
        TimestampConverter.toMillis<HouseIssue>(HouseIssue::class.java, list, *checkFields)
    }

    fun syncIssues(service: IssueSyncService, issueList: List<HouseIssue>) {
        if (ListUtils.isEmpty(issueList)) {
            return
        }
        // Conversion runs before the flag is set and the list is saved, so the saved rows hold the
        // converted values.
        clearIssueTimeFields(issueList)
        for (houseIssue in issueList) {
            // Every issue in the list is flagged, and then the whole list is saved in one call.
            houseIssue.sync_flag = true
        }
        service.saveIssues(issueList)
    }

    fun syncIssueLogs(service: IssueSyncService, moduleLocalName: String, taskId: Long, issueLogList: List<HouseIssueLog>?,
                      isPush: Boolean, isManualPull: Boolean, isAllPull: Boolean, userId: Long?) {
        if (ListUtils.isEmpty(issueLogList)) {
            return
        }
        clearLogTimeFields(issueLogList!!)
        // The service gets the logs and the push/pull flags first; only after that call returns
        // are the same logs saved.
        service.syncIssueLogs(moduleLocalName, taskId, issueLogList, isPush, isManualPull, isAllPull, userId)
        service.saveIssueLogs(issueLogList)
    }

    fun syncAttachments(service: IssueSyncService, moduleLocalName: String, attachmentList: List<IssueAttachment>, userId: Long?) {
        if (ListUtils.isEmpty(attachmentList)) {
            return
        }
        service.uploadAttachments(moduleLocalName, attachmentList, userId)
    }

    fun syncIssueRoles(issueRoleList: List<HouseIssueRole>) {
        // There is no empty check here. An empty list skips the conversion but is still passed to
        // saveIssueRoles.
        clearRoleTimeFields(issueRoleList)
        TaskRoleHelper.getInstance().saveIssueRoles(issueRoleList)
    }

    /**
     * 拉取问题后，根据权限将无关问题标记 deleted
     */
    fun markUnrelatedIssues(taskId: Long, userId: Long, issueList: List<HouseIssue>, logList: List<HouseIssueLog>) {
        if (ListUtils.isEmpty(issueList)) {
            return
        }
        // One timestamp serves two purposes: it is the delete_at for every issue marked in this
        // call, and it starts the timing logged at the end.
        val startTime = System.currentTimeMillis()
        val taskRoleTypeList = TaskRoleHelper.getInstance().getRoleTypes(userId, taskId)
        // At most one branch runs, chosen from the user's role types for this task. If none
        // matches, nothing is marked.
        if (AppointHelper.containsRole20(taskRoleTypeList) && !AppointHelper.containsRole10(taskRoleTypeList)) { // 包含巡检权限
            for (issue in issueList) {
                // 非移交后数据过滤
                if (AppointHelper.containsRole60(taskRoleTypeList)) { // 包含移交权限
                    val issueStatus = issue.status
                    // When the user also has role 60, issues with status 90 are kept without the
                    // checks below.
                    if (issueStatus != null && issueStatus == 90) {
                        continue
                    }
                }
                // 拟同意退单后不属于自己的数据过滤
                val isIssueRepairer = issue.sender_id == userId || issue.repairer_id == userId
                // Example: sender_id 7, repairer_id 8, userId 5 and 5 not in repairer_follower_ids
                // gives a marked issue.
                if (!isIssueRepairer && !TaskRoleHelper.getInstance().isUserInSettingList(userId, issue.repairer_follower_ids)) {
                    markIssueDeleted(issue, logList, startTime)
                    continue
                }
                // An issue the user is involved with is still marked when refund_id is the user,
                // refund_status is 1 and status is 20. A null in any of these keeps it.
                val isAgreeRefund = (issue.refund_id != null && userId == issue.refund_id) && (issue.refund_status != null && issue.refund_status == 1)
                        && (issue.status != null && issue.status == 20)
                if (isAgreeRefund) {
                    markIssueDeleted(issue, logList, startTime)
                }
            }
        } else if (AppointHelper.allRole60(taskRoleTypeList)) { // 包含移交权限
            for (issue in issueList) {
                // 非移交后数据过滤
                if (issue.sender_id == userId || issue.status == 90) {
                    continue
                }
                markIssueDeleted(issue, logList, startTime)
            }
        } else if (TaskRoleHelper.getInstance().hasSquadRole(userId, taskId)
                && AppointHelper.containsRole60(taskRoleTypeList) && AppointHelper.containsRole10(taskRoleTypeList)) {
            for (issue in issueList) {
                // Issues whose sender shares a squad with the user, as shareSquadOfType reports,
                // are kept before the sender/status test.
                if (HouseTaskSquadService.getInstance().shareSquadOfType(userId, issue.sender_id, taskId)) {
                    continue
                }
                if (issue.sender_id == userId || issue.status == 90) {
                    continue
                }
                markIssueDeleted(issue, logList, startTime)
            }
        }
        val endTime = System.currentTimeMillis()
        // Elapsed milliseconds are divided by 1000, so 1500 ms logs as 1.5s. The count is every
        // issue passed in, not only the marked ones.
        Logger.log("标记与当前用户无关的问题-数量" + issueList.size + "，耗时" + ((endTime - startTime) / 1000.0f).toString() + "s")
    }

    /**
     * Each call scans the whole log list, so marking n issues makes n full passes over logList.
     * Logs of other issues are left unchanged.
     */
    private fun markIssueDeleted(issue: HouseIssue, logList: List<HouseIssueLog>, deleteTime: Long) {
        issue.delete_at = deleteTime
        // 无关问题对应的操作日志也标记 deleted
        for (issueLog in logList) {
            if (issueLog.issue_uuid == issue.uuid) {
                issueLog.delete_at = deleteTime
            }
        }
    }


}
