/*
 * Unwraps a category detail response into its single CategoryDetailDTO item, as an RxJava map
 * Function.
 */
package cn.nordalix.bizcore.sync.api

import cn.nordalix.bizcore.entity.dto.CategoryDetailDTO
import cn.nordalix.bizcore.entity.response.CategoryDetailResponse

import io.reactivex.functions.Function

internal object CategoryDetailMapper : Function<CategoryDetailResponse, CategoryDetailDTO> {
    override fun apply(response: CategoryDetailResponse): CategoryDetailDTO {
        return response.item
    }
}
