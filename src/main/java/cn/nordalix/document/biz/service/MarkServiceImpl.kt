/*
 * Reads and writes document marks through the DAO of the current DbManager session, stamping edits
 * with server time and the current user id. Writes go through saveMarks, which upserts live marks
 * and deletes rows whose delete_at is positive. Reads go through queryMarks, which turns a
 * MarkCondition into one query where every set condition has to hold. An upload_flag of 1 or 2
 * flags a local change still awaiting upload, and hasMarks and findMarksByTimestamp select exactly
 * those rows.
 */
package cn.nordalix.document.biz.service

import android.content.Context

import cn.nordalix.bizcore.db.dataobject.DocumentMarkDao
import cn.nordalix.bizcore.db.dataobject.document.DocumentMark
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.document.entity.condition.MarkCondition
import cn.nordalix.util.common.DateUtil

class MarkServiceImpl : MarkService {

    /**
     * Fetched from the current DbManager session on every access rather than cached.
     */
    private val markDao: DocumentMarkDao
        get() = DbManager.getInstance().daoSession.documentMarkDao

    override fun init(context: Context) {

    }

    /**
     * Primary-key lookup; the result is null when no row has this uuid.
     */
    override fun findMarkByUuid(uuid: String?): DocumentMark? {
        return markDao.load(uuid)
    }

    /**
     * Limited to the current user's view: rows with Visibility 5, plus rows with Visibility 10
     * that this user created, leaving out any row with a nonzero client_delete_at.
     */
    override fun findMarksByFileUuid(fileUuid: String): List<DocumentMark> {
        return queryMarks(MarkCondition().apply {
            this.fileUuid = fileUuid
            this.personalCreateBy = UserPreferences.getInstance().getUserId()
            this.isNotIncludeClientDeleted = true
        })
    }

    /**
     * A flag of 1 is kept as it is and any other value becomes 2, so a mark at 0 turns into 2;
     * either way the isNeedUpload filter in queryMarks then matches it.
     */
    override fun saveMark(mark: DocumentMark) {
        mark.client_update_at = ServerTimeHelper.getServerTimeMillis()
        mark.updated_by = UserPreferences.getInstance().getUserId()
        if (mark.upload_flag != 1) {
            mark.upload_flag = 2
        }
        saveMarks(listOf(mark))
    }

    /**
     * Marks whose delete_at is still zero are rewritten with upload_flag 0 rather than removed;
     * only marks with a positive delete_at lose their rows in saveMarks.
     */
    override fun deleteMarks(marks: List<DocumentMark>) {
        for (mark in marks) {
            mark.upload_flag = 0
        }

        saveMarks(marks)
    }

    /**
     * Splits the list by delete_at: for a list of mark a with delete_at 0 and mark b with
     * delete_at 5, a is upserted and b's uuid is deleted by key, each batch in its own
     * transaction.
     */
    override fun saveMarks(markList: List<DocumentMark>) {
        if (markList.isEmpty()) {
            return
        }

        val marks = mutableListOf<DocumentMark>()
        val delMarkUuidList = mutableListOf<String>()

        for (mark in markList) {
            if (mark.delete_at > 0) {
                delMarkUuidList.add(mark.uuid)
            } else {
                marks.add(mark)
            }
        }

        if (!marks.isEmpty()) {
            markDao.insertOrReplaceInTx(marks)
        }
        if (!delMarkUuidList.isEmpty()) {
            markDao.deleteByKeyInTx(delMarkUuidList)
        }
    }


    override fun deleteMarksByFileUuid(fileUuid: String?) {
        if (fileUuid != null) {
            markDao.deleteByKey(fileUuid)
        }
    }

    override fun hasMarks(projectId: Long): Boolean {
        return queryMarks(MarkCondition().apply {
            this.projectId = projectId
            this.isNeedUpload = true
            this.limit = 1
        }).isNotEmpty()
    }

    override fun findMarksByTimestamp(projectId: Long): List<DocumentMark> {
        return queryMarks(MarkCondition().apply {
            this.projectId = projectId
            this.isNeedUpload = true
        })
    }

    /**
     * Makes no query: it maps each mark through clone() and passes the three client timestamps of
     * the result through DateUtil.millisToSeconds.
     */
    override fun findMarksByEntities(marks: List<DocumentMark>): List<DocumentMark> {
        return marks.map {
            val mark = it.clone()
            mark.client_update_at = DateUtil.millisToSeconds(mark.client_update_at)
            mark.client_create_at = DateUtil.millisToSeconds(mark.client_create_at)
            mark.client_delete_at = DateUtil.millisToSeconds(mark.client_delete_at)
            mark
        }
    }

    private fun queryMarks(condition: MarkCondition): List<DocumentMark> {
        val qb = markDao.queryBuilder()
        condition.projectId?.let {
            qb.where(DocumentMarkDao.Properties.Project_id.eq(it))
        }

        condition.fileUuid?.let {
            qb.where(DocumentMarkDao.Properties.File_uuid.eq(it))
        }

        condition.personalCreateBy?.let {
            qb.whereOr(
                    DocumentMarkDao.Properties.Visibility.eq(5),
                    qb.and(
                            DocumentMarkDao.Properties.Visibility.eq(10),
                            DocumentMarkDao.Properties.Created_by.eq(it)
                    )
            )
        }

        // upload_flag 1 or 2 marks a local change that is not uploaded yet
        if (condition.isNeedUpload) {
            qb.whereOr(
                    DocumentMarkDao.Properties.Upload_flag.eq(1),
                    DocumentMarkDao.Properties.Upload_flag.eq(2)
            )
        }

        // Applied together with the other conditions, so with a limit of 1 hasMarks reads at most
        // one matching row.
        condition.limit?.let {
            qb.limit(it.toInt())
        }

        if (condition.isNotIncludeClientDeleted) {
            qb.where(DocumentMarkDao.Properties.Client_delete_at.eq(0))
        }

        return qb.list()
    }

}
