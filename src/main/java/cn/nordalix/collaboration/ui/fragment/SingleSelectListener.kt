/*
 * Saves a single-choice field's selected position in AddIssueState. It then redraws the list and
 * rechecks audit settings for the field.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.epoxy.view.BasicSelectItemRow
import com.airbnb.epoxy.EpoxyController

/**
 * 单选
 */
class SingleSelectListener(private val field: CollaborationIssueField,
                           private val parent: EpoxyControllerBuilder,
                           model: EpoxyController,
                           private val addIssueState: AddIssueState) : BasicSelectItemRow.IdSelectListener {

    override fun onIdSelected(position: Int) {
        // Stores the row position, not an option id, and overwrites any earlier choice for this
        // key.
        addIssueState.customRadioInfo[field.key] = position
        parent.fragment.recyclerView.requestModelBuild()
        // Runs after the state write, so the check sees the new choice.
        parent.fragment.checkUpdateAuditSetting(field.key)
    }
}
