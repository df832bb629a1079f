/*
 * Persists SafetyExecTaskRecord rows through the greenDAO DAO of DbManager's current DaoSession,
 * which is fetched again on every access. saveRecord acts as an upsert keyed on the project, task
 * and inspection object ids. findRecord reads back the first row that matches the same three ids.
 */
package cn.nordalix.building.biz.service.safety

import android.content.Context

import cn.nordalix.bizcore.db.dataobject.SafetyExecTaskRecordDao
import cn.nordalix.bizcore.db.dataobject.safety.SafetyExecTaskRecord
import cn.nordalix.bizcore.db.session.DbManager

class SafetyExecTaskRecordServiceImpl : SafetyExecTaskRecordService {

    private val execTaskRecordDao: SafetyExecTaskRecordDao
        get() = DbManager.getInstance().daoSession.safetyExecTaskRecordDao

    override fun init(context: Context) {
    }

    override fun saveRecord(newExecTaskRecord: SafetyExecTaskRecord) {
        val getExecTaskRecord = execTaskRecordDao.queryBuilder()
                .where(SafetyExecTaskRecordDao.Properties.Project_id.eq(newExecTaskRecord.project_id))
                .where(SafetyExecTaskRecordDao.Properties.Task_id.eq(newExecTaskRecord.task_id))
                .where(SafetyExecTaskRecordDao.Properties.Inspection_object_id.eq(newExecTaskRecord.inspection_object_id))
                .build()
                .list()
                ?.getOrNull(0)
        // An existing row keeps its own key and other columns. Only exec_task_ids and the two
        // next-check times are copied onto it, and the passed record itself is not stored in this
        // branch.
        if (getExecTaskRecord != null) {
            getExecTaskRecord.run {
                exec_task_ids = newExecTaskRecord.exec_task_ids
                next_check_time = newExecTaskRecord.next_check_time
                next_check_start_time = newExecTaskRecord.next_check_start_time
            }
            execTaskRecordDao.updateInTx(getExecTaskRecord)
        } else {
            execTaskRecordDao.insertInTx(newExecTaskRecord)
        }

    }

    override fun findRecord(projectId: Long, taskId: Long, inspectionObjectId: Long): SafetyExecTaskRecord? {
        // Clearing the identity scope makes the query build fresh entities from the database
        // instead of handing back cached instances.
        execTaskRecordDao.detachAll()
        return execTaskRecordDao.queryBuilder()
                .where(SafetyExecTaskRecordDao.Properties.Project_id.eq(projectId))
                .where(SafetyExecTaskRecordDao.Properties.Task_id.eq(taskId))
                .where(SafetyExecTaskRecordDao.Properties.Inspection_object_id.eq(inspectionObjectId))
                .build()
                .list()
                ?.getOrNull(0)
    }
}
