/*
 * Opens EditIssueFieldActivity to edit one text field of the issue form. It passes the field's
 * key, display name and required flag along with the row's current text.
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

class TextEditClickListener(
    private var field: CollaborationIssueField,
    private var controller: AddPileColumnFieldBuilder,
    model: EpoxyController,
    state: AddIssueState
) : OnModelClickListener<BasicIssueEditTextRowModel, BasicIssueEditTextRow> {

    override fun onClick(
        model: BasicIssueEditTextRowModel,
        row: BasicIssueEditTextRow,
        view: View,
        position: Int
    ) {
        // The current text comes from the clicked model's resultText, and a null stays null rather
        // than becoming an empty string. This listener changes no state itself.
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
