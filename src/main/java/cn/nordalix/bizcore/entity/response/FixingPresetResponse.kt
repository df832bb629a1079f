/*
 * One page of FixingPreset rows with last_id (initially -1), the cursor that getFixingPreset also
 * sends.
 */
package cn.nordalix.bizcore.entity.response

import cn.nordalix.bizcore.db.dataobject.common.FixingPreset
import cn.nordalix.network.response.BaseBizResponse

class FixingPresetResponse : BaseBizResponse() {
    var items: List<FixingPreset> = emptyList()
    var last_id: Int = -1
}
