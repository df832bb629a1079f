/*
 * Returns a list of Category items, held in a mutable field, as a BaseBizResponse.
 */
package cn.nordalix.collaboration.entity.response

import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.network.response.BaseBizResponse

data class NextCategoryResponse(
        var items: List<Category>
) : BaseBizResponse()
