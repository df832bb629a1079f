/*
 * Opens the issue-field editor for one custom field when its text row in the issue detail list is
 * tapped, passing the field's key, custom name and must-fill flag plus 100. Only the field and the
 * detail controller are kept, and the controller supplies the fragment whose activity launches the
 * editor.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.activity.EditIssueFieldActivity
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRow
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRowModel
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.OnModelClickListener
import com.airbnb.epoxy.EpoxyController

/**
 * Same as the type 100 listener: it also passes code 100 to the editor.
 */
internal class EditExtraStr2FieldClickListener(
    private val field: CollaborationIssueField,
    private val controller: IssueDetailEpoxyController,
    epoxyController: EpoxyController,
    state: IssueDetailState
) : OnModelClickListener<BasicIssueEditTextRowModel, BasicIssueEditTextRow> {
    /**
     * The editor is seeded with the row's current text; a null resultText goes through as null,
     * not as the string "null".
     */
    override fun onClick(
        model: BasicIssueEditTextRowModel,
        row: BasicIssueEditTextRow,
        view: View,
        position: Int
    ) {
        // The fragment must be attached: activity!! throws when the activity is null.
        EditIssueFieldActivity.launch(
            controller.fragment.activity!!,
            field.key,
            field.custom_name,
            field.isMust_fill_in_value,
            100,
            model.resultText?.toString()
        )
    }
}
