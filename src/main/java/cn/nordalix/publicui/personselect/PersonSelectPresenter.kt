/*
 * Serves a fixed set of nine sample users, built once at construction, and answers each lookup of
 * the selection contract from that in-memory list rather than from any data source.
 */
package cn.nordalix.publicui.personselect

import android.content.Context
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.entity.biz.SelectPersonTagInfo
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.publicui.presenter.person.SelectPersonContract
import cn.nordalix.publicui.presenter.person.SelectPersonView
import cn.nordalix.util.common.ListUtils

/**
 * Presenter that serves a fixed set of nine generated sample users.
 */
class PersonSelectPresenter constructor(view: SelectPersonView) : SelectPersonContract {

    /**
     * Holds the users with ids 1 to 9 named person1 to person9, filled once by the init block.
     */
    private val persons = mutableListOf<User>()

    init {
        initPersons()
    }

    private fun initPersons() {
        (1..9).forEach {
            val user = User()
            user.id = it.toLong()
            user.real_name = "person$it"
            persons.add(user)
        }
    }

    override fun loadUsersByIds(userIdList: List<Long>, customUserData: String): List<User> {
        val list = mutableListOf<User>()
        for (id in userIdList) {
            // Output follows the order of userIdList, so an id listed twice yields its user twice
            // and unknown ids are skipped; for example [3, 42, 3] gives person3, person3.
            persons.filter { it.id == id }.forEach { list.add(it) }
        }
        return list
    }

    override fun loadUsersByGroups(args: ArrayList<String>): List<User> {
        // The args are ignored and the result is always the users with ids 1 and 2.
        return listOf(persons[0], persons[1])
    }

    override fun loadUsersFromLocal(args: ArrayList<String>): List<User> {
        // The args are ignored and only the user with id 9 comes back.
        return listOf(persons.last())
    }

    override fun buildUserIdString(userList: List<User>): String {
        // An empty input gives an empty string; otherwise the users' ids are joined by
        // SqlUtils.joinLongIds.
        return if (ListUtils.isEmpty(userList)) "" else SqlUtils.joinLongIds(userList.map { it.id })
    }

    override fun onEvent() {
    }

    override fun loadUsersByTags(args: ArrayList<String>): List<User> {
        // Returns the backing list itself, so all nine users come back whatever the args.
        return persons
    }

    override fun getUserListFromNetwork(context: Context, args: List<SelectPersonTagInfo>) {
    }
}
