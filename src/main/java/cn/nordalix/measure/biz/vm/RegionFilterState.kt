/*
 * Immutable MvRx state for the region filter, with three nullable fields that all default to null.
 */
package cn.nordalix.measure.biz.vm

import cn.nordalix.measure.domain.region.RegionIssueFilterStatus
import com.airbnb.mvrx.MvRxState

data class RegionFilterState(
        val issueFilterStatus: RegionIssueFilterStatus? = null,
        val checkItemStr: String? = null,
        val squadId: Long? = null,
) : MvRxState
