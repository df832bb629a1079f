/*
 * Stores, filters and prepares for upload the routing issues and their log entries kept in a local
 * greenDAO database. Every issue query goes through applyFilter, so reading a list and counting
 * use the same conditions. saveIssue writes a changed clone of an issue that is flagged for
 * upload, then saveIssueLog appends a log entry with the user, description, attachment hashes and
 * status. toUploadIssueLogs turns flagged logs into upload objects, markIssueLogsUploaded clears
 * the flags for the issues and logs in a sent batch, and saveUploadIssueLogs records that batch's
 * attachment hashes against the task.
 */
package cn.nordalix.routing.biz.service.issue

import android.content.Context
import android.text.TextUtils

import cn.nordalix.bizbase.entity.bo.FileUploadLogBO
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.db.dataobject.RoutingIssueDao
import cn.nordalix.bizcore.db.dataobject.RoutingIssueLogDao
import cn.nordalix.bizcore.db.dataobject.routing.RoutingIssue
import cn.nordalix.bizcore.db.dataobject.routing.RoutingIssueLog
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.service.file.FileDeleteService
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.bizcore.service.file.FileUploadService
import cn.nordalix.routing.entity.condition.IssueFilterCondition
import cn.nordalix.routing.entity.issue.SaveDescResultBO
import cn.nordalix.routing.entity.issue.SaveIssueBO
import cn.nordalix.routing.entity.upload.UploadIssueLogBO
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ObjectUtil
import cn.nordalix.util.common.StringUtil

import common.base.constant.BaseConstant

import com.alibaba.android.arouter.launcher.ARouter

import org.greenrobot.greendao.query.QueryBuilder

class RoutingIssueServiceImpl : RoutingIssueService {

    private val fileResourceService: FileResourceService by lazy {
        ARouter.getInstance().navigation(FileResourceService::class.java)
    }
    private val fileDeleteService: FileDeleteService by lazy {
        ARouter.getInstance().navigation(FileDeleteService::class.java)
    }
    /**
     * Both DAOs are fetched from the current DbManager session on every access rather than held in
     * a field.
     */
    private val routingIssueDao: RoutingIssueDao
        get() = DbManager.getInstance().daoSession.routingIssueDao
    private val routingIssueLogDao: RoutingIssueLogDao
        get() = DbManager.getInstance().daoSession.routingIssueLogDao

    /**
     * Only the task and upload_flag filters are set, so the result is this task's issues that are
     * still flagged for upload.
     */
    override fun getIssuesByTaskId(taskId: Long): MutableList<RoutingIssue> {
        val condition = IssueFilterCondition()
        condition.taskId = taskId
        condition.uploadFlag = true
        return getIssues(condition)
    }

    override fun getIssues(condition: IssueFilterCondition): MutableList<RoutingIssue> {
        val qb = routingIssueDao.queryBuilder()
        applyFilter(qb, condition)
        return qb.list()
    }

    override fun getIssue(uuid: String): RoutingIssue? {
        // A missing row yields null.
        return routingIssueDao.load(uuid)
    }

    /**
     * Builds its query through the same applyFilter as getIssues but returns the number of
     * matching rows instead of the entities.
     */
    override fun countIssues(condition: IssueFilterCondition): Long {
        val qb = routingIssueDao.queryBuilder()
        applyFilter(qb, condition)
        return qb.buildCount().count()
    }

    /**
     * detachAll only empties the DAOs' in-memory identity caches; no rows are deleted, so later
     * loads read again from the database.
     */
    override fun clearIssues() {
        routingIssueDao.detachAll()
        routingIssueLogDao.detachAll()
    }

    override fun deleteIssues(inputList: List<RoutingIssue>) {
        if (ListUtils.isEmpty(inputList)) {
            return
        }
        val updateIssues = ArrayList<RoutingIssue>()
        val deleteIssueUuids = ArrayList<String>()
        for (issue in inputList) {
            // An issue whose delete_at is zero or negative is written back with insert-or-replace;
            // one with a positive delete_at, such as 5, is deleted by its uuid.
            if (issue.delete_at <= 0) {
                updateIssues.add(issue)
            } else {
                deleteIssueUuids.add(issue.uuid)
            }
        }
        if (updateIssues.size > 0) {
            routingIssueDao.insertOrReplaceInTx(updateIssues)
        }
        if (deleteIssueUuids.size > 0) {
            routingIssueDao.deleteByKeyInTx(deleteIssueUuids)
        }
        // Clearing the cache keeps cached copies of deleted rows from being returned by later
        // loads.
        routingIssueDao.detachAll()
    }

    override fun saveIssue(issueUuid: String, saveIssueBO: SaveIssueBO, saveDescResultBO: SaveDescResultBO) {
        // The issue must already exist; an unknown uuid throws a NullPointerException here.
        val issue = getIssue(issueUuid)!!
        // Changes go onto the clone, while issue keeps the old status so that saveIssueLog can
        // compare the two.
        val oriIssue = issue.clone()
        // A null status in saveIssueBO leaves the current status in place, so the new log entry
        // gets the invalid status marker.
        if (saveIssueBO.status != null) {
            oriIssue.status = saveIssueBO.status!!
        }
        oriIssue.upload_flag = true
        oriIssue.update_at = DateUtil.now()
        routingIssueDao.insertOrReplaceInTx(oriIssue)
        saveIssueLog(issue, oriIssue, saveDescResultBO)
    }

    override fun getIssueLogs(issueUuid: String): MutableList<RoutingIssueLog> {
        val qb = routingIssueLogDao.queryBuilder()
        qb.where(RoutingIssueLogDao.Properties.Issue_uuid.eq(issueUuid))
        return qb.list()
    }

    /**
     * Removes this issue's logs whose upload_flag is false, which is the state
     * markIssueLogsUploaded leaves. Logs still flagged true are kept. The delete runs even when
     * inputList is empty.
     */
    override fun saveIssueLogs(issueUuid: String, inputList: List<RoutingIssueLog>) {
        // 删除该问题项下未上传的日志
        routingIssueLogDao.queryBuilder().where(
                RoutingIssueLogDao.Properties.Issue_uuid.eq(issueUuid),
                RoutingIssueLogDao.Properties.Upload_flag.eq(java.lang.Boolean.FALSE))
                .buildDelete().executeDeleteWithoutDetachingEntities()
        if (ListUtils.isEmpty(inputList)) {
            return
        }
        // Insert-or-replace lets an incoming log overwrite a kept pending log that has the same
        // uuid.
        routingIssueLogDao.insertOrReplaceInTx(inputList)
        routingIssueLogDao.detachAll()
    }

    override fun toUploadIssueLogs(issueList: List<RoutingIssue>): MutableList<UploadIssueLogBO> {
        var issueLogList: MutableList<RoutingIssueLog>
        val uploadIssueLogBOs = ArrayList<UploadIssueLogBO>()
        for (issue in issueList) {
            // Runs one query per issue and takes only its logs flagged for upload, oldest
            // client_create_at first, so the output is grouped by issue in input order.
            val qb = routingIssueLogDao.queryBuilder().where(
                    RoutingIssueLogDao.Properties.Issue_uuid.eq(issue.uuid),
                    RoutingIssueLogDao.Properties.Upload_flag.eq(true)
            )
                    .orderAsc(RoutingIssueLogDao.Properties.Client_create_at)
            issueLogList = qb.build().list()
            for (issueLog in issueLogList) {
                val uploadIssueLogBO = UploadIssueLogBO()
                uploadIssueLogBO.uuid = issueLog.uuid
                uploadIssueLogBO.issue_uuid = issue.uuid
                uploadIssueLogBO.sender_id = issueLog.sender_id
                uploadIssueLogBO.desc = issueLog.desc
                uploadIssueLogBO.status = issueLog.status
                // A null hash list is sent as an empty string.
                uploadIssueLogBO.attachment_md5_list = if (issueLog
                                .attachment_md5_list != null) issueLog
                        .attachment_md5_list else ""
                // Integer division by 1000 drops the remainder, so 1234567 becomes 1234.
                uploadIssueLogBO.client_create_at = issueLog.client_create_at / 1000
                uploadIssueLogBOs.add(uploadIssueLogBO)
            }
        }
        return uploadIssueLogBOs
    }

    /**
     * The sets remove duplicate uuids, since many logs in one batch can share the same issue.
     */
    override fun markIssueLogsUploaded(uploadList: MutableList<UploadIssueLogBO>) {
        val parentUuids = HashSet<String>()
        val childUuids = HashSet<String>()
        for (uploadIssueLog in uploadList) {
            // A null issue_uuid or uuid in any item throws here, before anything is updated.
            parentUuids.add(uploadIssueLog.issue_uuid!!)
            childUuids.add(uploadIssueLog.uuid!!)
        }

        // 更新问题上传标志为false
        val qbParent = routingIssueDao.queryBuilder().where(
                RoutingIssueDao.Properties.Uuid.`in`(parentUuids))
        val parentQuery = qbParent.build()
        val issueList = parentQuery.list()
        // Sets the flag to false on each issue named in the batch, including any that still have
        // logs waiting outside it.
        for (p in issueList) {
            p.upload_flag = false
        }
        routingIssueDao.updateInTx(issueList)

        // 更新问题日志上传标志为false
        val qbChild = routingIssueLogDao.queryBuilder().where(
                RoutingIssueLogDao.Properties.Uuid.`in`(childUuids))
        val childQuery = qbChild.build()
        val issueLogList = childQuery.list()
        for (p in issueLogList) {
            p.upload_flag = false
        }
        routingIssueLogDao.updateInTx(issueLogList)
    }

    /**
     * Gathers the distinct hashes from each log's comma-separated list, so "a,b" and "b,c" give a,
     * b and c. It passes them to FileUploadService with a log tagged "routing" whose target1 is
     * the task id.
     */
    override fun saveUploadIssueLogs(taskId: Long, uploadIssueLogBOs: MutableList<UploadIssueLogBO>) {
        // 保存附件上传日志
        val fileUploadLogBO = FileUploadLogBO("routing")
        fileUploadLogBO.target1 = taskId.toString()
        val md5Set = HashSet<String>()
        for (uploadIssueLogBO in uploadIssueLogBOs) {
            if (!TextUtils.isEmpty(uploadIssueLogBO.attachment_md5_list)) {
                md5Set.addAll(uploadIssueLogBO.attachment_md5_list!!.split(","))
            }
        }
        // Nothing is passed when no log in the batch has attachment hashes.
        if (md5Set.isNotEmpty()) {
            ARouter.getInstance().navigation(FileUploadService::class.java).saveUploadLogsByMd5(md5Set.toList(), fileUploadLogBO)
        }
    }

    /**
     * Each field that is set adds an AND condition. status and statusList can both apply at once.
     * A taskId equal to LONG_INVALID_NUMBER adds no task filter.
     */
    private fun applyFilter(qb: QueryBuilder<RoutingIssue>, filter: IssueFilterCondition) {
        if (filter.taskId != null && BaseConstant.LONG_INVALID_NUMBER != filter.taskId) {
            qb.where(RoutingIssueDao.Properties.Task_id.eq(filter.taskId))
        }
        if (filter.status != null) {
            qb.where(RoutingIssueDao.Properties.Status.eq(filter.status))
        }
        if (!ListUtils.isEmpty(filter.statusList)) {
            qb.where(RoutingIssueDao.Properties.Status.`in`(filter.statusList))
        }
        if (filter.responsibleId != null) {
            qb.where(RoutingIssueDao.Properties.Responsible_id.eq(filter.responsibleId))
        }
        if (filter.attribute != null) {
            qb.where(RoutingIssueDao.Properties.Attribute.eq(filter.attribute))
        }
        if (filter.uploadFlag != null) {
            qb.where(RoutingIssueDao.Properties.Upload_flag.eq(filter.uploadFlag))
        }
        if (filter.limit != null) {
            qb.limit(filter.limit!!)
        }
        if (filter.offset != null) {
            qb.offset(filter.offset!!)
        }
        // Sorting needs both a property and a direction. "asc" in any letter case sorts ascending,
        // and any other non-empty value sorts descending.
        if (filter.orderProperty != null && !TextUtils.isEmpty(filter.orderAscOrDesc)) {
            val ascOrDesc = filter.orderAscOrDesc.toUpperCase()
            if ("ASC" == ascOrDesc) {
                qb.orderAsc(filter.orderProperty)
            } else {
                qb.orderDesc(filter.orderProperty)
            }
        }
    }

    /**
     * The entry is flagged for upload and its sender comes from UserPreferences. It gets a fresh
     * uuid, so each call adds a new row.
     */
    private fun saveIssueLog(oriIssue: RoutingIssue?, newIssue: RoutingIssue, saveDescResultBO: SaveDescResultBO) {
        val issueLog = RoutingIssueLog()
        issueLog.issue_uuid = newIssue.uuid
        issueLog.uuid = StringUtil.generateUuid()
        issueLog.sender_id = UserPreferences.getInstance().userId
        issueLog.desc = saveDescResultBO.desc
        issueLog.attachment_md5_list = saveDescResultBO.photoMd5Str
        issueLog.client_create_at = DateUtil.now()
        issueLog.upload_flag = true
        issueLog.sender_name = UserPreferences.getInstance().displayName
        issueLog.status = newIssue.status
        // The log records a status only when it differs from the old one; an unchanged status is
        // stored as INTEGER_INVALID_NUMBER.
        if (oriIssue != null && ObjectUtil.isEqual(oriIssue.status, newIssue.status)) {
            issueLog.status = BaseConstant.INTEGER_INVALID_NUMBER
        }
        routingIssueLogDao.insertOrReplaceInTx(issueLog)
    }

    override fun init(context: Context){

    }
}
