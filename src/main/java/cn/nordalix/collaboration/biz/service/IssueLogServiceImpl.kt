package cn.nordalix.collaboration.biz.service

import android.content.Context
import cn.nordalix.bizcore.db.dataobject.CollaborationIssueLogDao
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueLog
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.collaboration.CollaborationConstants
import cn.nordalix.collaboration.entity.condition.LogFilterCondition
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.StringUtil
import com.alibaba.android.arouter.launcher.ARouter
import common.base.constant.BizConstant

/**
 * Keeps issue logs in the local DAO, keyed by uuid. saveLogs applies a mixed batch in which rows
 * with delete_at set are removed and the rest are upserted. listLogs and listLogsToUpload build
 * queries from whichever filters are present. createLogForIssue copies scope ids from the parent
 * issue, which it fetches through IssueService.
 */
class IssueLogServiceImpl : IssueLogService {

    private val issueLogDao: CollaborationIssueLogDao
        get() = DbManager.getInstance().daoSession.collaborationIssueLogDao

    override fun deleteLogsByIssueUuid(issueUuid: String) {
        val qb = issueLogDao.queryBuilder()
        qb.where(CollaborationIssueLogDao.Properties.Issue_uuid.eq(issueUuid))
        // The bulk delete does not detach entities, so detachAll afterwards keeps stale cached
        // logs from being returned later.
        qb.buildDelete().executeDeleteWithoutDetachingEntities()
        issueLogDao.detachAll()
    }

    override fun saveLogs(logList: List<CollaborationIssueLog>) {
        val savedList: MutableList<CollaborationIssueLog> = mutableListOf()
        val deletedList: MutableList<String> = mutableListOf()
        logList.forEach {
            // A positive delete_at marks a tombstone: in a batch where A has delete_at 0 and B has
            // a positive delete_at, A is upserted and B is deleted by uuid.
            if (it.delete_at > 0) {
                deletedList.add(it.uuid)
            } else {
                savedList.add(it)
            }
        }
        if (savedList.size > 0) {
            issueLogDao.insertOrReplaceInTx(savedList)
        }
        if (deletedList.size > 0) {
            // Keys with no stored row are simply not found, so deleting a log that is not stored
            // locally needs no prior check.
            issueLogDao.deleteByKeyInTx(deletedList)
        }
    }

    override fun deleteLog(logUuid: String) {
        issueLogDao.deleteByKey(logUuid)
    }

    override fun listLogs(condition: LogFilterCondition): List<CollaborationIssueLog> {
        val qb = issueLogDao.queryBuilder()
        // Each filter applies only when non-null; a condition with every field null returns every
        // stored log.
        condition.issueUuid?.also {
            qb.where(CollaborationIssueLogDao.Properties.Issue_uuid.eq(it))
        }
        condition.projectId?.also {
            qb.where(CollaborationIssueLogDao.Properties.Project_id.eq(it))
        }
        condition.issueGroupId?.also {
            // CollaborationConstants.defaultId means "no specific group", so that value adds no
            // filter and logs from every group are returned.
            if (it != CollaborationConstants.defaultId) {
                qb.where(CollaborationIssueLogDao.Properties.Issue_grp_id.eq(it))
            }
        }
        return qb.list()
    }

    override fun saveLog(issueLog: CollaborationIssueLog) {
        // This updates the existing row with the same uuid; it does not insert.
        issueLogDao.updateInTx(issueLog)
    }

    override fun createLogForIssue(issueUuid: String): CollaborationIssueLog {
        // IssueService is resolved on each call. If no issue has the uuid, the log comes back with
        // every field at its default, including no uuid.
        val issue = ARouter.getInstance().navigation(IssueService::class.java).getIssueByUuid(issueUuid)
        val log = CollaborationIssueLog()
        issue?.also {
            log.uuid = StringUtil.generateUuid()
            log.group_id = it.group_id
            log.job_cls_id = it.job_cls_id
            log.project_id = it.project_id
            log.issue_grp_id = it.issue_grp_id
            log.issue_uuid = issueUuid

            log.record_time = DateUtil.now()
            log.recorder_id = UserPreferences.getInstance().userId
            log.recorder_name = UserPreferences.getInstance().displayName
            // create_at comes from the device clock in epoch milliseconds, while record_time comes
            // from DateUtil.now().
            log.create_at = System.currentTimeMillis()
        }
        return log
    }

    override fun listLogsToUpload(jobClsId: Long, groupId: Long, projectId: Long?, issueGroupId: Long?): List<CollaborationIssueLog> {
        // Detaching first makes the query build fresh entities from the table, so edits made to
        // cached instances are not carried into the upload list.
        issueLogDao.detachAll()
        val qb = issueLogDao.queryBuilder()
        qb.where(CollaborationIssueLogDao.Properties.Group_id.eq(groupId))
        qb.where(CollaborationIssueLogDao.Properties.Job_cls_id.eq(jobClsId))
        // Only rows whose Upload_flag equals 1 are selected.
        qb.where(CollaborationIssueLogDao.Properties.Upload_flag.eq(1))
        projectId?.let {
            qb.where(CollaborationIssueLogDao.Properties.Project_id.eq(it))
        }
        issueGroupId?.let {
            // Here BizConstant.DEFAULT_ID_ZERO, and not CollaborationConstants.defaultId as in
            // listLogs, is the value that turns off the group filter.
            if (it != BizConstant.DEFAULT_ID_ZERO) {
                qb.where(CollaborationIssueLogDao.Properties.Issue_grp_id.eq(it))
            }
        }
        var query = qb.build()
        return query.list()
    }

    override fun init(context: Context?) {
    }
}
