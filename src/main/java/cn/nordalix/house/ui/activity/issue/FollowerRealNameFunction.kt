/*
 * Function object that maps a User to its real_name, for use wherever a (User) -> String is
 * expected.
 */
package cn.nordalix.house.ui.activity.issue

import cn.nordalix.bizcore.db.dataobject.common.User

internal object FollowerRealNameFunction : (User) -> String {

    override fun invoke(user: User): String {
        return user.real_name
    }
}
