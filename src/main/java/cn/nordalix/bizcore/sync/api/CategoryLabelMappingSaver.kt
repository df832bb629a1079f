/*
 * Passes a label-mapping response through a stream unchanged, after handing its label_mapping_list
 * to TimestampConverter.toMillis with the CategoryLabelMap class.
 */
package cn.nordalix.bizcore.sync.api

import cn.nordalix.bizcore.db.dataobject.common.CategoryLabelMap
import cn.nordalix.bizcore.entity.response.CategoryLabelMappingResponse
import cn.nordalix.bizcore.sync.TimestampConverter

import io.reactivex.functions.Function

internal object CategoryLabelMappingSaver : Function<CategoryLabelMappingResponse, CategoryLabelMappingResponse> {
    override fun apply(onEntityResponse: CategoryLabelMappingResponse): CategoryLabelMappingResponse {
        cacheLabelMappings(onEntityResponse)
        return onEntityResponse
    }

    /**
     * Returns the response it was given, so callers outside a stream can chain it exactly as apply
     * does.
     */
    fun cacheLabelMappings(response: CategoryLabelMappingResponse): CategoryLabelMappingResponse {
        val maps = response.label_mapping_list
        TimestampConverter.toMillis(CategoryLabelMap::class.java, maps)
        return response
    }
}
