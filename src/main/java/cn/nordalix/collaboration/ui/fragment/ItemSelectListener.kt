/*
 * Receives an id chosen in a select row and stores it in the add-issue view model as the severity
 * order. It then asks the fragment to recheck audit settings for this field's key.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.epoxy.view.BasicSelectItemRow
import com.airbnb.epoxy.EpoxyController

class ItemSelectListener(private val field: CollaborationIssueField,
                         private val epoxyController: AddPileColumnFieldBuilder,
                         model: EpoxyController,
                         addIssueState: AddIssueState) : BasicSelectItemRow.IdSelectListener {

    override fun onIdSelected(id: Int) {
        val fragment = epoxyController.fragment
        fragment.addIssueViewModel.setOrderOfSeverity(id)
        // This runs only after setOrderOfSeverity has been called with the chosen id.
        fragment.checkUpdateAuditSetting(field.key)
    }
}
