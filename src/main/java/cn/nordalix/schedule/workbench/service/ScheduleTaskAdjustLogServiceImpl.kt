/*
 * Keeps the adjust logs in the local database. checkLog clears a task's older logs before saveLog
 * writes the new one, and the kept logs are read back oldest update first.
 */
package cn.nordalix.schedule.workbench.service

import android.content.Context

import cn.nordalix.bizcore.db.dataobject.ScheduleAdjustTaskLogDao
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleAdjustTaskLog
import cn.nordalix.bizcore.db.session.DbManager

class ScheduleTaskAdjustLogServiceImpl : ScheduleTaskAdjustLogService {

    private val logDao: ScheduleAdjustTaskLogDao
        get() = DbManager.getInstance().daoSession.scheduleAdjustTaskLogDao

    override fun initialize() {
        clearAdjustLogs()
    }

    override fun checkLog(log: ScheduleAdjustTaskLog): Int {
        val stored = logDao.queryBuilder().where(ScheduleAdjustTaskLogDao.Properties.Task_id.eq(log.task_id)).list()
        // Example: stored new times 9 and 17 against new times 9 and 18 match no log, so the old
        // log is deleted and 1 returned. A task with no stored log also returns 1.
        if (stored.any { it.new_start_time == log.new_start_time && it.new_end_time == log.new_end_time }) {
            return 0
        }
        logDao.deleteInTx(stored)
        return 1
    }

    override fun saveLog(log: ScheduleAdjustTaskLog) {
        logDao.insertOrReplace(log)
    }

    override fun getAdjustLogs(): List<ScheduleAdjustTaskLog> {
        return logDao.queryBuilder().orderAsc(ScheduleAdjustTaskLogDao.Properties.Update_time).list()
    }

    override fun clearAdjustLogs() {
        logDao.deleteAll()
    }

    override fun init(context: Context?) {
    }
}
