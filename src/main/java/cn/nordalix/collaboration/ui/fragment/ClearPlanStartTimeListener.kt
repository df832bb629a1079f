/*
 * Clears the planned start time filter on reset by passing null for both arguments of the view
 * model update and emptying the condition's plan_start_time string.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.view.TimeFilterView
import cn.nordalix.collaboration.ui.epoxy.vm.EpoxyController as VmEpoxyController

import com.airbnb.epoxy.EpoxyController

class ClearPlanStartTimeListener(field: CollaborationIssueField, private val controller: IssueFilterEpoxyController, modelCollector: EpoxyController, epoxyController: EpoxyController)
    : TimeFilterView.OnResetDataListener {
    override fun onResetData() {
        // Both arguments are null; the ?. on the next line means a missing condition leaves only
        // this reset.
        IssueFilterFragment.peekIssueFilterViewModel(controller.fragment).updatePlanStartTime(null,null)
        IssueFilterFragment.peekIssueFilterCondition(controller.fragment)?.plan_start_time = ""
    }
}
