/*
 * Forwards each speech-to-text string from a photo row's audio input to the add-issue view model,
 * reached through the builder's fragment. Only the builder is kept; the field, controller and
 * state arguments are not stored.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.epoxy.view.BasicAddPhotoRow
import com.airbnb.epoxy.EpoxyController

class AudioToTextListener(field: CollaborationIssueField,
                          private val epoxyController: AddPileColumnFieldBuilder,
                          model: EpoxyController,
                          addIssueState: AddIssueState) : BasicAddPhotoRow.AuditTextListener {

    override fun onAuditTextChanged(audioToTextStr: String) {
        epoxyController.fragment.addIssueViewModel.audioToText(audioToTextStr)
    }
}
