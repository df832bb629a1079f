/*
 * Response body that carries a list of resource URL strings for a file on top of BaseBizResponse.
 */
package cn.nordalix.document.entity.response

import cn.nordalix.network.response.BaseBizResponse

data class FileResourceUrlResponse(
    val url_list: List<String>
) : BaseBizResponse()
