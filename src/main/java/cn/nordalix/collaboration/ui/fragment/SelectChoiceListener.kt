/*
 * Sends the chosen priority position to the fragment's view model, then asks the fragment to
 * recheck audit settings for this field.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.epoxy.view.BasicSelectItemRow
import com.airbnb.epoxy.EpoxyController

/**
 * 优先级
 */
class SelectChoiceListener(private val field: CollaborationIssueField,
                           private val parent: EpoxyControllerBuilder,
                           model: EpoxyController,
                           addIssueState: AddIssueState) : BasicSelectItemRow.IdSelectListener {

    override fun onIdSelected(position: Int) {
        // The row's position is passed unchanged, with no mapping to an option id here.
        parent.fragment.addIssueViewModel.setPriority(position)
        parent.fragment.checkUpdateAuditSetting(field.key)
    }
}
