/*
 * Applies a level picked in a BasicSelectItemRow to the fragment's addIssueViewModel, then calls
 * checkUpdateAuditSetting with this field's key.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.epoxy.view.BasicSelectItemRow
import com.airbnb.epoxy.EpoxyController

class LevelSelectListener(
		private val field: CollaborationIssueField,
		private val controller: AddPileColumnFieldBuilder,
		model: EpoxyController,
		state: AddIssueState
) : BasicSelectItemRow.IdSelectListener {

	override fun onIdSelected(selectedId: Int) {
		controller.fragment.addIssueViewModel.setLevel(selectedId)
		// This runs only after setLevel has stored the new id.
		controller.fragment.checkUpdateAuditSetting(field.key)
	}
}
