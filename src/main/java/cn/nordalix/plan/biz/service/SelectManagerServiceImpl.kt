/*
 * Supplies the people offered when choosing a manager. It reads the manager ids stored for a
 * project and plan through PlanSettingService, loads those users through UserService and orders
 * them with UserSpellSorter.
 */
package cn.nordalix.plan.biz.service

import android.content.Context
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.service.base.UserService
import cn.nordalix.bizcore.service.define.SelectPersonService
import cn.nordalix.bizcore.sort.UserSpellSorter
import framework.service.core.api.locator.ServiceLocator

class SelectManagerServiceImpl : SelectPersonService {
    /**
     * Both services are resolved once, when this object is constructed.
     */
    private val userService = ServiceLocator.getInstance().getService(UserService::class.java)
    private val planSettingService = ServiceLocator.getInstance().getService(PlanSettingService::class.java)

    override fun findUsersByArgs(args: ArrayList<String>): List<User> {
        // args must hold the project id at index 0 and the plan id at index 1, both as decimal
        // text. Non-numeric text throws NumberFormatException, and a shorter list throws an index
        // exception.
        val projectId = args[0].toLong()
        val planId = args[1].toLong()
        val managerIds = planSettingService.getManagerIds(projectId, planId)
        val userList = userService.queryUsersByIds(managerIds)
        // The list returned is the same one handed to sortBySpell.
        UserSpellSorter.sortBySpell(userList)
        return userList
    }

    override fun init(context: Context) {
    }
}
