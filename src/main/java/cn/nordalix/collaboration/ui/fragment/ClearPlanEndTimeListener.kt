/*
 * Clears the planned end time filter on reset by passing null for both arguments of the view model
 * update and emptying the condition's plan_end_time string.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.view.TimeFilterView
import cn.nordalix.collaboration.ui.epoxy.vm.EpoxyController as VmEpoxyController

import com.airbnb.epoxy.EpoxyController

class ClearPlanEndTimeListener(field: CollaborationIssueField, private val controller: IssueFilterEpoxyController, modelCollector: EpoxyController, epoxyController: EpoxyController)
    : TimeFilterView.OnResetDataListener {
    override fun onResetData() {
        // Both arguments are null, so neither value of the end-time update is kept.
        IssueFilterFragment.peekIssueFilterViewModel(controller.fragment).updatePlanEndTime(null,null)
        IssueFilterFragment.peekIssueFilterCondition(controller.fragment)?.plan_end_time = ""
    }
}
