/*
 * Holds the filter choices for the measurement list as immutable MvRx state and replaces that
 * state with a copy on every setter. The companion factory lets MvRx build the view model from its
 * initial state. Each setter changes one property, resetCondition clears the first four, and
 * initZoneFilterStatusList selects both zone statuses in the state and in the given condition
 * object.
 */
package cn.nordalix.measure.biz.vm

import cn.nordalix.measure.domain.region.RegionFilterCondition
import cn.nordalix.measure.domain.region.RegionZoneFilterStatus
import cn.nordalix.widget.epoxy.BaseEpoxyViewModel
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.ViewModelContext

class MeasureFilterViewModel(measureFilterState: MeasureFilterState) : BaseEpoxyViewModel<MeasureFilterState>(measureFilterState) {

    companion object : MvRxViewModelFactory<MeasureFilterViewModel, MeasureFilterState> {
        override fun create(viewModelContext: ViewModelContext, state: MeasureFilterState): MeasureFilterViewModel {
            return MeasureFilterViewModel(state)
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

    fun setRegionZoneFilterStatusList(regionZoneFilterStatusList: List<RegionZoneFilterStatus>?) {
        setState {
            copy(regionZoneFilterStatusList = regionZoneFilterStatusList)
        }
    }

    fun setOnlyShowDifferentResult(onlyShowDifferentResult: Boolean?) {
        setState {
            copy(onlyShowDifferentResult = onlyShowDifferentResult)
        }
    }

    fun resetCondition() {
        setState {
            // Positional copy: the first four constructor properties of MeasureFilterState, in
            // declaration order, become null, and any later properties keep their values.
            copy(null, null, null, null)
        }
    }

    fun initZoneFilterStatusList(condition: RegionFilterCondition?) {
        val zoneFilterStatusList = listOf(RegionZoneFilterStatus.MEASURE_UN_FINISHED, RegionZoneFilterStatus.MEASURE_FINISHED)
        // The passed condition is changed in place as well, so it and the state hold the same
        // list. A null condition only updates the state.
        condition?.regionZoneFilterStatusList = zoneFilterStatusList
        setState {
            copy(regionZoneFilterStatusList = zoneFilterStatusList)
        }
    }

}
