/*
 * Replaces the stored review-waiting task ids: every stored row is deleted first, then one row per
 * id is written in a single transaction. A null list only clears the rows, and so does an empty
 * one.
 */
package cn.nordalix.schedule.workbench.service

import android.content.Context

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleAuditTask
import cn.nordalix.bizcore.db.session.DbManager

class ScheduleAuditTaskServiceImpl : ScheduleAuditTaskService {

    override fun saveTaskIds(taskIds: List<Long>?) {
        val auditTaskDao = DbManager.getInstance().daoSession.scheduleAuditTaskDao
        auditTaskDao.deleteAll()
        taskIds?.let { ids -> auditTaskDao.insertOrReplaceInTx(ids.map { ScheduleAuditTask(it) }) }
    }

    override fun init(context: Context?) {
    }
}
