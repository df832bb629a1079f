/*
 * Sends the text produced by audio conversion in an issue edit-text row to the view model's
 * setManageParty, so whatever the row reports becomes the managing-party value.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRow
import com.airbnb.epoxy.EpoxyController

class EditIssueTextChangeListener(field: CollaborationIssueField,
                                  private val controller: EpoxyControllerBuilder,
                                  model: EpoxyController,
                                  state: AddIssueState) : BasicIssueEditTextRow.AudioTextListener {

    override fun onAudioText(newResultText: String) {
        // The whole callback text is passed through as it arrives, with no trimming or merging
        // with earlier text.
        controller.fragment.addIssueViewModel.setManageParty(newResultText)
    }

}
