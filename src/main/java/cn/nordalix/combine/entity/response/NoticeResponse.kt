/*
 * Wraps a list of CombineNotice items as a response extending BaseBizResponse.
 */
package cn.nordalix.combine.entity.response

import cn.nordalix.bizcore.db.dataobject.combine.CombineNotice
import cn.nordalix.network.response.BaseBizResponse

data class NoticeResponse(
    val items: List<CombineNotice>
) : BaseBizResponse()
