/*
 * One page of area units; last_id (initially -1) and end_time match the cursor parameters of
 * getAreaUnitList.
 */
package cn.nordalix.bizcore.entity.response

import cn.nordalix.bizcore.db.dataobject.common.AreaUnit
import cn.nordalix.network.response.BaseBizResponse

class AreaUnitListResponse : BaseBizResponse() {
    var items: List<AreaUnit> = emptyList()
    var last_id: Long = -1L
    var end_time: Long = 0L
}
