/*
 * Handles a tap on a text-entry row of the issue form by opening a separate screen for editing
 * that field. It passes the screen the field's key, display name and whether the field must be
 * filled. It also passes the row's current text, so editing starts from what the row shows.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.activity.EditIssueFieldActivity
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRow
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRowModel
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.OnModelClickListener
import com.airbnb.epoxy.EpoxyController

class EditTextClickListener(
        private val field: CollaborationIssueField,
        private val parent: EpoxyControllerBuilder,
        model: EpoxyController,
        addIssueState: AddIssueState) : OnModelClickListener<BasicIssueEditTextRowModel, BasicIssueEditTextRow> {

    override fun onClick(t: BasicIssueEditTextRowModel, v: BasicIssueEditTextRow?, view: View?, position: Int) {
        // The activity!! throws if the fragment is detached when the click arrives. A null result
        // text is passed on as null, not as an empty string, and 100 goes to launch unchanged.
        EditIssueFieldActivity.launch(parent.fragment.activity!!, field.key, field.custom_name,
                field.isMust_fill_in_value, 100,
                t.getResultText()?.toString())
    }
}
