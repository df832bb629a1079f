/*
 * Declares what a person-selection presenter offers. Users are looked up synchronously by scope,
 * ids, groups or tags, and the list can be turned into an id string. A network load reports its
 * result later through the view instead of returning a value.
 */
package cn.nordalix.publicui.presenter.person

import android.content.Context
import app.events.EventListener
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.entity.biz.SelectPersonTagInfo

interface SelectPersonContract : EventListener {
    fun loadUsersFromLocal(args: ArrayList<String>): List<User>

    fun buildUserIdString(userList: List<User>): String

    fun loadUsersByIds(userIdList: List<Long>, customUserData: String): List<User>

    fun loadUsersByGroups(args: ArrayList<String>): List<User>

    fun getUserListFromNetwork(context: Context,
                                             args: List<SelectPersonTagInfo>)

    fun loadUsersByTags(args: ArrayList<String>): List<User>

}
