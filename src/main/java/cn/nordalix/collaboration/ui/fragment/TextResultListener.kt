/*
 * Forwards the text from an edit-text row's audio-text callback to the view model as the issue
 * description.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRow
import com.airbnb.epoxy.EpoxyController

class TextResultListener(
        field: CollaborationIssueField,
        private val modelFragment: IssueDetailEpoxyController,
        epoxyModel: EpoxyController,
        state: IssueDetailState
) : BasicIssueEditTextRow.AudioTextListener {

    override fun onAudioText(newResultText: String) {
        // The text reaches setDesc as it arrived, and no save is started here.
        modelFragment.fragment.issueDetailViewModel.setDesc(newResultText)
    }
}
