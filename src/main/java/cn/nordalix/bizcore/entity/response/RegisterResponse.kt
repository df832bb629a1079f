/*
 * Carries the new account's user_info and token; both stay null until filled.
 */
package cn.nordalix.bizcore.entity.response

import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.network.response.BaseBizResponse

class RegisterResponse : BaseBizResponse() {
    var user_info: User? = null
    var token: String? = null
}
