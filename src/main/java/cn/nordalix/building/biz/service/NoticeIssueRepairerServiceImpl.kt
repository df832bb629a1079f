/*
 * Supplies users for person selection from notice roles passed as a string and parsed by
 * NoticeRoleHelper.parseRoles. Each role becomes a User through toUsers, optionally after
 * NoticeRoleHelper narrows the roles to repairers or to checkers without repairers. Scope lookup
 * returns nothing.
 */
package cn.nordalix.building.biz.service

import android.content.Context

import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.entity.biz.SelectPersonTagInfo
import cn.nordalix.bizcore.service.define.SelectPersonService
import cn.nordalix.building.biz.helper.NoticeRoleHelper
import cn.nordalix.building.domain.notice.NoticeIssueRole

class NoticeIssueRepairerServiceImpl : SelectPersonService {

    override fun init(context: Context) {
    }

    override fun loadUsersForTags(tags: List<SelectPersonTagInfo>, loadUsersCallback: (String, ArrayList<User>) -> Unit) {
        super.loadUsersForTags(tags, loadUsersCallback)
    }

    override fun findUsersByScope(args: ArrayList<String>): List<User> {
        return emptyList()
    }

    override fun findUsersByFilter(args: ArrayList<String>): List<User> {
        // Only the first argument is read; an empty list throws IndexOutOfBoundsException.
        val arg = args[0]
        val roles: List<NoticeIssueRole> = NoticeRoleHelper.parseRoles(arg)
        return NoticeRoleHelper.filterRepairers(roles).toUsers()
    }

    override fun findUsersByArgs(args: ArrayList<String>): List<User> {
        val arg = args[0]
        val roles: List<NoticeIssueRole> = NoticeRoleHelper.parseRoles(arg)
        return roles.toUsersExcept()
    }

    override fun findUsersByIds(userIdList: List<Long>, customUserData: String): List<User> {
        val roles: List<NoticeIssueRole> = NoticeRoleHelper.parseRoles(customUserData)
        // The set removes users that User equality treats as the same; the result then follows the
        // set's iteration order, not the role order.
        val userSet = HashSet<User>()
        userSet.addAll(roles.toUsers())
        val resultUserList = ArrayList<User>()
        for (user in userSet) {
            // Keeps a role user only when its id is in userIdList, so ids without a matching role
            // are dropped.
            if (userIdList.contains(user.id)) {
                resultUserList.add(user)
            }
        }
        return resultUserList
    }


    private fun List<NoticeIssueRole>.toUsersExcept() : MutableList<User> {
        val checkers = NoticeRoleHelper.getCheckersExcludingRepairers(this)
        return checkers.toUsers()
    }

    /**
     * A null role list yields an empty list; real_name is filled from user_name because a role
     * carries only one name.
     */
    private fun List<NoticeIssueRole>?.toUsers() : MutableList<User> {
        val userList = ArrayList<User>()
        this?.forEach {
            val user = User()
            user.id = it.user_id
            user.user_name = it.user_name
            user.real_name = it.user_name
            userList.add(user)
        }
        return userList
    }
}
