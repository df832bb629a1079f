/*
 * Moves issues and issue logs between the local greenDAO tables and the sync process. It selects
 * rows whose upload flag is 1 or 2, converts logs into UploadIssueLog objects with times divided
 * by 1000, and after an upload sets the uploaded rows to flag 0 and deletes issues whose logs were
 * dropped. Server records are applied by upserting rows and deleting those with a positive
 * delete_at, and the issue search cache is kept in step. Media hashes found in logs and
 * attachments are passed as queue entries to the file upload, download and delete services. The
 * DAOs are fetched from DbManager on each use, and the other services are resolved through ARouter
 * when the object is built.
 */
package cn.nordalix.building.biz.service.issue

import android.content.Context
import android.text.TextUtils

import cn.nordalix.bizbase.entity.bo.FileDownloadLogBO
import cn.nordalix.bizbase.entity.bo.FileUploadLogBO
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.db.dataobject.BuildingIssueDao
import cn.nordalix.bizcore.db.dataobject.BuildingIssueLogDao
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssue
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueLog
import cn.nordalix.bizcore.entity.biz.IssueAttachment
import cn.nordalix.bizcore.entity.condition.AreaFilterCondition
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizcore.service.base.area.AreaBaseService
import cn.nordalix.bizcore.service.common.CustomLogService
import cn.nordalix.bizcore.service.file.FileDeleteService
import cn.nordalix.bizcore.service.file.FileDownloadService
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.bizcore.service.file.FileUploadService
import cn.nordalix.building.data.area.IssueManager
import cn.nordalix.building.data.area.ProjSettingHelper
import cn.nordalix.building.domain.upload.UploadIssueLog
import cn.nordalix.util.common.ListUtils

import com.alibaba.android.arouter.launcher.ARouter

import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashMap
import common.base.app.BaseApplication

/**
 * Its only fields are the routed service references, so each call works only on the database and
 * the arguments it is given.
 */
class BuildingIssueSyncServiceImpl : BuildingIssueSyncService {
    /**
     * Each service is looked up once through ARouter at construction and reused by every later
     * call.
     */
    private val areaBaseService: AreaBaseService = ARouter.getInstance().navigation(AreaBaseService::class.java)
    private val fileDownloadService: FileDownloadService = ARouter.getInstance().navigation(FileDownloadService::class.java)
    private val fileUploadService: FileUploadService = ARouter.getInstance().navigation(FileUploadService::class.java)
    private val fileDeleteService: FileDeleteService = ARouter.getInstance().navigation(FileDeleteService::class.java)
    private val fileResourceService: FileResourceService = ARouter.getInstance().navigation(FileResourceService::class.java)
    private val buildingIssueSearchService: BuildingIssueSearchService = ARouter.getInstance().navigation(BuildingIssueSearchService::class.java)

    /**
     * Read from the DbManager singleton on every access rather than held in a field.
     */
    private val buildingIssueDao: BuildingIssueDao
        get() = DbManager.getInstance().daoSession.buildingIssueDao

    private val buildingIssueLogDao: BuildingIssueLogDao
        get() = DbManager.getInstance().daoSession.buildingIssueLogDao

    /**
     * Nothing is set up here, so the other methods need no prior call to init.
     */
    override fun init(context: Context) {
    }

    /**
     * For each issue, queries only its logs with upload_flag 1, ordered by client_create_at
     * ascending; logs keep creation order within an issue, and issues follow the order of
     * issueList.
     */
    override fun toUploadIssueLogs(issueList: List<BuildingIssue>): List<UploadIssueLog> {
        val uploadIssueLogList = ArrayList<UploadIssueLog>()
        for (issue in issueList) {
            val qb = buildingIssueLogDao.queryBuilder()
            qb.where(BuildingIssueLogDao.Properties.Issue_uuid.eq(issue.uuid))
            qb.where(BuildingIssueLogDao.Properties.Upload_flag.eq(1))
            qb.orderAsc(BuildingIssueLogDao.Properties.Client_create_at)
            val needUploadIssueLogList = qb.build().list()
            uploadIssueLogList.addAll(toUploadLogs(needUploadIssueLogList))
        }
        return uploadIssueLogList
    }

    /**
     * Returns the task's issues whose upload_flag is 1 or 2; greenDAO ANDs the whereOr group with
     * the task condition and the optional area condition.
     */
    override fun findIssues(taskId: Long, areaId: Long?): List<BuildingIssue> {
        val qb = buildingIssueDao.queryBuilder()
        qb.where(BuildingIssueDao.Properties.Task_id.eq(taskId))
        // With an areaId, only issues in the areas that queryAreas returns for that father id are
        // kept.
        if (areaId != null) {
            val cond = AreaFilterCondition()
            cond.fatherId = areaId
            val areaList = areaBaseService.queryAreas(cond)
            qb.where(BuildingIssueDao.Properties.Area_id.`in`(areaList.map { it.id }))
        }
        qb.whereOr(
                BuildingIssueDao.Properties.Upload_flag.eq(1),
                BuildingIssueDao.Properties.Upload_flag.eq(2)
        )
        return qb.build().list()
    }

    /**
     * Uses the same upload_flag 1-or-2 filter as findIssues, narrowed to issues whose category_cls
     * is in cls.
     */
    override fun findIssuesByStatus(cls: List<Int>): List<BuildingIssue> {
        val qb = buildingIssueDao.queryBuilder()
        qb.whereOr(
                BuildingIssueDao.Properties.Upload_flag.eq(1),
                BuildingIssueDao.Properties.Upload_flag.eq(2)
        )
        qb.where(BuildingIssueDao.Properties.Category_cls.`in`(cls))
        return qb.build().list()
    }

    /**
     * Deletes through IssueManager each local issue that owns at least one of the given log uuids;
     * an empty list returns at once.
     */
    fun handleDroppedIssues(uploadFailLogUuidList: List<String>) {
        if (ListUtils.isEmpty(uploadFailLogUuidList)) {
            return
        }
        try {
            val qb = buildingIssueDao.queryBuilder()
            // The join matches the issue's primary key to the log's issue_uuid, so an issue with
            // several failed logs would appear several times without distinct().
            qb.distinct()
            qb.join(BuildingIssueLogDao::class.java, BuildingIssueLogDao.Properties.Issue_uuid)
                    .where(BuildingIssueLogDao.Properties.Uuid.`in`(uploadFailLogUuidList))
            val issueList = qb.list()
            for (issue in issueList) {
                IssueManager.getInstance().deleteIssue(issue.uuid)
            }
        } catch (e: Exception) {
            // The exception is logged and swallowed, so the caller carries on even if only some of
            // the issues were deleted.
            ARouter.getInstance().navigation(CustomLogService::class.java).log("错误", "IssueSyncManager.handleDroppedIssues", e)
        }
    }

    /**
     * Returns all logs with upload_flag 1 or 2 across every task and issue, with no ordering
     * applied.
     */
    override fun getPendingLogs(): List<BuildingIssueLog> {
        val qb = buildingIssueLogDao.queryBuilder()
        qb.whereOr(
                BuildingIssueLogDao.Properties.Upload_flag.eq(1),
                BuildingIssueLogDao.Properties.Upload_flag.eq(2)
        )
        return qb.list()
    }

    /**
     * Applies issue records: those with delete_at above 0 are removed by uuid key, the rest are
     * inserted or replaced, and the search cache receives the same change. For example, issues
     * with delete_at 0, 0 and 5 give two upserts and one deletion.
     */
    override fun markIssuesSynced(issueList: List<BuildingIssue>) {
        if (issueList.isNotEmpty()) {
            val insertOrReplaceIssues = ArrayList<BuildingIssue>()
            val deletedUuids = ArrayList<String>()
            for (issue in issueList) {
                if (issue.delete_at > 0) {
                    deletedUuids.add(issue.uuid)
                } else {
                    insertOrReplaceIssues.add(issue)
                }
            }
            if (insertOrReplaceIssues.size > 0) {
                buildingIssueDao.insertOrReplaceInTx(insertOrReplaceIssues)
                buildingIssueSearchService.refreshSearchCache(insertOrReplaceIssues)
            }
            if (deletedUuids.size > 0) {
                buildingIssueDao.deleteByKeyInTx(deletedUuids)
                buildingIssueSearchService.deleteByUuids(deletedUuids)
            }
        }
    }

    /**
     * Marks an upload as done: each issue referenced by the logs gets upload_flag 0 and sync_flag
     * true, and each listed log gets upload_flag 0.
     */
    fun makeUploadIssueSuccess(uploadIssueLogList: List<UploadIssueLog>) {
        val issueLogUuids = uploadIssueLogList.asSequence().map { it.uuid }.distinct().toList()

        val issueList = ArrayList<BuildingIssue>()
        // Issue uuids are deduplicated and then queried once per chunk returned by
        // SqlUtils.partitionList, whatever the list size.
        for (tempUuidList in SqlUtils.partitionList(ArrayList(uploadIssueLogList.map { it.issue_uuid }.distinct()))) {
            val issueQb = buildingIssueDao.queryBuilder()
            issueQb.where(BuildingIssueDao.Properties.Uuid.`in`(tempUuidList))
            issueList.addAll(issueQb.list())
        }
        // Issues not found locally are absent from issueList, so no row is created for them.
        for (issue in issueList) {
            issue.upload_flag = 0
            issue.sync_flag = true
        }
        buildingIssueDao.updateInTx(issueList)

        val list: MutableList<BuildingIssueLog>

        // Large uuid lists are queried in partitions
        if (issueLogUuids.size > 900) {
            list = ArrayList()
            for (tempUuidList in SqlUtils.partitionList(ArrayList(issueLogUuids))) {
                val logQb = buildingIssueLogDao.queryBuilder()
                logQb.where(BuildingIssueLogDao.Properties.Uuid.`in`(tempUuidList))
                list.addAll(logQb.list())
            }
        } else {
            // 900 uuids or fewer go into a single IN query; 901 or more take the partitioned path
            // above.
            val listQb = buildingIssueLogDao.queryBuilder()
            listQb.where(BuildingIssueLogDao.Properties.Uuid.`in`(issueLogUuids))
            list = listQb.build().list()
        }
        // Only the upload flag changes on logs; unlike issues, no sync flag is set.
        for (bean in list) {
            bean.upload_flag = 0
        }
        buildingIssueLogDao.updateInTx(list)
    }

    /**
     * Mirrors markIssuesSynced for logs: a log with delete_at above 0 is removed by uuid key, and
     * any other log is inserted or replaced; the search cache is not involved.
     */
    override fun updateLogs(issueLogList: List<BuildingIssueLog>) {
        if (issueLogList.isNotEmpty()) {
            val insertOrReplaceLogList = ArrayList<BuildingIssueLog>()
            val deletedLogUuidList = ArrayList<String>()
            for (issueLog in issueLogList) {
                if (issueLog.delete_at > 0) {
                    deletedLogUuidList.add(issueLog.uuid)
                } else {
                    insertOrReplaceLogList.add(issueLog)
                }
            }
            if (insertOrReplaceLogList.size > 0) {
                buildingIssueLogDao.insertOrReplaceInTx(insertOrReplaceLogList)
            }
            if (deletedLogUuidList.size > 0) {
                buildingIssueLogDao.deleteByKeyInTx(deletedLogUuidList)
            }
        }
    }

    /**
     * Gathers every media hash that a batch of logs refers to and saves one upload log per
     * distinct hash for the module, with the task id as target1.
     */
    override fun submitIssueLogs(moduleLocalName: String, uploadIssueLogList: List<UploadIssueLog>, taskId: Long?) {
        val mediaMd5List = HashSet<String>()
        for (uploadIssueLog in uploadIssueLogList) {
            if (!ListUtils.isEmpty(uploadIssueLog.getMedia_md5_list())) {
                // In media_md5_list, type 0 adds the md5 and type 1 adds both md5 and thumbnail; a
                // null or other type adds nothing.
                for (mediaMd5 in uploadIssueLog.getMedia_md5_list()) {
                    if (mediaMd5.getType() != null && mediaMd5.getType() == 0) {
                        mediaMd5List.add(mediaMd5.getMd5())
                    }
                    if (mediaMd5.getType() != null && mediaMd5.getType() == 1) {
                        mediaMd5List.add(mediaMd5.getMd5())
                        mediaMd5List.add(mediaMd5.getThumbnail())
                    }
                }
            }
            if (uploadIssueLog.getDetail() != null && uploadIssueLog.getDetail().getMedia_info() != null) {
                // In detail.media_info, type 1 adds only its thumbnail, unlike media_md5_list
                // above.
                for (mediaMd5 in uploadIssueLog.getDetail().getMedia_info()) {
                    if (mediaMd5.getType() != null && mediaMd5.getType() == 0) {
                        mediaMd5List.add(mediaMd5.getMd5())
                    }
                    if (mediaMd5.getType() != null && mediaMd5.getType() == 1) {
                        mediaMd5List.add(mediaMd5.getThumbnail())
                    }
                }
            }
            if (!TextUtils.isEmpty(uploadIssueLog.getAudio_md5_list())) {
                // The audio fields are comma-separated strings, so "a,b" adds a and b; the HashSet
                // drops hashes repeated across logs or fields.
                mediaMd5List.addAll(uploadIssueLog.getAudio_md5_list().split(","))
            }
            if (!TextUtils.isEmpty(uploadIssueLog.getMemo_audio_md5_list())) {
                mediaMd5List.addAll(uploadIssueLog.getMemo_audio_md5_list().split(","))
            }
        }

        // No upload log is saved when the batch names no media.
        if (mediaMd5List.size > 0) {
            val logBO = FileUploadLogBO(moduleLocalName)
            logBO.setTarget1(taskId.toString())
            fileUploadService.saveUploadLogsByMd5(ArrayList(mediaMd5List), logBO)
        }
    }

    /**
     * Copies each local log into a new UploadIssueLog. client_create_at, and plan_end_on and
     * end_on inside detail, are divided by 1000 with integer division, so 5,999 becomes 5.
     */
    override fun toUploadLogs(needUploadIssueLogList: List<BuildingIssueLog>): List<UploadIssueLog> {
        val uploadIssueLogList = ArrayList<UploadIssueLog>()
        for (issueLog in needUploadIssueLogList) {
            val uploadIssueLog = UploadIssueLog()
            uploadIssueLog.uuid = issueLog.uuid
            uploadIssueLog.issue_uuid = issueLog.issue_uuid
            uploadIssueLog.sender_id = issueLog.sender_id
            uploadIssueLog.desc = issueLog.desc
            uploadIssueLog.status = issueLog.status
            uploadIssueLog.task_id = issueLog.task_id
            uploadIssueLog.attachment_md5_list = issueLog.attachment_md5_list
            uploadIssueLog.media_md5_list = issueLog.compatMediaMd5List
            uploadIssueLog.audio_md5_list = issueLog.audio_md5_list
            uploadIssueLog.memo_audio_md5_list = issueLog.memo_audio_md5_list
            uploadIssueLog.client_create_at = issueLog.client_create_at / 1000
            uploadIssueLog.detail = issueLog.detail
            // A null or -1 value is left as it is, so -1 is passed on unchanged instead of being
            // divided to 0.
            if (uploadIssueLog.detail.plan_end_on != null && uploadIssueLog.detail.plan_end_on != -1L) {
                uploadIssueLog.detail.plan_end_on = uploadIssueLog.detail.plan_end_on / 1000
            }
            if (uploadIssueLog.detail.end_on != null && uploadIssueLog.detail.end_on != -1L) {
                uploadIssueLog.detail.end_on = uploadIssueLog.detail.end_on / 1000
            }
            uploadIssueLogList.add(uploadIssueLog)
        }
        return uploadIssueLogList
    }

    /**
     * Queues file downloads rather than uploads: it selects which logs' images to fetch and
     * inserts download log entries for their hashes; it does nothing when addNeed is false.
     */
    override fun uploadIssueLogs(moduleLocalName: String, taskId: Long, issueLogList: List<BuildingIssueLog>, addNeed: Boolean, isOnlyImageDownloadSpecial: Boolean?, operatorId: Long?) {
        if (!addNeed) {
            return
        }

        // An explicit isOnlyImageDownloadSpecial takes precedence; null falls back to the project
        // setting for taskId.
        val onlyImageDownloadSpecial = isOnlyImageDownloadSpecial ?: ProjSettingHelper.getInstance().isUnapproveImageDownloadOnly(taskId)

        val needUploadIssueLogList = ArrayList<BuildingIssueLog>()
        if (onlyImageDownloadSpecial) {
            needUploadIssueLogList.addAll(issueLogList)
        } else {
            // Logs are grouped by issue_uuid in first-seen order so that each issue is loaded only
            // once; logs for A, B, A give two lookups.
            val issueLogGroup = LinkedHashMap<String, MutableList<BuildingIssueLog>>()
            for (issueLog in issueLogList) {
                var logList = issueLogGroup.get(issueLog.issue_uuid)
                if (logList == null) {
                    logList = ArrayList<BuildingIssueLog>()
                    issueLogGroup.put(issueLog.issue_uuid, logList)
                }
                logList.add(issueLog)
            }
            for ((key, value) in issueLogGroup) {
                val issue = IssueManager.getInstance().loadIssue(key)
                // A group is kept only when its issue exists locally and its status is not 60;
                // with the setting on, this check is skipped and every log is kept.
                if (issue != null && issue.status != 60) {
                    needUploadIssueLogList.addAll(value)
                }
            }
        }

        val imageUuidSet = HashSet<String>()
        for (issueLog in needUploadIssueLogList) {
            // Logs with delete_at above 0 add no hashes.
            if (issueLog.delete_at > 0) {
                continue
            }
            // Both media lists follow one rule here: type 0 adds the md5 and type 1 adds only the
            // thumbnail.
            if (issueLog.compatMediaMd5List != null) {
                for (mediaMd5 in issueLog.compatMediaMd5List) {
                    if (mediaMd5.type != null && mediaMd5.type == 0) {
                        imageUuidSet.add(mediaMd5.md5)
                    }
                    if (mediaMd5.type != null && mediaMd5.type == 1) {
                        imageUuidSet.add(mediaMd5.thumbnail)
                    }
                }
            }
            if (issueLog.detail != null && issueLog.detail.media_info != null) {
                for (mediaMd5 in issueLog.detail.media_info) {
                    if (mediaMd5.type != null && mediaMd5.type == 0) {
                        imageUuidSet.add(mediaMd5.md5)
                    }
                    if (mediaMd5.type != null && mediaMd5.type == 1) {
                        imageUuidSet.add(mediaMd5.thumbnail)
                    }
                }
            }
        }

        // Every entry shares one FileDirs resource directory for this module and the extension 2.
        // target1 is the operator id when one is given, target2 is cleared, and the module app
        // name comes from SyncPreferences; insertDownloadLogs is called even when imageUuidSet is
        // empty.
        val path = FileDirs.getResourceDir(BaseApplication.getContext(), moduleLocalName, 1, 1)
        val logBO = FileDownloadLogBO(path, moduleLocalName, 1, 1)
        logBO.setExtension(2)
        if (operatorId != null) {
            logBO.setTarget1(operatorId.toString())
        }
        logBO.setTarget2(null)
        val userSetting = SyncPreferences.getInstance()
        logBO.setModuleAppName(userSetting.getUserCurrModuleAppName())
        ARouter.getInstance().navigation(FileDownloadService::class.java).insertDownloadLogs(ArrayList(imageUuidSet), logBO)
    }

    /**
     * Sorts attachment hashes into two download queues and two deletion sets; a hash that is empty
     * or shorter than 16 characters is skipped.
     */
    override fun uploadAttachments(moduleName: String, issueAttachmentList: List<IssueAttachment>, userId: Long?) {
        if (issueAttachmentList.isEmpty()) {
            return
        }
        val attachDownloadMd5s = HashSet<String>()
        val attachImgDownloadMd5s = HashSet<String>()
        val deleteMd5s = HashSet<String>()
        val createMd5s = HashSet<String>()
        for (attachment in issueAttachmentList) {
            val md5 = attachment.md5
            if (TextUtils.isEmpty(md5) || md5.length < 16) {
                continue
            }
            // Status 1 queues a download: public_type 10 goes to the directory for arguments 2,0,
            // and any other public_type goes to the one for 2,1.
            if (attachment.status != null && attachment.status == 1) {
                if (attachment.public_type != null && attachment.public_type == 10) {
                    attachDownloadMd5s.add(md5)
                } else {
                    attachImgDownloadMd5s.add(md5)
                }
            } else {
                // A null or any other status sends the hash to local file deletion, split by
                // public_type in the same way.
                if (attachment.public_type != null && attachment.public_type == 10) {
                    deleteMd5s.add(md5)
                } else {
                    createMd5s.add(md5)
                }
            }
        }

        // A null userId gives a null target1 on both kinds of download entry.
        val targetId = userId?.toString()
        if (!attachDownloadMd5s.isEmpty()) {
            val path = FileDirs.getResourceDir(BaseApplication.getContext(), moduleName, 2, 0)
            val attachLogBO = FileDownloadLogBO(path, moduleName, 2, 0)
            attachLogBO.setTarget1(targetId)
            attachLogBO.setExtension(1)
            fileDownloadService.insertDownloadLogs(ArrayList(attachDownloadMd5s), attachLogBO)
        }
        if (!attachImgDownloadMd5s.isEmpty()) {
            val path = FileDirs.getResourceDir(BaseApplication.getContext(), moduleName, 2, 1)
            val attachImgLogBO = FileDownloadLogBO(path, moduleName, 2, 1)
            attachImgLogBO.setTarget1(targetId)
            attachImgLogBO.setExtension(1)
            fileDownloadService.insertDownloadLogs(ArrayList(attachImgDownloadMd5s), attachImgLogBO)
        }
        if (!deleteMd5s.isEmpty()) {
            // Hashes are resolved to file resources by path lookup and deleted under the user id
            // from UserPreferences, not the userId argument.
            val deleteFileList = fileResourceService.getFileResourcesByPaths(ArrayList(deleteMd5s))
            val loginInfo = UserPreferences.getInstance()
            fileDeleteService.deleteFileResources(loginInfo.getUserId(), deleteFileList)
        }

        if (!createMd5s.isEmpty()) {
            val deleteFileList = fileResourceService.getFileResourcesByPaths(ArrayList(createMd5s))
            val loginInfo = UserPreferences.getInstance()
            fileDeleteService.deleteFileResources(loginInfo.getUserId(), deleteFileList)
        }
    }

    /**
     * Runs the after-upload steps in order: logs whose uuid is in droppedUuids are filtered out,
     * the remaining logs' media are queued for upload, those logs and their issues are marked
     * done, and finally the issues owning any dropped log are deleted.
     */
    override fun uploadIssueLogsWithFiles(moduleLocalName: String, taskId: Long?, uploadLogs: List<UploadIssueLog>, droppedUuids: List<String>) {
        val uploadedLogs = ArrayList<UploadIssueLog>()
        for (uploadLog in uploadLogs) {
            // contains on a List scans it, so the cost grows with the size of uploadLogs times the
            // size of droppedUuids.
            if (droppedUuids.contains(uploadLog.uuid)) {
                continue
            }
            uploadedLogs.add(uploadLog)
        }

        submitIssueLogs(moduleLocalName, uploadedLogs, taskId)

        makeUploadIssueSuccess(uploadedLogs)
        // handleDroppedIssues finds issues through the stored rows of the dropped logs, so it
        // matches only logs still present in the log table.
        handleDroppedIssues(droppedUuids)
    }

}
