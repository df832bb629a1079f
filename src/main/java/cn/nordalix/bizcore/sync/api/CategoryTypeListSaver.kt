/*
 * Maps a CategoryTypeListResponse to its ci_type_list after handing that list to
 * TimestampConverter.toMillis with the CategoryType class; the returned list is the one that was
 * processed.
 */
package cn.nordalix.bizcore.sync.api

import cn.nordalix.bizcore.db.dataobject.common.CategoryType
import cn.nordalix.bizcore.entity.response.CategoryTypeListResponse
import cn.nordalix.bizcore.sync.TimestampConverter

import io.reactivex.functions.Function

internal object CategoryTypeListSaver : Function<CategoryTypeListResponse, List<CategoryType>> {
    override fun apply(response: CategoryTypeListResponse): List<CategoryType> {
        TimestampConverter.toMillis(CategoryType::class.java, response.ci_type_list)
        return response.ci_type_list
    }
}
