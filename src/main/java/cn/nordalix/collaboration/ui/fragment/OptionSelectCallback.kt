/*
 * Passes the selected row id to the view model as the priority, then hands this field's key to
 * checkUpdateAuditSetting. Unlike MultiSelectCallback, this callback writes nothing to
 * AddIssueState and requests no model rebuild.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.epoxy.view.BasicSelectItemRow
import com.airbnb.epoxy.EpoxyController

class OptionSelectCallback(
    private var field: CollaborationIssueField,
    private var controller: AddPileColumnFieldBuilder,
    model: EpoxyController,
    state: AddIssueState
) : BasicSelectItemRow.IdSelectListener {

    override fun onIdSelected(id: Int) {
        controller.fragment.addIssueViewModel.setPriority(id)
        controller.fragment.checkUpdateAuditSetting(field.key)
    }
}
