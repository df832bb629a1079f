/*
 * Reads and writes SafetyCheckRecord rows and their SafetyRecordCheckItem rows through DAOs taken
 * from DbManager's current DaoSession on each access. List queries clear the relevant identity
 * scope first, so they return freshly built entities, while getRecord loads by key without
 * clearing it. Records and items are linked by record uuid, which deleteRecord uses to remove the
 * items before the record.
 */
package cn.nordalix.building.biz.service.safety

import android.content.Context

import cn.nordalix.bizcore.db.dataobject.SafetyCheckRecordDao
import cn.nordalix.bizcore.db.dataobject.SafetyRecordCheckItemDao
import cn.nordalix.bizcore.db.dataobject.safety.SafetyCheckRecord
import cn.nordalix.bizcore.db.dataobject.safety.SafetyRecordCheckItem
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.util.common.ListUtils

class SafetyRecordServiceImpl : SafetyRecordService {

    private val checkRecordDao: SafetyCheckRecordDao
        get() = DbManager.getInstance().daoSession.safetyCheckRecordDao

    private val checkItemDao: SafetyRecordCheckItemDao
        get() = DbManager.getInstance().daoSession.safetyRecordCheckItemDao

    override fun init(context: Context) {
    }

    /**
     * Results are sorted in memory after the query, latest check_at first, and records with a null
     * check_at come last.
     */
    override fun listRecordsByTask(taskId: Long): List<SafetyCheckRecord> {
        checkRecordDao.detachAll()
        return checkRecordDao.queryBuilder()
                .where(SafetyCheckRecordDao.Properties.Task_id.eq(taskId))
                .build()
                .list()
                .sortedWith(CheckAtDescOrderComparator())
    }

    override fun deleteRecord(recordUuid: String) {
        /** 删除关系*/
        val checkItems = listCheckItemsByRecord(recordUuid)
        checkItemDao.deleteInTx(checkItems)
        /** 删除记录*/
        checkRecordDao.deleteByKey(recordUuid)
    }

    override fun listUploadedCheckItemsByTask(taskId: Long): MutableList<SafetyRecordCheckItem> {
        checkItemDao.detachAll()
        // Only items whose Upload_flag equals 1 are returned, and a task with no such items gives
        // an empty list.
        return checkItemDao.queryBuilder()
                .where(SafetyRecordCheckItemDao.Properties.Task_id.eq(taskId))
                .where(SafetyRecordCheckItemDao.Properties.Upload_flag.eq(1))
                .build()
                .list()
    }

    override fun listCheckItemsByRecord(recordUuid: String): MutableList<SafetyRecordCheckItem> {
        checkItemDao.detachAll()
        return checkItemDao.queryBuilder()
                .where(SafetyRecordCheckItemDao.Properties.Record_uuid.eq(recordUuid))
                .build()
                .list()
    }

    override fun updateRecord(record: SafetyCheckRecord) {
        checkRecordDao.updateInTx(record)
    }

    override fun updateCheckItem(checkItem: SafetyRecordCheckItem) {
        // Unlike updateRecord, this runs a plain update without an explicit transaction.
        checkItemDao.update(checkItem)
    }

    override fun saveRecord(record: SafetyCheckRecord) {
        // Inserts the record, or replaces the row that already has its key.
        checkRecordDao.insertOrReplace(record)
    }

    override fun listUploadedRecordsByTask(taskId: Long): MutableList<SafetyCheckRecord> {
        checkRecordDao.detachAll()
        return checkRecordDao.queryBuilder()
                .where(SafetyCheckRecordDao.Properties.Task_id.eq(taskId))
                .where(SafetyCheckRecordDao.Properties.Upload_flag.eq(1))
                .build()
                .list()
    }

    /**
     * Filters on all three ids and sorts by latest check_at first, which is the same order
     * listRecordsByTask gives.
     */
    override fun listRecords(projectId: Long, taskId: Long, inspectionObjectId: Long): List<SafetyCheckRecord> {
        checkRecordDao.detachAll()
        return checkRecordDao.queryBuilder()
                .where(SafetyCheckRecordDao.Properties.Project_id.eq(projectId))
                .where(SafetyCheckRecordDao.Properties.Task_id.eq(taskId))
                .where(SafetyCheckRecordDao.Properties.Inspection_object_id.eq(inspectionObjectId))
                .build()
                .list()
                .sortedWith(CheckAtDescComparator())
    }

    override fun getRecord(recordUuid: String): SafetyCheckRecord? {
        return checkRecordDao.load(recordUuid)
    }

    override fun saveRecords(saveList: List<SafetyCheckRecord>) {
        // An empty list returns at once, as it does in saveCheckItems below, so no transaction is
        // opened for nothing.
        if (ListUtils.isEmpty(saveList)) {
            return
        }
        checkRecordDao.insertOrReplaceInTx(saveList)
    }

    override fun saveCheckItems(checkItemList: List<SafetyRecordCheckItem>) {
        if (ListUtils.isEmpty(checkItemList)) {
            return
        }
        checkItemDao.insertOrReplaceInTx(checkItemList)
    }
}
