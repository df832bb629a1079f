/*
 * Finds the role-20 users either for a whole project or for one task, and returns them after
 * UserSpellSorter.sortBySpell. The first argument picks the project. An optional second argument
 * narrows the search from all current-type tasks of that project to a single task.
 */
package cn.nordalix.house.biz.service.person

import android.content.Context

import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.service.define.SelectPersonService
import cn.nordalix.bizcore.sort.UserSpellSorter
import cn.nordalix.house.biz.service.task.TaskService
import cn.nordalix.house.biz.service.TaskRoleHelper
import cn.nordalix.house.category.TaskTypeMapper
import cn.nordalix.house.domain.condition.TaskFilterCondition
import cn.nordalix.util.common.ListUtils
import common.base.constant.BizConstant

class SelectRepairerServiceImpl : SelectPersonService {
    private val taskService: TaskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TaskService::class.java)

    override fun findUsersByArgs(args: ArrayList<String>): List<User> {
        // args must hold at least one numeric entry; an empty list or a non-numeric value throws
        // here.
        val projectId = args[0].toLong()
        var taskId = BizConstant.DEFAULT_TASK_ID
        if (args.size > 1) {
            taskId = args[1].toLong()
        }
        var users = mutableListOf<User>()
        // DEFAULT_TASK_ID, passed or defaulted, selects the project-wide path: ["7"] covers every
        // current-type task of project 7, while ["7", "90"] uses only task 90.
        if (BizConstant.DEFAULT_TASK_ID == taskId) {
            val condition = TaskFilterCondition()
            condition.projectIds = listOf(projectId)
            condition.categoryClsList = TaskTypeMapper.getCurrentTypeIds()
            val tasks = taskService.queryTasks(condition)
            // If no tasks match, the empty list created above is sorted and returned.
            if (!ListUtils.isEmpty(tasks)) {
                val taskIdList = mutableListOf<Long>()
                tasks.mapTo(taskIdList) { it.task_id }
                users = TaskRoleHelper.getInstance().getRole20UsersOfTasks(taskIdList)
            }
        } else {
            users = TaskRoleHelper.getInstance().getRole20Users(taskId)
        }
        UserSpellSorter.sortBySpell(users)
        return users
    }

    override fun init(context: Context) {

    }
}
