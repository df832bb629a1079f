/*
 * Carries Region rows, as asked for by parent_id, starting empty.
 */
package cn.nordalix.bizcore.entity.response

import cn.nordalix.bizcore.entity.biz.Region
import cn.nordalix.network.response.BaseBizResponse

class RegionResponse : BaseBizResponse() {
    var items: List<Region> = emptyList()
}
