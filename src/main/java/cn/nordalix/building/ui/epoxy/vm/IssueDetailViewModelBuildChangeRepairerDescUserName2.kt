/*
 * Stateless singleton function; given a User, it returns that user's real_name.
 */
package cn.nordalix.building.ui.epoxy.vm

import cn.nordalix.bizcore.db.dataobject.common.User

object IssueDetailViewModelBuildChangeRepairerDescUserName2 : Function1<User, String> {
    override fun invoke(it: User): String = it.real_name
}
