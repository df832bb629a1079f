/*
 * Receives the result of an asynchronous user load: a string plus the users.
 */
package cn.nordalix.publicui.presenter.person

import cn.nordalix.bizcore.db.dataobject.common.User

interface SelectPersonView {

    fun onUsersLoaded(customUserData: String, users: ArrayList<User>)
}
