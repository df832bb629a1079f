/*
 * Takes text from a BasicIssueEditTextRow's audio-text callback and writes it as extraStr1 on the
 * fragment's addIssueViewModel.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRow
import com.airbnb.epoxy.EpoxyController

class ResultTextSetter(
		field: CollaborationIssueField,
		private val controller: AddPileColumnFieldBuilder,
		model: EpoxyController,
		state: AddIssueState
) : BasicIssueEditTextRow.AudioTextListener {

	override fun onAudioText(newResultText: String) {
		// The text is passed exactly as received, with no trimming and no empty check.
		controller.fragment.addIssueViewModel.setExtraStr1(newResultText)
	}
}
