package cn.nordalix.building.sync.issue

import cn.nordalix.bizcore.db.dataobject.building.BuildingIssue
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueLog
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueRole
import cn.nordalix.bizcore.db.dataobject.common.TodoSub
import cn.nordalix.bizcore.entity.biz.IssueAttachment
import cn.nordalix.bizcore.sync.TimestampConverter
import cn.nordalix.building.biz.service.issue.BuildingIssueSyncService
import cn.nordalix.building.data.area.TaskRoleManager
import cn.nordalix.util.common.ListUtils

object BuildingIssueHelper {

    /**
     * Converts the listed date fields of every issue in place; an empty list returns without
     * calling the converter.
     */
    private fun syncIssues(issueList: List<BuildingIssue>) {
        if (issueList.isEmpty()) {
            return
        }
        TimestampConverter.toMillis(BuildingIssue::class.java, issueList, "plan_end_on", "end_on", "last_assigner_at", "last_repairer_at", "destroy_at", "delete_time")
    }

    /**
     * Timestamps are converted first, then every issue gets sync_flag true, and only after that is
     * the whole list passed to markIssuesSynced.
     */
    fun markAndSaveIssues(service: BuildingIssueSyncService, issueList: List<BuildingIssue>) {
        if (!ListUtils.isEmpty(issueList)) {
            syncIssues(issueList)
            for (issue in issueList) {
                issue.sync_flag = true
            }
            service.markIssuesSynced(issueList)
        }
    }

    private fun syncIssueRoles(issueRoles: List<BuildingIssueRole>) {
        if (issueRoles.isEmpty()) {
            return
        }
        // Uses the same field names as the issue conversion.
        TimestampConverter.toMillis(BuildingIssueRole::class.java, issueRoles, "plan_end_on", "end_on", "last_assigner_at", "last_repairer_at", "destroy_at", "delete_time")
    }

    /**
     * TaskRoleManager is called even for an empty list; only the conversion step is skipped.
     */
    fun saveIssueRoles(issueRoleList: List<BuildingIssueRole>) {
        syncIssueRoles(issueRoleList)
        TaskRoleManager.getInstance().saveIssueRoles(issueRoleList)
    }

    private fun syncIssueLogs(issueLogs: List<BuildingIssueLog>) {
        if (issueLogs.isEmpty()) {
            return
        }
        // No field names are given here, unlike the issue and role conversions.
        TimestampConverter.toMillis(BuildingIssueLog::class.java, issueLogs)
    }

    /**
     * Order matters: the logs are converted in place, uploaded, and then the same objects are
     * passed to updateLogs; nothing happens for an empty list.
     */
    fun uploadIssueLogs(service: BuildingIssueSyncService, moduleLocalName: String,
                        projectId: Long, logList: List<BuildingIssueLog>?, onlyUploadImage: Boolean, homeAsUp: Boolean?, originProjectId: Long? = null) {
        if (!ListUtils.isEmpty(logList)) {
            syncIssueLogs(logList!!)
            service.uploadIssueLogs(moduleLocalName, projectId, logList, onlyUploadImage, homeAsUp, originProjectId)
            service.updateLogs(logList)
        }
    }

    fun buildTodoSubs(issueList: List<BuildingIssue>, moduleAppName: String): List<TodoSub> {
        val todoSubs = ArrayList<TodoSub>(issueList.size)
        for (issue in issueList) {
            // Task id, uuid, status and plan_end_on are copied from the issue, and module_name
            // comes from the argument.
            val todoSub = TodoSub()
            todoSub.task_id = issue.task_id
            todoSub.uuid = issue.uuid
            todoSub.module_name = moduleAppName
            if (issue.status in arrayOf<Int>()) {
                todoSub.condition_time = 0
            } else {
                todoSub.condition_time = issue.plan_end_on
            }
            todoSub.plan_end_on = issue.plan_end_on
            todoSub.status = issue.status
            todoSubs.add(todoSub)
        }
        return todoSubs
    }

    /**
     * Forwards the attachments and originProjectId only when the list is not empty.
     */
    fun uploadIssueAttachments(service: BuildingIssueSyncService, moduleLocalName: String, attachmentList: List<IssueAttachment>, originProjectId: Long? = null) {
        if (!ListUtils.isEmpty(attachmentList)) {
            service.uploadAttachments(moduleLocalName, attachmentList, originProjectId)
        }
    }
}
