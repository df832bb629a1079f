/*
 * Passes text from an edit row's audio callback to the issue detail view model.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRow
import com.airbnb.epoxy.EpoxyController

class TextResultListener(
        field: CollaborationIssueField,
        private val controller: IssueDetailEpoxyController,
        epoxyController: EpoxyController,
        state: IssueDetailState
) : BasicIssueEditTextRow.AudioTextListener {

    override fun onAudioText(newResultText: String) {
        // newResultText is forwarded unchanged, with no trimming or empty check.
        controller.fragment.issueDetailViewModel.updateResultText(newResultText)
    }
}
