/*
 * Implements NodeRecordService on the greenDAO PlanNodeRecordDao. Writes go straight to the DAO
 * inside its own transaction. Each query first clears the DAO's identity cache, so it returns
 * freshly loaded entities.
 */
package cn.nordalix.plan.biz.service

import android.content.Context
import cn.nordalix.bizcore.db.dataobject.PlanNodeRecordDao
import cn.nordalix.bizcore.db.dataobject.plan.PlanNodeRecord
import cn.nordalix.bizcore.db.session.DbManager

class NodeRecordServiceImpl : NodeRecordService {

    /**
     * 获取 PlanNodeRecordDao
     */
    private val dao: PlanNodeRecordDao
        get() = DbManager.getInstance().daoSession.planNodeRecordDao

    override fun saveRecord(record: PlanNodeRecord) {
        // A row with the same key is replaced, so saving a record twice does not create a
        // duplicate.
        dao.insertOrReplaceInTx(record)
    }

    override fun saveRecords(recordList: List<PlanNodeRecord>) {
        dao.insertOrReplaceInTx(recordList)
    }

    override fun updateRecord(nodeRecord: PlanNodeRecord) {
        dao.updateInTx(nodeRecord)
    }

    override fun getUploadRecords(projectId: Long): List<PlanNodeRecord> {
        // Drops cached entities so the list reflects the database rather than earlier in-memory
        // copies.
        dao.detachAll()
        return dao.queryBuilder().run {
            where(PlanNodeRecordDao.Properties.Project_id.eq(projectId))
            where(PlanNodeRecordDao.Properties.Upload_flag.eq(1))
            build().list()
        }
    }

    override fun getRecord(uuid: String): PlanNodeRecord? {
        // Returns null when no row has this uuid.
        return dao.load(uuid)
    }

    override fun deleteRecord(uuid: String) {
        dao.deleteByKey(uuid)
    }

    override fun getRecordsByNode(projectId: Long, nodeId: Long): List<PlanNodeRecord> {
        dao.detachAll()
        return dao.queryBuilder().run {
            where(PlanNodeRecordDao.Properties.Project_id.eq(projectId))
            where(PlanNodeRecordDao.Properties.Node_id.eq(nodeId))
            build().list()
        }
    }

    override fun init(context: Context) {

    }
}
