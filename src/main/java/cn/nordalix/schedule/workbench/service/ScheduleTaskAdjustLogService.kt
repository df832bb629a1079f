package cn.nordalix.schedule.workbench.service

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleAdjustTaskLog

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * ARouter-provided service that keeps the date adjustments made on the adjust screen until they
 * are uploaded: one log per adjusted task, the latest.
 */
interface ScheduleTaskAdjustLogService : IProvider {

    /** Starts an adjust session: logs left from an earlier one are dropped. */
    fun initialize()

    /**
     * Returns 0 when the task's stored log already holds these new times; otherwise drops the
     * task's earlier log and returns 1, and the log is to be saved.
     */
    fun checkLog(log: ScheduleAdjustTaskLog): Int

    fun saveLog(log: ScheduleAdjustTaskLog)

    fun getAdjustLogs(): List<ScheduleAdjustTaskLog>

    fun clearAdjustLogs()
}
