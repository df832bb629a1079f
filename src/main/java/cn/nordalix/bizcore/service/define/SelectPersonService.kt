/*
 * Declares an ARouter provider for choosing people, with defaults so that implementers override
 * only what they need. Lookup by ids goes to UserService, the scope, filter and args lookups
 * return empty lists, and tag loading does nothing.
 */
package cn.nordalix.bizcore.service.define

import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.entity.biz.SelectPersonTagInfo
import cn.nordalix.bizcore.service.base.UserService
import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter

interface SelectPersonService : IProvider {
    /**
     * The default ignores customUserData and resolves UserService through ARouter on every call.
     */
    fun findUsersByIds(userIdList: List<Long>, customUserData: String): List<User> {
        val userService = ARouter.getInstance().navigation(UserService::class.java)
        return userService.queryUsersByIds(userIdList)
    }

    fun findUsersByScope(scopeArgs: ArrayList<String>): List<User> = emptyList()

    fun findUsersByFilter(args: ArrayList<String>): List<User> {
        return emptyList()
    }

    fun findUsersByArgs(args: ArrayList<String>): List<User> {
        return emptyList()
    }

    //需要外部加载数据
    fun loadUsersForTags(args: List<SelectPersonTagInfo>, callback: (String, ArrayList<User>) -> Unit){

    }
}
