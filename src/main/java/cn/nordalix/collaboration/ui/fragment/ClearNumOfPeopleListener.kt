/*
 * Clears the people-count range filter on reset by setting both the minimum and the maximum in the
 * issue filter view model to null, then emptying num_of_people on the current filter condition.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.view.NumberFilterView
import cn.nordalix.collaboration.ui.epoxy.vm.EpoxyController as VmEpoxyController
import com.airbnb.epoxy.EpoxyController

class ClearNumOfPeopleListener(field: CollaborationIssueField, private val controller: IssueFilterEpoxyController, builder: EpoxyController, state: EpoxyController) :
    NumberFilterView.OnResetDataListener {
    override fun onReset() {
        peekIssueFilterViewModel(controller.fragment).updateNumOfPeopleMin(null)
        peekIssueFilterViewModel(controller.fragment).updateNumOfPeopleMax(null)
        // With no condition present this block is skipped, and only the view model bounds are
        // cleared.
        peekIssueFilterCondition(controller.fragment)?.apply {
            num_of_people = ""
        }
    }
}
