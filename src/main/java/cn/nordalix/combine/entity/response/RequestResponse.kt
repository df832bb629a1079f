/*
 * Carries a JoinRequest and a message string, extending BaseBizResponse; data-class equality
 * compares only these two values.
 */
package cn.nordalix.combine.entity.response

import cn.nordalix.bizcore.entity.biz.JoinRequest
import cn.nordalix.network.response.BaseBizResponse

data class RequestResponse(
        val request: JoinRequest,
        val msg: String
) : BaseBizResponse()
