/*
 * Response body for an update query on extend resources. It adds a fetch time, a count and the
 * DocumentExtendResource entries to BaseBizResponse.
 */
package cn.nordalix.document.entity.response

import cn.nordalix.bizcore.db.dataobject.document.DocumentExtendResource
import cn.nordalix.network.response.BaseBizResponse

data class ExtendResourceUpdatesResponse(
    val fetch_time: Long,
    val count: Int,
    val extend_resource_list: List<DocumentExtendResource>
) : BaseBizResponse()
