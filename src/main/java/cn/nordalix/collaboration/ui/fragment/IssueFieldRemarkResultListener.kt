/*
 * Takes text delivered through BasicIssueEditTextRow's AudioTextListener callback and stores it in
 * the issue detail view model as its second extra string. It reaches that view model through the
 * controller's fragment each time text arrives.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRow
import com.airbnb.epoxy.EpoxyController

class IssueFieldRemarkResultListener internal constructor(
    field: CollaborationIssueField,
    private val controller: IssueDetailEpoxyController,
    epoxyController: EpoxyController,
    state: IssueDetailState
) : BasicIssueEditTextRow.AudioTextListener {
    override fun onAudioText(newResultText: String) {
        // Replaces the view model's extra_str_2 text with the new text.
        controller.fragment.issueDetailViewModel.setExtraStr2(newResultText)
    }
}
