/*
 * Declares the ARouter-provided service that saves and reads polling tasks and their task groups
 * from local storage.
 */
package cn.nordalix.polling.biz.service.task

import cn.nordalix.bizcore.db.dataobject.polling.PollingTask
import cn.nordalix.bizcore.db.dataobject.polling.PollingTaskGroup

import com.alibaba.android.arouter.facade.template.IProvider

interface PollingTaskService : IProvider {

    fun saveTasks(inputList: List<PollingTask>)

    fun saveTaskGroups(inputList: List<PollingTaskGroup>)

    fun getTasksByGroup(taskGroupId: Long): List<PollingTask>

    /**
     * Returns null when no task has this id.
     */
    fun getTask(taskId: Long): PollingTask?

    fun getAllTaskGroups(): List<PollingTaskGroup>

    fun getTaskGroup(taskGroupId: Long): PollingTaskGroup?
}
