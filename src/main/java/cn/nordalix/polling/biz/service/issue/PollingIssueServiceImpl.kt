/*
 * Stores and queries polling issues and their change logs in the local greenDAO database. It also
 * passes attachment and audio MD5 lists to the file download, upload and delete services, which
 * are resolved through ARouter. saveIssue and updateIssue write an issue row and then call
 * createIssueLog, which records the full new state or, on update, only the fields that changed.
 * buildUploadLogs turns logs still flagged for upload into upload BOs with times in seconds, and
 * insertUploadLogs clears those flags once they are sent. countIssues and queryIssues share
 * applyFilter to build the same WHERE clause, and init must run before replaceIssueLogs or
 * syncIssueLogs, which read the stored Context.
 */
package cn.nordalix.polling.biz.service.issue

import android.content.Context
import android.text.TextUtils
import cn.nordalix.bizbase.entity.bo.FileDownloadLogBO
import cn.nordalix.bizbase.entity.bo.FileUploadLogBO
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizcore.db.dataobject.PollingIssueDao
import cn.nordalix.bizcore.db.dataobject.PollingIssueLogDao
import cn.nordalix.bizcore.db.dataobject.polling.PollingIssue
import cn.nordalix.bizcore.db.dataobject.polling.PollingIssueLog
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.service.base.area.AreaBaseService
import cn.nordalix.bizcore.service.file.FileDeleteService
import cn.nordalix.bizcore.service.file.FileDownloadService
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.bizcore.service.file.FileUploadService
import cn.nordalix.polling.PollingConstants
import cn.nordalix.polling.biz.helper.PollingTaskHelper
import cn.nordalix.polling.biz.service.photo.PhotoDispatchService
import cn.nordalix.polling.entity.bo.issue.SaveDescResultBO
import cn.nordalix.polling.entity.bo.issue.SaveIssueBO
import cn.nordalix.polling.entity.bo.upload.UploadIssueLogBO
import cn.nordalix.polling.entity.condition.PollingIssueFilterCondition
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ObjectUtil
import cn.nordalix.util.common.StringUtil
import common.base.constant.BaseConstant
import org.greenrobot.greendao.query.QueryBuilder
import java.util.ArrayList
import java.util.HashSet

/**
 * Holds no issue data of its own, only the Context from init and lazily resolved service handles.
 */
class PollingIssueServiceImpl : PollingIssueService {
    /**
     * Each service is resolved from ARouter on first use, so nothing is looked up until a method
     * needs it.
     */
    private val areaBaseService by lazy { com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(AreaBaseService::class.java) }
    val fileResourceService: FileResourceService by lazy { com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileResourceService::class.java) }
    val fileDeleteService: FileDeleteService by lazy { com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileDeleteService::class.java) }
    val photoDispatchService: PhotoDispatchService by lazy { com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(PhotoDispatchService::class.java) }

    /**
     * Set only by init and read by replaceIssueLogs and syncIssueLogs; reading it before init
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context

    /**
     * The DAO is looked up from DbManager on every access rather than held in a field.
     */
    private val pollingIssueDao: PollingIssueDao
        get() = DbManager.getInstance().daoSession.pollingIssueDao

    private val pollingIssueLogDao: PollingIssueLogDao
        get() = DbManager.getInstance().daoSession.pollingIssueLogDao

    /**
     * Flattens each log's comma-separated attachment_md5_list into one list, skipping logs whose
     * list is null or empty, and keeps duplicates: logs with "a,b" and "b" give [a, b, b].
     */
    private fun collectAttachmentMd5s(issueLogs: List<PollingIssueLog>): List<String> {
        return issueLogs
                .filter { !TextUtils.isEmpty(it.attachment_md5_list) }
                .map { it.attachment_md5_list.split(",") }
                .flatten()
                .toMutableList()
    }

    /**
     * Deletes a local issue with its logs and attachment files, but only when the issue exists and
     * has not been synced; a synced issue (sync_flag true) is left untouched. The MD5s are read
     * from the issue's logs before those logs are deleted.
     */
    override fun clearIssueLogs(issueUuid: String) {
        // load returns null for an unknown uuid, which ends the call with nothing deleted.
        val pollingIssue = pollingIssueDao.load(issueUuid) ?: return
        if (pollingIssue.sync_flag) {
            return
        }

        // 获取涉及到的 md5
        val md5List = collectAttachmentMd5s(pollingIssue.issueLogs).toMutableList()

        // 删除 Log
        pollingIssueLogDao.deleteInTx(pollingIssue.issueLogs)

        // 获取推迟删除列表
        val noDeletedMd5List = photoDispatchService.releasePhotosByIssue(issueUuid)
        // MD5s returned by the photo dispatcher are held back from deletion, and removeAll drops
        // every occurrence of them: md5List [a, b, b] with [b] held back leaves [a], so only a's
        // file is deleted.
        if (noDeletedMd5List.isNotEmpty()) {
            md5List.removeAll(noDeletedMd5List)
        }

        // 获取 MD5 对应的文件资源
        val fileResources = fileResourceService.getFileResourcesByPaths(md5List)

        // 删除附件文件
        fileDeleteService.deleteFileResources(UserPreferences.getInstance().userId, fileResources)

        // 删除 Issue
        pollingIssueDao.delete(pollingIssue)
    }

    /**
     * Counts rows that match the same filter queryIssues uses, without loading the entities.
     */
    override fun countIssues(condition: PollingIssueFilterCondition): Long {
        val query = pollingIssueDao.queryBuilder()
        applyFilter(query, condition)
        return query.buildCount().count()
    }

    /**
     * With a condition that sets no field, applyFilter adds nothing and every stored issue is
     * returned.
     */
    override fun queryIssues(condition: PollingIssueFilterCondition): MutableList<PollingIssue> {
        val query = pollingIssueDao.queryBuilder()
        applyFilter(query, condition)
        return query.list()
    }

    /**
     * Applies a batch in which rows with delete_at <= 0 are inserted or replaced and rows with
     * delete_at > 0 are deleted by uuid key, each group in its own transaction. An empty or null
     * list returns early.
     */
    override fun updateIssues(inputList: List<PollingIssue>) {
        if (ListUtils.isEmpty(inputList)) {
            return
        }

        val insertList = ArrayList<PollingIssue>()
        val deleteList = ArrayList<String>()

        for (it in inputList) {
            if (it.delete_at <= 0) {
                insertList.add(it)
            } else {
                deleteList.add(it.uuid)
            }
        }

        if (insertList.size > 0) {
            pollingIssueDao.insertOrReplaceInTx(insertList)
        }

        if (deleteList.size > 0) {
            pollingIssueDao.deleteByKeyInTx(deleteList)
        }

        // Clears the DAO identity cache so that later loads read the rows just written rather than
        // cached entities.
        pollingIssueDao.detachAll()
    }

    /**
     * Stores no logs itself. It collects the audio MD5s of logs not marked deleted and queues them
     * as download records tagged with the project id and category key.
     */
    override fun replaceIssueLogs(projectId: Long, categoryKey: String, issueLogList: List<PollingIssueLog>) {
        if (ListUtils.isEmpty(issueLogList)) {
            return
        }

        // A set, so an MD5 shared by several logs is queued once: "a,b" and "b,c" give {a, b, c}.
        val md5Set = HashSet<String>()
        for (it in issueLogList) {
            if (it.delete_at > 0 || TextUtils.isEmpty(it.audio_md5_list)) {
                continue
            }

            md5Set.addAll(it.audio_md5_list.split(","))
        }

        // The directory and the BO are built from the same arguments; syncIssueLogs uses 1 where
        // this uses 2, for attachment MD5s.
        val downloadDir = FileDirs.getResourceDir(mContext, "xunjian", 2, 1)
        val bo = FileDownloadLogBO(downloadDir, "xunjian", 2, 1)
        bo.target1 = projectId.toString()
        bo.target2 = categoryKey

        // Called even when every log was skipped, in which case it passes an empty list.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileDownloadService::class.java).insertDownloadLogs(ArrayList(md5Set), bo)
    }

    /**
     * Returns all logs of one issue, with no filtering on the upload flag or delete_at and no
     * ordering.
     */
    override fun getIssueLogs(issueUuid: String): MutableList<PollingIssueLog> {
        val query = pollingIssueLogDao.queryBuilder()
        query.where(PollingIssueLogDao.Properties.Issue_uuid.eq(issueUuid as Any?))
        return query.list()
    }

    /**
     * Returns the platform-typed load result as a non-null PollingIssue, so Kotlin throws
     * NullPointerException when no row has this uuid; updateIssue depends on the issue existing.
     */
    override fun getIssue(uuid: String): PollingIssue {
        return pollingIssueDao.load(uuid)
    }

    override fun init(context: Context) {
        this.mContext = context
    }

    /**
     * Marks rows as sent after an upload. Issues get upload_flag false and sync_flag true, which
     * also makes clearIssueLogs skip them, and logs get upload_flag false. The !! on each id
     * throws before anything is written if a BO lacks issue_uuid or uuid.
     */
    override fun insertUploadLogs(uploadList: List<UploadIssueLogBO>) {
        val issueUuidSet = HashSet<String>()
        val logUuidSet = HashSet<String>()
        for (it in uploadList) {
            issueUuidSet.add(it.issue_uuid!!)
            logUuidSet.add(it.uuid!!)
        }

        // 设置 Issue 的上传标志
        val issueQuery = pollingIssueDao.queryBuilder()
        // Duplicate uuids collapse in the sets, so each issue and log is loaded and updated once.
        issueQuery.where(PollingIssueDao.Properties.Uuid.`in`(issueUuidSet))
        val issueList = issueQuery.build().list()
        for (it in issueList) {
            it.upload_flag = false
            it.sync_flag = true
        }
        pollingIssueDao.updateInTx(issueList)

        // 设置 Log 的上传标志
        val logQuery = pollingIssueLogDao.queryBuilder()
        logQuery.where(PollingIssueLogDao.Properties.Uuid.`in`(logUuidSet))
        val logList = logQuery.build().list()
        for (it in logList) {
            it.upload_flag = false
        }
        pollingIssueLogDao.updateInTx(logList)
    }

    /**
     * For each issue, loads only the logs still flagged for upload, ordered by create_time, so an
     * issue's changes come out in the order they were made.
     */
    override fun buildUploadLogs(issueList: List<PollingIssue>): MutableList<UploadIssueLogBO> {
        val resultList = ArrayList<UploadIssueLogBO>()
        for (issue in issueList) {
            val query = pollingIssueLogDao.queryBuilder()
            query.where(PollingIssueLogDao.Properties.Issue_uuid.eq(issue.uuid as Any?))
            query.where(PollingIssueLogDao.Properties.Upload_flag.eq(true))
            query.orderAsc(PollingIssueLogDao.Properties.Create_time)
            val issueLogList = query.build().list()
            for (log in issueLogList) {
                // plan_end_on is converted from milliseconds to seconds only when positive:
                // 86400000 becomes 86400, while 0 or a negative default passes through unchanged.
                var planEndOn: Long? = log.plan_end_on
                if (log.plan_end_on > 0) {
                    planEndOn = planEndOn!! / 1000
                }
                // create_time is always divided by 1000, and integer division drops the remainder:
                // 1234567 becomes 1234. A null create_time throws.
                val createTime = log.create_time!! / 1000
                val it = UploadIssueLogBO().apply {
                    this.uuid = log.uuid
                    this.issue_uuid = issue.uuid
                    this.sender_id = log.sender_id
                    this.area_id = log.area_id
                    this.category_key = issue.category_key
                    this.desc = log.desc
                    this.status = log.status
                    this.pos_x = log.pos_x
                    this.pos_y = log.pos_y
                    this.condition = log.condition
                    this.title = ""
                    // Null MD5 and follower strings are sent as empty strings instead of null, and
                    // title is always empty.
                    this.drawing_md5 = log.drawing_md5 ?: ""
                    this.attachment_md5_list = log.attachment_md5_list ?: ""
                    this.audio_md5_list = log.audio_md5_list ?: ""
                    this.repairer_id = log.repairer_id
                    this.repairer_follower_ids = log.repairer_follower_ids ?: ""
                    this.plan_end_on = planEndOn // 上传的日志需要转换为秒
                    this.create_time = createTime
                    // Zone uuids follow the same rule, so null or empty becomes "".
                    if (issue.zone_uuid.isNullOrEmpty()) {
                        this.measure_zone_uuid = ""
                    } else {
                        this.measure_zone_uuid = issue.zone_uuid
                    }
                    if (issue.zone_result_uuid.isNullOrEmpty()) {
                        this.measure_zone_result_uuid = ""
                    } else {
                        this.measure_zone_result_uuid = issue.zone_result_uuid
                    }
                }

                resultList.add(it)
            }
        }

        return resultList
    }

    /**
     * Uses the same split as updateIssues but for logs: rows with delete_at <= 0 are inserted or
     * replaced, the rest are deleted by uuid, and the identity cache is then cleared.
     */
    override fun removeIssueLogs(inputList: List<PollingIssueLog>) {
        if (ListUtils.isEmpty(inputList)) {
            return
        }

        val insertList = ArrayList<PollingIssueLog>()
        val deleteList = ArrayList<String>()

        for (it in inputList) {
            if (it.delete_at <= 0) {
                insertList.add(it)
            } else {
                deleteList.add(it.uuid)
            }
        }

        if (insertList.size > 0) {
            pollingIssueLogDao.insertOrReplaceInTx(insertList)
        }

        if (deleteList.size > 0) {
            pollingIssueLogDao.deleteByKeyInTx(deleteList)
        }

        pollingIssueLogDao.detachAll()
    }

    /**
     * Adds one WHERE term per set field of the condition. greenDAO ANDs separate where and whereOr
     * calls, so fields narrow the result cumulatively, while each whereOr groups its own
     * alternatives. It also sets limit, offset and ordering on the same builder.
     */
    private fun applyFilter(queryBuilder: QueryBuilder<PollingIssue?>, condition: PollingIssueFilterCondition) {
        // taskId
        if (condition.taskId != null && condition.taskId != BaseConstant.DEFAULT_LONG_VALUE) {
            // A taskId equal to BaseConstant.DEFAULT_LONG_VALUE counts as unset and adds no
            // filter; areaId below follows the same rule.
            queryBuilder.where(PollingIssueDao.Properties.Task_id.eq(condition.taskId))
        }

        // zoneUuid
        if (!TextUtils.isEmpty(condition.zoneUuid)) {
            queryBuilder.where(PollingIssueDao.Properties.Zone_uuid.eq(condition.zoneUuid as Any?))
        }

        // issueUuids
        if (!ListUtils.isEmpty(condition.issueUuids)) {
            queryBuilder.where(PollingIssueDao.Properties.Uuid.`in`(condition.issueUuids))
        }

        // status 某一个状态
        if (condition.status != null) {
            queryBuilder.where(PollingIssueDao.Properties.Status.eq(condition.status))
        }

        // status 一组
        if (condition.statusList != null && !condition.statusList.isEmpty()) {
            queryBuilder.where(PollingIssueDao.Properties.Status.`in`(condition.statusList))
        }

        // categoryKey 做过的类型
        if (!TextUtils.isEmpty(condition.categoryKey)) {
            queryBuilder.where(PollingIssueDao.Properties.Category_key.eq(condition.categoryKey as Any?))
        }

        // categoryKey 做过一组类型
        if (!ListUtils.isEmpty(condition.categoryKeyList)) {
            queryBuilder.where(PollingIssueDao.Properties.Category_key.`in`(condition.categoryKeyList))
        }

        // categoryKeyInPath 包含这个类型
        if (!TextUtils.isEmpty(condition.categoryKeyInPath)) {
            // The pattern %/key/% needs slashes on both sides, so key k1 matches a value
            // containing /k1/ but not one containing only /k10/.
            queryBuilder.where(PollingIssueDao.Properties.Category_path_and_key.like("%/${condition.categoryKeyInPath}/%"))
        }

        // categoryKeyInPath 包含这组类型
        if (!ListUtils.isEmpty(condition.categoryKeyInPathList)) {
            // Builds one LIKE per key through SqlUtils.likePattern with "/" as the separator.
            // whereOr needs at least two conditions, so one key uses where, two use whereOr
            // directly, and three or more pass the first two plus the rest as varargs.
            val jsList = condition.categoryKeyInPathList.map { categoryKey ->
                PollingIssueDao.Properties.Category_path_and_key.like(SqlUtils.likePattern(categoryKey, "/"))
            }
            if (jsList.size == 1) {
                queryBuilder.where(jsList[0])
            } else if (jsList.size == 2) {
                queryBuilder.whereOr(jsList[0], jsList[1])
            } else {
                jsList.run {
                    queryBuilder.whereOr(this[0], this[1], *this.subList(2, this.size).toTypedArray())
                }
            }
        }

        // areaId 做过某个区域
        if (condition.areaId != null && condition.areaId != BaseConstant.DEFAULT_LONG_VALUE) {
            queryBuilder.where(PollingIssueDao.Properties.Area_id.eq(condition.areaId))
        }

        // areaId 做过一组区域
        if (!ListUtils.isEmpty(condition.areaIdList)) {
            queryBuilder.where(PollingIssueDao.Properties.Area_id.`in`(condition.areaIdList))
        }

        // areaId 包含在这个区域
        if (condition.areaIdInPath != null) {
            queryBuilder.where(PollingIssueDao.Properties.Area_path_and_id.like(SqlUtils.likePattern(condition.areaIdInPath.toString(), "/")))
        }

        // areaId 包含在一组区域
        if (!ListUtils.isEmpty(condition.areaIdInPathList)) {
            // Uses the same one, two or many split as categoryKeyInPathList, here over area ids
            // converted to strings.
            val jsList = condition.areaIdInPathList.map { areaId ->
                PollingIssueDao.Properties.Area_path_and_id.like(SqlUtils.likePattern(areaId.toString(), "/"))
            }
            if (jsList.size == 1) {
                queryBuilder.where(jsList[0])
            } else if (jsList.size == 2) {
                queryBuilder.whereOr(jsList[0], jsList[1])
            } else {
                jsList.run {
                    queryBuilder.whereOr(this[0], this[1], *this.subList(2, this.size).toTypedArray())
                }
            }
        }

        // areaIdInPath 包含这个区域
        if (condition.areaIdInPath != null) {
            queryBuilder.where(PollingIssueDao.Properties.Area_path_and_id.like(SqlUtils.likePattern(condition.areaIdInPath.toString(), "/")))
        }

        // 有整改时间要求，最小值
        if (condition.repairTimeBegin != null) {
            // Together with repairTimeEnd this forms an inclusive range on plan_end_on; either
            // bound may be set alone.
            queryBuilder.where(PollingIssueDao.Properties.Plan_end_on.ge(condition.repairTimeBegin))
        }

        // 有整改时间要求，最大值
        if (condition.repairTimeEnd != null) {
            queryBuilder.where(PollingIssueDao.Properties.Plan_end_on.le(condition.repairTimeEnd))
        }

        // 是否有整改时间要求，无/有
        if (condition.repairEmpty != null) {
            // true matches issues with no plan_end_on (NULL or 0), and false requires a value that
            // is neither NULL nor 0.
            if (condition.repairEmpty) {
                queryBuilder.whereOr(PollingIssueDao.Properties.Plan_end_on.isNull(), PollingIssueDao.Properties.Plan_end_on.eq(0))
            } else {
                queryBuilder.where(PollingIssueDao.Properties.Plan_end_on.isNotNull())
                queryBuilder.where(PollingIssueDao.Properties.Plan_end_on.notEq(0))
            }
        }

        // repairerId 指定整改人
        if (condition.repairerId != null) {
            // The default id selects issues with no repairer: repairer_id NULL, the default or 0,
            // AND followers NULL or empty. Any other id matches either the repairer_id or a
            // follower entry.
            if (condition.repairerId == PollingConstants.DEFAULT_LONG_VALUE) {
                queryBuilder.where(
                        queryBuilder.or(
                                PollingIssueDao.Properties.Repairer_id.isNull(), PollingIssueDao.Properties.Repairer_id.eq(BaseConstant.DEFAULT_LONG_VALUE), PollingIssueDao.Properties.Repairer_id.eq(0)
                        ),
                        queryBuilder.or(PollingIssueDao.Properties.Repairer_follower_ids.isNull(), PollingIssueDao.Properties.Repairer_follower_ids.eq("" as Any?))
                )
            } else {
                // likePattern is given an empty separator here, unlike the "/" used for paths.
                queryBuilder.whereOr(PollingIssueDao.Properties.Repairer_id.eq(condition.repairerId), PollingIssueDao.Properties.Repairer_follower_ids.like(SqlUtils.likePattern(condition.repairerId.toString(), "")))
            }
        }

        // uploadFlag 需要上传的
        if (condition.uploadFlag != null) {
            queryBuilder.where(PollingIssueDao.Properties.Upload_flag.eq(condition.uploadFlag))
        }

        // 需要限制查询数量 LIMIT
        condition.limit?.apply {
            queryBuilder.limit(this)
        }

        // 需要指定开始点 OFFSET
        condition.offset?.apply {
            queryBuilder.offset(this)
        }

        // 需要排序
        if (condition.orderProperty != null && !TextUtils.isEmpty(condition.orderAscOrDesc)) {
            // Only "ASC" in any letter case sorts ascending, so "asc" gives ascending and any
            // other non-empty value such as "down" gives descending. Nothing is sorted when the
            // property or the direction is missing.
            when (condition.orderAscOrDesc.toUpperCase()) {
                "ASC" -> queryBuilder.orderAsc(condition.orderProperty)
                else -> queryBuilder.orderDesc(condition.orderProperty)
            }
        }
    }

    /**
     * Merges the attachment and audio MD5s of all uploaded BOs into one set and records them with
     * the upload service under the project and category tags. Nothing is saved when no BO names a
     * file.
     */
    override fun saveUploadedLogs(projectId: Long, categoryKey: String, uploadIssueLogBOs: List<UploadIssueLogBO>) {
        val bo = FileUploadLogBO("xunjian")
        bo.target1 = projectId.toString()
        bo.target2 = categoryKey

        // 收集文件列表
        val set = HashSet<String>()
        for (fileCollector in uploadIssueLogBOs) {
            if (!TextUtils.isEmpty(fileCollector.attachment_md5_list)) {
                set.addAll(fileCollector.attachment_md5_list!!.split(","))
            }

            if (!TextUtils.isEmpty(fileCollector.audio_md5_list)) {
                set.addAll(fileCollector.audio_md5_list!!.split(","))
            }
        }

        if (!set.isEmpty()) {
            val md5List = set.toList()
            com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileUploadService::class.java).saveUploadLogsByMd5(md5List, bo)
        }
    }

    /**
     * Counterpart of replaceIssueLogs for attachments: it collects the attachment MD5s of logs not
     * marked deleted and queues downloads, with extension set to 2 on the BO.
     */
    override fun syncIssueLogs(projectId: Long, categoryKey: String, issueLogList: List<PollingIssueLog>) {
        if (ListUtils.isEmpty(issueLogList)) {
            return
        }

        val md5Set = HashSet<String>()
        for (it in issueLogList) {
            if (it.delete_at > 0 || TextUtils.isEmpty(it.attachment_md5_list)) {
                continue
            }

            md5Set.addAll(it.attachment_md5_list.split(","))
        }

        val downloadDir = FileDirs.getResourceDir(mContext, "xunjian", 1, 1)
        val bo = FileDownloadLogBO(downloadDir, "xunjian", 1, 1)
        bo.extension = 2
        bo.target1 = projectId.toString()
        bo.target2 = categoryKey

        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileDownloadService::class.java).insertDownloadLogs(ArrayList(md5Set), bo)
    }

    /**
     * Creates a new issue row and its first log, and returns the generated uuid.
     */
    override fun saveIssue(saveIssueBO: SaveIssueBO, saveDescResultBO: SaveDescResultBO): String {
        // 创建 issue
        val currentStamp = System.currentTimeMillis()
        val issue = PollingIssue().apply {
            // id comes from the clock while uuid is random; uuid is the key that load and
            // deleteByKey use throughout this class.
            this.id = currentStamp
            this.uuid = StringUtil.generateUuid()
            this.project_id = saveIssueBO.projectId
            this.task_id = saveIssueBO.taskId
            this.category_key = saveIssueBO.category.key
            this.category_path_and_key = saveIssueBO.category.buildCategoryPathAndKey()
            this.desc = saveDescResultBO.desc
            this.attachment_md5_list = saveDescResultBO.photoMd5Str
            this.audio_md5_list = saveDescResultBO.audioMd5Str
            this.sender_id = UserPreferences.getInstance().userId
            this.repairer_id = saveIssueBO.repairerId
            this.repairer_follower_ids = saveIssueBO.repairerFollowerIds
            this.pos_x = saveIssueBO.posX
            this.pos_y = saveIssueBO.posY
            this.plan_end_on = saveIssueBO.repairTime
            this.condition = saveIssueBO.condition
            this.zone_uuid = saveIssueBO.zoneUuid
            this.zone_result_uuid = saveIssueBO.zoneResultUuid
            this.create_time = DateUtil.now()
            this.update_at = DateUtil.now()
            this.delete_at = 0L
            this.upload_flag = true
            // New issues start flagged for upload and unsynced, so clearIssueLogs can still remove
            // them.
            this.sync_flag = false
        }
        // Status is 30 when a valid repairer id or follower ids are given, otherwise 20;
        // updateIssue applies the same rule when no status is specified.
        if (PollingTaskHelper.isValidId(saveIssueBO.repairerId) || PollingTaskHelper.hasPlanNodes(saveIssueBO.repairerFollowerIds)) {
            issue.status = 30
        } else {
            issue.status = 20
        }
        // With no area, the area fields stay unset, and createIssueLog logs area_id as 0.
        saveIssueBO.area?.let { area ->
            issue.area_id = area.id
            issue.area_path_and_id = area.buildAreaPathAndId()
            issue.drawing_md5 = area.drawing_md5
        }
        pollingIssueDao.insertOrReplaceInTx(issue)
        // A null oldIssue makes the log carry every field in full.
        createIssueLog(null, issue, saveDescResultBO)
        return issue.uuid
    }

    /**
     * Copies the stored issue, overwrites only the fields present in saveIssueBO, writes the copy
     * back and logs the difference against oldIssue. The uuid must exist, because getIssue throws
     * otherwise.
     */
    override fun updateIssue(issueUuid: String, saveIssueBO: SaveIssueBO, saveDescResultBO: SaveDescResultBO) {
        val oldIssue = getIssue(issueUuid)
        val newIssue = oldIssue.clone().apply {
            if (saveIssueBO.repairTime != null) {
                this.plan_end_on = saveIssueBO.repairTime
            }
            if (saveIssueBO.repairerId != null) {
                this.repairer_id = saveIssueBO.repairerId
            }
            saveIssueBO.area?.let { area ->
                this.area_id = area.id
                this.area_path_and_id = area.buildAreaPathAndId()
                this.drawing_md5 = area.drawing_md5
            }
            if (saveIssueBO.condition != null) {
                this.condition = saveIssueBO.condition
            }
            if (saveIssueBO.posX != null) {
                this.pos_x = saveIssueBO.posX
            }
            if (saveIssueBO.posY != null) {
                this.pos_y = saveIssueBO.posY
            }
            // 指定状态的话，使用指定值，没有的话按照判断规则
            if (saveIssueBO.status != null) {
                this.status = saveIssueBO.status
            } else {
                // 状态为 50、60、70 时保持原状态
                var statusIsChecked = this.status
                // Without an explicit status, 50, 60 and 70 are kept. Any other or null status is
                // recomputed from the merged repairer_id and the new follower ids, so 20 with a
                // repairer now set becomes 30.
                if (statusIsChecked == null || statusIsChecked != 50
                        && statusIsChecked != 60
                        && statusIsChecked != 70) {
                    if (PollingTaskHelper.isValidId(this.repairer_id) || PollingTaskHelper.hasPlanNodes(saveIssueBO.repairerFollowerIds)) {
                        this.status = 30
                    } else {
                        this.status = 20
                    }
                }
            }
            // Unlike the fields above, follower ids are always overwritten, not only when present
            // in saveIssueBO.
            this.repairer_follower_ids = saveIssueBO.repairerFollowerIds
            // Flags the issue for upload again; insertUploadLogs is what clears this flag.
            this.upload_flag = true
            this.update_at = DateUtil.now()
        }
        pollingIssueDao.insertOrReplaceInTx(newIssue)
        createIssueLog(oldIssue, newIssue, saveDescResultBO)
    }

    /**
     * Writes one log row. Without oldIssue it copies every field, using 0 for a null area,
     * repairer or plan time. With oldIssue, each field that is equal in both issues is replaced by
     * a BaseConstant default, in string form for the MD5 and follower fields, so only changes
     * remain. desc, attachments and audio are always recorded.
     */
    private fun createIssueLog(oldIssue: PollingIssue?, newIssue: PollingIssue, desc: SaveDescResultBO) {
        val log = PollingIssueLog()
        log.issue_uuid = newIssue.uuid
        log.uuid = StringUtil.generateUuid()
        log.project_id = newIssue.project_id
        log.task_id = newIssue.task_id
        log.sender_id = UserPreferences.getInstance().userId
        log.desc = desc.desc
        log.attachment_md5_list = desc.photoMd5Str
        log.audio_md5_list = desc.audioMd5Str
        log.create_time = DateUtil.now()
        log.delete_at = 0L
        log.upload_flag = true
        log.end_on = null

        log.area_id = newIssue.area_id ?: 0L
        log.drawing_md5 = newIssue.drawing_md5
        log.status = newIssue.status
        log.pos_x = newIssue.pos_x
        log.pos_y = newIssue.pos_y
        log.condition = newIssue.condition
        log.repairer_id = newIssue.repairer_id ?: 0L
        log.repairer_follower_ids = newIssue.repairer_follower_ids
        log.plan_end_on = newIssue.plan_end_on ?: 0L

        // 去除没有变化的部分
        oldIssue?.apply {
            // For example, if only status moved from 20 to 30, the log keeps status 30 and every
            // other compared field holds its default.
            if (ObjectUtil.isEqual(this.area_id, newIssue.area_id)) {
                log.area_id = BaseConstant.DEFAULT_LONG_VALUE
            }
            if (ObjectUtil.isEqual(this.drawing_md5, newIssue.drawing_md5)) {
                log.drawing_md5 = BaseConstant.DEFAULT_LONG_VALUE.toString()
            }
            if (ObjectUtil.isEqual(this.status, newIssue.status)) {
                log.status = BaseConstant.DEFAULT_INT_VALUE
            }
            if (ObjectUtil.isEqual(this.pos_x, newIssue.pos_x)) {
                log.pos_x = BaseConstant.DEFAULT_INT_VALUE
            }
            if (ObjectUtil.isEqual(this.pos_y, newIssue.pos_y)) {
                log.pos_y = BaseConstant.DEFAULT_INT_VALUE
            }
            if (ObjectUtil.isEqual(this.condition, newIssue.condition)) {
                log.condition = BaseConstant.DEFAULT_INT_VALUE
            }
            if (ObjectUtil.isEqual(this.repairer_id, newIssue.repairer_id)) {
                log.repairer_id = BaseConstant.DEFAULT_LONG_VALUE
            }
            if (ObjectUtil.isEqual(this.repairer_follower_ids, newIssue.repairer_follower_ids)) {
                log.repairer_follower_ids = BaseConstant.DEFAULT_INT_VALUE.toString()
            }
            if (ObjectUtil.isEqual(this.plan_end_on, newIssue.plan_end_on)) {
                log.plan_end_on = BaseConstant.DEFAULT_LONG_VALUE
            }
        }

        // The log is stored with upload_flag true, so the next buildUploadLogs includes it.
        pollingIssueLogDao.insertOrReplaceInTx(log)
    }

    /**
     * Updates an existing row by its key, so the log must already be stored.
     */
    override fun saveIssueLog(issueLog: PollingIssueLog) {
        pollingIssueLogDao.update(issueLog)
    }
}
