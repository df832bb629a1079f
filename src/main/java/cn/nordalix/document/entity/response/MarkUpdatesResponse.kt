/*
 * Response body for mark updates. It adds a fetch time, a count and DocumentMark entries to
 * BaseBizResponse.
 */
package cn.nordalix.document.entity.response

import cn.nordalix.bizcore.db.dataobject.document.DocumentMark
import cn.nordalix.network.response.BaseBizResponse

data class MarkUpdatesResponse(
        val fetch_time: Long,
        val count: Int,
        val mark_list: List<DocumentMark>
) : BaseBizResponse()
