/*
 * Clears the description filter on reset by setting desc in the issue filter view model to null
 * and emptying desc on the current filter condition.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.view.BasicItemFilterView
import cn.nordalix.collaboration.ui.epoxy.vm.EpoxyController as VmEpoxyController
import com.airbnb.epoxy.EpoxyController

class ClearDescListener(field: CollaborationIssueField, private val controller: IssueFilterEpoxyController, builder: EpoxyController, state: EpoxyController) :
    BasicItemFilterView.OnResetDataListener {
    override fun onReset() {
        peekIssueFilterViewModel(controller.fragment).updateDesc(null)
        // With no condition present, only the view model is cleared.
        peekIssueFilterCondition(controller.fragment)?.apply {
            desc = ""
        }
    }
}
