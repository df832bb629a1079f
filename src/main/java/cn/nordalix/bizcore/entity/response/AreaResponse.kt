/*
 * Wraps an area list reply; items starts empty rather than null.
 */
package cn.nordalix.bizcore.entity.response

import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.network.response.BaseBizResponse

class AreaResponse : BaseBizResponse() {
    var items: List<Area> = emptyList()
}
