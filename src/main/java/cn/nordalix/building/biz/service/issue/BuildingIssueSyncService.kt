package cn.nordalix.building.biz.service.issue

import cn.nordalix.bizcore.db.dataobject.building.BuildingIssue
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueLog
import cn.nordalix.bizcore.entity.biz.IssueAttachment
import cn.nordalix.building.domain.upload.UploadIssueLog

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 问题同步服务，处理问题相关的上传和查询
 */
interface BuildingIssueSyncService : IProvider {

    // ==================== 同步编排相关 ====================

    /**
     * 查询待上传的问题日志
     */
    fun getPendingLogs(): List<BuildingIssueLog>

    /**
     * 查询问题列表
     *
     * @param status 问题状态列表
     */
    fun findIssuesByStatus(status: List<Int>): List<BuildingIssue>

    /**
     * 更新问题状态为已同步
     *
     * @param issues 问题列表
     */
    fun markIssuesSynced(issues: List<BuildingIssue>)

    /**
     * 转换为上传模型
     *
     * @param logs 问题日志列表
     * @return 上传模型列表
     */
    fun toUploadLogs(logs: List<BuildingIssueLog>): List<UploadIssueLog>

    /**
     * 更新日志状态
     *
     * @param logs 问题日志列表
     */
    fun updateLogs(logs: List<BuildingIssueLog>)

    /**
     * The task's issues, in the area areaId and the areas under it, or in every area when areaId
     * is null.
     */
    fun findIssues(taskId: Long, areaId: Long?): List<BuildingIssue>

    // ==================== 实际上传调用 ====================

    /**
     * 上传问题日志
     */
    fun uploadIssueLogs(
        token: String,
        projectId: Long,
        logs: List<BuildingIssueLog>,
        isCheck: Boolean,
        includeLatestLog: Boolean?,
        lastSyncOn: Long?
    )

    /**
     * 上传问题日志（带附件）
     */
    fun uploadIssueLogsWithFiles(
        token: String,
        projectId: Long?,
        logs: List<UploadIssueLog>,
        files: List<String>
    )

    /**
     * 上传附件
     */
    fun uploadAttachments(token: String, attachments: List<IssueAttachment>, categoryId: Long?)

    /**
     * 提交问题日志
     */
    fun submitIssueLogs(token: String, logs: List<UploadIssueLog>, projectId: Long?)

    /**
     * Takes issues, whereas toUploadLogs takes issue logs. Both produce UploadIssueLog models for
     * submitIssueLogs and uploadIssueLogsWithFiles.
     */
    fun toUploadIssueLogs(issueList: List<BuildingIssue>): List<UploadIssueLog>
}
