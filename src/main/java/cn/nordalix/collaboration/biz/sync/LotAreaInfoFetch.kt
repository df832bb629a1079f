/*
 * Extracts match_info from a lot operate response as a list of LotAreaInfo, with no conversion
 * applied.
 */
package cn.nordalix.collaboration.biz.sync

import cn.nordalix.collaboration.entity.bo.LotAreaInfo
import cn.nordalix.collaboration.entity.response.IssueLotOperateResponse

import io.reactivex.functions.Function

object LotAreaInfoFetch : Function<IssueLotOperateResponse, List<LotAreaInfo>> {

    override fun apply(item: IssueLotOperateResponse): List<LotAreaInfo> {
        return item.match_info
    }
}
