/*
 * Handles a click on an editable issue field row by opening EditIssueFieldActivity for that field
 * with its key, custom name, must-fill flag, the number 100 and the row's current text. Only the
 * field and controller are kept as properties.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.activity.EditIssueFieldActivity
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRow
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRowModel
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.OnModelClickListener

class EditIssueFieldClickHandler(
        private val field: CollaborationIssueField,
        val controller: IssueDetailEpoxyController,
        simpleController: EpoxyController,
        issueDetailState: IssueDetailState) : OnModelClickListener<BasicIssueEditTextRowModel, BasicIssueEditTextRow> {
    override fun onClick(model: BasicIssueEditTextRowModel?, view: BasicIssueEditTextRow?, clickedView: View?, position: Int) {
        // model!! throws if the click arrives without a model, a null resultText is passed as null
        // text, and activity!! requires the fragment to still be attached.
        EditIssueFieldActivity.launch(controller.fragment.activity!!, field.key, field.custom_name, field.isMust_fill_in_value, 100, model!!.resultText?.toString())
    }
}
