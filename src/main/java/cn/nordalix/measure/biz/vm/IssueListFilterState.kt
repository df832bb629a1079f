/*
 * Immutable MvRx state for the issue list filter. Every field defaults to null, so
 * IssueListFilterState() leaves all of its values unset.
 */
package cn.nordalix.measure.biz.vm

import cn.nordalix.measure.domain.enumeration.IssueStatusEnum
import cn.nordalix.measure.domain.enumeration.IssueTimeEnum
import com.airbnb.mvrx.MvRxState

data class IssueListFilterState(
        val isShowState: Boolean? = null,
        val checkItemStr: String? = null,
        val squadId: Long? = null,
        val statusEnum: IssueStatusEnum? = null,
        val timeEnum: IssueTimeEnum? = null,
        val zoneUserId: Long? = null,
) : MvRxState
