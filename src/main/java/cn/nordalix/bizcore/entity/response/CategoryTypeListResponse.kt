/*
 * Wraps a CategoryType list reply in ci_type_list, which starts empty rather than null.
 */
package cn.nordalix.bizcore.entity.response

import cn.nordalix.bizcore.db.dataobject.common.CategoryType
import cn.nordalix.network.response.BaseBizResponse

class CategoryTypeListResponse : BaseBizResponse() {
    var ci_type_list: List<CategoryType> = emptyList()
}
