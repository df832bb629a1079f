/*
 * Supplies the person picker with checker candidates: findUsersByArgs reads an id from the first
 * argument, passes it to TaskRoleService as the task id, and joins the users holding role type 1
 * with those holding role type 3, while the remaining lookups fall through to the
 * SelectPersonService defaults.
 */
package cn.nordalix.polling.biz.service.role

import android.content.Context

import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.entity.biz.SelectPersonTagInfo
import cn.nordalix.bizcore.service.define.SelectPersonService

import com.alibaba.android.arouter.launcher.ARouter

class SelectCheckerServiceImpl : SelectPersonService {

    /**
     * Resolved once through ARouter when the object is built and shared by all later calls.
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
        // An empty list or a non-numeric first argument throws here.
        val groupId = args[0].toLong()
        // 合并角色类型1和3的用户，去重并保持顺序
        return taskRoleService.getUsersByRoleType(groupId, 1).plus(taskRoleService.getUsersByRoleType(groupId, 3))
                .toMutableSet().toMutableList()
    }
}
