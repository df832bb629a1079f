/*
 * Mutable holder for login results, where every field is nullable and starts null, so readers must
 * handle unset values.
 */
package cn.nordalix.bizcore.entity.biz

import cn.nordalix.bizcore.db.dataobject.common.User

class LoginSuccessfulBO {
    var token: String? = null
    var user: User? = null
    /**
     * Nullable Boolean here, unlike the non-null flag in LoginPrepareBO.
     */
    var useServerId: Boolean? = null
    var enterpriseId: String? = null
    var enterpriseResUrl: String? = null
    var enterpriseResVer: Int? = null
    var serverId: String? = null
    var serverHost: String? = null
    var pwd: String? = null
}
