/*
 * Launches EditIssueFieldActivity for one issue field when its row is clicked, passing
 * TEXT_LENGTH_LIMIT_MAX and the row's current text. Only the field and the controller are retained
 * from the constructor.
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

internal class EditIssueFieldThirdClickListener(
    private val field: CollaborationIssueField,
    private val controller: IssueDetailEpoxyBuilder,
    context: EpoxyController,
    issueDetailState: IssueDetailState
) : OnModelClickListener<BasicIssueEditTextRowModel, BasicIssueEditTextRow> {
    /**
     * Constant 120, passed unchanged to the activity on every click.
     */
    private val TEXT_LENGTH_LIMIT_MAX = 120

    override fun onClick(
        model: BasicIssueEditTextRowModel,
        view: BasicIssueEditTextRow,
        clickedView: View,
        position: Int
    ) {
        // Needs the fragment attached, since activity!! throws otherwise; the prefilled text is
        // model.resultText as it stands at click time.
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
