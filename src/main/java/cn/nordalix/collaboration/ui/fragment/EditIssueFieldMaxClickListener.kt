/*
 * Opens EditIssueFieldActivity when an edit-text row is clicked, sending the field's key, custom
 * name, must-fill flag, TEXT_LENGTH_LIMIT_MAX and the row's text. The controller supplies the
 * fragment and its activity at click time.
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

internal class EditIssueFieldMaxClickListener(
    private val field: CollaborationIssueField,
    private val controller: IssueDetailEpoxyBuilder,
    context: EpoxyController,
    issueDetailState: IssueDetailState
) : OnModelClickListener<BasicIssueEditTextRowModel, BasicIssueEditTextRow> {
    /**
     * Set to 120 here; this is the value the activity receives in the limit slot.
     */
    private val TEXT_LENGTH_LIMIT_MAX = 120

    override fun onClick(
        model: BasicIssueEditTextRowModel,
        view: BasicIssueEditTextRow,
        clickedView: View,
        position: Int
    ) {
        // Requires an attached fragment, because activity!! throws when it is null; the row's
        // resultText is taken from the clicked model, not cached.
        EditIssueFieldActivity.launch(
            controller.fragment.activity!!,
            field.key,
            field.custom_name,
            field.isMust_fill_in_value,
            TEXT_LENGTH_LIMIT_MAX,
            model.resultText
        )
    }
}
