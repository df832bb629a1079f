/*
 * Opens the field edit screen when a text row is tapped, with the same arguments and the same
 * constant 120 as EditTextFieldMax120Listener. The two classes act the same way.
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

internal class EditTextFieldMax120ListenerAlt(
        private val field: CollaborationIssueField,
        private val controller: IssueDetailEpoxyController,
        epoxyController: EpoxyController,
        state: IssueDetailState
) : OnModelClickListener<BasicIssueEditTextRowModel, BasicIssueEditTextRow> {

    /**
     * The text comes from the tapped model's resultText. A null value is passed as null, not
     * converted to an empty string.
     */
    override fun onClick(model: BasicIssueEditTextRowModel,
                   row: BasicIssueEditTextRow,
                   view: View, position: Int) {
        // The !! throws if the fragment is not attached to an activity at click time.
        EditIssueFieldActivity.launch(controller.fragment.activity!!,
            field.key, field.custom_name, field.isMust_fill_in_value, 120, model.resultText?.toString())
    }
}
