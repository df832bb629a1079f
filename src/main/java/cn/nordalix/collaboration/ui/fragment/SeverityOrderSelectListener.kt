/*
 * Stores the severity id chosen in a select row on the view model, then asks the fragment to
 * re-check audit settings for this field.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.epoxy.view.BasicSelectItemRow
import com.airbnb.epoxy.EpoxyController

class SeverityOrderSelectListener(private val field: CollaborationIssueField,
                          private val controller: EpoxyControllerBuilder,
                          model: EpoxyController,
                          state: AddIssueState) : BasicSelectItemRow.IdSelectListener {
    override fun onIdSelected(id: Int) {
        controller.fragment.addIssueViewModel.setOrderOfSeverity(id)
        // Called only after setOrderOfSeverity, so the check runs once the new id has been handed
        // to the view model.
        controller.fragment.checkUpdateAuditSetting(field.key)
    }
}
