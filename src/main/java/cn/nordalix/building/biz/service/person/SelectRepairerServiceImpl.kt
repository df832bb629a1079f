/*
 * Supplies the users offered as repairers: those holding role type 20 on one given task, or on any
 * matching task in a project. The result is sorted by spelling.
 */
package cn.nordalix.building.biz.service.person

import android.content.Context

import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.service.define.SelectPersonService
import cn.nordalix.bizcore.sort.UserSpellSorter
import cn.nordalix.building.biz.service.task.BuildingTaskService
import cn.nordalix.building.data.area.TaskRoleManager
import cn.nordalix.building.domain.biz.TaskFilterCondition
import cn.nordalix.building.notice.TaskTypeHelper
import cn.nordalix.util.common.ListUtils

import com.alibaba.android.arouter.launcher.ARouter

import common.base.constant.BizConstant

class SelectRepairerServiceImpl : SelectPersonService {

    private val taskService = ARouter.getInstance().navigation(BuildingTaskService::class.java)

    override fun init(context: Context) {
    }

    override fun findUsersByArgs(args: ArrayList<String>): MutableList<User> {
        val projectId = args[0].toLong()
        // args[0] must parse as a Long project id, and a missing or non-numeric value throws.
        // Without a second argument, the task id becomes BizConstant.EVERYTHING.
        val taskId = if (args.size > 1) args[1].toLong() else BizConstant.EVERYTHING

        var repairUsers = mutableListOf<User>()
        // With no specific task, this collects the ids of every project task matching the current
        // task types and gathers role-type-20 users across all of them. If no task matches, the
        // list stays empty.
        if (BizConstant.EVERYTHING == taskId) {
            val filterCondition = TaskFilterCondition().apply {
                this.projectIds = listOf(projectId)
                this.categoryClsList = TaskTypeHelper.getCurrentTaskTypeIds()
            }
            val tasks = taskService.queryTasks(filterCondition)

            if (!ListUtils.isEmpty(tasks)) {
                val taskIdList = mutableListOf<Long>()
                tasks.forEach {
                    taskIdList.add(it.task_id)
                }
                repairUsers = TaskRoleManager.getInstance().getUsersWithRoleType20InTasks(taskIdList)
            }
        } else {
            repairUsers = TaskRoleManager.getInstance().getUsersWithRoleType20(taskId)
        }
        UserSpellSorter.sortBySpell(repairUsers)
        return repairUsers
    }

}
