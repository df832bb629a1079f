/*
 * Declares the task storage contract, exposed as an ARouter provider: lookups by id or filter,
 * id-only queries, bulk saves and updates, deletion, and setting need_update for given ids.
 */
package cn.nordalix.house.biz.service.task

import cn.nordalix.bizcore.db.dataobject.house.HouseTask
import cn.nordalix.house.domain.condition.TaskFilterCondition

import com.alibaba.android.arouter.facade.template.IProvider

interface TaskService : IProvider {

    fun getTaskById(taskId: Long): HouseTask?

    fun deleteTask(taskId: Long)

    fun queryTasks(condition: TaskFilterCondition): List<HouseTask>

    fun updateTask(task: HouseTask)

    fun saveTasks(saveList: List<HouseTask>)

    fun queryTaskIds(condition: TaskFilterCondition): List<Long>

    fun updateNeedUpdate(taskIds: MutableList<Long>, needUpdate: Boolean)
}
