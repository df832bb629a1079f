/*
 * A function object that returns a User's real_name, for use as a (User) -> String selector.
 */
package cn.nordalix.house.ui.activity.issue

import cn.nordalix.bizcore.db.dataobject.common.User

internal object FollowerRealNameSelector : (User) -> String {
    override fun invoke(user: User): String {
        return user.real_name
    }

}
