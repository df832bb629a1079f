/*
 * Takes text from a BasicIssueEditTextRow's audio-text callback and stores it as extraStr2 in the
 * fragment's addIssueViewModel.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRow
import com.airbnb.epoxy.EpoxyController

class ResultTextSetterAlt(
		field: CollaborationIssueField,
		private val controller: AddPileColumnFieldBuilder,
		model: EpoxyController,
		state: AddIssueState
) : BasicIssueEditTextRow.AudioTextListener {

	override fun onAudioText(newResultText: String) {
		// The text is not trimmed or checked, so an empty string is stored as it arrives.
		controller.fragment.addIssueViewModel.setExtraStr2(newResultText)
	}
}
