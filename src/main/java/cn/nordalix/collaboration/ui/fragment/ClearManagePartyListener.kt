/*
 * Clears the manage-party filter when its filter view reports a reset, by nulling the view model's
 * manage party and emptying the condition's manage_party string.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.view.BasicItemFilterView
import cn.nordalix.collaboration.ui.epoxy.vm.EpoxyController as VmEpoxyController

import com.airbnb.epoxy.EpoxyController

class ClearManagePartyListener(field: CollaborationIssueField, private val controller: IssueFilterEpoxyController, modelCollector: EpoxyController, epoxyController: EpoxyController)
    : BasicItemFilterView.OnResetDataListener {
    override fun onReset() {
        IssueFilterFragment.peekIssueFilterViewModel(controller.fragment).updateManageParty(null)
        // The condition is optional here; when it is null only the view model change above takes
        // effect.
        IssueFilterFragment.peekIssueFilterCondition(controller.fragment)?.manage_party = ""
    }
}
