/*
 * Clears the fines filter on reset by nulling the minimum and maximum bounds in the view model and
 * emptying the condition's single fines string.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.view.NumberFilterView
import cn.nordalix.collaboration.ui.epoxy.vm.EpoxyController as VmEpoxyController

import com.airbnb.epoxy.EpoxyController

class ClearFinesListener(field: CollaborationIssueField, private val controller: IssueFilterEpoxyController, modelCollector: EpoxyController, epoxyController: EpoxyController)
    : NumberFilterView.OnResetDataListener {
    override fun onReset() {
        // The two bounds are cleared in separate calls, and the combined fines text is emptied
        // after them.
        IssueFilterFragment.peekIssueFilterViewModel(controller.fragment).updateMinFines(null)
        IssueFilterFragment.peekIssueFilterViewModel(controller.fragment).updateMaxFines(null)
        // If no condition is found, the ?. skips this line and only the view model bounds are
        // cleared.
        IssueFilterFragment.peekIssueFilterCondition(controller.fragment)?.fines = ""
    }
}
