/*
 * On a click on an edit-text row, opens EditIssueFieldActivity so this custom field can be edited
 * there.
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

class EditTextClickListener(
    private val field: CollaborationIssueField,
    private val controller: PileColumnEpoxyController,
    epoxyController: EpoxyController,
    issueDetailState: IssueDetailState
) : OnModelClickListener<BasicIssueEditTextRowModel, BasicIssueEditTextRow> {
    override fun onClick(
        model: BasicIssueEditTextRowModel,
        row: BasicIssueEditTextRow,
        v: View,
        position: Int
    ) {
        // Passes the field's key, name and must-fill flag, the value 100, and the row's current
        // text, or null when the model has none. This needs the fragment to be attached, because
        // !! throws when activity is null.
        EditIssueFieldActivity.launch(
            controller.fragment.activity!!,
            field.key,
            field.custom_name,
            field.isMust_fill_in_value,
            100,
            model.resultText()?.toString()
        )
    }

}
