/*
 * Passes text from an issue edit row's audio-input callback to the add-issue view model through
 * setManageParty, reaching it via the builder's fragment. The field, controller and state
 * arguments are not kept.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRow
import com.airbnb.epoxy.EpoxyController

class RemarkChangeListener(field: CollaborationIssueField,
                           private val epoxyController: AddPileColumnFieldBuilder,
                           model: EpoxyController,
                           addIssueState: AddIssueState) : BasicIssueEditTextRow.AudioTextListener {

    override fun onAudioText(newResultText: String) {
        epoxyController.fragment.addIssueViewModel.setManageParty(newResultText)
    }
}
