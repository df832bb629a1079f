package cn.nordalix.schedule.workbench.service

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTaskLog

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * ARouter-provided service that keeps the progress logs of the tasks.
 */
interface ScheduleTaskLogService : IProvider {

    /** Logs the server marks deleted are removed, the others written. */
    fun saveTaskLogs(logs: List<ScheduleTaskLog>?)

    /** The stored logs of a task, newest first. */
    fun getTaskLogs(taskId: Long): List<ScheduleTaskLog>
}
