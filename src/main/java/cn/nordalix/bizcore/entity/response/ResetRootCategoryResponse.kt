/*
 * Response listing root categories to reset. Each nested item defaults its strings to empty and
 * its numbers to zero, except team_id.
 */
package cn.nordalix.bizcore.entity.response

import cn.nordalix.network.response.BaseBizResponse
import common.base.constant.BizConstant

class ResetRootCategoryResponse : BaseBizResponse() {

    var items: List<ResetRootCategory>? = null

    class ResetRootCategory {
        var id: Long = 0
        var key: String = ""
        var root_category_key: String = ""
        var name: String = ""
        var category_cls: Int = 0
        /**
         * Defaults to BizConstant.LONG_INVALID_NUMBER instead of 0 when the value is not set.
         */
        var team_id: Long = BizConstant.LONG_INVALID_NUMBER
    }
}
