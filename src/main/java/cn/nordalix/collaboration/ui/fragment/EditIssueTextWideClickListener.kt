/*
 * Starts the field editing activity on a click of an issue edit-text row, carrying the field's
 * key, custom name, required flag and the row's existing text.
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
import com.airbnb.epoxy.EpoxyModel

class EditIssueTextWideClickListener(private val field: CollaborationIssueField,
                                                  private val controller: EpoxyControllerBuilder,
                                                  model: EpoxyController,
                                                  state: AddIssueState) : OnModelClickListener<BasicIssueEditTextRowModel, BasicIssueEditTextRow> {
    override fun onClick(model: BasicIssueEditTextRowModel, view: BasicIssueEditTextRow, clickedView: View, position: Int) {
        // Sends the integer 120 where the plain and Narrow listeners send 100 and 110; everything
        // else matches, including null for a row without text and the attached-fragment
        // requirement of activity!!.
        EditIssueFieldActivity.launch(controller.fragment.activity!!, field.key, field.custom_name, field.isMust_fill_in_value, 120, model.resultText?.toString())
    }
}
