/*
 * Opens the full-screen field editor when a text row's model is clicked, prefilled with that row's
 * current text. The field supplies the key, name and required flag, and the controller's fragment
 * supplies the activity.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.activity.EditIssueFieldActivity
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueLogState
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRow
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRowModel
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.OnModelClickListener

/**
 * Opens EditIssueFieldActivity for a text row of the add-issue-log form, with at most 120 characters.
 */
class IssueFieldEdit120ClickListener(
    private val field: CollaborationIssueField,
    private val controller: AddIssueLogFieldsBuilder,
    epoxyController: EpoxyController,
    state: AddIssueLogState
) : OnModelClickListener<BasicIssueEditTextRowModel, BasicIssueEditTextRow> {

    /**
     * Only the model is read here; row, view and position are ignored.
     */
    override fun onClick(model: BasicIssueEditTextRowModel, row: BasicIssueEditTextRow, view: View?, position: Int) {
        // activity!! throws if the fragment is detached when the click arrives. A null resultText
        // stays null rather than becoming an empty string.
        EditIssueFieldActivity.launch(controller.fragment.activity!!, field.key, field.custom_name,
            field.isMust_fill_in_value, 120, model.resultText?.toString())
    }
}
