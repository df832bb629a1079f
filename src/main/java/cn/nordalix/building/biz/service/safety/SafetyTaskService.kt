/*
 * Declares an ARouter provider for safety tasks. It covers saving one or many tasks, listing by
 * filter condition or by name keyword within a project, setting flags for a batch of ids, validity
 * checks, deletion, and per-task record status.
 */
package cn.nordalix.building.biz.service.safety

import cn.nordalix.bizcore.db.dataobject.safety.SafetyTask
import cn.nordalix.bizcore.db.dataobject.safety.SafetyTaskRecordStatus
import cn.nordalix.building.domain.biz.TaskFilterCondition

import com.alibaba.android.arouter.facade.template.IProvider

interface SafetyTaskService : IProvider {

    fun saveTask(task: SafetyTask)

    fun listTasks(filterCondition: TaskFilterCondition): List<SafetyTask>

    fun updateTaskFlags(taskIdList: List<Long>, flag: Boolean)

    fun getTask(taskUuid: Long): SafetyTask?

    fun saveTasks(safetyTasks: List<SafetyTask>)

    fun isTaskValid(safetyTask: SafetyTask): Boolean

    fun deleteTask(taskUUid: Long)

    fun updateTaskRecordStatus(taskId: Long, taskRecordStatus: List<SafetyTaskRecordStatus>)

    fun listTasksByName(projectId: Long, keyword: String): List<SafetyTask>

    /**
     * The result is nullable, so callers must handle a project, task and inspection object
     * combination that has no status.
     */
    fun getTaskRecordStatus(projectId: Long, taskId: Long, inspectionObjectId: Long): SafetyTaskRecordStatus?

}
