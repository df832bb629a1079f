/*
 * Declares the ARouter provider contract for issue sync with the server. It covers reading pending
 * issue logs and task issues, converting issues and logs into UploadIssueLog payloads, uploading
 * them and their attachments, recording upload results against server time, and saving issues and
 * logs fetched from the server.
 */
package cn.nordalix.house.biz.service.issue

import android.content.Context

import cn.nordalix.bizcore.db.dataobject.house.HouseIssue
import cn.nordalix.bizcore.db.dataobject.house.HouseIssueLog
import cn.nordalix.bizcore.db.dataobject.house.HouseTask
import cn.nordalix.bizcore.entity.biz.IssueAttachment
import cn.nordalix.house.domain.upload.UploadIssueLog

import com.alibaba.android.arouter.facade.template.IProvider

interface IssueSyncService : IProvider {
    fun getPendingIssueLogs(): List<HouseIssueLog>
    fun getIssuesByTaskId(taskId: Long, updateAt: Long?): List<HouseIssue>
    fun toUploadIssues(context: Context, houseIssues: List<HouseIssue>): List<UploadIssueLog>
    fun toUploadIssueLogs(context: Context, houseIssueLogs: List<HouseIssueLog>): List<UploadIssueLog>
    fun syncIssueLogs(token: String, taskId: Long, logLoops: List<HouseIssueLog>, async: Boolean, isFull: Boolean, makeProgress: Boolean, updateAt: Long?)
    fun uploadIssueLogs(token: String, uploadIssueLogs: List<UploadIssueLog>, maxUploadCount: Long?)
    /**
     * failureItems is nullable, so a caller may report upload results without a failure list.
     */
    fun updateUploadedIssueLogs(token: String, taskId: Long?, serverTimeAttachmentRequestList: List<UploadIssueLog>, failureItems: List<String>?, serverTime: Long)
    fun saveIssues(issues: List<HouseIssue>)
    fun saveIssueLogs(houseIssueLogs: List<HouseIssueLog>?)
    fun uploadAttachments(token: String, attachmentRequestsDict: List<IssueAttachment>, maxUploadCount: Long?)
    fun canSyncTask(houseTask: HouseTask): Boolean
}
