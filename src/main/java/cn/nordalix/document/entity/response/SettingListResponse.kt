/*
 * Response body that carries a single share_doc setting flag.
 */
package cn.nordalix.document.entity.response

import cn.nordalix.network.response.BaseBizResponse

data class SettingListResponse(val share_doc: Boolean) : BaseBizResponse()
