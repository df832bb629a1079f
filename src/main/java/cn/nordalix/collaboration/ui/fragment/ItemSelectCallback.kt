/*
 * Forwards the id picked in a single-select row to the add-issue view model as the significance
 * value.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.epoxy.view.BasicSelectItemRow
import com.airbnb.epoxy.EpoxyController

class ItemSelectCallback(
    field: CollaborationIssueField,
    controller: AddPileColumnFieldBuilder,
    model: EpoxyController,
    state: AddIssueState
) : BasicSelectItemRow.IdSelectListener {

    /**
     * Only the controller is kept; the field, model and state arguments are not stored.
     */
    private var controller = controller

    override fun onIdSelected(id: Int) {
        controller.fragment.addIssueViewModel.setSignificance(id)
    }
}
