/*
 * Performs the same mapping as RootCategoryInfoListMapper: the response's items list, or an empty
 * list when items is null.
 */
package cn.nordalix.bizcore.sync.api

import cn.nordalix.bizcore.entity.biz.RootCategoryInfo
import cn.nordalix.bizcore.entity.response.RootCategoryInfoResponse

import io.reactivex.functions.Function

internal object RootCategoryItemsMapper : Function<RootCategoryInfoResponse, List<RootCategoryInfo>> {
    override fun apply(it: RootCategoryInfoResponse): List<RootCategoryInfo> {
        return it.items ?: emptyList()
    }
}
