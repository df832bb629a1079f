/*
 * Extracts the Region list from a region response, as an RxJava map Function.
 */
package cn.nordalix.bizcore.sync.api

import cn.nordalix.bizcore.entity.biz.Region
import cn.nordalix.bizcore.entity.response.RegionResponse

import io.reactivex.functions.Function

internal object RegionListMapper : Function<RegionResponse, List<Region>> {
    override fun apply(it: RegionResponse): List<Region> {
        return it.items
    }

}
