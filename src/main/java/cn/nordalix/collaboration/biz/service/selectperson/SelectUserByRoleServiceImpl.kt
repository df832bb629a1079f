package cn.nordalix.collaboration.biz.service.selectperson

import android.content.Context

import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.entity.biz.SelectPersonTagInfo
import cn.nordalix.bizcore.service.define.SelectPersonService
import cn.nordalix.collaboration.biz.sync.CollaborationSyncApi
import cn.nordalix.util.common.ListUtils

import common.base.constant.BizConstant

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Picks users by role. Each tag's loaded list replaces the cache that findUsersByIds checks first.
 */
class SelectUserByRoleServiceImpl : SelectPersonService {

    // Users last loaded by role, used to resolve ids before falling back to the default lookup
    private var cachedUsers: List<User>? = null

    override fun init(context: Context) {

    }

    override fun findUsersByFilter(args: ArrayList<String>): List<User> {
        return super.findUsersByFilter(args)
    }

    override fun findUsersByScope(args: ArrayList<String>): List<User> {
        return super.findUsersByScope(args)
    }

    override fun findUsersByIds(userIdList: List<Long>, customUserData: String): List<User> {
        if (!ListUtils.isEmpty(cachedUsers)) {
            // Ids missing from the cache are resolved by the default lookup, and the order follows
            // userIdList. For ids [1, 2, 3] with users 1 and 3 cached, user 2 is looked up by default.
            val findUsers = userIdList.map { id -> cachedUsers?.find { it.id == id }?.let { user -> listOf(user) } ?: listOf() }
                .flatten()
            // A partial match looks up only the missing ids and merges them in order.
            if (!ListUtils.isEmpty(findUsers)) {
                val missingIds = userIdList.filter { id -> findUsers.none { it.id == id } }
                if (missingIds.isEmpty()) return findUsers
                val allUsers = findUsers + super.findUsersByIds(missingIds, customUserData)
                return userIdList.mapNotNull { id -> allUsers.find { it.id == id } }
            }
        }
        return super.findUsersByIds(userIdList, customUserData)
    }

    override fun findUsersByArgs(args: ArrayList<String>): List<User> {
        return listOf()
    }

    override fun loadUsersForTags(
        args: List<SelectPersonTagInfo>,
        callback: (tagName: String, options: ArrayList<User>) -> Unit
    ) {
        super.loadUsersForTags(args, callback)
        args.forEachIndexed { index, tagInfo ->
            val projectId = tagInfo.args.getOrNull(0)?.toLong() ?: BizConstant.INVALID_ID
            val role = tagInfo.args.getOrNull(1).orEmpty()
            CollaborationSyncApi.getInstance().getPersonnelListByRole(projectId, role, scheduler = Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // There is one cache shared by all tags, so the response that arrives last
                    // wins, whichever tag it belongs to.
                    cachedUsers = it
                    it?.let { users ->
                        callback(tagInfo.title, ArrayList(users))
                    }
                }, { error ->
                    error.printStackTrace()
                })
        }
    }
}
