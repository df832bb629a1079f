/*
 * Declares the building task operations that BuildingTaskServiceImpl provides as an ARouter
 * IProvider: filtered queries, single-task reads and writes, merging downloaded tasks, sync
 * decisions from need_update, had_update and plan end, hiding user-forbidden tasks and purging
 * deleted ones.
 */
package cn.nordalix.building.biz.service.task

import cn.nordalix.bizcore.db.dataobject.building.BuildingTask
import cn.nordalix.building.domain.biz.TaskFilterCondition
import com.alibaba.android.arouter.facade.template.IProvider

interface BuildingTaskService : IProvider {
    fun queryTaskIds(condition: TaskFilterCondition): List<Long>
    fun getTask(taskId: Long): BuildingTask?
    fun updateTask(task: BuildingTask)
    fun queryTasks(condition: TaskFilterCondition): List<BuildingTask>
    fun saveTasks(saveList: List<BuildingTask>)
    fun shouldSync(task: BuildingTask): Boolean
    fun setNeedUpdate(taskIdList: List<Long>, needUpdate: Boolean)
    fun isOutOfDate(task: BuildingTask): Boolean
    fun hideTasks(allTaskIdList: List<Long>, forbiddenTaskIdList: List<Long>, projectId: Long?)
    fun deleteDeletedTasks(projectId: Long)
}
