/*
 * Wraps one category detail reply, with item starting as a fresh CategoryDetailDTO.
 */
package cn.nordalix.bizcore.entity.response

import cn.nordalix.bizcore.entity.dto.CategoryDetailDTO
import cn.nordalix.network.response.BaseBizResponse

class CategoryDetailResponse : BaseBizResponse() {
    var item: CategoryDetailDTO = CategoryDetailDTO()
}
