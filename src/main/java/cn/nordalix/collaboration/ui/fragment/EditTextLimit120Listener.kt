/*
 * Epoxy click listener for an edit-text row that opens EditIssueFieldActivity to edit one custom
 * issue field. It passes the field's key, custom name, required flag and the row's current text.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.activity.EditIssueFieldActivity
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRow
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRowModel
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.OnModelClickListener

internal class EditTextLimit120Listener(
        private val field: CollaborationIssueField,
        private val controller: IssueDetailEpoxyController
) : OnModelClickListener<BasicIssueEditTextRowModel, BasicIssueEditTextRow> {

    override fun onClick(model: BasicIssueEditTextRowModel,
            view: BasicIssueEditTextRow,
            clickedView: View,
            position: Int
    ) {
        // Differs from EditTextLimit100Listener only in passing 120 here. The text argument is
        // null when the model has no resultText, and activity!! throws if the fragment has no
        // activity.
        EditIssueFieldActivity.launch(
                controller.fragment.activity!!,
                field.key,
                field.custom_name,
                field.isMust_fill_in_value,
                120,
                model.resultText?.toString()
        )
    }
}
