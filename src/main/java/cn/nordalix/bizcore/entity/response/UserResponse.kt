/*
 * Holds User items privately; getUserList returns an empty list when items is null.
 */
package cn.nordalix.bizcore.entity.response

import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.network.response.BaseBizResponse

class UserResponse : BaseBizResponse() {
    private var items: List<User>? = null

    fun getUserList(): List<User> = items ?: emptyList()
}
