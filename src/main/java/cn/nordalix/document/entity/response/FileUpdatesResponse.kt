/*
 * Response body for file updates. It adds a fetch time, a count and DocumentFile entries to
 * BaseBizResponse.
 */
package cn.nordalix.document.entity.response

import cn.nordalix.bizcore.db.dataobject.document.DocumentFile
import cn.nordalix.network.response.BaseBizResponse

data class FileUpdatesResponse(
        val fetch_time: Long,
        val count: Int,
        val file_detail_list: List<DocumentFile>
) : BaseBizResponse()
