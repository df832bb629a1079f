/*
 * Receives text from a photo row's audio-to-text callback and passes it unchanged to the
 * fragment's add-issue view model.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.epoxy.view.BasicAddPhotoRow
import com.airbnb.epoxy.EpoxyController

class AudioToTextListener(field: CollaborationIssueField,
                          private val controller: EpoxyControllerBuilder,
                          addPhotoRowModel: EpoxyController,
                          state: AddIssueState) : BasicAddPhotoRow.AuditTextListener {
    override fun onAuditTextChanged(audioToTextStr: String) {
        // The view model is looked up through the fragment on every call, so whichever instance
        // the fragment holds at that moment is used.
        controller.fragment.addIssueViewModel.audioToText(audioToTextStr)
    }
}
