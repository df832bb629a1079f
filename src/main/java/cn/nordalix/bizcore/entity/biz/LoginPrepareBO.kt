/*
 * Login inputs come from the constructor, and the enterprise-related fields start at defaults and
 * are set afterwards.
 */
package cn.nordalix.bizcore.entity.biz

class LoginPrepareBO(val account: String,
                     val password: String,
                     val serverId: String,
                     val serverHost: String) {

    var useServerId = false
    /**
     * Starts as an empty string, not null, unlike the two nullable resource fields below.
     */
    var enterpriseId = ""
    var enterpriseResUrl: String? = null
    var enterpriseResVer: Int? = null
}
