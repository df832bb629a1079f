/*
 * Pairs a login token with its user in one business response.
 */
package cn.nordalix.combine.entity.response

import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.network.response.BaseBizResponse

data class TrialCenterLoginInfoResponse(val token: String, val user: User) : BaseBizResponse()
