/*
 * One page of GroupFixingPreset rows; last_id (initially -1) and end_time match the cursor
 * parameters of getGroupFixingPreset.
 */
package cn.nordalix.bizcore.entity.response

import cn.nordalix.bizcore.db.dataobject.common.GroupFixingPreset
import cn.nordalix.network.response.BaseBizResponse

class GroupFixingPresetResponse : BaseBizResponse() {
    var items: List<GroupFixingPreset> = emptyList()
    var last_id: Int = -1
    var end_time: Long = 0L
}
