/*
 * Supplies the person picker with repairer candidates: findUsersByArgs turns the first argument
 * into an id and returns the users TaskRoleService links to that task with role type 2, while
 * every other lookup keeps the SelectPersonService default.
 */
package cn.nordalix.polling.biz.service.role

import android.content.Context

import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.entity.biz.SelectPersonTagInfo
import cn.nordalix.bizcore.service.define.SelectPersonService

import com.alibaba.android.arouter.launcher.ARouter

class SelectRepairerServiceImpl : SelectPersonService {

    /**
     * Looked up once through ARouter at construction.
     */
    private val taskRoleService = ARouter.getInstance().navigation(TaskRoleService::class.java)

    override fun init(context: Context) {
    }

    override fun loadUsersForTags(args: List<SelectPersonTagInfo>, callback: (String, ArrayList<User>) -> Unit) {
        super.loadUsersForTags(args, callback)
    }

    override fun findUsersByFilter(args: ArrayList<String>): List<User> {
        return super.findUsersByFilter(args)
    }

    override fun findUsersByScope(args: ArrayList<String>): List<User> {
        return super.findUsersByScope(args)
    }

    override fun findUsersByIds(userIdList: List<Long>, customUserData: String): List<User> {
        return super.findUsersByIds(userIdList, customUserData)
    }

    override fun findUsersByArgs(args: ArrayList<String>): MutableList<User> {
        // Throws on an empty list or on a first argument that is not a whole number, for example
        // "42" gives 42.
        val groupId = args[0].toLong()
        return taskRoleService.getUsersByRoleType(groupId, 2)
    }

}
