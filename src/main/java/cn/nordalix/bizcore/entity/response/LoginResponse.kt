/*
 * Carries the logged-in User and token; both stay null until filled.
 */
package cn.nordalix.bizcore.entity.response

import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.network.response.BaseBizResponse

class LoginResponse : BaseBizResponse() {
    var user: User? = null
    var token: String? = null
}
