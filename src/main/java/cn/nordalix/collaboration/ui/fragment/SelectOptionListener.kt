/*
 * Sends the chosen stage position to the view model, then asks the fragment to recheck audit
 * settings for this field.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.epoxy.view.BasicSelectItemRow
import com.airbnb.epoxy.EpoxyController

/**
 * 状态
 */
class SelectOptionListener(private val field: CollaborationIssueField,
                           private val parent: EpoxyControllerBuilder,
                           model: EpoxyController,
                           addIssueState: AddIssueState) : BasicSelectItemRow.IdSelectListener {

    override fun onIdSelected(position: Int) {
        parent.fragment.addIssueViewModel.setStage(position)
        // Called after setStage, so the check runs once the view model has the new stage.
        parent.fragment.checkUpdateAuditSetting(field.key)
    }
}
