/*
 * Opens the field-editing screen when an editable text row is clicked. It passes the field's key,
 * its display name, its required flag and the row's current text, so the edit screen starts from
 * what the user sees.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.activity.EditIssueFieldActivity
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRow
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRowModel
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.OnModelClickListener

internal class EditFieldClickListener(private val field: CollaborationIssueField, private val controller: PileColumnEpoxyController, epoxyController: EpoxyController, issueDetailState: IssueDetailState) : OnModelClickListener<BasicIssueEditTextRowModel, BasicIssueEditTextRow> {
    override fun onClick(model: BasicIssueEditTextRowModel, parentView: BasicIssueEditTextRow, clickedView: View?, position: Int) {
        // The row's result text is turned into a String, or null when the row has none. The
        // constant 100 is passed through unchanged.
        EditIssueFieldActivity.launch(controller.fragment.activity!!, field.key, field.custom_name, field.isMust_fill_in_value,
            100, model.resultText?.toString())

    }
}
