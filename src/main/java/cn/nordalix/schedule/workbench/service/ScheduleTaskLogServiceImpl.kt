/*
 * Syncs the server's task logs into the local database and reads them back per task, newest log
 * time first.
 */
package cn.nordalix.schedule.workbench.service

import android.content.Context

import cn.nordalix.bizcore.db.dataobject.ScheduleTaskLogDao
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTaskLog
import cn.nordalix.bizcore.db.session.DbManager

class ScheduleTaskLogServiceImpl : ScheduleTaskLogService {

    private val logDao: ScheduleTaskLogDao
        get() = DbManager.getInstance().daoSession.scheduleTaskLogDao

    override fun saveTaskLogs(logs: List<ScheduleTaskLog>?) {
        if (logs == null || logs.isEmpty()) {
            return
        }
        // Logs with delete_at above 0 are removed by their log_uuid key. Those with 0 or less are
        // written in one transaction, replacing rows that have the same key.
        logDao.deleteByKeyInTx(logs.filter { it.delete_at > 0 }.map { it.log_uuid })
        val savedLogs = logs.filter { it.delete_at <= 0 }
        if (savedLogs.isNotEmpty()) {
            logDao.insertOrReplaceInTx(savedLogs)
        }
    }

    override fun getTaskLogs(taskId: Long): List<ScheduleTaskLog> {
        return logDao.queryBuilder().where(ScheduleTaskLogDao.Properties.Task_id.eq(taskId))
                .orderDesc(ScheduleTaskLogDao.Properties.Log_time).list()
    }

    override fun init(context: Context?) {
    }
}
