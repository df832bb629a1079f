/*
 * Opens the text editing screen for a custom issue field when its row is clicked. It passes the
 * field's key, name, required flag, a length cap and the row's current text.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.activity.EditIssueFieldActivity
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueLogState
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRow
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRowModel
import com.airbnb.epoxy.OnModelClickListener
import com.airbnb.epoxy.EpoxyController

class EditIssueFieldClickListener(
    private val field: CollaborationIssueField,
    private val controller: AddIssueLogFieldsBuilder,
    epoxyController: EpoxyController,
    state: AddIssueLogState
) : OnModelClickListener<BasicIssueEditTextRowModel, BasicIssueEditTextRow> {
    override fun onClick(
        model: BasicIssueEditTextRowModel,
        row: BasicIssueEditTextRow,
        view: View,
        position: Int
    ) {
        // This needs an attached activity, because activity!! throws otherwise. The field key is
        // passed along with the text. A null result text goes through as null rather than as an
        // empty string.
        EditIssueFieldActivity.launch(
            controller.fragment.activity!!,
            field.key,
            field.custom_name,
            field.isMust_fill_in_value,
            // maximum text length
            120,
            model.resultText?.toString()
        )
    }
}
