/*
 * Looks up locally saved users by id through the UserService that ARouter provides, and joins
 * their real names.
 */
package cn.nordalix.collaboration.attachment

import android.text.TextUtils
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.service.base.UserService
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 协同管理模块的人员查询：本地保存的用户及其名称
 */
class UserManager private constructor() {

    /**
     * The service is fetched from ARouter on every access and is not cached.
     */
    private val userService: UserService
        get() = ARouter.getInstance().navigation(UserService::class.java)

    /**
     * A null id returns null without looking up the service.
     */
    fun getUserById(userId: Long?): User? = if (userId == null) null else userService.getUser(userId)

    /**
     * 用户的姓名，以逗号分隔
     */
    fun getUserNames(users: List<User>): String = TextUtils.join(",", users.map { it.real_name })

    companion object {
        private val instance = UserManager()

        fun getInstance(): UserManager = instance
    }
}
