/*
 * Declares an ARouter provider contract for storing schedule tasks, reading them by project and
 * deriving per-user privilege flags from them.
 */
package cn.nordalix.schedule.workbench.service

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask

import com.alibaba.android.arouter.facade.template.IProvider

interface ScheduleTaskService : IProvider {

    fun saveTasks(tasks: List<ScheduleTask>?)

    fun getTasksByProjectId(projectId: Long): List<ScheduleTask>

    fun updatePrivileges(tasks: List<ScheduleTask>?, projectId: Long, userId: Long)

}
