/*
 * Clears the third extra number filter when its NumberFilterView is reset, setting both the
 * maximum and the minimum bound in the issue filter view model to null.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.view.NumberFilterView
import cn.nordalix.collaboration.ui.epoxy.vm.IssueFilterState
import com.airbnb.epoxy.EpoxyController

class ClearExtraNumber3Listener(
    field: CollaborationIssueField,
    private val controller: FilterEpoxyController,
    builder: EpoxyController,
    state: IssueFilterState
) : NumberFilterView.OnResetDataListener {

    override fun onReset() {
        controller.fragment.issueFilterViewModel.updateExtraNum3Max(null)
        controller.fragment.issueFilterViewModel.updateExtraNum3Min(null)
        // The condition may be null; then only the view model bounds are cleared. Otherwise an
        // empty string marks extra_num_3 as unset.
        controller.fragment.issueFilterCondition?.apply { extra_num_3 = "" }
    }
}
