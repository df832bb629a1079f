/*
 * Saves recognized audio text for one custom field into the issue-detail view model's text map.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRow
import com.airbnb.epoxy.EpoxyController
import com.airbnb.mvrx.withState

internal class IssueFieldTextChangeListener(private val field: CollaborationIssueField, private val controller: PileColumnEpoxyController, epoxyController: EpoxyController, issueDetailState: IssueDetailState) : BasicIssueEditTextRow.AudioTextListener {
    override fun onAudioText(newResultText: String) {
        // withState reads the view model's current state, so the copy starts from the latest map
        // rather than a captured snapshot. The field key is overwritten in the copy, and the whole
        // map is set back.
        withState((controller.fragment.issueDetailViewModel), { viewModel ->
            val customTextInfo = HashMap(viewModel.customTextInfo)
            customTextInfo.put(field.key, newResultText)
            controller.fragment.issueDetailViewModel.setCustomTextInfo(customTextInfo)
        })
    }
}
