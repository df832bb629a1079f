/*
 * Wraps a CategoryLabel list reply; label_list starts empty rather than null.
 */
package cn.nordalix.bizcore.entity.response

import cn.nordalix.bizcore.db.dataobject.common.CategoryLabel
import cn.nordalix.network.response.BaseBizResponse

class CategoryLabelResponse : BaseBizResponse() {
    var label_list: List<CategoryLabel> = emptyList()
}
