/*
 * Response carrying a nullable list of RootCategoryInfo entries under items.
 */
package cn.nordalix.bizcore.entity.response

import cn.nordalix.bizcore.entity.biz.RootCategoryInfo
import cn.nordalix.network.response.BaseBizResponse

class RootCategoryInfoResponse : BaseBizResponse() {
    var items: List<RootCategoryInfo>? = null
}
