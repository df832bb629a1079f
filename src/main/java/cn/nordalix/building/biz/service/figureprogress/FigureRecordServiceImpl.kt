/*
 * Reads and writes progress records through greenDAO, keyed by uuid. Most reads first detach all
 * cached entities, so results come from the database rather than from instances loaded earlier. An
 * upload_flag of 1 marks a record as pending upload. getPendingUploadRecords selects those rows,
 * deleteUploadedRecords deletes the rest, and saveRecords copies each stored flag onto incoming
 * records.
 */
package cn.nordalix.building.biz.service.figureprogress

import android.content.Context
import android.text.TextUtils

import cn.nordalix.bizcore.db.dataobject.FigureRecordDao
import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureRecord
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.building.domain.condition.RecordFilterCondition
import cn.nordalix.util.common.ListUtils

class FigureRecordServiceImpl : FigureRecordService {

    private fun getFigureRecordDao(): FigureRecordDao {
        return DbManager.getInstance().daoSession.figureRecordDao
    }

    override fun queryRecords(projectId: Long, desc: String?, recordCondition: RecordFilterCondition): MutableList<FigureRecord> {
        // Clearing the identity scope makes list() build fresh objects instead of returning
        // instances a caller may have changed in memory.
        getFigureRecordDao().detachAll()

        val qb = getFigureRecordDao().queryBuilder()
        qb.where(FigureRecordDao.Properties.Project_id.eq(projectId))
        // A null or empty desc skips this filter. Otherwise the surrounding % signs match desc
        // anywhere in the text.
        if (TextUtils.isEmpty(desc).not()) {
            qb.where(FigureRecordDao.Properties.Desc.like("%$desc%"))
        }
        if (TextUtils.isEmpty(recordCondition.check_item_key).not()) {
            qb.where(FigureRecordDao.Properties.Check_item_key.eq(recordCondition.check_item_key as Any))
        }
        // For this and the numeric filters below, 0 turns the filter off, so the value 0 itself
        // cannot be filtered for.
        if (recordCondition.area_id != 0L) {
            qb.where(FigureRecordDao.Properties.Area_id.eq(recordCondition.area_id))
        }
        if (recordCondition.start_time != 0L) {
            qb.where(FigureRecordDao.Properties.Check_at.ge(recordCondition.start_time))
        }
        // Both bounds are inclusive: with a start of 100 and an end of 200, records with check_at
        // 100 or 200 are kept.
        if (recordCondition.end_time != 0L) {
            qb.where(FigureRecordDao.Properties.Check_at.le(recordCondition.end_time))
        }
        if (TextUtils.isEmpty(recordCondition.checker_ids).not()) {
            // A value such as "5,7" becomes ["5","7"] for the IN clause. No trimming is done, so
            // "5, 7" yields " 7".
            val checkIds = recordCondition.checker_ids.split(",")
            qb.where(FigureRecordDao.Properties.Checker_id.`in`(checkIds))
        }
        if (recordCondition.check_status != 0) {
            qb.where(FigureRecordDao.Properties.Check_status.eq(recordCondition.check_status))
        }
        qb.orderDesc(FigureRecordDao.Properties.Check_at)

        return qb.list()
    }

    override fun saveRecord(record: FigureRecord) {
        getFigureRecordDao().insertOrReplace(record)
    }

    override fun getPendingUploadRecords(projectId: Long): MutableList<FigureRecord> {
        getFigureRecordDao().detachAll()
        val qb = getFigureRecordDao().queryBuilder()
        qb.where(FigureRecordDao.Properties.Project_id.eq(projectId))
        qb.where(FigureRecordDao.Properties.Upload_flag.eq(1))
        return qb.build().list()
    }

    override fun getRecordByUuid(uuid: String): FigureRecord? {
        getFigureRecordDao().detachAll()
        return getFigureRecordDao().load(uuid)
    }

    override fun saveRecords(inputList: List<FigureRecord>) {
        if (ListUtils.isEmpty(inputList)) {
            return
        }
        getFigureRecordDao().detachAll()
        // 保证不丢失本地的 upload_flag 状态
        inputList.forEach { record ->
            val uuid = record.uuid
            // Each lookup detaches and loads on its own, which costs one query per record.
            val existRecord = getRecordByUuid(uuid)
            if (existRecord != null) {
                record.upload_flag = existRecord.upload_flag
            } else {
                // A record with no stored copy starts as not pending upload.
                record.upload_flag = 0
            }
        }
        if (inputList.isNotEmpty()) {
            // 批量插入或更新数据
            getFigureRecordDao().insertOrReplaceInTx(inputList)
        }
    }

    override fun deleteUploadedRecords(projectId: Long) {
        getFigureRecordDao().detachAll()
        val qb = getFigureRecordDao().queryBuilder()
        qb.where(FigureRecordDao.Properties.Project_id.eq(projectId))
        qb.where(FigureRecordDao.Properties.Upload_flag.notEq(1))
        // This bulk delete leaves cached entities in the identity scope, which is why detachAll
        // runs first.
        qb.buildDelete().executeDeleteWithoutDetachingEntities()
    }

    override fun deleteRecordsByUuids(uuidList: List<String>) {
        getFigureRecordDao().deleteByKeyInTx(uuidList)
    }

    override fun updateRecord(record: FigureRecord) {
        getFigureRecordDao().update(record)
    }

    override fun init(context: Context) {

    }
}
