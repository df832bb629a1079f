/*
 * Holds ServerInfo items privately; getItems hands back an empty list when the reply left items
 * null.
 */
package cn.nordalix.bizcore.entity.response

import cn.nordalix.bizcore.entity.biz.ServerInfo
import cn.nordalix.network.response.BaseBizResponse

class EnterpriseResponse : BaseBizResponse() {
    private var items: List<ServerInfo>? = null

    fun getItems(): List<ServerInfo> = items ?: emptyList()
}
