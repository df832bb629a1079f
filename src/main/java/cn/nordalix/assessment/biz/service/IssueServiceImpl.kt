/*
 * Persists assessment issues and issue logs through the shared DbManager DAO session and hands log
 * attachments to the file upload service. Logs carry an upload flag: saveIssueLog always clears
 * it, upsertIssueLog keeps whatever the caller set, and queries and replacements choose rows by
 * it. Issues arriving with a positive delete_at are removed rather than stored. The DAOs keep
 * loaded entities in memory, so replaceIssueLogs and clearCache detach them to make later reads
 * come from the database.
 */
package cn.nordalix.assessment.biz.service

import android.content.Context
import android.text.TextUtils
import cn.nordalix.assessment.entity.condition.IssueFilterCondition
import cn.nordalix.bizbase.entity.bo.FileUploadLogBO
import cn.nordalix.bizcore.db.dataobject.AssessmentIssueDao
import cn.nordalix.bizcore.db.dataobject.AssessmentIssueLogDao
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentIssue
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentIssueLog
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.service.file.FileUploadService
import cn.nordalix.util.common.ListUtils
import com.alibaba.android.arouter.launcher.ARouter

class IssueServiceImpl : IssueService {
    /**
     * Read from DbManager on every access instead of being kept in a field.
     */
    private val issueDao: AssessmentIssueDao
        get() = DbManager.getInstance().daoSession.assessmentIssueDao

    /**
     * Fetched from DbManager on each access, like issueDao.
     */
    private val issueLogDao: AssessmentIssueLogDao
        get() = DbManager.getInstance().daoSession.assessmentIssueLogDao

    override fun queryUploadedIssueLogs(
        taskUuid: String,
        issueUuid: String?
    ): List<AssessmentIssueLog> {
        // Each where call adds an AND condition, so only logs of this task that are flagged as
        // uploaded are returned.
        val queryBuilder = issueLogDao.queryBuilder()
        queryBuilder.where(AssessmentIssueLogDao.Properties.Task_uuid.eq(taskUuid))
        if (!TextUtils.isEmpty(issueUuid)) {
            queryBuilder.where(AssessmentIssueLogDao.Properties.Issue_uuid.eq(issueUuid))
        }
        queryBuilder.where(AssessmentIssueLogDao.Properties.Upload_flag.eq(true))
        return queryBuilder.build().list()
    }

    override fun queryIssueLogsByIssue(issueUuid: String): List<AssessmentIssueLog> {
        val queryBuilder = issueLogDao.queryBuilder()
        queryBuilder.where(AssessmentIssueLogDao.Properties.Issue_uuid.eq(issueUuid))
        return queryBuilder.list()
    }

    /**
     * Unlike saveIssueLog, the upload flag is written exactly as the caller set it.
     */
    override fun upsertIssueLog(log: AssessmentIssueLog) {

        issueLogDao.insertOrReplace(log)
    }

    override fun saveIssueLog(issueLog: AssessmentIssueLog) {
        issueLog.upload_flag = false //每次保存都标记为未上传
        issueLogDao.insertOrReplace(issueLog)
    }

    override fun uploadIssueLogAttachments(issueLog: AssessmentIssueLog) {
        // The upload log is tagged with a fixed type string and carries the task uuid as target1,
        // so the uploads are grouped under the task.
        val fileUploadLogBO = FileUploadLogBO("zhongliang_xunjian")
        fileUploadLogBO.target1 = issueLog.task_uuid
        // A set removes repeated md5s; for example "a,b,a" queues only a and b.
        val attachments = HashSet<String>()
        if (!TextUtils.isEmpty(issueLog.attachment_md5s)) {
            issueLog.attachment_md5s?.split(",")?.let { attachments.addAll(it) }
        }
        // The upload service is only looked up when there is at least one md5 to queue.
        if (!attachments.isEmpty()) {
            ARouter.getInstance().navigation(FileUploadService::class.java).saveUploadLogsByMd5(attachments.toList(), fileUploadLogBO)
        }
    }

    override fun replaceIssueLogs(issueUuid: String, inputList: List<AssessmentIssueLog>) {
        // Only the issue's logs that are not yet uploaded are deleted; uploaded logs stay, but an
        // input log with the same key still replaces one.
        val db = issueLogDao.queryBuilder()
        db.where(
            AssessmentIssueLogDao.Properties.Issue_uuid.eq(issueUuid),
            AssessmentIssueLogDao.Properties.Upload_flag.eq(false)
        )
        // The delete runs even for an empty input list, so passing no logs simply clears the
        // issue's local, unuploaded logs.
        db.buildDelete().executeDeleteWithoutDetachingEntities()
        if (ListUtils.isEmpty(inputList)) {
            return
        }
        issueLogDao.insertOrReplaceInTx(inputList)
        // Clears the DAO's in-memory entities so that later reads reflect the bulk delete and
        // insert.
        issueLogDao.detachAll()
    }

    override fun saveIssues(inputList: List<AssessmentIssue>) {
        val input = arrayListOf<AssessmentIssue>()
        val deleteKeys = arrayListOf<String>()
        inputList.forEach {
            // A null or zero delete_at means the issue is live; any positive value marks it for
            // removal by its uuid key.
            if (it.delete_at != null && it.delete_at > 0L) {
                deleteKeys.add(it.uuid)
            } else {
                input.add(it)
            }
        }
        // Inserts run before deletes, each in its own transaction, and each step is skipped when
        // it has nothing to do.
        if (input.isNotEmpty()) {
            issueDao.insertOrReplaceInTx(input)
        }
        if (deleteKeys.isNotEmpty()) {
            issueDao.deleteByKeyInTx(deleteKeys)
        }
    }

    override fun saveIssue(issue: AssessmentIssue) {
        issueDao.insertOrReplace(issue)
    }

    override fun queryIssues(condition: IssueFilterCondition): List<AssessmentIssue> {
        // Every null field of the condition leaves its filter out; for example, a condition with
        // only taskUuid set returns all issues of that task.
        val db = issueDao.queryBuilder()
        condition.taskUuid?.let {
            db.where(AssessmentIssueDao.Properties.Task_uuid.eq(it))
        }
        condition.round?.let {
            db.where(AssessmentIssueDao.Properties.Round.eq(it))
        }
        condition.uploadFlag?.let {
            db.where(AssessmentIssueDao.Properties.Upload_flag.eq(it))
        }
        condition.limit?.let {
            db.limit(it.toInt())
        }
        condition.offset?.let {
            if (condition.limit == null) {
                // SQLite treats a negative limit as no limit; an offset needs a limit clause.
                db.limit(-1)
            }
            // For example, offset 20 with no limit becomes LIMIT -1 OFFSET 20, which skips 20 rows
            // and returns all the rest.
            db.offset(it.toInt())
        }

        return db.list()
    }

    override fun loadIssue(uuid: String): AssessmentIssue {
        return issueDao.load(uuid)
    }

    /**
     * Detaching both DAOs forces later loads to read fresh rows instead of returning entities
     * already held in memory.
     */
    override fun clearCache() {
        issueDao.detachAll()
        issueLogDao.detachAll()
    }

    /**
     * No setup is needed; the DAOs are fetched on demand.
     */
    override fun init(context: Context) {}
}
