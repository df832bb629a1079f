/*
 * Stores category check item logs in a local greenDAO table and moves them through upload flags:
 * checkLogs sets flag 2, queryLogs with needUpload picks flags 1 and 2, toUploadLogs builds
 * payloads, and markLogsUploaded and syncLogs set flag 0. Every lookup goes through queryLogs,
 * which ANDs together each condition field that is set. The DAO is fetched from DbManager on every
 * call.
 */
package cn.nordalix.house.biz.service.category

import android.content.Context

import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.db.dataobject.house.HouseCategoryNecessaryLog
import cn.nordalix.bizcore.db.dataobject.HouseCategoryNecessaryLogDao
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.entity.condition.CategoryNecessaryLogCondition
import cn.nordalix.bizcore.entity.upload.UploadCategoryNecessaryLog
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.util.common.ListUtils

/**
 * Each call fetches the DAO from the current DbManager session.
 */
internal class CategoryNecessaryLogServiceImpl : CategoryNecessaryLogService {

    private fun getLogDao(): HouseCategoryNecessaryLogDao {
        return DbManager.getInstance().daoSession.houseCategoryNecessaryLogDao
    }

    override fun syncLogs(taskId: Long, cleanAllLogByTaskId: Boolean, logs: List<HouseCategoryNecessaryLog>) {
        // An empty server list returns before anything else, so even with cleanAllLogByTaskId set
        // nothing is deleted in that case.
        if (ListUtils.isEmpty(logs)) return
        // Full sync drops every local log of the task first, including ones still waiting for
        // upload, so the server list becomes the only copy.
        if (cleanAllLogByTaskId) {
            val cleanCondition = CategoryNecessaryLogCondition().apply {
                this.taskId = taskId
            }
            val cleanLocalLogs = queryLogs(cleanCondition)
            if (!ListUtils.isEmpty(cleanLocalLogs)) {
                getLogDao().deleteInTx(cleanLocalLogs)
            }
        }
        val forUpdate = arrayListOf<HouseCategoryNecessaryLog>()
        val forDelete = arrayListOf<String>()
        // A positive delete_at marks a deletion on the server; a null or zero value keeps the log,
        // so it is written.
        logs.forEach { serverLog ->
            if ((serverLog.delete_at ?: 0) > 0) {
                forDelete.add(serverLog.pkey)
            } else {
                forUpdate.add(serverLog)
            }
        }
        if (!ListUtils.isEmpty(forDelete)) {
            getLogDao().deleteByKeyInTx(forDelete)
        }
        // Server data counts as already uploaded, so flag 0 keeps these rows out of needUpload
        // queries.
        forUpdate.forEach {
            it.upload_flag = 0
        }
        getLogDao().insertOrReplaceInTx(forUpdate)
        // Clears the DAO identity cache so later queries read fresh entities rather than the
        // objects just written.
        getLogDao().detachAll()
    }

    override fun checkLogs(taskId: Long, areaId: Long, checkItemKeyList: MutableList<String>, checker: User, status: Int) {
        val condition = CategoryNecessaryLogCondition().apply {
            this.areaId = areaId
            this.taskId = taskId
            this.checkItemKeyList = checkItemKeyList
        }
        // Matches only logs of this task and area whose check item key is in the given list.
        val logs = queryLogs(condition)
        if (logs.isNotEmpty()) {
            logs.map {
                it.status = status
                it.checker_id = checker.id
                it.checker_name = checker.real_name
                it.check_at = ServerTimeHelper.getServerTimeMillis()
                // Flag 2 makes the log match needUpload queries; each row is written with its own
                // update call.
                it.upload_flag = 2
                getLogDao().update(it)
            }
        }
    }

    override fun saveLogs(list: List<HouseCategoryNecessaryLog>) {
        getLogDao().insertOrReplaceInTx(list)
    }

    override fun markLogsUploaded(successList: List<UploadCategoryNecessaryLog>) {
        val successKey = successList.map {
            it.key
        }

        val queryCondition = CategoryNecessaryLogCondition().apply {
            this.keyList = successKey
        }
        val logs = queryLogs(queryCondition)
        logs.forEach {
            it.upload_flag = 0
        }
        getLogDao().updateInTx(logs)
    }

    override fun queryLogs(condition: CategoryNecessaryLogCondition): List<HouseCategoryNecessaryLog> {
        val qb = getLogDao().queryBuilder()
        if (condition.keyList != null) {
            qb.where(SqlUtils.buildInClause(qb, HouseCategoryNecessaryLogDao.Properties.Pkey, condition.keyList))
        }
        if (condition.areaIdInPath != null) {
            // Matches a slash-delimited path segment, so a stored value such as /1/5/9/ matches
            // areaIdInPath 5 but not 59.
            qb.where(HouseCategoryNecessaryLogDao.Properties.Area_path_and_id.like("%/${condition.areaIdInPath}/%"))
        }
        if (condition.areaId != null) {
            qb.where(HouseCategoryNecessaryLogDao.Properties.Area_id.eq(condition.areaId))
        }
        if (condition.taskId != null) {
            qb.where(HouseCategoryNecessaryLogDao.Properties.Task_id.eq(condition.taskId))
        }
        if (condition.checkItemKeyList != null) {
            qb.where(HouseCategoryNecessaryLogDao.Properties.Check_item_key.`in`(condition.checkItemKeyList))
        }
        if (!ListUtils.isEmpty(condition.status)) {
            qb.where(HouseCategoryNecessaryLogDao.Properties.Status.`in`(condition.status))
        }
        if (condition.needUpload != null && condition.needUpload == true) {
            // whereOr adds one grouped OR condition, ANDed with the other filters, that selects
            // rows with flag 1 or 2.
            qb.whereOr(HouseCategoryNecessaryLogDao.Properties.Upload_flag.eq(1), HouseCategoryNecessaryLogDao.Properties.Upload_flag.eq(2))
        }
        return qb.list()
    }

    override fun toUploadLogs(logs: List<HouseCategoryNecessaryLog>): List<UploadCategoryNecessaryLog> {
        val upload = arrayListOf<UploadCategoryNecessaryLog>()
        logs.forEach {
            // Only key, area, category, check item and status are copied; checker and check time
            // fields are not copied here.
            upload.add(UploadCategoryNecessaryLog(it.pkey).apply {
                this.area_id = it.area_id
                this.area_path_and_id = it.area_path_and_id
                this.category_key = it.category_key
                this.category_path_and_key = it.category_path_and_key
                this.check_item_key = it.check_item_key
                this.status = it.status
            })
        }
        return upload
    }

    override fun init(context: Context) {
    }
}
