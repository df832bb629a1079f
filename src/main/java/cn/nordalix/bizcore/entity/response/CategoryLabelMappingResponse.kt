/*
 * One page of CategoryLabelMap rows plus last_id (initially -1) and end_time, the cursor fields
 * getLabelMappingIncrement also sends.
 */
package cn.nordalix.bizcore.entity.response

import cn.nordalix.bizcore.db.dataobject.common.CategoryLabelMap
import cn.nordalix.network.response.BaseBizResponse

class CategoryLabelMappingResponse : BaseBizResponse() {
    var label_mapping_list: List<CategoryLabelMap> = emptyList()
    var last_id: Int = -1
    var end_time: Long = 0L
}
