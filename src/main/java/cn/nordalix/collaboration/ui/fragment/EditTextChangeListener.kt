/*
 * Passes the text delivered by an edit row's audio-text callback to the view model as the issue
 * description. Nothing is saved here, and the shared state is not touched directly.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRow
import com.airbnb.epoxy.EpoxyController

class EditTextChangeListener(
    field: CollaborationIssueField,
    private val controller: PileColumnEpoxyController,
    epoxyController: EpoxyController,
    issueDetailState: IssueDetailState
) : BasicIssueEditTextRow.AudioTextListener {
    override fun onAudioText(newResultText: String) {
        controller.fragment.issueDetailViewModel
            .setDesc(newResultText)
    }
}
