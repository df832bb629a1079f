/*
 * Keeps local house issues and issue logs in step with the server. Pending rows are picked by
 * upload_flag 1 or 2, and toUploadIssues and toUploadIssueLogs turn them into UploadIssueLog
 * payloads with times in seconds. After an upload, updateUploadedIssueLogs queues media uploads,
 * clears the flags of accepted logs and deletes issues tied to dropped logs. Incoming server rows
 * go through saveIssues and saveIssueLogs, and syncIssueLogs and uploadAttachments queue file
 * downloads or deletions. Services are looked up once when the object is built, and the DAOs are
 * fetched from DbManager on every access.
 */
package cn.nordalix.house.biz.service.issue

import android.content.Context
import android.text.TextUtils

import cn.nordalix.bizbase.entity.bo.FileDownloadLogBO
import cn.nordalix.bizbase.entity.bo.FileUploadLogBO
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.db.dataobject.HouseIssueDao
import cn.nordalix.bizcore.db.dataobject.HouseIssueLogDao
import cn.nordalix.bizcore.db.dataobject.house.HouseIssue
import cn.nordalix.bizcore.db.dataobject.house.HouseIssueLog
import cn.nordalix.bizcore.db.dataobject.house.HouseTask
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
import cn.nordalix.bizcore.util.AppUpdateChecker
import cn.nordalix.house.biz.service.HouseIssueService
import cn.nordalix.house.domain.upload.UploadIssueLog
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.DateUtil

import com.alibaba.android.arouter.launcher.ARouter
import common.base.app.BaseApplication
import common.base.util.log.Logger

class IssueSyncServiceImpl : IssueSyncService {
    /**
     * These collaborators are resolved through ARouter once, when this instance is created, and
     * are reused for every call after that.
     */
    private val areaBaseService: AreaBaseService = ARouter.getInstance().navigation(AreaBaseService::class.java)
    private val fileDownloadService: FileDownloadService = ARouter.getInstance().navigation(FileDownloadService::class.java)
    private val fileUploadService: FileUploadService = ARouter.getInstance().navigation(FileUploadService::class.java)
    private val fileDeleteService: FileDeleteService = ARouter.getInstance().navigation(FileDeleteService::class.java)
    private val fileResourceService: FileResourceService = ARouter.getInstance().navigation(FileResourceService::class.java)
    private val issueSearchService: IssueSearchService = ARouter.getInstance().navigation(IssueSearchService::class.java)

    /**
     * Does nothing, so no setup call is needed before using the other methods.
     */
    override fun init(context: Context) {
    }

    /**
     * Each access goes through DbManager's current daoSession, so this object never keeps its own
     * DAO reference.
     */
    private val houseIssueDao: HouseIssueDao
        get() = DbManager.getInstance().daoSession.houseIssueDao

    private val houseIssueLogDao: HouseIssueLogDao
        get() = DbManager.getInstance().daoSession.houseIssueLogDao


    /**
     * Returns this task's issues whose upload_flag is 1 or 2. When areaId is given, it also keeps
     * only issues whose area is among the areas returned for fatherId = areaId. Issues in the area
     * itself match only if queryAreas returns that area too.
     */
    override fun getIssuesByTaskId(taskId: Long, areaId: Long?): List<HouseIssue> {
        val builder = houseIssueDao.queryBuilder()
        builder.where(HouseIssueDao.Properties.Task_id.eq(taskId))
        if (areaId != null) {
            val subAreas = areaBaseService.queryAreas(AreaFilterCondition().apply {
                fatherId = areaId
            })
            builder.where(HouseIssueDao.Properties.Area_id.`in`(subAreas.map { it.id }))
        }
        // The OR group is ANDed with the earlier where conditions, so the filter reads task AND
        // (area) AND (flag 1 OR flag 2).
        builder.whereOr(HouseIssueDao.Properties.Upload_flag.eq(1),
                HouseIssueDao.Properties.Upload_flag.eq(2))
        return builder.build().list()
    }

    /**
     * Unlike getIssuesByTaskId, this has no task or area filter, so it returns pending logs of
     * every task.
     */
    override fun getPendingIssueLogs(): List<HouseIssueLog> {
        val builder = houseIssueLogDao.queryBuilder()
        builder.whereOr(HouseIssueLogDao.Properties.Upload_flag.eq(1),
                HouseIssueLogDao.Properties.Upload_flag.eq(2))
        return builder.list()
    }

    /**
     * Runs one query per issue and keeps only logs with upload_flag exactly 1, not 2. The output
     * is grouped by issue in input order and sorted by client_create_at within each issue.
     */
    override fun toUploadIssues(context: Context, issueList: List<HouseIssue>): List<UploadIssueLog> {
        val uploadIssueLogList = ArrayList<UploadIssueLog>()

        for (issue in issueList) {
            val builder = houseIssueLogDao.queryBuilder()
            builder.where(HouseIssueLogDao.Properties.Issue_uuid.eq(issue.uuid))
            builder.where(HouseIssueLogDao.Properties.Upload_flag.eq(1))
            builder.orderAsc(HouseIssueLogDao.Properties.Client_create_at)

            val needUploadIssueLogList = builder.build().list()

            uploadIssueLogList.addAll(toUploadIssueLogs(context, needUploadIssueLogList))
        }
        return uploadIssueLogList
    }

    /**
     * Splits server rows by delete_at. With delete_at values 0, 0 and 5, the first two rows are
     * inserted or replaced and the third is deleted by its uuid key. An empty list returns before
     * any database work.
     */
    override fun saveIssues(issueList: List<HouseIssue>) {
        if (issueList.isEmpty()) {
            return
        }

        val insertOrRepList = ArrayList<HouseIssue>()
        val deleteList = ArrayList<String>()
        issueList.forEach {
            if (it.delete_at > 0) {
                deleteList.add(it.uuid)
            } else {
                insertOrRepList.add(it)
            }
        }
        // Inserts run before deletes, so if one uuid arrives both live and deleted in the same
        // list, it ends up deleted.
        if (insertOrRepList.size > 0) {
            houseIssueDao.insertOrReplaceInTx(insertOrRepList)
        }
        if (deleteList.size > 0) {
            houseIssueDao.deleteByKeyInTx(deleteList)
            // Deleted issues are also removed from the search index, so search does not return
            // rows that are gone.
            issueSearchService.deleteSearchByUuids(deleteList)
        }
    }

    /**
     * Marks an upload as accepted: the parent issues get upload_flag 0 and sync_flag true, and the
     * logs get upload_flag 0. Log entries with a null uuid are skipped when collecting log uuids.
     */
    fun makeUploadIssueSuccess(uploadIssueLogList: List<UploadIssueLog>) {

        val issueLogUuids = uploadIssueLogList.asSequence().map { it.uuid }.filterNotNull().toList()

        //更新issue的uploadFlag
        val issueBuilder = houseIssueDao.queryBuilder()
        issueBuilder.where(SqlUtils.buildInClause(issueBuilder, HouseIssueDao.Properties.Uuid,
                uploadIssueLogList.map { it.issue_uuid }))
        issueBuilder.build()
        val houseIssueList = issueBuilder.list()
        houseIssueList.forEach {
            it.upload_flag = 0
            it.sync_flag = true
        }
        houseIssueDao.updateInTx(houseIssueList)

        //更新issue_log的uploadFlag，超过900条时分批查询
        val issueLogList = ArrayList<HouseIssueLog>()
        // With 900 uuids or fewer, a single IN query is used. Above that, the chunk size comes
        // from SqlUtils.partitionList, and the results of all chunks are merged into one list
        // before the update.
        if (issueLogUuids.size > 900) {
            val uuidsPartitionList = SqlUtils.partitionList(ArrayList<String>(issueLogUuids))

            uuidsPartitionList.forEach {
                val builder = houseIssueLogDao.queryBuilder()
                builder.where(HouseIssueLogDao.Properties.Uuid.`in`(it))
                issueLogList.addAll(builder.list())
            }

        } else {
            val builder = houseIssueLogDao.queryBuilder()
            builder.where(HouseIssueLogDao.Properties.Uuid.`in`(issueLogUuids))
            issueLogList.addAll(builder.build().list())
        }

        // Only upload_flag is reset on logs; sync_flag is set on the parent issues alone.
        issueLogList.forEach {
            it.upload_flag = 0
        }
        houseIssueLogDao.updateInTx(issueLogList)
    }

    /**
     * Uses the same delete_at split as saveIssues, with inserts before deletes, but has no search
     * index step. A null or empty list returns at once.
     */
    override fun saveIssueLogs(issueLogList: List<HouseIssueLog>?) {
        if (issueLogList.isNullOrEmpty()) {
            return
        }

        val insertOrRepList = ArrayList<HouseIssueLog>()
        val deleteList = ArrayList<String>()
        issueLogList.forEach {
            if (it.delete_at > 0) {
                deleteList.add(it.uuid)
            } else {
                insertOrRepList.add(it)
            }
        }
        if (insertOrRepList.size > 0) {
            houseIssueLogDao.insertOrReplaceInTx(insertOrRepList)
        }
        if (deleteList.size > 0) {
            houseIssueLogDao.deleteByKeyInTx(deleteList)
        }
    }

    /**
     * Collects every file key referenced by the logs into a set, so a key shared by several logs
     * is queued once. Media of type 0 adds its md5, type 1 adds its md5 and thumbnail, and a null
     * or other type adds nothing. All keys go into one upload log batch, which is saved only when
     * the set is not empty.
     */
    override fun uploadIssueLogs(moduleLocalName: String, uploadIssueLogList: List<UploadIssueLog>, targetId: Long?) {
        val fileList = HashSet<String>()
        for (log in uploadIssueLogList) {
            //media
            if (!ListUtils.isEmpty(log.media_md5_list)) {
                for (media in log.media_md5_list) {
                    if (media.type != null && media.type == 0) {
                        fileList.add(media.md5)
                    }

                    if (media.type != null && media.type == 1) {
                        fileList.add(media.md5)
                        fileList.add(media.thumbnail)
                    }
                }
            }

            //media in detail
            if (!ListUtils.isEmpty(log.detail?.media_info)) {
                log.detail?.media_info?.forEach {
                    if (it.type != null && it.type == 0) {
                        fileList.add(it.md5)
                    }

                    if (it.type != null && it.type == 1) {
                        fileList.add(it.md5)
                        fileList.add(it.thumbnail)
                    }
                }
            }

            //语音
            if (!TextUtils.isEmpty(log.audio_md5_list)) {
                // Audio fields hold comma-joined md5 values. For example, audio "a,b" and memo
                // audio "b,c" add a, b and c to the set.
                val audio = log.audio_md5_list.split(",")
                fileList.addAll(audio)
            }

            if (!TextUtils.isEmpty(log.memo_audio_md5_list)) {
                val memo_audio = log.memo_audio_md5_list.split(",")
                fileList.addAll(memo_audio)
            }
        }
        if (fileList.size > 0) {
            val fileLogBO = FileUploadLogBO(moduleLocalName)
            // A null targetId leaves the target unset.
            fileLogBO.target1 = targetId?.toString()
            fileUploadService.saveUploadLogsByMd5(ArrayList<String>(fileList), fileLogBO)
        }
    }

    /**
     * Copies each log into a new UploadIssueLog. client_create_at is turned from milliseconds to
     * seconds by integer division, so 1234567 becomes 1234. detail gets the platform and this
     * app's version name before the payload is added.
     */
    override fun toUploadIssueLogs(context: Context, needUploadIssueLogList: List<HouseIssueLog>): List<UploadIssueLog> {
        val uploadIssueLogList = ArrayList<UploadIssueLog>()
        for (log in needUploadIssueLogList) {
            val uploadIssueLog = UploadIssueLog()
            uploadIssueLog.uuid = log.uuid
            uploadIssueLog.issue_uuid = log.issue_uuid
            uploadIssueLog.sender_id = log.sender_id
            uploadIssueLog.desc = log.desc
            uploadIssueLog.status = log.status
            uploadIssueLog.task_id = log.task_id
            uploadIssueLog.attachment_md5_list = log.attachment_md5_list

            uploadIssueLog.media_md5_list = log.compatMediaMd5List
            uploadIssueLog.audio_md5_list = log.audio_md5_list
            uploadIssueLog.memo_audio_md5_list = log.memo_audio_md5_list
            uploadIssueLog.client_create_at = log.client_create_at / 1000
            uploadIssueLog.detail = log.detail

            uploadIssueLog.detail.platform = "android"
            uploadIssueLog.detail.version = AppUpdateChecker.getVersionName(context)
            // -1 is left as it is, so only real times are converted to seconds. A null value is
            // also skipped.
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
     * Queues downloads of media referenced by server logs. shouldSync false stops everything. With
     * allIssue false, logs are grouped by issue_uuid in first-seen order, and a group is kept only
     * when its issue loads locally and its status is not 60.
     */
    override fun syncIssueLogs(moduleLocalName: String, taskId: Long, issueLogList: List<HouseIssueLog>, shouldSync: Boolean, issueLogNeedSync: Boolean, allIssue: Boolean, targetId: Long?) {
        if (!shouldSync) {
            return
        }
        val issueLogSyncList = ArrayList<HouseIssueLog>()
        if (allIssue) {
            issueLogSyncList.addAll(issueLogList)
        } else {
            val issueLogMap = LinkedHashMap<String, MutableList<HouseIssueLog>>()
            for (issueLog in issueLogList) {
                var tempList = issueLogMap[issueLog.issue_uuid]
                if (tempList == null) {
                    tempList = ArrayList()
                    issueLogMap[issueLog.issue_uuid] = tempList
                }
                tempList.add(issueLog)
            }
            for (entry in issueLogMap.entries) {
                val issue = HouseIssueService.getInstance().loadIssue(entry.key)
                if (issue != null && issue.status != 60) {
                    issueLogSyncList.addAll(entry.value)
                }
            }
        }
        val fileList = HashSet<String>()
        for (log in issueLogSyncList) {
            //删除的不同步
            if (log.delete_at > 0) {
                continue
            }
            if (!issueLogNeedSync) {
                if (log.update_at >= DateUtil.minusMonths(DateUtil.now(), 3)) {
                    //media
                    if (log.compatMediaMd5List != null) {
                        for (media in log.compatMediaMd5List) {
                            // Unlike uploadIssueLogs, a type 1 item queues only its thumbnail
                            // here, not its md5.
                            if (media.type != null && media.type == 0) {
                                fileList.add(media.md5)
                            }

                            if (media.type != null && media.type == 1) {
                                fileList.add(media.thumbnail)
                            }
                        }
                    }
                    //media in detail
                    if (log.detail != null && log.detail.media_info != null) {
                        log.detail.media_info.forEach {
                            if (it.type != null && it.type == 0) {
                                fileList.add(it.md5)
                            }

                            if (it.type != null && it.type == 1) {
                                fileList.add(it.thumbnail)
                            }
                        }
                    }
                } else {
                    Logger.info("[IssueLog超过三个月期限]：" + log.uuid)
                }
            } else {
                //media
                if (log.compatMediaMd5List != null) {
                    for (media in log.compatMediaMd5List) {
                        if (media.type != null && media.type == 0) {
                            fileList.add(media.md5)
                        }

                        if (media.type != null && media.type == 1) {
                            fileList.add(media.thumbnail)
                        }
                    }
                }
                //media in detail
                if (log.detail != null && log.detail.media_info != null) {
                    log.detail.media_info.forEach {
                        if (it.type != null && it.type == 0) {
                            fileList.add(it.md5)
                        }

                        if (it.type != null && it.type == 1) {
                            fileList.add(it.thumbnail)
                        }
                    }
                }
            }
        }

        // insertDownloadLogs is called even when fileList is empty. target1 is set only when
        // targetId is given, and target2 is always cleared.
        val baseDir = FileDirs.getResourceDir(BaseApplication.getContext(), moduleLocalName, 1, 1)
        val fileLogBO = FileDownloadLogBO(baseDir, moduleLocalName, 1, 1)
        fileLogBO.extension = 2
        if (targetId != null) {
            fileLogBO.target1 = targetId.toString()
        }

        fileLogBO.target2 = null
        val prefs = SyncPreferences.getInstance()
        fileLogBO.moduleAppName = prefs.userCurrModuleAppName
        // FileDownloadService is resolved again here instead of using the fileDownloadService
        // field.
        ARouter.getInstance().navigation(FileDownloadService::class.java)
                .insertDownloadLogs(ArrayList<String>(fileList), fileLogBO)
        }

    /**
     * Sorts attachments by status and public_type. For example, a 32-character md5 with status 1
     * and public_type 10 goes to the shared download set. The same md5 with status 2 and
     * public_type 5 goes to the private delete set. Any md5 that is empty or shorter than 16
     * characters is ignored.
     */
    override fun uploadAttachments(moduleName: String, issueAttachmentList: List<IssueAttachment>, targetId: Long?) {
        if (issueAttachmentList.isEmpty()) {
            return
        }

        val normalSharedList = HashSet<String>()
        val normalPrivateList = HashSet<String>()
        val deleteSharedList = HashSet<String>()
        val deletePrivateList = HashSet<String>()

        for (attachment in issueAttachmentList) {
            val md5 = attachment.md5
            if (!TextUtils.isEmpty(md5) && md5.length >= 16) {
                var isNormal = false
                if (attachment.status == 1) {
                    isNormal = true
                    if (attachment.public_type == 10) {
                        normalSharedList.add(md5)
                    } else {
                        normalPrivateList.add(md5)
                    }
                }
                if (!isNormal) {
                    if (attachment.public_type == 10) {
                        deleteSharedList.add(md5)
                    } else {
                        deletePrivateList.add(md5)
                    }
                }
            }
        }

        // Resolves to the id as text, or null, and is shared by both download batches.
        val targetId1 = if (targetId != null) targetId!!.toString() else null
        if (!normalSharedList.isEmpty()) {
            // Shared and private downloads differ only in the third argument given to
            // getResourceDir and FileDownloadLogBO: 0 for shared, 1 for private. Both use
            // extension 1.
            val baseDir = FileDirs.getResourceDir(BaseApplication.getContext(), moduleName, 2, 0)
            val fileLogBO = FileDownloadLogBO(baseDir, moduleName, 2, 0)
            fileLogBO.target1 = targetId1
            fileLogBO.extension = 1
            fileDownloadService.insertDownloadLogs(ArrayList(normalSharedList), fileLogBO)
        }

        if (!normalPrivateList.isEmpty()) {
            val baseDir = FileDirs.getResourceDir(BaseApplication.getContext(), moduleName, 2, 1)
            val fileLogBO = FileDownloadLogBO(baseDir, moduleName, 2, 1)
            fileLogBO.target1 = targetId1
            fileLogBO.extension = 1
            fileDownloadService.insertDownloadLogs(ArrayList(normalPrivateList), fileLogBO)
        }

        if (!deleteSharedList.isEmpty()) {
            // The md5 values are passed as paths to look up file resources. Those resources are
            // then deleted for the current user; shared and private deletes use the same calls.
            val fileResources = fileResourceService.getFileResourcesByPaths(ArrayList(deleteSharedList))
            fileDeleteService.deleteFileResources(UserPreferences.getInstance().userId, fileResources)
        }

        if (!deletePrivateList.isEmpty()) {
            val fileResources = fileResourceService.getFileResourcesByPaths(ArrayList(deletePrivateList))
            fileDeleteService.deleteFileResources(UserPreferences.getInstance().userId, fileResources)
        }
    }

    /**
     * Finds the distinct issues that own at least one of the given log uuids, by joining logs on
     * issue_uuid, and deletes each one through HouseIssueService for taskId. An empty list returns
     * early.
     */
    fun handleDroppedIssues(uploadFailLogUuidList: List<String>, taskId: Long) {
        if (ListUtils.isEmpty(uploadFailLogUuidList)) {
            return
        }
        try {
            val houseIssueQueryBuilder = houseIssueDao.queryBuilder().distinct()
            houseIssueQueryBuilder
                    .join(HouseIssueLogDao::class.java, HouseIssueLogDao.Properties.Issue_uuid)
                    .where(HouseIssueLogDao.Properties.Uuid.`in`(uploadFailLogUuidList))
            val houseIssueList = houseIssueQueryBuilder.list()
            for (issue in houseIssueList) {
                HouseIssueService.getInstance().deleteIssue(issue.uuid, taskId)
            }
        } catch (e: Exception) {
            val customLogService = ARouter.getInstance().navigation(CustomLogService::class.java)
            customLogService.log("错误", "IssueSyncManager.handleDroppedIssues", e)
        }
    }

    /**
     * A log counts as accepted unless its uuid is in droppedUuids; a null droppedUuids accepts
     * every log. The steps run in order: media of all uploadLogs, dropped ones included, are
     * queued for upload, then accepted logs are marked as synced, then issues of dropped logs are
     * deleted.
     */
    override fun updateUploadedIssueLogs(moduleLocalName: String, targetId: Long?, uploadLogs: List<UploadIssueLog>, droppedUuids: List<String>?, taskId: Long) {
        val succeedUploadLogs = ArrayList<UploadIssueLog>()
        for (uploadIssueLog in uploadLogs) {
            if (uploadLogs != null) {
                if (droppedUuids?.contains(uploadIssueLog.uuid) != true) {
                    succeedUploadLogs.add(uploadIssueLog)
                }
            }
        }
        uploadIssueLogs(moduleLocalName, uploadLogs, targetId)
        makeUploadIssueSuccess(succeedUploadLogs)
        handleDroppedIssues(droppedUuids.orEmpty(), taskId)
    }

    /**
     * Returns true when the task has at least one local issue with upload_flag 1 or 2. It loads
     * the full matching list to compare its size with 1.
     */
    override fun canSyncTask(task: HouseTask): Boolean {
        val builder = houseIssueDao.queryBuilder()
        builder.where(HouseIssueDao.Properties.Task_id.eq(task.task_id))
        builder.whereOr(HouseIssueDao.Properties.Upload_flag.eq(1),
                HouseIssueDao.Properties.Upload_flag.eq(2))
        return builder.build().list().size >= 1
    }
}
