/*
 * Click listener for an issue edit-text row that opens EditIssueFieldActivity for the row's field.
 * It keeps the field and the controller; the other constructor arguments are not stored.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.activity.EditIssueFieldActivity
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRow
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRowModel
import com.airbnb.epoxy.OnModelClickListener
import com.airbnb.epoxy.EpoxyController

internal class EditIssueFieldClickListener(
    private val field: CollaborationIssueField,
    private val controller: IssueDetailEpoxyBuilder,
    context: EpoxyController,
    issueDetailState: IssueDetailState
) : OnModelClickListener<BasicIssueEditTextRowModel, BasicIssueEditTextRow> {
    override fun onClick(
        model: BasicIssueEditTextRowModel,
        view: BasicIssueEditTextRow,
        clickedView: View,
        position: Int
    ) {
        // Passes the field's key, custom name and must-fill flag, then 100 in the slot where
        // sibling listeners pass 120, then the row's current text; the fragment must be attached,
        // since activity!! throws otherwise.
        EditIssueFieldActivity.launch(
            controller.fragment.activity!!,
            field.key,
            field.custom_name,
            field.isMust_fill_in_value,
            100,
            model.resultText
        )
    }
}
