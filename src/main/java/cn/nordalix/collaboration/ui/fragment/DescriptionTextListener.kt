/*
 * Takes text from an edit-text row's AudioTextListener callback and hands it to the issue detail
 * view model, reached through the controller's fragment; only the controller is kept from the
 * constructor.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRow
import com.airbnb.epoxy.EpoxyController

class DescriptionTextListener(
    field: CollaborationIssueField,
    private val controller: IssueDetailEpoxyBuilder,
    context: EpoxyController,
    issueDetailState: IssueDetailState
) : BasicIssueEditTextRow.AudioTextListener {
    /**
     * Each call passes the whole new text to setExtraStr2.
     */
    override fun onAudioText(newResultText: String) {
        controller.fragment.issueDetailViewModel.setExtraStr2(newResultText)
    }
}
