/*
 * Sends the text that a BasicIssueEditTextRow gives through its AudioTextListener callback to the
 * fragment's addIssueViewModel, stored through setExtraStr1.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRow
import com.airbnb.epoxy.EpoxyController

class IssueFirstTextResultListener(field: CollaborationIssueField,
                               private val epoxyController: EpoxyControllerBuilder,
                               controller: EpoxyController,
                               state: AddIssueState
) : BasicIssueEditTextRow.AudioTextListener {
    /**
     * The full new text replaces the stored value as it is; this listener does no trimming or
     * empty check.
     */
    override fun onAudioText(newResultText: String) {
        epoxyController.fragment.addIssueViewModel.setExtraStr1(newResultText)
    }
}
