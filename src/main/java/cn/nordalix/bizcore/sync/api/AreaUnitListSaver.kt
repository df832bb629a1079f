/*
 * Passes an area-unit list response through a stream unchanged, after handing its AreaUnit items
 * to TimestampConverter.toMillis. apply only delegates to cacheAreaUnits, which callers outside a
 * stream can also use directly.
 */
package cn.nordalix.bizcore.sync.api

import cn.nordalix.bizcore.db.dataobject.common.AreaUnit
import cn.nordalix.bizcore.entity.response.AreaUnitListResponse
import cn.nordalix.bizcore.sync.TimestampConverter

import io.reactivex.functions.Function

internal object AreaUnitListSaver : Function<AreaUnitListResponse, AreaUnitListResponse> {

    override fun apply(response: AreaUnitListResponse): AreaUnitListResponse {
        cacheAreaUnits(response)
        return response
    }

    fun cacheAreaUnits(response: AreaUnitListResponse): AreaUnitListResponse {
        val items = response.items
        TimestampConverter.toMillis(AreaUnit::class.java, items)
        return response
    }

}
