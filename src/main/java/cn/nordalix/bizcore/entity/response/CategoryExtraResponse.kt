/*
 * Response carrying a nullable list of CategoryExtra records under items.
 */
package cn.nordalix.bizcore.entity.response

import cn.nordalix.bizcore.db.dataobject.common.CategoryExtra
import cn.nordalix.network.response.BaseBizResponse

class CategoryExtraResponse : BaseBizResponse() {
    var items: List<CategoryExtra>? = null
}
