/*
 * Carries the categories and check_items of one reply; CommonBizHttpService copies both into a
 * CategoryAndCheckItemDTO, and each list starts empty.
 */
package cn.nordalix.bizcore.entity.response

import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.db.dataobject.common.CheckItem
import cn.nordalix.network.response.BaseBizResponse

class CategoryAndCheckItemResponse : BaseBizResponse() {
    var categories: List<Category> = emptyList()
    var check_items: List<CheckItem> = emptyList()
}
