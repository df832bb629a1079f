/*
 * Extracts the RootCategoryInfo list from a root category response, turning a null items field
 * into an empty list.
 */
package cn.nordalix.bizcore.sync.api

import cn.nordalix.bizcore.entity.biz.RootCategoryInfo
import cn.nordalix.bizcore.entity.response.RootCategoryInfoResponse

import io.reactivex.functions.Function

internal object RootCategoryInfoListMapper : Function<RootCategoryInfoResponse, List<RootCategoryInfo>> {
    override fun apply(it: RootCategoryInfoResponse): List<RootCategoryInfo> {
        return it.items ?: emptyList()
    }
}
