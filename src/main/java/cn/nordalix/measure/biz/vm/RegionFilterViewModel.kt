/*
 * Keeps the region filter choices of squad id, check item text and issue status in MvRx state, and
 * each setter produces a copied state. The companion factory lets MvRx create the view model from
 * an initial RegionFilterState.
 */
package cn.nordalix.measure.biz.vm

import cn.nordalix.measure.domain.region.RegionIssueFilterStatus
import cn.nordalix.widget.epoxy.BaseEpoxyViewModel
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.ViewModelContext

class RegionFilterViewModel(regionFilterState: RegionFilterState) : BaseEpoxyViewModel<RegionFilterState>(regionFilterState) {

    companion object : MvRxViewModelFactory<RegionFilterViewModel, RegionFilterState> {
        override fun create(viewModelContext: ViewModelContext, state: RegionFilterState): RegionFilterViewModel {
            return RegionFilterViewModel(state)
        }
    }

    fun setSquadId(squadId: Long?) {
        setState {
            copy(squadId = squadId)
        }
    }

    fun setCheckItemStr(checkItemStr: String?) {
        setState {
            copy(checkItemStr = checkItemStr)
        }
    }

    fun setIssueFilterStatus(issueFilterStatus: RegionIssueFilterStatus?) {
        setState {
            copy(issueFilterStatus = issueFilterStatus)
        }
    }

    fun resetCondition() {
        // Positional copy: the first three constructor properties of RegionFilterState, in
        // declaration order, become null.
        setState {
            copy(null, null, null)
        }
    }

}
