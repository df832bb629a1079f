/*
 * Sends the text delivered by an edit row's audio-text callback to the view model's
 * setManageParty. Nothing is saved or written into the shared state here.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRow
import com.airbnb.epoxy.EpoxyController

class EditTextWatcher(
    field: CollaborationIssueField,
    private val controller: PileColumnEpoxyController,
    epoxyController: EpoxyController,
    issueDetailState: IssueDetailState
) : BasicIssueEditTextRow.AudioTextListener {
    override fun onAudioText(newResultText: String) {
        controller.fragment.issueDetailViewModel
            .setManageParty(newResultText)
    }
}
