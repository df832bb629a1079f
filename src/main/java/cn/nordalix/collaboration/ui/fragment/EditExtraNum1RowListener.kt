/*
 * Opens EditIssueFieldActivity when a BasicIssueEditTextRow is clicked. It passes the row's
 * CollaborationIssueField key, custom name and required flag, the constant 120, and the row's
 * current text.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.activity.EditIssueFieldActivity
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRow
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRowModel
import com.airbnb.epoxy.OnModelClickListener
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel

class EditExtraNum1RowListener(
		private val field: CollaborationIssueField,
		private val controller: AddPileColumnFieldBuilder,
		model: EpoxyController,
		state: AddIssueState
) : OnModelClickListener<BasicIssueEditTextRowModel, BasicIssueEditTextRow> {

	override fun onClick(rowModel: BasicIssueEditTextRowModel, viewInRow: BasicIssueEditTextRow, view: View, position: Int) {
		// The fragment must be attached, because activity!! throws a NullPointerException if the
		// fragment has no activity. A null resultText is passed on as null rather than as an empty
		// string.
		EditIssueFieldActivity.launch(
				controller.fragment.activity!!,
				field.key,
				field.custom_name,
				field.isMust_fill_in_value,
				120,
				rowModel.resultText?.toString())
	}
}
