/*
 * Appends each piece of text converted from audio to the issue description through appendDesc,
 * rather than replacing the description.
 */
package cn.nordalix.building.ui.fragment.issue

import cn.nordalix.building.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.epoxy.view.BasicAddPhotoRow

class AudioToTextListener(
        private val controller: AddIssueEpoxyController,
        val textViewId: Int?,
        addIssueState: AddIssueState
) : BasicAddPhotoRow.AuditTextListener {
    override fun onAuditTextChanged(audioToTextStr: String) {
        controller.fragment.viewModel.appendDesc(audioToTextStr)
    }
}
