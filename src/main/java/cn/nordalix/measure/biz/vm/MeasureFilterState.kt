/*
 * Immutable MvRx state for the measure filter. Every field is nullable and defaults to null, so
 * the empty constructor sets none of them.
 */
package cn.nordalix.measure.biz.vm

import cn.nordalix.measure.domain.region.RegionZoneFilterStatus
import com.airbnb.mvrx.MvRxState

data class MeasureFilterState(
        val onlyShowDifferentResult: Boolean? = null,
        val regionZoneFilterStatusList: List<RegionZoneFilterStatus>? = null,
        val checkItemStr: String? = null,
        val squadId: Long? = null,
) : MvRxState
