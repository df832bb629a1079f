package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueLogState
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRow
import com.airbnb.epoxy.EpoxyController

/**
 * Passes text produced from audio input to the view model's description (setDesc), not into state.
 */
class TextResultChangeListener(
    field: CollaborationIssueField,
    private val epoxyController: AddIssueLogFieldsBuilder,
    epoxyController2: EpoxyController,
    state: AddIssueLogState
) : BasicIssueEditTextRow.AudioTextListener {

    override fun onAudioText(newResultText: String) {
        epoxyController.fragment.addIssueLogViewModel.setDesc(newResultText)
    }
}
