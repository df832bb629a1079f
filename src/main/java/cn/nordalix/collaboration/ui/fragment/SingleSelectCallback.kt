/*
 * Sends the id chosen in a single-select row to the view model as the stage, then passes this
 * field's key to the fragment's checkUpdateAuditSetting.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.epoxy.view.BasicSelectItemRow
import com.airbnb.epoxy.EpoxyController

class SingleSelectCallback(
    private var field: CollaborationIssueField,
    controller: AddPileColumnFieldBuilder,
    model: EpoxyController,
    state: AddIssueState
) : BasicSelectItemRow.IdSelectListener {

    /**
     * The controller is copied into a property; the model and state arguments are not kept.
     */
    private var controller = controller

    override fun onIdSelected(id: Int) {
        controller.fragment.addIssueViewModel.setStage(id)
        controller.fragment.checkUpdateAuditSetting(field.key)
    }
}
