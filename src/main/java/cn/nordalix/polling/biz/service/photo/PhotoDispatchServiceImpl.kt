/*
 * Keeps a per-task ledger of photo md5s in the PollingPhotoDispatch table through greenDAO.
 * addPhoto inserts an unused row, markPhotosUsed attaches rows to an issue and category,
 * releasePhotosByIssue detaches them again, and deletePhotos removes them. Each method gets the
 * DAO from DbManager's session and keeps no state of its own.
 */
package cn.nordalix.polling.biz.service.photo

import android.content.Context

import cn.nordalix.bizcore.db.dataobject.PollingPhotoDispatchDao
import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.db.dataobject.polling.PollingPhotoDispatch
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.util.common.ListUtils

import java.util.ArrayList
import java.util.LinkedHashMap

class PhotoDispatchServiceImpl : PhotoDispatchService {

    /**
     * The DAO is looked up on every call rather than cached, so each query uses the session
     * DbManager holds at that moment.
     */
    private fun getPhotoDispatchDao(): PollingPhotoDispatchDao = DbManager.getInstance().daoSession.pollingPhotoDispatchDao

    override fun getUnusedPhotos(taskId: Long): List<PollingPhotoDispatch> {
        val qb = getPhotoDispatchDao().queryBuilder()
        qb.where(PollingPhotoDispatchDao.Properties.Task_id.eq(taskId))
        // The two where calls are combined with AND, so only the unused rows of this task are
        // listed.
        qb.where(PollingPhotoDispatchDao.Properties.Use.eq(false))
        return qb.list()
    }

    override fun markPhotosUsed(taskId: Long, md5s: List<String>, issueUuid: String, category: Category) {
        val qb = getPhotoDispatchDao().queryBuilder()
        qb.where(PollingPhotoDispatchDao.Properties.Task_id.eq(taskId))
        qb.where(PollingPhotoDispatchDao.Properties.Md5.`in`(md5s))
        val list = qb.list()
        // With no matching rows there is nothing to update, and md5s with no row for the task are
        // ignored.
        if (ListUtils.isEmpty(list)) return
        list.forEach {
            it.use = true
            it.issueUuid = issueUuid
            it.category_key = category.key
            it.categorty_path_and_key = category.buildCategoryPathAndKey()
        }
        // updateInTx writes all changed rows in one transaction.
        getPhotoDispatchDao().updateInTx(list)
    }

    override fun addPhoto(taskId: Long, md5: String) {
        val dispatch = PollingPhotoDispatch()
        dispatch.md5 = md5
        dispatch.task_id = taskId
        dispatch.use = false
        dispatch.create_at = ServerTimeHelper.getServerTimeMillis()
        getPhotoDispatchDao().insert(dispatch)
    }

    override fun getUsedPhotosByIssue(
        taskId: Long,
        categoryKey: String?
    ): Map<String, List<PollingPhotoDispatch>> {
        val qb = getPhotoDispatchDao().queryBuilder()
        qb.where(PollingPhotoDispatchDao.Properties.Task_id.eq(taskId))
        qb.where(PollingPhotoDispatchDao.Properties.Use.eq(true))
        if (categoryKey != null) {
            qb.where(PollingPhotoDispatchDao.Properties.Category_key.eq(categoryKey))
        }
        val list = qb.list()
        // Rows are grouped by issue uuid in first-seen order, e.g. rows A(u1), B(u2), C(u1) give
        // {u1: [A, C], u2: [B]}. A null categoryKey returns used rows of every category.
        val result = LinkedHashMap<String, ArrayList<PollingPhotoDispatch>>()
        list.forEach { p ->
            val key = p.issueUuid
            val tmpList = result[key] ?: ArrayList<PollingPhotoDispatch>()
                .also { result[key] = it }
            tmpList.add(p)
        }
        return result
    }

    override fun releasePhotosByIssue(issueUuid: String): List<String> {
        val qb = getPhotoDispatchDao().queryBuilder()
        qb.where(PollingPhotoDispatchDao.Properties.IssueUuid.eq(issueUuid))
        val list = qb.list()
        // With no rows, the mapping still runs, giving an empty list and skipping the update.
        if (ListUtils.isEmpty(list)) {
            return list.map { it.md5 }
        }
        // Rows of any task are released, since only the issue uuid filters the query.
        list.forEach {
            it.use = false
            it.issueUuid = ""
        }
        getPhotoDispatchDao().updateInTx(list)
        return list.map { it.md5 }
    }

    override fun deletePhotos(taskId: Long, md5s: List<String>?) {
        val qb = getPhotoDispatchDao().queryBuilder()
        qb.where(PollingPhotoDispatchDao.Properties.Task_id.eq(taskId))
        // A null md5s list deletes every dispatch row of the task.
        if (md5s != null) {
            qb.where(PollingPhotoDispatchDao.Properties.Md5.`in`(md5s))
        }
        // Runs a bulk DELETE without detaching already loaded entities from the greenDAO identity
        // scope.
        qb.buildDelete().executeDeleteWithoutDetachingEntities()
    }

    override fun init(context: Context) {

    }

}
