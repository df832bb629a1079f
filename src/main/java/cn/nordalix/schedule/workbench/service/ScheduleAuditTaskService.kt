package cn.nordalix.schedule.workbench.service

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * ARouter-provided service that keeps the ids of the tasks waiting for the user's review.
 */
interface ScheduleAuditTaskService : IProvider {

    /** The list the server sent replaces the stored ids. */
    fun saveTaskIds(taskIds: List<Long>?)
}
