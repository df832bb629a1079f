/*
 * Wraps a list of JoinRequest entries as a response extending BaseBizResponse.
 */
package cn.nordalix.combine.entity.response

import cn.nordalix.bizcore.entity.biz.JoinRequest
import cn.nordalix.network.response.BaseBizResponse

data class RequestListResponse(
    val requests: List<JoinRequest>
) : BaseBizResponse()
